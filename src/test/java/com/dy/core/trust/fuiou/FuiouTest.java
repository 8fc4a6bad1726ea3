/*
 * Runs Fuiou trust flows end to end. Site operations go through a platform server and come back to
 * the site, while the gateway helper posts site-signed forms straight to that server and parses
 * its reply page. An account is opened on the server before any recharge, transfer or balance
 * query for that login. The server keeps accounts across tests in one JVM, so each instance uses a
 * fresh mobile. The tests also check that site callbacks and the server itself reject forms whose
 * signature no longer fits their fields.
 */
package com.dy.core.trust.fuiou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import static com.dy.StandInBridge.fields;
import static com.dy.StandInBridge.form;
import static com.dy.StandInBridge.params;

import com.dy.WebTestBase;
import com.dy.core.trust.entity.TrustAccount;
import com.dy.core.utils.DyHttpClient;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.springframework.test.web.servlet.MvcResult;

import stubs.platform.FuiouPlatform;

/**
 * 富友端到端（trust.type=fuiou）：站点表单经平台替身（stubs.platform.PlatformServer）回到站点，以及站点调用的平台接口
 */
public class FuiouTest extends WebTestBase {

    /** 通知地址不可达：替身直接调用网关时不回通知 */
    private static final String BASE = "http://127.0.0.1:1";

    private final Fuiou fuiou = new Fuiou();

    /** 每次运行新的手机号（富友登录名）：替身的账户在同一 JVM 的测试之间保留 */
    private final String mobile = "139" + String.format("%08d", System.nanoTime() % 100000000L);

    @Before
    public void setUp() throws Exception {
        usePlatform("fuiou");
        useStandIn();
    }

    @Test
    public void openRechargeAndWithdrawThroughTheSite() throws Exception {
        long id = member("fy", null);
        // The phone column is set to this mobile because the assertion below expects the trust
        // account to equal it after registration.
        jdbc.update("update mb_member set phone = ? where id = ?", Long.valueOf(mobile), id);
        // 开户：托管账号为富友登录名（手机号），同时绑卡
        assertEquals("操作成功", operate(id, "phone", "register"));
        assertEquals(mobile + "/中国工商银行/1", jdbc.queryForObject("select concat(m.trust_account, '/', b.name, '/', b.status)"
                + " from mb_member m join mb_member_bank b on b.member_id = m.id where m.id = ?", String.class, id));
        // Each row's expected totals follow from the previous row: 100.50 minus 30 gives 70.50,
        // plus 0.99 gives 71.49, and nothing is left frozen.
        String[][] rows = {
                // op, 参数, 站点资金（总额/可用/冻结）, 替身余额
                { "recharge", "amount", "100.50", "100.50/100.50/0.00", "100.50" },
                { "withdraw", "money", "30", "70.50/70.50/0.00", "70.50" },
                { "recharge", "amount", "0.99", "71.49/71.49/0.00", "71.49" } };
        for (String[] row : rows) {
            // The op name is the assertion message, so a failure names its step.
            assertEquals(row[0], "操作成功", operate(id, "trust", row[0], row[1], row[2]));
            assertEquals(row[0], row[3], funds(id));
            assertEquals(row[0], row[4], fuiou.getTrustAccountInfo(mobile, false).getBalance());
        }
        // Every trust_log row written during these steps must have status 1.
        assertEquals(Integer.valueOf(0), jdbc.queryForObject("select count(*) from trust_log where status <> 1", Integer.class));
    }

