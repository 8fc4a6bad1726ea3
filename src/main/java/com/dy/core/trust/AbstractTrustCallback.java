/*
 * Base for gateway callback handlers. It holds a TrustRequestService set through its setter and
 * offers two helpers: one turns the caller's address into a number, and the other binds an XML
 * body to a JAXB class.
 */
package com.dy.core.trust;

import com.dy.baf.service.trust.TrustRequestService;
import com.dy.core.utils.IpUtil;

import java.io.StringReader;

import javax.servlet.http.HttpServletRequest;
import javax.xml.bind.JAXBContext;

import org.apache.log4j.Logger;

/**
 * 第三方回调基类
 */
public abstract class AbstractTrustCallback implements TrustCallback {

    private static Logger logger = Logger.getLogger(AbstractTrustCallback.class);

    private TrustRequestService trustRequestService;

    public TrustRequestService getTrustRequestService() {
        return trustRequestService;
    }

    public void setTrustRequestService(TrustRequestService trustRequestService) {
        this.trustRequestService = trustRequestService;
    }

    /**
     * 请求来源IP（取X-Forwarded-For第一个，否则为对端地址）
     */
    public Long getRemoteIp(HttpServletRequest request) {
        // A non-blank X-Forwarded-For value goes to IpUtil.ipStrToLong as it stands, untrimmed.
        // Only a null or whitespace-only header falls back to the peer address.
        String ip = request.getHeader("X-Forwarded-For");
        if (ip == null || ip.trim().length() == 0) {
            ip = request.getRemoteAddr();
        }
        return IpUtil.ipStrToLong(ip);
    }

    /**
     * xml字符串转实体，失败返回null
     */
    @SuppressWarnings("unchecked")
    public <T> T xmlDataToObj(String xmlData, Class<T> clazz) {
        try {
            // A new JAXBContext is built on each call. A parse error, a null body or an unbindable
            // class ends in the catch, which logs the raw XML and returns null.
            return (T) JAXBContext.newInstance(clazz).createUnmarshaller().unmarshal(new StringReader(xmlData));
        } catch (Exception e) {
            logger.error("xml to object fail:" + xmlData, e);
            return null;
        }
    }
}
