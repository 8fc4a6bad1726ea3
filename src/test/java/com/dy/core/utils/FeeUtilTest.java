/*
 * Tests the withdrawal fee FeeUtil computes from the fee config with id 21, which is written
 * straight to fn_fee before each case. config() stores both rate sets under the all_ and vip_
 * prefixes, along with the limits and the fee type. fee() asserts status 200 and returns the fee
 * as plain text, so a scale of 0 and a scale of 2 can be told apart. Amounts outside the limits
 * come back as status 100 with a message instead of a fee.
 */
package com.dy.core.utils;

import static org.junit.Assert.assertEquals;

import com.dy.WebTestBase;
import com.dy.core.entity.DyResponse;
import com.dy.core.utils.serializer.SerializerUtil;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 提现手续费：finance/fee 第 21 条配置（普通 all_ 与 VIP vip_ 两套费率）
 */
public class FeeUtilTest extends WebTestBase {

    @Autowired
    private FeeUtil feeUtil;

    @Test
    public void withdrawFeeUnderEachFeeType() throws Exception {
        long member = member("a", null);
        config(1, "free", "100", "50000");
        assertEquals("0.00", fee("2300", member, false));
        // 按比例 0.5%
        config(1, "scale", "100", "50000");
        // 10000 × 0.5% = 50.00, and 123.45 × 0.5% = 0.61725, which rounds to 0.62.
        assertEquals("50.00", fee("10000", member, false));
        assertEquals("0.62", fee("123.45", member, false));
        // 按金额：1000 以内 2 元，超出部分每满 500 加 1 元，最高 10 元
        config(1, "money", "100", "50000");
        assertEquals("2.00", fee("800", member, false));
        // For 2300 the first 1000 costs 2, and the remaining 1300 holds two full 500s, adding 2
        // for 4.00. For 10000 the sum is 2 + 18 = 20, capped at 10.
        assertEquals("4.00", fee("2300", member, false));
        assertEquals("10.00", fee("10000", member, false));
        DyResponse refused = feeUtil.getWithdrawFee(new BigDecimal("50"), member, false);
        assertEquals(Integer.valueOf(100), refused.getStatus());
        assertEquals("提现金额应大于100元,小于50000元", refused.getDescription());
    }

    @Test
    public void boundsAndVipScale() throws Exception {
        long member = member("a", null);
        config(1, "scale", "100", "50000");
        assertEquals(Integer.valueOf(100), feeUtil.getWithdrawFee(new BigDecimal("50000.01"), member, false).getStatus());
        // 0 为不限；停用的配置不收费也不限额
        config(1, "scale", "0", "0");
        // With no limits, 1 × 0.5% = 0.005 rounds up to 0.01, and 100000000 is charged 500000.00.
        assertEquals("0.01", fee("1", member, false));
        assertEquals("500000.00", fee("100000000", member, false));
        config(0, "scale", "100", "50000");
        // A disabled config returns a zero with no decimals, and 50, below the minimum, is not
        // refused.
        assertEquals("0", fee("50", member, false));

        // VIP 用 vip_ 费率 0.4%，再按等级费率 80%；托管时不看 VIP
        jdbc.update("update mb_member set is_vip = 1, vip_level = 'v1' where id = ?", member);
        jdbc.update("insert into mb_member_vip_category (ind, fee_scale) values ('v1', 80)");
        config(1, "scale", "100", "50000");
        // For a VIP, 10000 × 0.4% = 40, times the v1 level's 80% = 32.00. With isTrust the normal
        // 0.5% applies, giving 50.00.
        assertEquals("32.00", fee("10000", member, false));
        assertEquals("50.00", fee("10000", member, true));
        config(1, "money", "100", "50000");
        // Under the VIP money rule, 1 + 18 × 0.5 = 10, capped at 5, and 5 × 80% = 4.00.
        assertEquals("4.00", fee("10000", member, false));
    }

    private String fee(String amount, long member, boolean isTrust) throws Exception {
        DyResponse response = feeUtil.getWithdrawFee(new BigDecimal(amount), member, isTrust);
        assertEquals(Integer.valueOf(200), response.getStatus());
        // toPlainString keeps the scale visible, so "0" and "0.00" differ.
        return ((BigDecimal) response.getData()).toPlainString();
    }

    private void config(int status, String feeType, String min, String max) {
        Map<String, String> configs = new HashMap<String, String>();
        // Each row is a prefix followed by one value per entry of names, so rate[i + 1] pairs with
        // names[i].
        String[][] rates = { { "all_", "1000", "2", "500", "1", "10", "0.5" }, { "vip_", "1000", "1", "500", "0.5", "5", "0.4" } };
        String[] names = { "inner_money", "inner_money_fee", "every_over_money", "every_over_money_fee", "everyday_money_fee_max", "proportion" };
        for (String[] rate : rates) {
            for (int i = 0; i < names.length; i++) {
                configs.put(rate[0] + names[i], rate[i + 1]);
            }
        }
        configs.put("amount_min", min);
        configs.put("amount_max", max);
        configs.put("fee_type", feeType);
        // replace into overwrites the id 21 row, letting each call switch fee type, limits or
        // status mid-test. configs holds the serialized map as a UTF-8 string.
        jdbc.update("replace into fn_fee (id, status, configs) values (21, ?, ?)", status,
                new String(new SerializerUtil().serialize(configs), StandardCharsets.UTF_8));
    }
}
