package com.dy;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.dy.baf.entity.common.MbMember;
import com.dy.baf.service.trust.TrustRequestService;
import com.dy.core.controller.BaseController;
import com.dy.core.trust.AbstractTrust;
import com.dy.core.trust.BaseTrustController;
import com.dy.core.trust.TrustController;
import com.dy.core.trust.entity.TrustTender;

import java.lang.reflect.Field;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Map;

import javax.servlet.Filter;

import org.apache.shiro.mgt.SecurityManager;
import org.apache.shiro.util.ThreadContext;
import org.apache.shiro.web.subject.WebSubject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.ClassPathResource;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.init.ScriptUtils;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.ContextHierarchy;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.MvcResult;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.WebApplicationContext;

import stubs.platform.PlatformServer;
import stubs.platform.YeepayPlatform;

/**
 * MockMvc over the site's own Spring configuration and Shiro filter, on the dy_test database
 * made from schema.sql; every table is emptied before each test.
 */
@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration
@ContextHierarchy({ @ContextConfiguration("classpath:applicationContext.xml"),
        @ContextConfiguration("classpath:spring-mvc.xml") })
public abstract class WebTestBase {

    private static FileLock lock;

    @Autowired
    protected WebApplicationContext wac;
    @Autowired
    protected JdbcTemplate jdbc;

    protected MockMvc mvc;
    protected MockHttpSession session;

    @BeforeClass
    public static synchronized void createDatabase() throws Exception {
        if (lock != null) {
            return;
        }
        // one test run at a time on this machine owns dy_test (and the stand-ins' ports)
        lock = FileChannel.open(Paths.get(System.getProperty("java.io.tmpdir"), "dy_test.lock"),
                StandardOpenOption.CREATE, StandardOpenOption.WRITE).lock();
        try (Connection connection = DriverManager.getConnection("jdbc:mariadb://127.0.0.1:3306/", "root", "");
                Statement statement = connection.createStatement()) {
            statement.execute("drop database if exists dy_test");
            statement.execute("create database dy_test default charset utf8mb4");
            statement.execute("use dy_test");
            ScriptUtils.executeSqlScript(connection, new ClassPathResource("schema.sql"));
        }
    }

    @Before
    public void setUpMvc() {
        for (String table : jdbc.queryForList("show tables", String.class)) {
            jdbc.execute("truncate table " + table);
        }
        mvc = MockMvcBuilders.webAppContextSetup(wac).addFilters(wac.getBean("shiroFilter", Filter.class)).build();
        session = new MockHttpSession();
    }

    @After
    public void unbindSubject() {
        ThreadContext.unbindSubject();
    }

    /** Starts the platforms' stand-in and makes mvc the site's MockMvc behind its bridge (see StandInBridge). */
    protected void useStandIn() throws Exception {
        PlatformServer.start();
        mvc = StandInBridge.mvc(wac);
    }

    /**
     * As {@link #useStandIn()}, and the platform's service calls made as within a request of the site: with the
     * site's request service, and a Shiro subject bound, as the service calls log with the session user.
     */
    protected void useStandIn(AbstractTrust platform) throws Exception {
        useStandIn();
        platform.setTrustRequestService(wac.getBean(TrustRequestService.class));
        ThreadContext.bind(new WebSubject.Builder(wac.getBean(SecurityManager.class), new MockHttpServletRequest(),
                new MockHttpServletResponse()).buildWebSubject());
    }

    /**
     * Makes the controller use another platform, as its static block does for that trust.type.
     */
    @SuppressWarnings("unchecked")
    protected void usePlatform(String type) throws Exception {
        Map<String, Class<?>> types = (Map<String, Class<?>>) staticField(TrustController.class, "trustTypeMap").get(null);
        Map<String, Class<?>> callbacks = (Map<String, Class<?>>) staticField(TrustController.class, "callbackMap").get(null);
        Map<String, String> operations = (Map<String, String>) staticField(TrustController.class, "operateTypeMap").get(null);
        AbstractTrust manager = (AbstractTrust) types.get(type).newInstance();
        manager.setTrustRequestService(wac.getBean(TrustRequestService.class));
        callbacks.clear();
        BaseTrustController.trustConfig = manager.init(operations, callbacks);
        staticField(BaseController.class, "trustManager").set(null, manager);
        staticField(BaseController.class, "trustType").set(null, type);
    }

