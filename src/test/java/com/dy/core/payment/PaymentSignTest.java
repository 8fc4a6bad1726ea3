/*
 * Checks the MD5 signatures that four payment gateway helpers put on outgoing request maps, and
 * their checks of incoming notify maps. Each test builds a request with merchant M1, key K and
 * order N1. It recomputes the expected digest text, reading any time field back from the returned
 * map. It then signs a notify map by hand, expects it to validate, changes one signed value and
 * expects the check to fail. Every expected digest goes through the one md5 helper, so expected
 * and actual signatures use the same encoding and hex formatting.
 */
package com.dy.core.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

/**
 * The gateways' request signatures and notify checks, against the digests each gateway computes.
 */
public class PaymentSignTest {

    /**
     * Returns the lowercase hex MD5 of the text's UTF-8 bytes.
     */
    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        // BigInteger drops leading zero bytes, so "%032x" pads back to 32 digits; without it a
        // digest whose first byte is 0x0a would print as 31 digits and never match.
        return String.format("%032x", new BigInteger(1, digest));
    }

    @Test
    public void baoFoo() throws Exception {
        // The amount 12.34 goes in as a decimal and comes back as OrderMoney 1234, two places
        // shifted, and 1234 is also the figure in the signed text.
        Map<String, Object> request = BaoFoo.builRequestMap("http://site", "M1", "K", "T1", new BigDecimal("12.34"), "N1");
        assertEquals(1234, ((BigDecimal) request.get("OrderMoney")).intValue());
        // TradeDate is stamped inside builRequestMap, so the expected text reads it back from the
        // map; the return and notify URLs are the site base plus the gateway's fixed paths, and
        // the key closes the text.
        assertEquals(md5("M1||" + request.get("TradeDate") + "|N1|1234|http://site/payment/baofoo/return|http://site/payment/baofoo/notify|0|K"),
                request.get("Signature"));

        Map<String, Object> notify = new HashMap<String, Object>();
        notify.put("MemberID", "M1");
        notify.put("TerminalID", "T1");
        notify.put("TransID", "N1");
        notify.put("Result", "1");
        notify.put("resultDesc", "01");
        notify.put("factMoney", "1234");
        notify.put("additionalInfo", "");
        notify.put("SuccTime", "20260101120000");
        // The signed text uses its own labels (MemberId, ResultDesc, FactMoney…) rather than the
        // map keys, and the empty additionalInfo still contributes its label between the pipes.
        notify.put("Md5Sign", md5("MemberIdM1|TerminalIDT1|TransIDN1|Result1|ResultDesc01|FactMoney1234|AdditionalInfo|SuccTime20260101120000|Md5SignK"));
        assertTrue(BaoFoo.validateNotifySign("K", notify));
        // Changing the paid amount after signing must fail the check, which shows factMoney is
        // part of the verified text.
        notify.put("factMoney", "9999");
        assertFalse(BaoFoo.validateNotifySign("K", notify));
    }

    @Test
    public void ecpss() throws Exception {
        Map<String, Object> request = Ecpss.builRequestMap("http://site", "M1", "K", new BigDecimal("5"), "N1");
        // The whole amount 5 is written with two decimals as 5.00, and this gateway compares the
        // digest in uppercase.
        assertEquals(md5("M1&N1&5.00&http://site/payment/ecpss/return&K").toUpperCase(), request.get("SignInfo"));

        Map<String, Object> notify = new HashMap<String, Object>();
        notify.put("BillNo", "N1");
        notify.put("Amount", "5.00");
        // Succeed is inside the signed text N1&5.00&88&K, so setting it to 0 below must break the
        // signature.
        notify.put("Succeed", "88");
        notify.put("SignMD5info", md5("N1&5.00&88&K").toUpperCase());
        assertTrue(Ecpss.validateNotifySign("K", notify));
        notify.put("Succeed", "0");
        assertFalse(Ecpss.validateNotifySign("K", notify));
    }

    @Test
    public void heepaySignsWithTheCallersAgentAndKey() throws Exception {
        // The agent id A1 and key K come from the caller's arguments, and the request carries A1
        // unchanged as agent_id.
        Map<String, Object> request = Heepay.builRequestMap("http://site", "A1", "K", new BigDecimal("5"), "N1", "10.0.0.1");
        assertEquals("A1", request.get("agent_id"));
        assertEquals(md5("version=1&agent_id=A1&agent_bill_id=N1&agent_bill_time=" + request.get("agent_bill_time")
                + "&pay_type=20&pay_amt=5.00&notify_url=http://site/payment/heepay/notify&return_url=http://site/payment/heepay/return&user_ip=10_0_0_1&key=K"),
                request.get("sign"));

        Map<String, Object> notify = new HashMap<String, Object>();
        notify.put("result", "1");
        notify.put("agent_id", "A1");
        notify.put("jnet_bill_no", "J1");
        notify.put("agent_bill_id", "N1");
        notify.put("pay_type", "20");
        notify.put("pay_amt", "5.00");
        notify.put("remark", "Heepay");
        notify.put("sign", md5("result=1&agent_id=A1&jnet_bill_no=J1&agent_bill_id=N1&pay_type=20&pay_amt=5.00&remark=Heepay&key=K"));
        assertTrue(Heepay.validateNotifySign("K", notify));
        notify.put("pay_amt", "50.00");
        assertFalse(Heepay.validateNotifySign("K", notify));
    }

    @Test
    public void techspNotifyIsSignedLikeTheRequest() throws Exception {
        Map<String, Object> request = Techsp.builRequestMap("http://site", "M1", "K", new BigDecimal("5"), "N1");
        // The amount 5 becomes orderAmount 500, and the uppercase digest covers the fields in this
        // fixed order, ending with key=K.
        assertEquals(md5("inputCharset=1&pickupUrl=http://site/payment/techsp/return&receiveUrl=http://site/payment/techsp/notify"
                + "&version=v1.0&signType=0&merchantId=M1&orderNo=N1&orderAmount=500&orderDatetime=" + request.get("orderDatetime")
                + "&payType=0&tradeNature=GOODS&key=K").toUpperCase(), request.get("signMsg"));

        Map<String, Object> notify = new HashMap<String, Object>();
        notify.put("merchantId", "M1");
        notify.put("version", "v1.0");
        notify.put("signType", "0");
        notify.put("orderNo", "N1");
        notify.put("orderAmount", "500");
        notify.put("payResult", "1");
        // The notify is signed in the same name=value&…&key= form as the request, over its own six
        // fields, so changing orderAmount to 5000 must fail.
        notify.put("signMsg", md5("merchantId=M1&version=v1.0&signType=0&orderNo=N1&orderAmount=500&payResult=1&key=K").toUpperCase());
        assertTrue(Techsp.validateNotifySign("K", notify));
        notify.put("orderAmount", "5000");
        assertFalse(Techsp.validateNotifySign("K", notify));
    }
}
