/*
 * Checks MoneyMoreMore's recharge return validation: a request signed by MoneyMoreMorePlatform
 * over the recharge fields passes, with validateReturnNotify answering null. After Amount is
 * changed, the same SignInfo no longer matches and validation gives a non-null answer.
 */
package com.dy.core.trust.moneymoremore;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

import stubs.platform.MoneyMoreMorePlatform;

/**
 * 乾多多充值同步返回验签：平台签名的返回通过，改动签名字段后被拒绝
 */
public class MoneyMoreMoreValidateTest {

    /** MoneyMoreMore.validateReturnNotify 中 recharge 的验签字段顺序 */
    private static final String[] RECHARGE_FIELDS = {"RechargeMoneymoremore",
            "PlatformMoneymoremore", "LoanNo", "OrderNo", "Amount", "Fee", "FeePlatform",
            "RechargeType", "FeeType", "CardNoList", "RandomTimeStamp", "Remark1", "Remark2",
            "Remark3", "ResultCode"};

    @Test
    public void rechargeReturn() throws Exception {
        MockHttpServletRequest request = new MockHttpServletRequest("POST", "/trust/moneymoremore/recharge/return");
        request.addParameter("RechargeMoneymoremore", "m100001");
        request.addParameter("PlatformMoneymoremore",
                MoneyMoreMore.moneyMoreMoreConfig.getPlatformNo());
        request.addParameter("LoanNo", "LN20240101000001");
        request.addParameter("OrderNo", "R20240101000001");
        request.addParameter("Amount", "100.00");
        request.addParameter("Fee", "0.50");
        request.addParameter("FeePlatform", "0.00");
        request.addParameter("RechargeType", "1");
        request.addParameter("FeeType", "1");
        request.addParameter("ResultCode", "88");
        request.addParameter("Message", "充值成功");
        // Fields absent from the request (CardNoList, RandomTimeStamp and the three Remarks) count
        // as empty strings, and values are joined with no separator. Message is not among the
        // signed fields, so it stays outside the signature.
        StringBuilder src = new StringBuilder();
        for (String field : RECHARGE_FIELDS) {
            String value = request.getParameter(field);
            src.append(value == null ? "" : value);
        }
        request.addParameter("SignInfo", MoneyMoreMorePlatform.sign(src.toString()));

        MoneyMoreMore moneyMoreMore = new MoneyMoreMore();
        assertNull(moneyMoreMore.validateReturnNotify(request, "recharge", "RETURN"));

        // Amount is one of the signed fields, so raising it from 100.00 to 1000.00 after signing
        // must make validation fail.
        request.setParameter("Amount", "1000.00");
        assertNotNull(moneyMoreMore.validateReturnNotify(request, "recharge", "RETURN"));
    }
}