    protected static Field staticField(Class<?> clazz, String name) throws Exception {
        Field field = clazz.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /**
     * A member row; returns its id.
     */
    protected long member(String name, String trustAccount) {
        jdbc.update("insert into mb_member (name, email, phone, is_realname, trust_account) values (?, ?, ?, 1, ?)",
                name, name + "@example.com", 13800000000L, trustAccount);
        long id = jdbc.queryForObject("select max(id) from mb_member", Long.class);
        jdbc.update("insert into mb_member_info (member_id, nickname, realname, card_id) values (?, ?, ?, ?)",
                id, name, "张三", "110101199001011234");
        return id;
    }

    /** A member with that much in fn_account and the trust account "T" + name; returns its id. */
    protected long funded(String name, String amount) {
        long id = member(name, "T" + name);
        jdbc.update("insert into fn_account (member_id, total, balance, frozen) values (?, ?, ?, 0)", id, amount, amount);
        return id;
    }

    /** 会员资金：总额/可用/冻结 */
    protected String funds(long memberId) {
        return jdbc.queryForObject("select concat(total, '/', balance, '/', frozen) from fn_account where member_id = ?",
                String.class, memberId);
    }

    /** The member's trust account. */
    protected String trustAccount(long memberId) {
        return jdbc.queryForObject("select trust_account from mb_member where id = ?", String.class, memberId);
    }

    /** The one value the query answers. */
    protected Object column(String sql, Object... args) {
        return jdbc.queryForObject(sql, Object.class, args);
    }

    /** Runs the insert; returns the largest id of its table. */
    protected long insert(String sql, Object... args) {
        jdbc.update(sql, args);
        return jdbc.queryForObject("select max(id) from " + sql.split(" ")[2], Long.class);
    }

    /** A tender of the review: its id and ind. */
    protected static TrustTender tender(Long id, String ind) {
        TrustTender tender = new TrustTender();
        tender.setTenderId(id);
        tender.setTenderInd(ind);
        return tender;
    }

    /** The member logged in to the session. */
    protected void login(long memberId) {
        MbMember member = new MbMember();
        member.setId(memberId);
        session.setAttribute("sessionUser", member);
    }

    /** The request of the member's trust operation on the site (equipment trust or phone), with the parameters' names and values. */
    protected MockHttpServletRequestBuilder trustRequest(long memberId, String equipment, String op, Object... params) {
        MockHttpServletRequestBuilder request = post("/" + equipment + "/trust/" + op).session(session)
                .param("loginToken", String.valueOf(memberId));
        for (int i = 0; i < params.length; i += 2) {
            request.param((String) params[i], String.valueOf(params[i + 1]));
        }
        return request;
    }

    /** 发起托管请求（phone），返回其托管日志流水号 */
    protected String request(String op, long memberId, Object... params) throws Exception {
        mvc.perform(trustRequest(memberId, "phone", op, params)).andExpect(jsonPath("$.status").value(200));
        return jdbc.queryForObject("select nid from trust_log order by id desc limit 1", String.class);
    }

    /** The trust request (phone) refused with the description. */
    protected void refused(String op, long memberId, String description, Object... params) throws Exception {
        mvc.perform(trustRequest(memberId, "phone", op, params)).andExpect(jsonPath("$.status").value(100))
                .andExpect(jsonPath("$.description").value(description));
    }

    /** 易宝签名的通知（path 如 /phone/yeepay/{op}），返回站点的应答 */
    protected String yeepayNotify(String path, String nid, String code, String body) throws Exception {
        String xml = "<notify><code>" + code + "</code><requestNo>" + nid + "</requestNo>" + body + "</notify>";
        return mvc.perform(post(path + "/notify").param("notify", xml).param("sign", YeepayPlatform.sign(xml)))
                .andReturn().getResponse().getContentAsString();
    }

    /** The site's answer (JSON) to the logged-in member's operation (equipment trust or phone). */
    protected String operationAnswer(long memberId, String equipment, String op, String... params) throws Exception {
        login(memberId);
        return mvc.perform(trustRequest(memberId, equipment, op, (Object[]) params)).andReturn().getResponse()
                .getContentAsString(StandardCharsets.UTF_8);
    }

    /**
     * The member's operation on the site (equipment trust or phone), its form posted to the stand-in and
     * the stand-in's answer page posted back: the message shown (see {@link #submit}).
     */
    protected String operate(long memberId, String equipment, String op, String... params) throws Exception {
        return submit(StandInBridge.siteForm(operationAnswer(memberId, equipment, op, params), equipment));
    }

    /**
     * Posts the form to the stand-in and its answer page to the site, and again while the site answers
     * with the next form (the batches of a repayment): the message shown, or the site's text.
     */
    protected String submit(Map<String, String> form) throws Exception {
        while (true) {
            Map<String, String> page = StandInBridge.form(StandInBridge.postForm(form));
            String path = page.remove("action").replaceFirst("^http://[^/]*", "");
            MvcResult result = mvc.perform(post(path).session(session).params(StandInBridge.params(page))).andReturn();
            String body = result.getResponse().getContentAsString(StandardCharsets.UTF_8);
            if (!body.contains("<form")) {
                return result.getFlashMap().isEmpty() ? body : (String) result.getFlashMap().get("message");
            }
            form = StandInBridge.form(body);
        }
    }
}
