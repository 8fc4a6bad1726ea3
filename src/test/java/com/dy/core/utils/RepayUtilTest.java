/*
 * Runs one loan per repay type through RepayUtil.getRepayInfo and compares total interest and
 * total repaid with hand-worked figures written as two-decimal text. The TenderCondition carries
 * type, amount, annual rate in percent, and period. The period's unit follows the type: months for
 * 1, 2 and 4, days for 3.
 */
package com.dy.core.utils;

import static org.junit.Assert.assertEquals;

import com.dy.baf.entity.custom.Tender;
import com.dy.baf.entity.custom.TenderCondition;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * 回款计算：每种还款方式一笔手算的借款
 */
public class RepayUtilTest {

    @Test
    public void eachRepayTypeGivesTheHandWorkedInterest() {
        // 1 按月付息到期还本：12000 × 12%/12 = 120.00 每月，12 个月 1440.00
        assertEquals(Arrays.asList("1440.00", "13440.00"), repay(1, "12000", "12", 12));
        // 2 按月等额本息：月利率 1%，每月 12000 × 0.01 × 1.01^12 / (1.01^12 - 1) = 1066.19，12 期共 12794.28
        assertEquals(Arrays.asList("794.28", "12794.28"), repay(2, "12000", "12", 12));
        // 3 按日计息到期还本息：36000 × 10%/360 = 10.00 每天，30 天 300.00
        assertEquals(Arrays.asList("300.00", "36300.00"), repay(3, "36000", "10", 30));
        // 4 按季付息到期还本：10000 × 8%/4 = 200.00 每季，6 个月两季 400.00
        assertEquals(Arrays.asList("400.00", "10400.00"), repay(4, "10000", "8", 6));
    }

    private static List<String> repay(int repayType, String amount, String apr, int period) {
        TenderCondition condition = new TenderCondition();
        condition.setRepayType(repayType);
        condition.setAmount(new BigDecimal(amount));
        condition.setApr(new BigDecimal(apr));
        condition.setPeriod(period);
        Tender tender = RepayUtil.getRepayInfo(condition);
        // toPlainString keeps the scale, so results must come back with exactly two decimals;
        // 1440.0 would not match "1440.00".
        return Arrays.asList(tender.getInterestAll().toPlainString(), tender.getAmountAll().toPlainString());
    }
}
