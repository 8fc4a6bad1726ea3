/*
 * Maps a recharge notification into a TrustNotify, using OrdId for both the Nid and the
 * acknowledgement. Besides the usual response fields, it records the gateway business id, bank and
 * card, and assigns the fee according to who pays it.
 */
package com.dy.core.trust.chinapnr.callback;

import com.dy.core.trust.AbstractTrust;
import com.dy.core.trust.entity.TrustNotify;
import com.dy.core.utils.StringUtils;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class ChinapnrRechargeCallback extends ChinapnrCallback {

	@Override
	public TrustNotify initTrustNotify(AbstractTrust trust, HttpServletRequest request, Map<String, Object> paramMap) {
		TrustNotify trustNotify = new TrustNotify();
		trustNotify.setTrustManager(trust);
		trustNotify.setRemoteIp(getRemoteIp(request));
		// paramMap must hold basePath, or a NullPointerException is thrown here.
		trustNotify.setBasePath(paramMap.get("basePath").toString());
		trustNotify.setCode(request.getParameter("RespCode"));
		trustNotify.setNid(request.getParameter("OrdId"));
		trustNotify.setMessage("RECV_ORD_ID_" + request.getParameter("OrdId"));
		trustNotify.setReturnMsg(trustNotify.getMessage());
		trustNotify.setTrustUserId(request.getParameter("UsrCustId"));
		trustNotify.setSuccess("000".equals(request.getParameter("RespCode")));
		trustNotify.setErrorMsg(StringUtils.decode(request.getParameter("RespDesc"), "UTF-8"));
		trustNotify.setTrustNid(trustNotify.getNid());
		trustNotify.setFreezeOrdId(request.getParameter("FreezeOrdId"));
		trustNotify.setFreezeTrxId(request.getParameter("FreezeTrxId"));
		trustNotify.setRechargefeemode(request.getParameter("FeeCustId"));
		//FeeCustId 返回商户并且手续费付款方向为商户，返回用户则为用户
		if (trustNotify.getTrustUserId().equals(trustNotify.getRechargefeemode())) {
			trustNotify.setFee(request.getParameter("FeeAmt"));
		} else {
			trustNotify.setFeePlatform(request.getParameter("FeeAmt"));
		}
		trustNotify.setMerpriv(request.getParameter("MerPriv"));
		trustNotify.setGateBusiId(request.getParameter("GateBusiId"));
		trustNotify.setBank(request.getParameter("GateBankId"));
		trustNotify.setCardNo(request.getParameter("CardId"));
		return trustNotify;
	}
}