    @Test
    public void aCallbackWithABrokenSignatureIsRefused() throws Exception {
        long id = member("bad", mobile);
        // An empty funds row lets funds(id) report 0.00/0.00/0.00 after the refused callbacks.
        jdbc.update("insert into fn_account (member_id, total, balance, frozen) values (?, 0, 0, 0)", id);
        open(mobile);
        Map<String, String> page = gateway("500002", "login_id", mobile, "amt", "5000");
        page.remove("action");
        // amt is changed after signing, so both the return handler and the notify handler must see
        // a signature mismatch and leave the funds untouched.
        page.put("amt", "500000");
        String url = "/trust/fuiou/recharge/return/" + page.get("mchnt_txn_ssn");
        MvcResult result = mvc.perform(post(url).params(params(page))).andReturn();
        assertEquals(Arrays.asList("ERROR", "Error sign"), Arrays.asList(result.getFlashMap().get("status"), result.getFlashMap().get("message")));
        assertEquals("Error sign", mvc.perform(post("/trust/fuiou/recharge/notify").params(params(page))).andReturn()
                .getResponse().getContentAsString());
        assertEquals("0.00/0.00/0.00", funds(id));
        // 替身也拒绝签名不符的请求
        Map<String, String> form = signed("mchnt_cd", Fuiou.fuiouConfig.getPlatformNo(), "login_id", mobile, "amt", "1");
        form.put("amt", "100");
        assertThrows(Exception.class, () -> DyHttpClient.doPost(Fuiou.fuiouConfig.getGatewayUrl() + "/500002.action", form));
    }

    @Test
    public void accountInfoAnswersTheStandInsBalance() throws Exception {
        open(mobile);
        gateway("500002", "login_id", mobile, "amt", "12345");
        gateway("500003", "login_id", mobile, "amt", "345");
        TrustAccount account = fuiou.getTrustAccountInfo(mobile, false);
        assertEquals(Arrays.asList(mobile, "120.00", "120.00", "0.00", "fuiou.png"), Arrays.asList(account.getTrustAccount(),
                account.getBalance(), account.getAvailableamount(), account.getFreezeamount(), account.getPaymentLog()));
        // An unknown login yields an account with a null balance rather than an exception.
        assertNull(fuiou.getTrustAccountInfo("nobody", false).getBalance());
    }

    @Test
    public void directTransferPaysFromTheMerchantsAccount() throws Exception {
        open(mobile);
        assertNull(fuiou.directTransfer(mobile, "10.5", BASE, new HashMap<String, Object>()));
        assertNull(fuiou.directTransfer(mobile, "0.019", BASE, null));
        // The balance of 10.51 shows that the 0.019 transfer was credited as 0.01. A transfer of
        // 0.001 and a transfer to an unknown login both return non-null, meaning refused.
        assertEquals("10.51", fuiou.getTrustAccountInfo(mobile, false).getBalance());
        assertNotNull(fuiou.directTransfer("nobody", "1", BASE, null));
        assertNotNull(fuiou.directTransfer(mobile, "0.001", BASE, null));
    }

    /** 站点签名的请求直接提交到替身网关：应答页的字段 */
    private Map<String, String> gateway(String action, String... pairs) throws Exception {
        Map<String, String> form = signed(pairs);
        return form(DyHttpClient.doPost(Fuiou.fuiouConfig.getGatewayUrl() + "/" + action + ".action", form));
    }

    private void open(String login) throws Exception {
        gateway("webReg", "mobile_no", login, "cust_nm", "张三", "certif_id", "110101199001011234");
    }

    /** 按站点的规则签名的表单 */
    private static Map<String, String> signed(String... pairs) {
        Map<String, String> form = new LinkedHashMap<String, String>();
        form.put("mchnt_cd", Fuiou.fuiouConfig.getPlatformNo());
        // nanoTime gives each signed form its own serial, and both notify URLs point at the
        // unreachable BASE.
        form.put("mchnt_txn_ssn", "F" + System.nanoTime());
        form.put("page_notify_url", BASE);
        form.put("back_notify_url", BASE);
        form.putAll(fields(pairs));
        // The signature covers the fields put so far and is added last, so it is never part of its
        // own signed text.
        form.put("signature", FuiouSingUtil.sign(FuiouPlatform.joined(form), Fuiou.fuiouConfig.getPrivateKey()));
        return form;
    }
}
