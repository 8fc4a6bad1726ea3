/*
 * Runs DataConvertUtil over an entity page, a raw map, a map bound for an entity and a response,
 * checking the display values its chained rules produce. Rules are set by field name before
 * convert(). In the page case every value comes out as a string, and fields left unset or empty
 * are missing from the result.
 */
package com.dy.core.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;

import com.dy.baf.entity.common.FnTender;
import com.dy.core.entity.DyResponse;
import com.dy.core.entity.Option;
import com.dy.core.entity.Page;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;

/**
 * Pages, lists, maps and responses turned into display maps by the field rules.
 */
public class DataConvertUtilTest {

    @Before
    public void siteTimeZone() {
        // Date output uses the default zone: 1500000000 seconds is 02:40 UTC on 2017-07-14, which
        // is 10:40 in Shanghai at UTC+8.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void pageOfEntities() {
        FnTender tender = new FnTender();
        tender.setId(5L);
        tender.setMemberName("bob");
        tender.setAmount(new BigDecimal("1234.5"));
        tender.setRecoverFee(new BigDecimal("3.14159"));
        tender.setAddTime(1500000000L);
        // A zero time is expected as an empty string rather than a 1970 date.
        tender.setExpireTime(0L);
        // 3232235777 is 0xC0A80101, whose four bytes read 192.168.1.1.
        tender.setAddIp(3232235777L);
        tender.setStatus(-2);
        tender.setRecoverCount(3);
        // Only the first pipe-separated name survives, prefixed with the image host.
        tender.setCertificateFileId("a.jpg|b.jpg");
        // An empty string is dropped like the fields left unset, so loanName is absent from the
        // expected map.
        tender.setLoanName("");
        Page<FnTender> page = new Page<FnTender>();
        page.setItems(Collections.singletonList(tender));

        List<Option> status = Arrays.asList(new Option(1, "成功"), new Option(-2, "待审核"));
        Page<Map<String, Object>> result = (Page<Map<String, Object>>) new DataConvertUtil(page).setDate("addTime,expireTime")
                .setNumber("amount", new DecimalFormat("#,##0.00")).setIp("addIp").setStatus("status", status)
                .setAlais("memberName", "name").setAppends("recoverCount", "期").setImage("certificateFileId").convert();

        Map<String, Object> expected = new HashMap<String, Object>();
        expected.put("id", "5");
        expected.put("memberName", "bob");
        expected.put("name", "bob");
        expected.put("amount", "1,234.50");
        // recoverFee has no rule yet is cut to two decimals, so 3.14159 becomes 3.14.
        expected.put("recoverFee", "3.14");
        expected.put("addTime", "2017-07-14 10:40:00");
        expected.put("expireTime", "");
        expected.put("addIp", "192.168.1.1");
        // The value -2 is looked up in the status options and shown as its label.
        expected.put("status", "待审核");
        expected.put("recoverCount", "3期");
        expected.put("certificateFileId", PropertiesUtil.getImageHost() + "a.jpg");
        assertEquals(expected, result.getItems().get(0));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void mapsResponsesAndTypes() {
        Map<String, Object> row = new HashMap<String, Object>();
        row.put("member_name", "bob");
        row.put("add_time", 1500000000L);
        row.put("amount", new BigDecimal("2.5"));

        // column names to properties, rules by the column name; toString off keeps the values' types
        Map<String, Object> map = (Map<String, Object>) new DataConvertUtil(row, false, true).setDate("add_time", "yyyy-MM-dd").convert();
        // The date rule named by the column applies to the renamed key, using the given pattern
        // instead of including the time of day.
        assertEquals("2017-07-14", map.get("addTime"));
        assertEquals(new BigDecimal("2.5"), map.get("amount"));
        // The snake-case column key is replaced, not kept beside the property name.
        assertFalse(map.containsKey("add_time"));

        // a map into an entity
        FnTender tender = new DataConvertUtil(row).convert(FnTender.class);
        // member_name fills memberName, so column names are matched to entity properties.
        assertEquals("bob", tender.getMemberName());
        assertEquals(new BigDecimal("2.5"), tender.getAmount());

        // a response's list converted in place
        DyResponse response = new DyResponse(200, null, new ArrayList<Object>(Collections.singletonList(row)));
        // The result of convert is ignored because the response's own list is rewritten, and 2.5
        // is shown as 2.50 under the default number rule.
        new DataConvertUtil(response).setNumber("amount").convert();
        assertEquals("2.50", ((List<Map<String, Object>>) response.getData()).get(0).get("amount"));

        // A target that is not an entity, such as String, is refused with
        // IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> new DataConvertUtil(row).convert(String.class));
    }
}
