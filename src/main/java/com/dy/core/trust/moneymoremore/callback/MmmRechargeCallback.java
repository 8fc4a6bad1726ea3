/*
 * Builds the notification for a recharge callback by adding the amount, the two fee fields and the
 * fee mode to the base notification.
 */
package com.dy.core.trust.moneymoremore.callback;

import com.dy.core.trust.AbstractTrust;
import com.dy.core.trust.entity.TrustNotify;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/** 
 * @ClassName: MmmRechargeCallback 
 * @Despriction: 充值回调 
 */
public class MmmRechargeCallback extends MoneyMoreMoreCallback{

	@Override
	public TrustNotify initNotifyData(AbstractTrust trust, HttpServletRequest request, Map<String, Object> paramMap) {
		TrustNotify trustNotify = initTrustNotify(trust, request, paramMap);
		trustNotify.setAmount(request.getParameter("Amount"));
		trustNotify.setFee(request.getParameter("Fee"));
		trustNotify.setFeePlatform(request.getParameter("FeePlatform"));
		trustNotify.setRechargefeemode(request.getParameter("FeeType"));
		// Replaces the trust user id the base took from MoneymoremoreId with the
		// RechargeMoneymoremore parameter.
		trustNotify.setTrustUserId(request.getParameter("RechargeMoneymoremore"));
		return trustNotify;
	}
}
