/*
 * Contract for gateway-specific data preparation. An AbstractTrust calls these methods with
 * itself, the current request and its parameters to build outgoing request data, parse the browser
 * return, and parse the server notification.
 */
package com.dy.core.trust;

import com.dy.core.trust.entity.TrustNotify;
import com.dy.core.trust.entity.TrustReturn;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * description: 接口方法回调
 */
public interface TrustCallback {

    public Object initData(AbstractTrust trust, HttpServletRequest request, Map<String, Object> paramMap);

    public TrustReturn initReturnData(AbstractTrust trust, HttpServletRequest request, Map<String, Object> paramMap);

    public TrustNotify initNotifyData(AbstractTrust trust, HttpServletRequest request, Map<String, Object> paramMap);
}
