/*
 * Drives SmsUtil, EmailUtil and RemindUtil against two live network peers, both started once for
 * the class: the HTTP server SmsServer, which records each text it accepts, and a GreenMail SMTPS
 * server. Each test first writes its ports and templates into the database, then calls the
 * utility, then checks what reached a server and what the log tables hold. Both servers keep what
 * they received across tests, so a test counts messages before sending and reads only the later
 * ones, or takes the last line. TLS trust for the mail client is set process-wide in startServers,
 * which runs before any send.
 */
package com.dy.core.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertThrows;

import com.dy.WebTestBase;
import com.dy.baf.entity.common.MbMember;
import com.dy.baf.entity.custom.RemindInfo;
import com.dy.baf.entity.custom.RemindParam;
import com.dy.core.entity.Email;
import com.dy.core.exception.DyServiceException;
import com.dy.core.utils.sms.SmsUtil;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;

import java.io.InputStream;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.apache.shiro.mgt.SecurityManager;
import org.apache.shiro.subject.Subject;
import org.apache.shiro.util.ThreadContext;
import org.apache.shiro.web.subject.WebSubject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

import stubs.sms.SmsServer;

/**
 * SMS over the providers' stand-in, email over GreenMail's SMTPS, and member reminders over both.
 */
public class MessageSendTest extends WebTestBase {

    /**
     * Base address of SmsServer. The path after it picks the endpoint a port posts to, and /sent
     * returns the record that sent() reads.
     */
    private static final String SMS_URL = "http://127.0.0.1:" + SmsServer.PORT + "/";

    /**
     * Shared by every test of the class and set only in startServers. Its received messages pile
     * up, hence the counts taken before each send.
     */
    private static GreenMail greenMail;

    @Autowired
    private SmsUtil smsUtil;
    @Autowired
    private EmailUtil emailUtil;
    @Autowired
    private RemindUtil remindUtil;

