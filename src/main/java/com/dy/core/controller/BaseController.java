/*
 * Base class for controllers. It reads the custody settings once at class load and gives
 * subclasses the Shiro session and the current servlet request. It also offers message lookup from
 * the messages bundle, DyResponse builders, and thin data-access wrappers. The query wrappers
 * stamp module and function onto the QueryItem and then delegate to the injected BaseService.
 * getRequest and everything built on it work only on a thread that is bound to a web request.
 */
package com.dy.core.controller;

import com.dy.core.dao.query.QueryItem;
import com.dy.core.entity.DateFormatType;
import com.dy.core.entity.DyResponse;
import com.dy.core.exception.DyServiceException;
import com.dy.core.service.BaseService;
import com.dy.core.trust.AbstractTrust;
import com.dy.core.utils.PropertiesUtil;

import java.util.List;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.apache.shiro.SecurityUtils;
import org.apache.shiro.session.Session;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * 控制器基类
 */
public abstract class BaseController {

    // 托管类型（system.properties的trust.type）
    protected static String trustType = PropertiesUtil.getProperty("trust.type");
    // 是否启用资金托管
    protected static boolean isTrust = StringUtils.isNotBlank(trustType);
    // 当前托管接口（由TrustController初始化）
    protected static AbstractTrust trustManager;

    /**
     * The bundle is loaded during class initialization, so a missing messages bundle makes every
     * controller class fail to load.
     */
    private static final ResourceBundle messages = ResourceBundle.getBundle("messages");

    /**
     * Shared by the getOneByEntity, getListByEntity, insert and update wrappers below.
     */
    @Autowired
    private BaseService baseService;

    /**
     * Shiro's getSession() creates a session when the subject has none.
     */
    protected Session getSession() {
        return SecurityUtils.getSubject().getSession();
    }

    protected Object getSessionAttribute(String name) {
        return getSession().getAttribute(name);
    }

    protected void setSessionAtrribute(String name, Object value) {
        getSession().setAttribute(name, value);
    }

    protected void removeSessionAttribute(String name) {
        getSession().removeAttribute(name);
    }

    protected HttpServletRequest getRequest() {
        // currentRequestAttributes throws IllegalStateException when no request is bound to the
        // thread, for example in a background task.
        return ((ServletRequestAttributes) RequestContextHolder.currentRequestAttributes()).getRequest();
    }

    /**
     * scheme://host:port/context，无结尾"/"
     */
    protected String getBasePath() {
        HttpServletRequest request = getRequest();
        return request.getScheme() + "://" + request.getServerName() + ":" + request.getServerPort() + request.getContextPath();
    }

    /**
     * X-Forwarded-For的第一个地址，否则为对端地址
     */
    protected String getRemoteIp() {
        HttpServletRequest request = getRequest();
        // When the request passed through proxies, the header holds a comma-separated chain of
        // addresses.
        String ip = request.getHeader("X-Forwarded-For");
        if (StringUtils.isBlank(ip)) {
            return request.getRemoteAddr();
        }
        return ip.split(",")[0].trim();
    }

    protected String getMessage(String key) {
        // An unknown key comes back unchanged, so getMessage("x") with no entry yields "x" instead
        // of throwing MissingResourceException.
        return messages.containsKey(key) ? messages.getString(key) : key;
    }

    protected DyResponse createSuccessJsonResonse(Object data) {
        return new DyResponse(DyResponse.OK, null, data);
    }

    protected DyResponse createSuccessJsonResonse(String description, Object data) {
        return new DyResponse(DyResponse.OK, description, data);
    }

    protected DyResponse createErrorJsonResonse(String description) {
        return new DyResponse(DyResponse.ERROR, description, null);
    }

    /**
     * Overwrites any module and function already set on the passed queryItem, which stays changed
     * after the call.
     */
    protected Object getOneByEntity(QueryItem queryItem, String module, String function, Class<?> clazz) throws DyServiceException {
        queryItem.setModule(module);
        queryItem.setFunction(function);
        return baseService.getOne(queryItem, clazz);
    }

    protected <T> List<T> getListByEntity(QueryItem queryItem, String module, String function, Class<T> clazz) throws DyServiceException {
        queryItem.setModule(module);
        queryItem.setFunction(function);
        return baseService.getList(queryItem, clazz);
    }

    /**
     * Returns the generated key from BaseService.
     */
    protected Long insert(String module, String function, Object entity) throws DyServiceException {
        return baseService.insert(module, function, entity);
    }

    /**
     * The entity may be a plain bean or a DmlItem, since BaseService.update dispatches on its
     * type.
     */
    protected Integer update(String module, String function, Object entity) throws DyServiceException {
        return baseService.update(module, function, entity);
    }

    /**
     * Subclasses may override this default of DATE.
     */
    protected DateFormatType getDateFormatType() {
        return DateFormatType.DATE;
    }
}
