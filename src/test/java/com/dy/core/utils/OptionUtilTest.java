/*
 * Fills option tables and site pages, then checks OptionUtil's lists, flattened by options() into
 * ordered value:text strings. Rows with status -1 stay out of the status-filtered lists, and some
 * lists add a fixed entry before or after the rows. Child rows are indented with full-width
 * spaces. The navigation lists hang pages under a root 0:网站, sorted by sort_index within each
 * parent, with ├, │ and └ drawing the tree.
 */
package com.dy.core.utils;

import static org.junit.Assert.assertEquals;

import com.dy.WebTestBase;
import com.dy.core.entity.Option;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * The option lists read from the database, and the navigation trees over the site pages.
 */
public class OptionUtilTest extends WebTestBase {

    @Autowired
    private OptionUtil optionUtil;

    /** value:text of each option */
    private static List<String> options(List<Option> list) {
        List<String> texts = new ArrayList<String>();
        for (Option option : list) {
            texts.add(option.getValue() + ":" + option.getText());
        }
        return texts;
    }

    @Test
    public void listsReadFromRows() throws Exception {
        // Ids follow insertion from 1, so 信用标 is 1 and 流转标 is 2; the third row is disabled.
        jdbc.update("insert into fn_loan_category (name, status, is_roam, is_vouch) values ('信用标', 1, -1, 1), ('流转标', 1, 1, -1), ('停用', -1, -1, -1)");
        jdbc.update("insert into fn_loan_repay_type (name, status) values ('按月', 1), ('按季', 1), ('按天', -1)");
        jdbc.update("insert into fn_payment (nid, name) values ('baofoo', '宝付')");
        jdbc.update("insert into mb_member_vip_category (ind, name) values ('v1', '黄金')");
        jdbc.update("insert into fn_loan_amount_type (name, status) values ('信用额度', 1)");
        jdbc.update("insert into fn_bounty_type (name) values ('注册')");
        jdbc.update("insert into mall_type (pid, name, status, sort) values (0, '数码', 1, 1), (1, '手机', 1, 2)");
        jdbc.update("insert into ct_agreement (type, title) values ('borrow', '借款协议'), ('reg', '注册协议')");
        jdbc.update("insert into sys_sms_port (name, status, sort_index) values ('亿美', 1, 2), ('创蓝', -1, 1)");

        assertEquals(Arrays.asList("1:信用标", "2:流转标"), options(optionUtil.getLoanCategory()));
        // The roaming category (is_roam 1) is dropped.
        assertEquals(Arrays.asList("1:信用标"), options(optionUtil.getLoanCategoryExceptRoam()));
        // Only ids 2 and 3 are asked for, and 3 is disabled, leaving 2.
        assertEquals(Arrays.asList("2:按季"), options(optionUtil.getRepayType("2,3")));
        assertEquals(Arrays.asList("baofoo:宝付"), options(optionUtil.getPayment()));
        assertEquals(Arrays.asList("v1:黄金"), options(optionUtil.getVipCategoryType()));
        // A -1:无 entry leads the list.
        assertEquals(Arrays.asList("-1:无", "1:信用额度"), options(optionUtil.getAmountCate()));
        // 0:手动赠送红包 is appended after the rows.
        assertEquals(Arrays.asList("1:注册", "0:手动赠送红包"), options(optionUtil.getBountyCategory()));
        // 手机 has pid 1, so it follows its parent with a two-character full-width indent.
        assertEquals(Arrays.asList("1:数码", "2:　　手机"), options(optionUtil.getAllMallType()));
        assertEquals(Arrays.asList("1:借款协议"), options(optionUtil.getAgreementBorrow()));
        // "1" keeps only enabled ports.
        assertEquals(Arrays.asList("1:亿美"), options(optionUtil.getSmsServer("1")));

        // blank filters are left out
        Map<String, String> condition = new HashMap<String, String>();
        condition.put("is_roam", "");
        condition.put("is_vouch", "-1");
        // is_roam is left out. is_vouch -1 matches 流转标 and the disabled row, and the disabled row
        // still stays out.
        assertEquals(Arrays.asList("2:流转标"), options(optionUtil.getLoanCategorySelect(condition)));
        condition.put("is_vouch", " ");
        // A single space counts as blank as well, leaving both enabled categories.
        assertEquals(2, optionUtil.getLoanCategorySelect(condition).size());
        // An empty status gives every port, ordered by sort_index.
        assertEquals(Arrays.asList("2:创蓝", "1:亿美"), options(optionUtil.getSmsServer("")));
    }

    @Test
    public void navigationTrees() throws Exception {
        jdbc.update("insert into sys_sitepage (id, pid, name, type, status, sort_index) values "
                + "(1, 0, '新闻', 'articlelist', 1, 2), (2, 0, '公告', 'articlelist', 1, 1), (3, 1, '行业', 'articlelist', 1, 1),"
                + "(4, 1, '公司', 'articlelist', 1, 2), (5, 2, '平台', 'articlelist', 1, 1), (6, 0, '帮助', 'list', 1, 3),"
                + "(7, 0, '旧页', 'list', -1, 4)");
        // Only enabled top-level pages appear, since 旧页 is disabled. 公告 comes first by its
        // sort_index of 1.
        assertEquals(Arrays.asList("0:网站", "2:　　├公告", "1:　　├新闻", "6:　　├帮助"), options(optionUtil.getNav()));
        // Only pages of type list appear.
        assertEquals(Arrays.asList("0:网站", "6:　　├帮助"), options(optionUtil.getNavPage()));
        // Article lists appear with their children. Each child sits under │ one level deeper, and
        // the last child of a parent is marked └, while top-level entries keep ├ even when last.
        assertEquals(Arrays.asList("0:网站", "2:　　├公告", "5:　　│　　└平台", "1:　　├新闻", "3:　　│　　├行业", "4:　　│　　└公司"),
                options(optionUtil.getNavArt()));
    }
}
