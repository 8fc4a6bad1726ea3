/*
 * Drives Edipay.register with a member created by the test base and reads the generated form. It
 * then posts that form to the platform server started here, which decrypts the member data and
 * echoes it back. A tampered copy of the form is posted last to show that the platform refuses a
 * signature that no longer matches.
 */
package com.dy.core.trust.edipay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import static com.dy.StandInBridge.form;

import com.dy.WebTestBase;
import com.dy.baf.service.trust.TrustRequestService;
import com.dy.core.utils.DyHttpClient;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

import stubs.platform.PlatformServer;

/**
 * Edipay 开户：不在控制器的平台表中，由调用方直接调用 register；平台替身用测试私钥解密会员信息
 */
public class EdipayTest extends WebTestBase {

    @Test
    public void registerSendsTheMembersDataEncryptedForThePlatform() throws Exception {
        PlatformServer.start();
        long id = member("edi", null);
        Edipay edipay = new Edipay();
        // Edipay is built with new rather than taken from the Spring context, so its
        // TrustRequestService must be set by hand before register is called.
        edipay.setTrustRequestService(wac.getBean(TrustRequestService.class));
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userId", id);
        params.put("nid", "E" + id);
        params.put("equipmentType", "trust");
        Map<String, String> form = form((String) edipay.register(null, params));
        // The form's target URL is removed here so that the later POST sends only the form fields.
        assertEquals(Arrays.asList(Edipay.edipayConfig.getGatewayUrl(), "EDI000001", "100107", "E" + id),
                Arrays.asList(form.remove("action"), form.get("agencyNo"), form.get("tradeCode"), form.get("orderId")));

        Map<String, String> page = form(DyHttpClient.doPost(Edipay.edipayConfig.getGatewayUrl(), form));
        assertTrue(page.get("requestTime").matches("\\d{14}"));
        assertEquals(Arrays.asList("E" + id, "张三", "01", "110101199001011234", "13800000000"), Arrays.asList(page.get("orderId"),
                page.get("realName"), page.get("certType"), page.get("certNo"), page.get("mobile")));

        // 签名与报文不符时平台拒绝
        form.put("orderId", "E0");
        assertThrows(Exception.class, () -> DyHttpClient.doPost(Edipay.edipayConfig.getGatewayUrl(), form));
    }
}
