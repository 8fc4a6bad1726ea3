/*
 * Runs BaseService against the real tables through the shared web test base. It checks how
 * QueryItem conditions, ordering and field lists, and DmlItem updates, behave in SQL. queryRules
 * inserts three members and reads them back through combined conditions, an IN list and aliased
 * fields. updateRules inserts one member and applies three updates in order, each depending on the
 * row the one before it left.
 */
package com.dy.core.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dy.WebTestBase;
import com.dy.baf.entity.common.MbMember;
import com.dy.core.dao.dml.DmlItem;
import com.dy.core.dao.query.QueryItem;
import com.dy.core.dao.query.Where;
import com.dy.core.entity.NameValue;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * The QueryItem and DmlItem rules the code relies on, on the real tables.
 */
public class BaseServiceTest extends WebTestBase {

    @Autowired
    private BaseService baseService;

    @Test
    public void queryRules() throws Exception {
        // Member a has trust account T1, b has T2 and c has none; the ids of a and b are kept for
        // the IN list and the id lookup.
        long a = member("a", "T1");
        long b = member("b", "T2");
        member("c", null);

        // two setWhere calls both apply
        QueryItem item = new QueryItem("member", "member");
        // Name a together with trust account T2 matches no row; if the second setWhere replaced
        // the first, member b would come back instead of null.
        item.setWhere(Where.eq("name", "a"));
        item.setWhere(Where.eq("trust_account", "T2"));
        assertNull(baseService.getOne(item, MbMember.class));

        // in takes a comma list; orders and limit as given
        item = new QueryItem("member", "member");
        // Both ids travel as one string such as "7,8"; with id desc the later insert, b, comes
        // first.
        item.setWhere(Where.in("id", a + "," + b));
        item.setOrders("id desc");
        List<MbMember> members = baseService.getList(item, MbMember.class);
        assertEquals(Arrays.asList(b, a), Arrays.asList(members.get(0).getId(), members.get(1).getId()));

        // fields with aliases and CASE fill entities and maps by name
        item = new QueryItem(Where.eq("id", a));
        item.setModule("member");
        item.setFunction("member");
        // name is selected under the alias email, so the entity's email gets "a"; the CASE yields
        // T1 for a, and the map result is keyed by the alias trust_account.
        item.setFields("name as email, case when trust_account is null then 'none' else trust_account end as trust_account");
        MbMember member = baseService.getOne(item, MbMember.class);
        assertEquals("a", member.getEmail());
        assertEquals("T1", member.getTrustAccount());
        Map<String, Object> row = baseService.getOne(item);
        assertEquals("T1", row.get("trust_account"));
    }

    @Test
    public void updateRules() throws Exception {
        MbMember member = new MbMember();
        member.setName("a");
        member.setCreditPoint(5);
        long id = baseService.insert("member", "member", member);

        // an expression in SET, by id
        DmlItem dml = new DmlItem();
        dml.setModule("member");
        dml.setFunction("member");
        dml.setId(id);
        // setExpression puts the raw SQL credit_point + 1 into SET, so 5 becomes 6; update returns
        // the affected row count, here 1.
        dml.setParams(Collections.singletonList(NameValue.setExpression("credit_point", "credit_point + 1")));
        assertEquals(Integer.valueOf(1), baseService.update(dml));

        // by where list: only the matching row changes
        dml = new DmlItem();
        dml.setParams(Collections.<NameValue>singletonList(new NameValue("trust_account", "T9")));
        // Credit point is now 6, so the condition on 5 matches nothing and 0 rows change; the same
        // params with 6 change the one row to T9.
        dml.setWhereList(Arrays.asList(Where.eq("name", "a"), Where.eq("credit_point", 5)));
        assertEquals(Integer.valueOf(0), baseService.update("member", "member", dml));
        dml.setWhereList(Arrays.asList(Where.eq("name", "a"), Where.eq("credit_point", 6)));
        assertEquals(Integer.valueOf(1), baseService.update("member", "member", dml));

        // updateById writes the non-null properties only
        MbMember change = new MbMember();
        change.setId(id);
        change.setEmail("a@b.c");
        // Only id and email are set on change; the checks below show that name a, credit point 6
        // and T9 from the earlier steps survive.
        baseService.updateById("member", "member", change);
        Map<String, Object> row = jdbc.queryForMap("select name, email, credit_point, trust_account from mb_member where id = ?", id);
        assertEquals("a", row.get("name"));
        assertEquals("a@b.c", row.get("email"));
        assertEquals(6, ((Number) row.get("credit_point")).intValue());
        assertEquals("T9", row.get("trust_account"));
    }
}
