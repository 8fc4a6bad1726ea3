/*
 * Checks Fuiou's recharge return validation: a request whose signature FuiouPlatform makes over
 * the signed fields passes, with validateReturnNotify answering null. The same request with amt
 * changed after signing is refused, with a non-null answer.
 */
package com.dy.core.trust.fuiou;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

import stubs.platform.FuiouPlatform;

/**
 * 富友充值同步返回验签：平台签名的返回通过，改动签名字段后被拒绝
 */
public class FuiouValidateTest {

	/** Fuiou.validateReturnNotify 中 recharge 的验签字段（升序） */
	private static final String[] RECHARGE_FIELDS = {"amt", "login_id", "mchnt_cd",
			"mchnt_txn_ssn", "rem", "resp_code"};

	@Test
	public void rechargeReturn() throws Exception {
		MockHttpServletRequest request = new MockHttpServletRequest("POST", "/trust/fuiou/recharge/return");
		request.addParameter("amt", "10000");
		request.addParameter("login_id", "13800000001");
		request.addParameter("mchnt_cd", Fuiou.fuiouConfig.getPlatformNo());
		request.addParameter("mchnt_txn_ssn", "R20240101000001");
		request.addParameter("rem", "");
		request.addParameter("resp_code", "0000");
		request.addParameter("resp_desc", "成功");
		// The signed text is the RECHARGE_FIELDS values in array order, each joined by "|";
		// substring(1) drops the leading bar. The empty rem still keeps its place, as in
		// "…|<ssn>||0000". resp_desc is not part of the text.
		StringBuilder src = new StringBuilder();
		for (String field : RECHARGE_FIELDS) {
			src.append("|").append(request.getParameter(field));
		}
		request.addParameter("signature", FuiouPlatform.sign(src.substring(1)));

		Fuiou fuiou = new Fuiou();
		assertNull(fuiou.validateReturnNotify(request, "recharge", "RETURN"));

		request.setParameter("amt", "100000");
		assertNotNull(fuiou.validateReturnNotify(request, "recharge", "RETURN"));
	}
}