    @BeforeClass
    public static void startServers() throws Exception {
        SmsServer.start();
        // the SMTPS client trusts GreenMail's own certificate
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = GreenMail.class.getResourceAsStream("/greenmail.p12")) {
            store.load(in, "changeit".toCharArray());
        }
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(store);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(null, trust.getTrustManagers(), null);
        // setDefault replaces the default TLS context of the whole JVM for the rest of the run.
        // This context trusts only the certificates in the loaded store, so any other TLS client
        // in the same process is held to them too.
        SSLContext.setDefault(ssl);
        // a port of its own: a GreenMail started for a run of the site may hold the standard one
        greenMail = new GreenMail(ServerSetupTest.SMTPS.dynamicPort());
        // The same account and password that emailPort writes into sys_email_port, so the site's
        // login to this server matches.
        greenMail.setUser("site@localhost", "site@localhost", "secret");
        greenMail.start();
    }

    @AfterClass
    public static void stopMail() {
        greenMail.stop();
    }

    /**
     * Adds a port with SmsServer's account, the given password and URL, the sign name that shows
     * in 【】 before each text, and the sort index, and returns the new id. A password other than
     * SmsServer.PASSWORD makes the server refuse, and the tests rely on the lower sort index being
     * tried first.
     */
    private long smsPort(String server, String url, String password, int sortIndex) {
        return insert("insert into sys_sms_port (port_server, account, password, send_url, sign_name, sort_index) values (?, ?, ?, ?, ?, ?)",
                server, SmsServer.ACCOUNT, password, url, "点金", sortIndex);
    }

    private void emailPort() {
        // The port number is GreenMail's dynamic SMTPS port, known only after start, so this runs
        // inside a test.
        jdbc.update("insert into sys_email_port (email_port, email_smtp, email_account, email_password, email_nickname) values (?, ?, ?, ?, ?)",
                greenMail.getSmtps().getPort(), "127.0.0.1", "site@localhost", "secret", "网站");
    }

    /** An email of template 3 ('#name#，请激活') to alice@example.com, for member 7 */
    private static Email activation(String name) {
        Email email = new Email();
        email.setTemplateType(3);
        // Keys keep their # marks, matching the placeholders as written in the template text.
        email.setTemplateParam(Collections.singletonMap("#name#", name));
        email.setTo(new String[] { "alice@example.com" });
        email.setType(1);
        email.setMemberId(7L);
        email.setMemberName("alice");
        return email;
    }

    /** What the SMS stand-in on the port (this process's or one already running) has taken, a line each, oldest first */
    private static List<String> sent() throws Exception {
        String text = DyHttpClient.doPost(SMS_URL + "sent", Collections.<String, String>emptyMap());
        // An empty body means nothing was taken yet. Splitting it would give one empty line and a
        // count of 1 instead of 0.
        return text.isEmpty() ? Collections.<String>emptyList() : Arrays.asList(text.split("\n"));
    }

    @Test
    public void smsByTemplateTakesTheNextPortWhenOneRefuses() throws Exception {
        // Sort index 1 puts the refusing port first, so the send can only succeed by moving on to
        // the second port.
        long refusing = smsPort(SmsUtil.SMS_CHUANGLAN, SMS_URL + "chuanglan", "wrong", 1);
        long taking = smsPort(SmsUtil.SMS_YIMEI, SMS_URL + "yimei", SmsServer.PASSWORD, 2);
        long template = insert("insert into sys_system_sms_template (status, content) values (1, ?)", "验证码#code#");

        // send returns the id of the port that took the message. Both numbers go out in one
        // request as a comma-separated list.
        assertEquals(Long.valueOf(taking), smsUtil.send("13800000001,13800000002", template,
                Collections.singletonMap("#code#", "1234"), 1, SmsUtil.SEND_IMMEDIATE, 7L, "alice"));

        List<String> sent = sent();
        // After the endpoint's name, the line holds the numbers, then the port's sign name in 【】
        // followed by the template with #code# replaced.
        assertEquals("yimei 13800000001,13800000002 【点金】验证码1234", sent.get(sent.size() - 1));
        // Sent counts per port: the refusing one stays at 0, and the taking one counts its single
        // request as 1 even though it carried two numbers.
        assertEquals("0/1", column("select concat((select count from sys_sms_port where id = ?), '/', count) from sys_sms_port where id = ?",
                refusing, taking));
        // The log holds one row per phone number, each with status 1 and the URL of the port that
        // sent.
        assertEquals(2L, column("select count(*) from mb_system_sms_log where status = 1 and member_id = 7 and send_url = ?", SMS_URL + "yimei"));
    }

    @Test
    public void smsRefusals() throws Exception {
        // a port that cannot be reached has not sent: the log says failed and no port is counted
        long unreachable = smsPort(SmsUtil.SMS_JIANZHOU, "http://127.0.0.1:1/", SmsServer.PASSWORD, 1);
        // This is the plain-content overload (phone, content, type, sendType, memberId,
        // memberName). When no port sent, it gives null rather than throwing.
        assertNull(smsUtil.send("13800000001", "你好", 1, SmsUtil.SEND_IMMEDIATE, 7L, "alice"));
        // The log row has status -1 and the port's count stays 0.
        assertEquals("-1/0", column("select concat(l.status, '/', p.count) from mb_system_sms_log l, sys_sms_port p where p.id = ?", unreachable));
        // nor has a port of no known provider
        jdbc.update("update sys_sms_port set port_server = 'EMay' where id = ?", unreachable);
        assertNull(smsUtil.send("13800000001", "你好", 1, SmsUtil.SEND_IMMEDIATE, 7L, "alice"));

        // Each refusal is a DyServiceException with exactly these messages: a null template id, an
        // id with no template row, and an empty phone.
        refusedWith("Sms template id can not be null", () -> smsUtil.send("13800000001", null, null, 1, 1, 7L, "alice"));
        refusedWith("Get content from sms template fail", () -> smsUtil.send("13800000001", 99L, null, 1, 1, 7L, "alice"));
        refusedWith("Phone can not be null", () -> smsUtil.send("", "你好", 1, 1, 7L, "alice"));
        // Setting every port to status 0 is what makes send report the service as closed.
        jdbc.update("update sys_sms_port set status = 0");
        refusedWith("短信服务已关闭，请联系客服", () -> smsUtil.send("13800000001", "你好", 1, 1, 7L, "alice"));
    }

    @Test
    public void delayedSmsIsOnlyLoggedForTheSessionUser() throws Exception {
        smsPort(SmsUtil.SMS_YIMEI, SMS_URL + "yimei", SmsServer.PASSWORD, 1);
        // A Shiro web subject is built over a mock request and response from the context's
        // SecurityManager and bound to this thread. This gives SmsUtil a session to read the
        // member from.
        Subject subject = new WebSubject.Builder(wac.getBean(SecurityManager.class), new MockHttpServletRequest(),
                new MockHttpServletResponse()).buildWebSubject();
        ThreadContext.bind(subject);
        MbMember member = new MbMember();
        member.setId(5L);
        member.setName("bob");
        // The member stored under "sessionUser" supplies the id and name for the log when the call
        // passes none.
        subject.getSession().setAttribute("sessionUser", member);
        int before = sent().size();

        // Type 2 with no send type, member id or name: nothing goes to the server and send returns
        // null.
        assertNull(smsUtil.send("13800000003", "稍后发送", 2, null, null, null));

        assertEquals(before, sent().size());
        // The single log row has status -2, the session member 5/bob, and type 2.
        assertEquals("-2/5/bob/2", column("select concat(status, '/', member_id, '/', member_name, '/', type) from mb_system_sms_log"));
    }

    @Test
    public void emailByTemplate() throws Exception {
        emailPort();
        // Type 3 matches activation()'s template type, and the title becomes the subject.
        jdbc.update("insert into sys_email_template (type, title, contents) values (3, '激活邮件', '<p>#name#，请激活</p>')");
        int before = greenMail.getReceivedMessages().length;

        assertTrue(emailUtil.send(activation("alice"), EmailUtil.SEND_IMMEDIATE));

        // Index before is the first message received by this send.
        MimeMessage message = greenMail.getReceivedMessages()[before];
        assertEquals("激活邮件", message.getSubject());
        assertEquals("alice@example.com", message.getAllRecipients()[0].toString());
        // The log row holds status 1, the port's account as sender, the recipient, and the
        // template body with #name# filled in.
        assertEquals("1/site@localhost/alice@example.com/<p>alice，请激活</p>",
                column("select concat(status, '/', send_email, '/', member_email, '/', contents) from mb_system_email_log"));
    }

    @Test
    public void emailOfAFallbackPortIsSentAsItsAccount() throws Exception {
        // A first port on port 1 under another account, expected to fail, so the send has to fall
        // back to the port emailPort adds.
        jdbc.update("insert into sys_email_port (email_port, email_smtp, email_account, email_password) values (1, '127.0.0.1', 'other@localhost', 'pw')");
        emailPort();
        // Sort order follows insertion, so the failing port is tried first.
        jdbc.update("update sys_email_port set sort_index = id");
        jdbc.update("insert into sys_email_template (type, title, contents) values (3, '激活邮件', '<p>#name#，请激活</p>')");
        int before = greenMail.getReceivedMessages().length;

        assertTrue(emailUtil.send(activation("alice"), EmailUtil.SEND_IMMEDIATE));

        // Both the From header and the log name the account of the port that actually sent, not
        // the first one tried.
        assertEquals("site@localhost", ((InternetAddress) greenMail.getReceivedMessages()[before].getFrom()[0]).getAddress());
        assertEquals("site@localhost", column("select send_email from mb_system_email_log"));
    }

    @Test
    public void templateValuesAreCopiedAsGiven() throws Exception {
        smsPort(SmsUtil.SMS_YIMEI, SMS_URL + "yimei", SmsServer.PASSWORD, 1);
        long template = insert("insert into sys_system_sms_template (status, content) values (1, ?)", "您投资的#title#已回款");
        emailPort();
        jdbc.update("insert into sys_email_template (type, title, contents) values (3, '激活邮件', '<p>#name#，请激活</p>')");
        // The Java literal holds one backslash. $ and \ are special in a java.util.regex
        // replacement string, so the two asserts below check that the value arrives unaltered by
        // SMS and by email alike.
        String title = "借款（US$100\\期）";

        smsUtil.send("13800000001", template, Collections.singletonMap("#title#", title), 1, SmsUtil.SEND_IMMEDIATE, 7L, "alice");
        assertTrue(emailUtil.send(activation(title), EmailUtil.SEND_IMMEDIATE));

        List<String> sent = sent();
        assertEquals("yimei 13800000001 【点金】您投资的借款（US$100\\期）已回款", sent.get(sent.size() - 1));
        assertEquals("<p>借款（US$100\\期），请激活</p>", column("select contents from mb_system_email_log"));
    }

    @Test
    public void remindReachesTheChannelsTheMemberWants() throws Exception {
        smsPort(SmsUtil.SMS_JIANZHOU, SMS_URL + "jianzhou", SmsServer.PASSWORD, 1);
        emailPort();
        // Id 11 is fixed because the phone reminder's text comes from this template. #web_name#
        // comes out as - in the sent line.
        jdbc.update("insert into sys_system_sms_template (id, status, content) values (11, 1, '#username#：#title#，#web_name#')");
        long category = insert("insert into mb_message_remind_category (name, status) values ('回款', 1)");
        // message_contents fills the mb_message row and email_contents the email body, both with
        // the param's values.
        long config = insert("insert into mb_message_remind_config (category_id, name, message_contents, email_contents) values (?, '回款提醒', ?, ?)",
                category, "#username#的#title#已回款", "<p>#title#已回款</p>");
        // Member 7 opts in: phone_notice 1, the config id as email_notice, and a comma list
        // holding that id as message_notice. Member 8's settings lead to nothing being sent.
        jdbc.update("insert into mb_message_remind (member_id, remind) values (7, ?)",
                "{\"phone_notice\":\"1\",\"email_notice\":\"" + config + "\",\"message_notice\":\"2," + config + "\"}");
        jdbc.update("insert into mb_message_remind (member_id, remind) values (8, ?)",
                "{\"phone_notice\":\"0\",\"email_notice\":\"2\",\"message_notice\":\"\"}");
        int sms = sent().size();
        int mails = greenMail.getReceivedMessages().length;

        for (long memberId : new long[] { 7, 8 }) {
            RemindParam param = new RemindParam();
            param.setMemberId(memberId);
            param.setUsername("m" + memberId);
            param.setTitle("借款A");
            RemindInfo info = new RemindInfo();
            info.setMemberId(memberId);
            info.setMemberName("m" + memberId);
            // Both members share one phone, so a single SMS line shows that only member 7 was
            // texted.
            info.setPhone(13800000007L);
            info.setEmail("m" + memberId + "@example.com");
            info.setCateId(config);
            info.setParam(param);
            for (String type : new String[] { "phone", "message", "email" }) {
                // Each of the three channels is a separate call, checked against the member's
                // remind settings.
                remindUtil.insertRemind(info, type);
            }
        }

        // Only the lines added by this test: exactly one text, to member 7.
        assertEquals(Arrays.asList("jianzhou 13800000007 【点金】m7：借款A，-"), sent().subList(sms, sent().size()));
        // Only member 7 gets an internal message, with #username# and #title# filled from the
        // param.
        assertEquals("7/m7的借款A已回款", column("select group_concat(member_id, '/', contents) from mb_message"));
        // Exactly one email arrives, and it goes to member 7.
        assertEquals(mails + 1, greenMail.getReceivedMessages().length);
        assertEquals("m7@example.com", greenMail.getReceivedMessages()[mails].getAllRecipients()[0].toString());
    }

    private static void refusedWith(String message, ThrowingRunnable send) {
        // assertThrows hands back the thrown exception, so the exact message is compared as well.
        assertEquals(message, assertThrows(DyServiceException.class, send).getMessage());
    }
}
