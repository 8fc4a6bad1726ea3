package com.dy;

import com.dy.baf.service.trust.TrustRequestService;
import com.dy.core.controller.BaseController;
import com.dy.core.trust.AbstractTrust;
import com.dy.core.trust.BaseTrustController;
import com.dy.core.trust.TrustController;

import java.lang.reflect.Field;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Map;

import javax.servlet.Filter;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.ClassPathResource;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.init.ScriptUtils;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.ContextHierarchy;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.WebApplicationContext;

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

    private static Field staticField(Class<?> clazz, String name) throws Exception {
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
}
