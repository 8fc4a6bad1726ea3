/*
 * Maps a withdrawal notification into a TrustNotify, keyed by OrdId. Amounts are stored both as
 * strings and as decimals. The notify-business flag and the fee type come from paramMap rather
 * than from the request.
 */
package com.dy.core.trust.chinapnr.callback;

import com.dy.core.trust.AbstractTrust;
import com.dy.core.trust.entity.TrustNotify;
import com.dy.core.utils.StringUtils;

import java.math.BigDecimal;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class ChinapnrWithdrawCallback extends ChinapnrCallback {

	@Override
	public TrustNotify initTrustNotify(AbstractTrust trust, HttpServletRequest request, Map<String, Object> paramMap) {
		TrustNotify trustNotify = new TrustNotify();
		// 响应代码 000 或 999 即为成功
		trustNotify.setSuccess("000".equals(request.getParameter("RespCode"))||"999".equals(request.getParameter("RespCode")));
		trustNotify.setErrorMsg(StringUtils.decode(request.getParameter("RespDesc"), "UTF-8"));
		trustNotify.setAmount(request.getParameter("TransAmt"));
		trustNotify.setFee(request.getParameter("FeeAmt"));
		// RealTransAmt must be present and numeric. Unlike ServFee, it gets no zero default.
		trustNotify.setRealTransAmt(new BigDecimal(request.getParameter("RealTransAmt")));
		String servFee = request.getParameter("ServFee");
		// A blank or missing ServFee becomes zero, so servFee is never null.
		trustNotify.setServFee(StringUtils.isNotBlank(servFee)?new BigDecimal(servFee):BigDecimal.ZERO);
		trustNotify.setMessage("RECV_ORD_ID_" + request.getParameter("OrdId"));
		trustNotify.setReturnMsg(trustNotify.getMessage());
		// A missing isNotifyBiz entry is stored as null, and a value that is not a Boolean throws
		// ClassCastException.
		trustNotify.setIsNotifyBiz((Boolean)paramMap.get("isNotifyBiz"));
		trustNotify.setWithdrawFeeType((String)paramMap.get("withdrawFeeType"));
		trustNotify.setRemoteIp(this.getRemoteIp(request));
		trustNotify.setNid(request.getParameter("OrdId"));
		trustNotify.setCardNo(request.getParameter("OpenAcctId"));
		trustNotify.setCode(request.getParameter("RespCode"));
		// RespType 为 Cash 时标记为取现返回
		String respType = request.getParameter("RespType");
		// The flag is set only when RespType is exactly "Cash". Otherwise respType is left at
		// whatever TrustNotify starts with.
		if(StringUtils.isNotBlank(respType) && "Cash".equals(respType)){
			trustNotify.setRespType(true);
		}
		return trustNotify;
	}

}
