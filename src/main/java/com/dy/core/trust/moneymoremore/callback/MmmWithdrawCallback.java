/*
 * Builds the notification for a withdrawal callback, adding the two fee fields and flagging result
 * code 89.
 */
package com.dy.core.trust.moneymoremore.callback;

import com.dy.core.trust.AbstractTrust;
import com.dy.core.trust.entity.TrustNotify;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/** 
 * @ClassName: MmmWithdrawCallback 
 * @Despriction: 提现回调 
 */
public class MmmWithdrawCallback extends MoneyMoreMoreCallback{

	@Override
	public TrustNotify initNotifyData(AbstractTrust trust, HttpServletRequest request, Map<String, Object> paramMap) {
		TrustNotify trustNotify = initTrustNotify(trust, request, paramMap);
		
		// The names cross over: FeeWithdraws fills the fee, and Fee fills the platform fee.
		trustNotify.setFee(request.getParameter("FeeWithdraws"));
		trustNotify.setFeePlatform(request.getParameter("Fee"));
		// Code 89 is not success, because the base only accepts "88", so respType is set to mark
		// this in-progress outcome separately.
		if("89".equals(trustNotify.getCode())){//第三方处理中
			trustNotify.setRespType(true);
		}
		return trustNotify;
	}
}
