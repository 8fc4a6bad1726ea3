/*
 * Drives the trust controllers through MockMvc with yeepay as the configured platform. It covers
 * the platform description endpoint, phone requests bound to the session's member and verify-code
 * refusal. It also covers the answer when no trust manager exists, and the return and notify paths
 * when a signature does not check. The tests share the session, mvc and jdbc of the web test base.
 * One test replaces the static trust manager and restores it in a finally block, so later tests
 * see the configured one again.
 */
package com.dy.core.trust;

import static org.hamcrest.CoreMatchers.containsString;
import static org.junit.Assert.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.dy.WebTestBase;
import com.dy.core.controller.BaseController;

import java.lang.reflect.Field;

import org.junit.Test;
import org.springframework.test.web.servlet.MvcResult;

/**
 * The controller's own paths with the configured platform (yeepay).
 */
public class TrustControllerTest extends WebTestBase {

    @Test
    public void trustTypeAnswersThePlatformAndTheCorporateState() throws Exception {
        // Before any corporate member exists, the answer describes the platform and carries no
        // corp_register field.
        mvc.perform(post("/trust/trust/getTrustType").session(session))
                .andExpect(jsonPath("$.status").value(200))
                .andExpect(jsonPath("$.data.url").value("www.yeepay.com"))
                .andExpect(jsonPath("$.data.name").value("易宝支付"))
                .andExpect(jsonPath("$.data.logo").value("yeepay.jpg"))
                .andExpect(jsonPath("$.data.corp_register").doesNotExist());

        long id = member("corp", null);
        // Group 3 with group_status 2 is the corporate state that the later getTrustType answer
        // reports back.
        jdbc.update("update mb_member set `group` = 3, group_status = '2' where id = ?", id);
        // an unknown operation is refused before the member is loaded; a known one loads it
        mvc.perform(post("/phone/trust/noSuchOp").param("loginToken", String.valueOf(id)).session(session))
                .andExpect(jsonPath("$.description").value("不受支持的操作类型"));
        // A known operation for the corporate member succeeds, after which getTrustType reports
        // corp_register 1 and the member's group_status.
        mvc.perform(post("/phone/trust/register").param("loginToken", String.valueOf(id)).session(session))
                .andExpect(status().isOk());
        mvc.perform(post("/trust/trust/getTrustType").session(session))
                .andExpect(jsonPath("$.data.corp_register").value("1"))
                .andExpect(jsonPath("$.data.group_status").value("2"));
    }

    @Test
    public void anUnsupportedPlatformIsAnsweredWithTheConfigurationMessage() throws Exception {
        // trust.type names a platform that cannot be made (soopay, sumapay are abstract): no trust manager
        Field manager = staticField(BaseController.class, "trustManager");
        // trustManager is static on BaseController, so clearing it affects every controller; its
        // value is kept here so the finally block can put it back.
        Object configured = manager.get(null);
        manager.set(null, null);
        try {
            // Both the trust and the trustDirect phone paths must answer the configuration
            // message; the loginToken value does not matter here.
            for (String path : new String[] { "/phone/trust/register", "/phone/trustDirect/repay" }) {
                mvc.perform(post(path).param("loginToken", "1").session(session))
                        .andExpect(jsonPath("$.description").value("不受支持的第三方托管类型，请检查system.properties的trust.type配置项"));
            }
        } finally {
            manager.set(null, configured);
        }
    }

    @Test
    public void aPhoneRequestActsForTheMemberOfItsSession() throws Exception {
        long alice = member("alice", "Ya"), carol = member("carol", "Yc");
        // The recharge is posted with alice's id as loginToken while the session already holds
        // alice.
        request("recharge", alice, "amount", "10");
        // the session holds alice: a request naming carol in its loginToken still recharges for alice
        request("recharge", carol, "amount", "7");
        // group_concat in id order yields "alice,alice": both recharge rows belong to the
        // session's member, whatever the token names.
        assertEquals(alice + "," + alice, column("select group_concat(member_id order by id) from fn_account_recharge"));
    }

    @Test
    public void requestParametersLeaveTheSitesValues() throws Exception {
        // the app sends a number of its own: the recharge keeps the site's, which the platform's notify names
        String nid = request("recharge", member("m", "Ym"), "amount", "20", "nid", "APP1");
        assertEquals(nid, column("select nid from fn_account_recharge"));
    }

    @Test
    public void wrongVerifyCodeIsRefused() throws Exception {
        long id = member("m1", null);
        // The session's code abcd differs from the submitted xyz, so register stops with status
        // 100 and the code-error message.
        session.setAttribute("verifyCode", "abcd");
        mvc.perform(post("/phone/trust/register").param("loginToken", String.valueOf(id)).param("valicode", "xyz").session(session))
                .andExpect(jsonPath("$.status").value(100))
                .andExpect(jsonPath("$.description").value("验证码错误"));
    }

    @Test
    public void badlySignedReturnShowsTheMessagePage() throws Exception {
        // The resp/sign pair fails verification, so the return redirects to the message page and
        // carries the message in flash attributes.
        MvcResult result = mvc.perform(post("/trust/yeepay/recharge/return/N1").param("resp", "<response/>").param("sign", "bad"))
                .andExpect(redirectedUrl("/public/public/msg")).andReturn();
        // The redirect's flash map is replayed onto the message page, which must show ERROR and
        // link back to the recharge log.
        mvc.perform(get("/public/public/msg").flashAttrs(result.getFlashMap()))
                .andExpect(content().string(containsString("<h3>ERROR</h3>")))
                .andExpect(content().string(containsString("/finance/recharge/log")));
    }

    @Test
    public void badlySignedNotifyIsRefusedAndLogged() throws Exception {
        mvc.perform(post("/trust/yeepay/recharge/notify").param("notify", "<notify><code>1</code></notify>").param("sign", "bad"))
                .andExpect(content().string(containsString("Sign error")));
        // The rejected notify answers "Sign error" and still leaves exactly one trust_back_log
        // row.
        assertEquals(Integer.valueOf(1), jdbc.queryForObject("select count(*) from trust_back_log", Integer.class));
    }
}
