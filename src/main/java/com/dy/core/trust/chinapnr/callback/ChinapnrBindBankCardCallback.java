/*
 * Maps the parameters of a bank-card binding notification into a TrustNotify. It overrides the
 * parent's shared mapping with a shorter one and translates the bank code through a fixed lookup
 * table. It sets no remote IP, base path, trust user or freeze fields, and it does not read
 * paramMap.
 */
package com.dy.core.trust.chinapnr.callback;

import com.dy.core.trust.AbstractTrust;
import com.dy.core.trust.entity.TrustNotify;
import com.dy.core.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class ChinapnrBindBankCardCallback extends ChinapnrCallback {

	@Override
	public TrustNotify initTrustNotify(AbstractTrust trust, HttpServletRequest request, Map<String, Object> paramMap) {
		TrustNotify trustNotify = new TrustNotify();
		// 响应代码 000 即为成功
		trustNotify.setSuccess("000".equals(request.getParameter("RespCode")));
		trustNotify.setErrorMsg(StringUtils.decode(request.getParameter("RespDesc"), "UTF-8"));
		trustNotify.setNid(request.getParameter("MerPriv"));
		trustNotify.setCardNo(request.getParameter("OpenAcctId"));
		String bankId = request.getParameter("OpenBankId");
		// Only one lookup is made, so "PINGAN" becomes "SDB" while an incoming "SDB" becomes
		// "SFYH". Unknown or null bank ids are passed through unchanged.
		trustNotify.setBank(bankMap.containsKey(bankId) ? bankMap.get(bankId) : bankId);
		trustNotify.setMessage("RECV_ORD_ID_" + request.getParameter("TrxId"));
		trustNotify.setReturnMsg(trustNotify.getMessage());
		return trustNotify;
	}

	/**
	 * The table is static and filled once at class load, and nothing here changes it afterwards.
	 */
	private static Map<String, String> bankMap = new HashMap<String, String>();
	static {
		// 各个银行卡类型转换对照表
		bankMap.put("CMB", "CMBCHINA"); // 招商银行
		bankMap.put("BOCOM", "BOCO"); // 交通银行
		bankMap.put("BOS", "SHYH"); // 上海银行
		bankMap.put("CITIC", "ECITIC"); // 中信银行
		bankMap.put("GDB", "CGB"); // 广发银行
		bankMap.put("NJCB", "NJYHGFYHGS"); // 南京银行
		bankMap.put("PINGAN", "SDB"); // 平安银行
		bankMap.put("PSBC", "POST"); // 邮政储蓄银行
		bankMap.put("SDB", "SFYH");
	}

}
