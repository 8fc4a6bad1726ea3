/*
 * Checks Yeepay's page-return validation against a resp XML signed by the platform stub. The
 * untouched resp passes, which the call reports as null, and the same sign over an altered resp is
 * refused with "Sign error".
 */
package com.dy.core.trust.yeepay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

import stubs.platform.YeepayPlatform;

/**
 * 易宝充值页面回跳验签：平台签名的 resp 通过，改动后拒绝
 */
public class YeepayValidateTest {

    @Test
    public void rechargeReturnSignedByPlatform() throws Exception {
        String resp = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>"
                + "<response><code>1</code><description>充值成功</description>"
                + "<requestNo>R20240101000001</requestNo><service>RECHARGE</service></response>";
        String sign = YeepayPlatform.sign(resp);
        Yeepay yeepay = new Yeepay();

        assertNull(yeepay.validateReturnNotify(request(resp, sign), "recharge", "RETURN"));

        // Only the request number changes and the original sign is reused, so the signature no
        // longer matches the resp.
        String changed = resp.replace("R20240101000001", "R20240101000002");
        assertEquals("Sign error", yeepay.validateReturnNotify(request(changed, sign), "recharge", "RETURN"));
    }

    private static MockHttpServletRequest request(String resp, String sign) {
        // Both calls use the same path, so the resp content is the only difference between the
        // accepted and the refused request.
        MockHttpServletRequest request = new MockHttpServletRequest("POST", "/pc/yeepayTrust/recharge/return/R20240101000001");
        request.addParameter("resp", resp);
        request.addParameter("sign", sign);
        return request;
    }
}
