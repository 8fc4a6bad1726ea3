/*
 * Drives HttpClientUtil against the data API stub started before each test, inserting, updating,
 * reading, listing and deleting rows of the "content" module. Each test instance names its own
 * table from System.nanoTime, and every call passes that table, so assertions see only rows the
 * test itself wrote. One case also posts directly through DyHttpClient to show that a body whose
 * sign no longer matches is refused.
 */
package com.dy.core.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dy.WebTestBase;
import com.dy.core.dao.dml.DmlItem;
import com.dy.core.dao.query.QueryItem;
import com.dy.core.dao.query.Where;
import com.dy.core.entity.DyResponse;
import com.dy.core.entity.NameValue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.Before;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

import stubs.dataapi.DataApiServer;

/**
 * 远程数据接口（API_URL 上的替身）：增删改查与查询条件
 */
public class HttpClientUtilTest extends WebTestBase {

    @Autowired
    private HttpClientUtil httpClientUtil;

    // 替身可能早已在运行：每个测试用自己的表
    private final String table = "t" + System.nanoTime();

    @Before
    public void startApi() throws Exception {
        DataApiServer.start();
    }

    @Test
    public void recordInsertedReadUpdatedListedAndDeleted() throws Exception {
        Map<String, Object> record = new HashMap<String, Object>();
        record.put("name", "a");
        // insert takes either a plain map or a DmlItem of NameValue params and returns the new id.
        Long a = httpClientUtil.insert(record, "content", table);
        DmlItem insert = new DmlItem();
        insert.setParams(Collections.singletonList(new NameValue("name", "b")));
        Long b = httpClientUtil.insert(insert, "content", table);

        DmlItem update = new DmlItem();
        update.setId(a);
        update.setParams(Collections.singletonList(new NameValue("name", "a2")));
        // update targets the DmlItem's id and returns the affected count, which is 1 here.
        assertEquals(Integer.valueOf(1), httpClientUtil.update(update, "content", table));
        assertEquals("a2", httpClientUtil.getOne(new QueryItem(Where.eq("id", a)), "content", table).get("name"));

        QueryItem list = new QueryItem();
        list.setOrders("id desc");
        // Ordering by id desc lists b, inserted last, before a2.
        assertEquals(Arrays.asList("b", "a2"), names(httpClientUtil.getList(list, "content", table)));
        assertEquals(Integer.valueOf(1), httpClientUtil.deleteById(a, "content", table));
        // After the deletion getOne finds no match and returns null.
        assertNull(httpClientUtil.getOne(new QueryItem(Where.eq("id", a)), "content", table));
        // An empty query matches the one remaining row, b, whose id equals the Long returned by
        // insert.
        assertEquals(b, httpClientUtil.getOne(new QueryItem(), "content", table).get("id"));
    }

    @Test
    public void conditionsAndSign() throws Exception {
        for (String name : new String[] { "a", "b", "c", "d" }) {
            Map<String, Object> record = new HashMap<String, Object>();
            record.put("name", name);
            // rank runs from 1 to 4 for a to d.
            record.put("rank", name.charAt(0) - 'a' + 1);
            httpClientUtil.insert(record, "content", table);
        }
        QueryItem query = new QueryItem(Where.in("rank", "1,3,4"));
        // setWhere adds to the in condition rather than replacing it. Ranks 1, 3 and 4 without
        // name d leave a and c, and b stays out.
        query.setWhere(Where.notEq("name", "d"));
        assertEquals(Arrays.asList("a", "c"), names(httpClientUtil.getList(query, "content", table)));

        // and 组：name = a 或 name = b，再取第 2 页（每页 1 条），只要 name
        Where group = new Where("and", null);
        NameValue or = new NameValue("name", "b");
        or.setOr(true);
        // The or flag on the second pair makes the group match name a or name b. Ordered by name,
        // with one row per page, page 2 yields b, carrying only the name field.
        group.getAnd().addAll(Arrays.asList(new NameValue("name", "a"), or));
        query = new QueryItem(group);
        query.setOrders("name");
        query.setLimit(1);
        query.setPage(2);
        query.setFields("name");
        assertEquals(Collections.singletonList(Collections.singletonMap("name", "b")), httpClientUtil.getList(query, "content", table));

        // 签名不符被拒
        TreeMap<String, Object> body = new TreeMap<String, Object>();
        body.put("__domain__", "localhost");
        body.put("name", "e");
        // The sign covers name e, so changing name to f afterwards leaves a stale sign in the
        // body.
        body.put("__sign__", SecurityUtil.generateSign(body, "localhost"));
        body.put("name", "f");
        DyResponse refused = DyHttpClient.doPost("content/tag/insert", SecurityUtil.generateKey(body));
        assertEquals(Integer.valueOf(100), refused.getStatus());
        assertEquals("sign error", refused.getDescription());
    }

    @Test
    public void listGroupedByAColumn() throws Exception {
        for (int status : new int[] { 2, 5, 5 }) {
            Map<String, Object> record = new HashMap<String, Object>();
            record.put("status", status);
            httpClientUtil.insert(record, "content", table);
        }
        QueryItem query = new QueryItem();
        query.setGroup("status");
        // Statuses 2, 5 and 5 group into two rows.
        assertEquals(2, ((List<?>) httpClientUtil.getList(query, "content", table)).size());
    }

    @SuppressWarnings("unchecked")
    private static List<Object> names(Object rows) {
        List<Object> names = new ArrayList<Object>();
        for (Map<String, Object> row : (List<Map<String, Object>>) rows) {
            names.add(row.get("name"));
        }
        return names;
    }
}
