/*
 * Builds the notification for a loan-release callback. It reads the first entry of the URL-encoded
 * JSON list in LoanJsonList and copies that entry's order number, loan number and amount over the
 * base notification.
 */
package com.dy.core.trust.moneymoremore.callback;

import com.dy.core.trust.AbstractTrust;
import com.dy.core.trust.entity.TrustNotify;
import com.dy.core.trust.moneymoremore.MoneyMoreMoreSIgnUtil;
import com.google.gson.Gson;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;

/** 
 * @ClassName: MmmLoanCallback 
 * @Despriction: 放款回调 
 */
public class MmmLoanCallback extends MoneyMoreMoreCallback {

	@Override
	public TrustNotify initNotifyData(AbstractTrust trust, HttpServletRequest request, Map<String, Object> paramMap) {
		TrustNotify trustNotify = initTrustNotify(trust, request, paramMap);
		String loanJson = request.getParameter("LoanJsonList");// 放款数据集
		// With no list, the notification keeps the nid the base took from OrderNo or Remark1.
		if (StringUtils.isEmpty(loanJson)) {
			return trustNotify;
		}
		loanJson = MoneyMoreMoreSIgnUtil.urlDecoder(loanJson, "utf-8");
		// Gson parses into a raw List whose elements are read as string-keyed maps; only index 0
		// is used, even when several loans arrive.
		List<Map<String, String>> loanJsonList = new Gson().fromJson(loanJson, List.class);
		if (loanJsonList != null && loanJsonList.size() > 0) {
			String orderNo = loanJsonList.get(0).get("OrderNo");
			// The nid keeps only the text before the first underscore, so "L123_4" becomes "L123",
			// while an order number without one is kept whole.
			if (orderNo.contains("_")) {
				trustNotify.setNid(orderNo.substring(0, orderNo.indexOf("_")));
			} else {
				trustNotify.setNid(orderNo);
			}
			trustNotify.setTrustNid(loanJsonList.get(0).get("LoanNo"));
			trustNotify.setAmount(loanJsonList.get(0).get("Amount"));
			return trustNotify;
		}
		return trustNotify;
	}
}
