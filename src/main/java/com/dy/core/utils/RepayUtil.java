/*
 * Computes loan interest for a repayment method and the fees a loan carries. getRepayInfo reads
 * amount, annual rate, term and method from a TenderCondition and returns a Tender with total
 * interest and total repayment, both rounded to two decimals. getLoanFee decodes each FnLoanFeeLog
 * snapshot through SerializerUtil into a map of text values, prices it against a FeeCondition and
 * returns one Fee per usable entry.
 */
package com.dy.core.utils;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

import com.dy.baf.entity.common.FnLoanFeeLog;
import com.dy.baf.entity.custom.Fee;
import com.dy.baf.entity.custom.FeeCondition;
import com.dy.baf.entity.custom.Tender;
import com.dy.baf.entity.custom.TenderCondition;
import com.dy.core.utils.serializer.SerializerUtil;

/**
 * 还款与费用计算
 */
public class RepayUtil {
    private static final Logger logger = Logger.getLogger(RepayUtil.class);

    /** 还款方式（同 FnTender.repayType）：1 按月付息到期还本，2 按月等额本息，3 按日计息到期还本息，4 按季付息到期还本；period 为月数（3 为天数，日利率 = 年利率/360），apr 为年利率（%），除 2 外均按单利计息 */
    public static Tender getRepayInfo(TenderCondition condition) {
        BigDecimal amount = condition.getAmount() == null ? BigDecimal.ZERO : condition.getAmount();
        BigDecimal apr = condition.getApr() == null ? BigDecimal.ZERO : condition.getApr();
        int period = condition.getPeriod() == null ? 0 : condition.getPeriod();
        // 月利率
        BigDecimal monthRate = apr.divide(new BigDecimal(1200), MathContext.DECIMAL64);

        BigDecimal interestAll;
        // Amortised only for a positive term and rate: at either zero, pow minus one is zero and
        // the formula would divide by zero, so such loans take the simple branch below.
        if (Integer.valueOf(2).equals(condition.getRepayType()) && period > 0 && monthRate.signum() > 0) {
            // 每期还款额 = 本金 × 月利率 × (1+月利率)^期数 / ((1+月利率)^期数 - 1)
            BigDecimal pow = BigDecimal.ONE.add(monthRate).pow(period, MathContext.DECIMAL64);
            BigDecimal monthPay = amount.multiply(monthRate).multiply(pow)
                    .divide(pow.subtract(BigDecimal.ONE), 2, RoundingMode.HALF_UP);
            interestAll = monthPay.multiply(new BigDecimal(period)).subtract(amount);
        } else if (Integer.valueOf(3).equals(condition.getRepayType())) {
            // Daily rate is apr / 36000 (a percentage over 360 days), so 10000 at 12% for 30 days
            // gives 100.00.
            interestAll = amount.multiply(apr).multiply(new BigDecimal(period)).divide(new BigDecimal(36000), MathContext.DECIMAL64);
        } else {
            // Every other case, including types 1 and 4: simple monthly interest, so 10000 at 12%
            // for 12 months gives 1200.00.
            interestAll = amount.multiply(monthRate).multiply(new BigDecimal(period));
        }
        interestAll = interestAll.setScale(2, RoundingMode.HALF_UP);

        Tender tender = new Tender();
        tender.setInterestAll(interestAll);
        tender.setAmountAll(amount.add(interestAll).setScale(2, RoundingMode.HALF_UP));
        return tender;
    }

    /**
     * 按费用快照计算费用。快照（SerializerUtil，值为文本）的键：fee_type（free|scale|money，缺少时跳过该条），
     * scale（百分比，fee_type=scale，以 fee_base 为基数：amount 默认|interest|principal），money（fee_type=money 的固定金额），
     * by_period（"1" 时再乘期数），deduct_target_member（1 借款人 默认|2 投资人），pay_target_member（1|2|3 网站 默认）。
     * rankFee 不为空时代替 scale；vipStatus=1 且有 vipFeeScale 时乘以 vipFeeScale%；结果四舍五入两位。
     * deductTargetMember 不为空时只返回该扣除对象的费用。
     */
    @SuppressWarnings("unchecked")
    public static List<Fee> getLoanFee(List<FnLoanFeeLog> feeLogList, FeeCondition condition,
            Integer deductTargetMember) {
        List<Fee> feeList = new ArrayList<Fee>();
        if (feeLogList == null) {
            return feeList;
        }
        SerializerUtil serializerUtil = new SerializerUtil();
        for (FnLoanFeeLog feeLog : feeLogList) {
            if (feeLog == null || feeLog.getFeeSnapshots() == null) {
                continue;
            }
            Map<String, Object> snapshot;
            try {
                Object value = serializerUtil.unserialize(feeLog.getFeeSnapshots().getBytes("UTF-8"));
                if (!(value instanceof Map)) {
                    continue;
                }
                snapshot = (Map<String, Object>) value;
            } catch (Exception e) {
                logger.error("费用快照无法解析: " + feeLog.getFeeSnapshots(), e);
                continue;
            }
            String feeType = text(snapshot, "fee_type", null);
            if (feeType == null) {
                continue;
            }
            Fee fee = new Fee();
            fee.setDeductTargetMember(Integer.valueOf(text(snapshot, "deduct_target_member", "1")));
            fee.setPayTargetMember(Integer.valueOf(text(snapshot, "pay_target_member", "3")));
            // Filtering comes after the targets are parsed, so a snapshot without
            // deduct_target_member counts as target 1.
            if (deductTargetMember != null && !deductTargetMember.equals(fee.getDeductTargetMember())) {
                continue;
            }

            // Starting at zero means free and unrecognised fee types still produce a Fee of 0.00.
            BigDecimal amount = BigDecimal.ZERO;
            if ("scale".equals(feeType)) {
                BigDecimal scale = condition.getRankFee() != null ? condition.getRankFee()
                        : new BigDecimal(text(snapshot, "scale", "0"));
                String base = text(snapshot, "fee_base", "amount");
                BigDecimal baseAmount = "interest".equals(base) ? condition.getInterest()
                        : "principal".equals(base) ? condition.getPrincipal() : condition.getAmount();
                // A null base counts as zero through NumberUtils.mul, and dividing by 100 always
                // terminates exactly: base 5000 at scale 2 gives 100.
                amount = NumberUtils.mul(baseAmount, scale).divide(NumberUtils.ONE_HUNDRED);
            } else if ("money".equals(feeType)) {
                amount = new BigDecimal(text(snapshot, "money", "0"));
            }
            // Applied after the base amount and before the VIP rate: 100 per period over 6 periods
            // becomes 600.
            if ("1".equals(text(snapshot, "by_period", null)) && condition.getPeriod() != null) {
                amount = amount.multiply(new BigDecimal(condition.getPeriod()));
            }
            if (Integer.valueOf(1).equals(condition.getVipStatus()) && condition.getVipFeeScale() != null) {
                // vipFeeScale is the percentage of the fee that is kept, so 80 turns 600 into 480;
                // only after this is the amount rounded to cents.
                amount = amount.multiply(condition.getVipFeeScale()).divide(NumberUtils.ONE_HUNDRED);
            }
            fee.setAmount(amount.setScale(2, RoundingMode.HALF_UP));
            feeList.add(fee);
        }
        return feeList;
    }

    private static String text(Map<String, Object> map, String key, String defaultValue) {
        Object value = map.get(key);
        return value == null || value.toString().trim().isEmpty() ? defaultValue : value.toString().trim();
    }
}
