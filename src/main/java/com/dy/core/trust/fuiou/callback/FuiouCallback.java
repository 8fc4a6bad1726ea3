/*
 * Turns a Fuiou callback HTTP request into a TrustReturn for the browser return or a TrustNotify
 * for the server notify, by reading fixed request parameters. initReturnData and initNotifyData
 * hand off to the public initTrustReturn and initTrustNotify, so subclasses can reuse the base
 * parsing and then overwrite fields. Both results treat only the response code "0000" as success.
 * initData builds nothing.
 */
package com.dy.core.trust.fuiou.callback;

import com.dy.core.trust.AbstractTrust;
import com.dy.core.trust.AbstractTrustCallback;
import com.dy.core.trust.entity.TrustNotify;
import com.dy.core.trust.entity.TrustReturn;
import com.dy.core.utils.StringUtils;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class FuiouCallback extends AbstractTrustCallback {

    @Override
    public Object initData(AbstractTrust trustManager, HttpServletRequest request, Map<String, Object> paramMap) {

        // No generic data object is built for Fuiou; callers of initData always get null.
        return null;
    }

    @Override
    public TrustReturn initReturnData(AbstractTrust trustManager, HttpServletRequest request, Map<String, Object> paramMap) {
        return initTrustReturn(trustManager, request, paramMap);
    }

    @Override
    public TrustNotify initNotifyData(AbstractTrust trustManager, HttpServletRequest request, Map<String, Object> paramMap) {
        return initTrustNotify(trustManager, request, paramMap);
    }

    public TrustReturn initTrustReturn(AbstractTrust trustManager, HttpServletRequest request, Map<String, Object> paramMap) {
        TrustReturn trustReturn = new TrustReturn();
        trustReturn.setRemoteIp(this.getRemoteIp(request));
        trustReturn.setCode(request.getParameter("resp_code"));
        // The trust user id prefers cust_no and falls back to login_id when cust_no is blank.
        trustReturn.setTrustUserId(StringUtils.isBlank(request.getParameter("cust_no")) ? request.getParameter("login_id") : request.getParameter("cust_no"));
        // Calling equals on the literal means a missing resp_code gives false rather than a
        // NullPointerException.
        trustReturn.setSuccess("0000".equals(trustReturn.getCode()));
        // The return result has no description field, so the raw response code serves as the
        // message, even on success.
        trustReturn.setErrorMsg(trustReturn.getCode());
        return trustReturn;
    }

    public TrustNotify initTrustNotify(AbstractTrust trustManager, HttpServletRequest request, Map<String, Object> paramMap) {
        TrustNotify trustNotify = new TrustNotify();
        trustNotify.setTrustManager(trustManager);
        trustNotify.setNid(request.getParameter("mchnt_txn_ssn"));
        trustNotify.setRemoteIp(this.getRemoteIp(request));
        // paramMap must contain basePath, or toString on the null value throws a
        // NullPointerException.
        trustNotify.setBasePath(paramMap.get("basePath").toString());
        //交易返回
        trustNotify.setCode(request.getParameter("resp_code"));
        trustNotify.setTrustUserId(StringUtils.isBlank(request.getParameter("cust_no")) ? request.getParameter("login_id") : request.getParameter("cust_no"));
        trustNotify.setSuccess("0000".equals(trustNotify.getCode()));
        // Unlike the return path, the message prefers resp_desc and uses the code only when the
        // description is blank.
        trustNotify.setErrorMsg(StringUtils.isBlank(request.getParameter("resp_desc")) ? trustNotify.getCode() : request.getParameter("resp_desc"));
        return trustNotify;
    }

}
