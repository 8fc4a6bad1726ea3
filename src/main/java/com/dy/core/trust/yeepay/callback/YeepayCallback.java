/*
 * Turns a servlet request carrying XML into the platform-neutral TrustReturn or TrustNotify,
 * reading the resp parameter for return data and the notify parameter for notifications. getNotify
 * and getResponse parse that XML with the inherited xmlDataToObj, and initTrustReturn and
 * initTrustNotify copy the parsed fields across and derive success and an error message from the
 * code. Subclasses override initNotifyData, call initTrustNotify first and then add or replace
 * fields, parsing the notify again as needed. initData yields null.
 */
package com.dy.core.trust.yeepay.callback;

import com.dy.core.trust.AbstractTrust;
import com.dy.core.trust.AbstractTrustCallback;
import com.dy.core.trust.entity.TrustNotify;
import com.dy.core.trust.entity.TrustReturn;
import com.dy.core.trust.yeepay.YeepayNoify;
import com.dy.core.trust.yeepay.YeepayResponse;
import com.dy.core.trust.yeepay.YeepayReturnCode;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;

public class YeepayCallback extends AbstractTrustCallback {

	@Override
	public Object initData(AbstractTrust trust, HttpServletRequest request, Map<String, Object> paramMap) {
		return null;
	}

	@Override
	public TrustReturn initReturnData(AbstractTrust trust, HttpServletRequest request, Map<String, Object> paramMap) {
		return initTrustReturn(trust, request, paramMap);
	}

	@Override
	public TrustNotify initNotifyData(AbstractTrust trust, HttpServletRequest request, Map<String, Object> paramMap) {
		return initTrustNotify(trust, request, paramMap);
	}

	public YeepayNoify getNotify(HttpServletRequest request) {

		// Returns null for a missing or empty parameter; the methods below use the result without
		// a check, so such a request ends in a NullPointerException.
		String xmlData = request.getParameter("notify");
		if (StringUtils.isEmpty(xmlData)) {
			return null;
		}
		return xmlDataToObj(xmlData, YeepayNoify.class);
	}

	public YeepayResponse getResponse(HttpServletRequest request) {

		String xmlData = request.getParameter("resp");
		if (StringUtils.isEmpty(xmlData)) {
			return null;
		}
		return xmlDataToObj(xmlData, YeepayResponse.class);
	}

	public TrustReturn initTrustReturn(AbstractTrust trust,
			HttpServletRequest request, Map<String, Object> paramMap) {

		YeepayResponse yeepayResponse = getResponse(request);

		TrustReturn trustReturn = new TrustReturn();
		trustReturn.setRemoteIp(getRemoteIp(request));
		trustReturn.setNid(yeepayResponse.getRequestNo());
		trustReturn.setCode(yeepayResponse.getCode());
		trustReturn.setService(yeepayResponse.getService());
		trustReturn.setDescription(yeepayResponse.getDescription());
		// Success only when the code is exactly "1"; "0" or "3" give false with 失败 or 签名验证失败, an
		// unlisted code gives 未知错误, and on success the error message is 成功.
		trustReturn.setSuccess("1".equals(yeepayResponse.getCode()));
		trustReturn.setErrorMsg(YeepayReturnCode.getMessage(yeepayResponse.getCode()));
		return trustReturn;

	}

	public TrustNotify initTrustNotify(AbstractTrust trust,
			HttpServletRequest request, Map<String, Object> paramMap) {

		YeepayNoify yeepayNotify = getNotify(request);
		TrustNotify trustNotify = new TrustNotify();
		trustNotify.setTrustManager(trust);
		trustNotify.setRemoteIp(getRemoteIp(request));
		// paramMap must contain basePath; a missing entry makes toString throw a
		// NullPointerException.
		trustNotify.setBasePath(paramMap.get("basePath").toString());
		trustNotify.setCode(yeepayNotify.getCode());
		trustNotify.setNid(yeepayNotify.getRequestNo());
		trustNotify.setMessage(yeepayNotify.getMessage());
		trustNotify.setTrustUserId(yeepayNotify.getPlatformUserNo());
		trustNotify.setAmount(yeepayNotify.getAmount());
		trustNotify.setFee(yeepayNotify.getFee());
		trustNotify.setSuccess("1".equals(yeepayNotify.getCode()));
		trustNotify.setErrorMsg(YeepayReturnCode.getMessage(yeepayNotify.getCode()));
		// The return message is SUCCESS whether or not the notify reported success.
		trustNotify.setReturnMsg("SUCCESS");
		return trustNotify;
	}
}
