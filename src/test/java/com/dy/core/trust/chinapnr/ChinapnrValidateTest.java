/*
 * Checks that Chinapnr.validateReturnNotify accepts a page return or notify whose ChkValue the
 * platform signing helper produced over the expected fields, and refuses it once a signed field
 * changes. Each test fills an ordered map, concatenates its values into the signed text, signs it,
 * and passes the fields plus ChkValue as a mock POST. A null result means accepted and a non-null
 * one means refused.
 */
package com.dy.core.trust.chinapnr;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

import stubs.platform.ChinapnrPlatform;

/**
 * 汇付充值页面回跳验签：平台签名的 ChkValue 通过，改动金额后拒绝；取现的 RespType=Cash 通知按它自己的字段验签
 */
public class ChinapnrValidateTest {

    @Test
    public void rechargeReturnSignedByPlatform() throws Exception {
        // 按 Chinapnr.validateReturnNotify 中 recharge 的验签字段顺序
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("CmdId", "NetSave");
        params.put("RespCode", "000");
        params.put("MerCustId", Chinapnr.chinapnrConfig.getMerCustId());
        params.put("UsrCustId", "6000060000000123");
        params.put("OrdId", "C20240101000001");
        params.put("OrdDate", "20240101");
        params.put("TransAmt", "100.00");
        params.put("TrxId", "201401010000000001");
        params.put("RetUrl", "http://localhost:8080/pc/chinapnrTrust/recharge/return/C20240101000001");
        params.put("BgRetUrl", "https://www.baidu.com/");
        params.put("MerPriv", "1");
        StringBuilder data = new StringBuilder();
        // Values are joined in insertion order with no separator, so the LinkedHashMap order must
        // match the order in which the validator reads the fields; a HashMap would produce a
        // different signed string.
        for (String value : params.values()) {
            data.append(value);
        }
        String chkValue = ChinapnrPlatform.sign(data.toString());
        Chinapnr chinapnr = new Chinapnr();

        assertNull(chinapnr.validateReturnNotify(request(params, chkValue), "recharge", "RETURN"));

        // Raising TransAmt from 100.00 to 1000.00 changes the concatenated text while the old
        // ChkValue is reused, so verification must fail.
        params.put("TransAmt", "1000.00");
        assertNotNull(chinapnr.validateReturnNotify(request(params, chkValue), "recharge", "RETURN"));
    }

    @Test
    public void withdrawCashNotifySignedByPlatform() throws Exception {
        // 取现的后续通知以 RespType=Cash 代替 CmdId，按 validateReturnNotify 中它的验签字段顺序
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("RespType", "Cash");
        params.put("RespCode", "000");
        params.put("MerCustId", Chinapnr.chinapnrConfig.getMerCustId());
        params.put("OrdId", "W20240101000001");
        params.put("UsrCustId", "6000060000000123");
        params.put("TransAmt", "30.00");
        params.put("OpenAcctId", "6222000000000000001");
        params.put("OpenBankId", "ICBC");
        params.put("RetUrl", "");
        params.put("BgRetUrl", "");
        params.put("MerPriv", "");
        params.put("RespExt", "");
        // Empty values add nothing to the signed text, yet their keys are still sent as request
        // parameters.
        String chkValue = ChinapnrPlatform.sign(String.join("", params.values()));

        assertNull(new Chinapnr().validateReturnNotify(request(params, chkValue), "withdraw", "NOTIFY"));
    }

    private static MockHttpServletRequest request(Map<String, String> params, String chkValue) {
        MockHttpServletRequest request = new MockHttpServletRequest("POST", "/pc/chinapnrTrust/recharge/return/C20240101000001");
        for (Map.Entry<String, String> entry : params.entrySet()) {
            request.addParameter(entry.getKey(), entry.getValue());
        }
        // ChkValue is added after the signed fields and is not part of the text it signs.
        request.addParameter("ChkValue", chkValue);
        return request;
    }
}
