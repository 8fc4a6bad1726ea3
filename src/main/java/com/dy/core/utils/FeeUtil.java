/*
 * Computes the withdrawal fee for an amount and a member. It loads the member and the fee
 * configuration row with id 21 through BaseService, then unpacks that row's serialized config map
 * into two sets of rates, one for VIP members and one for all others. VipService decides which set
 * applies. The amount is checked against the configured minimum and maximum. A fee is then derived
 * by fee_type, scaled by the VIP category's fee scale and rounded to cents. The result is a
 * DyResponse: OK with the fee as data, or ERROR with a message describing the allowed range.
 */
package com.dy.core.utils;

import com.dy.baf.entity.common.FnFee;
import com.dy.baf.entity.common.MbMember;
import com.dy.baf.service.system.VipService;
import com.dy.core.dao.query.QueryItem;
import com.dy.core.dao.query.Where;
import com.dy.core.entity.DyResponse;
import com.dy.core.service.BaseService;
import com.dy.core.utils.serializer.SerializerUtil;

import java.math.BigDecimal;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Repository;

/**
 * @类名称：FeeUtil.java
 * @类描述：费用相关
 */
@Repository
public class FeeUtil {

    /**
     * Runs the member and fee-configuration lookups.
     */
    @Autowired
    private BaseService baseService;
    /**
     * Resolves a member's VIP level, and the fee scale of that level's category.
     */
    @Autowired
    private VipService vipService;


    /**
     * 提现费用
     *
     * @param account 提现金额
     * @param memberId 用户ID
     * @param isTrust 为 true 时不按VIP费率计算
     * @return
     * @throws Exception
     */
    @SuppressWarnings("unchecked")
	public DyResponse getWithdrawFee(BigDecimal account, Long memberId, boolean isTrust) throws Exception {
        DyResponse dyResponse = new DyResponse();
        QueryItem userItem = new QueryItem();
        userItem.setModule("member");
        userItem.setFunction("member");
        userItem.getWhere().add(Where.eq("id", memberId));
        MbMember user = this.baseService.getOne(userItem, MbMember.class);
        // 提现手续费配置
        QueryItem configItem = new QueryItem();
        configItem.setModule("finance");
        configItem.setFunction("fee");
        configItem.getWhere().add(Where.eq("id", 21));
        FnFee fnfee = this.baseService.getOne(configItem, FnFee.class);
        // When the fee row is not enabled (status other than 1), the withdrawal costs zero and the
        // amount limits below are never checked.
        if (fnfee.getStatus() != 1) {
            dyResponse.setStatus(DyResponse.OK);
            dyResponse.setData(BigDecimal.ZERO);
            return dyResponse;
        }
        String configs = fnfee.getConfigs();
        SerializerUtil serializerUtil = new SerializerUtil();
        // configs holds a serialized map whose values are read below as numeric strings; a missing
        // key makes the BigDecimal constructor throw.
        Map<String, Object> configMap = (Map<String, Object>) serializerUtil.unserialize(configs.getBytes());

        BigDecimal vip_inner_money_fee = new BigDecimal((String) configMap.get("vip_inner_money_fee"));// 内部金额手续费
        BigDecimal vip_every_over_money = new BigDecimal((String) configMap.get("vip_every_over_money"));// 每多MONEY收手续
                                                                                                         // /元
        BigDecimal vip_proportion = new BigDecimal((String) configMap.get("vip_proportion"));// 提现比例手续/%
        BigDecimal vip_everyday_money_fee_max = new BigDecimal((String) configMap.get("vip_everyday_money_fee_max"));// 每日手续费最高
        BigDecimal vip_inner_money = new BigDecimal((String) configMap.get("vip_inner_money"));// 内部金额(元)
        BigDecimal vip_every_over_money_fee = new BigDecimal((String) configMap.get("vip_every_over_money_fee"));// 每多时金额手续费

        BigDecimal all_everyday_money_fee_max = new BigDecimal((String) configMap.get("all_everyday_money_fee_max"));// 每日手续费最高
        BigDecimal all_inner_money_fee = new BigDecimal((String) configMap.get("all_inner_money_fee"));// 内部金额手续费
        BigDecimal all_proportion = new BigDecimal((String) configMap.get("all_proportion"));// 提现比例手续/%
        BigDecimal all_every_over_money_fee = new BigDecimal((String) configMap.get("all_every_over_money_fee"));// 每多时金额手续费
        BigDecimal all_every_over_money = new BigDecimal((String) configMap.get("all_every_over_money"));// 每多MONEY收手续 /元
        BigDecimal all_inner_money = new BigDecimal((String) configMap.get("all_inner_money"));// 内部金额(元)

        BigDecimal amount_min = new BigDecimal((String) configMap.get("amount_min"));// 提现最低金额
        BigDecimal amount_max = new BigDecimal((String) configMap.get("amount_max"));// 提现最高金额
        String fee_type = (String) configMap.get("fee_type");// 方式 free 免费 money 按金额 scale 按比例
        // With isTrust set, the VIP lookup is skipped, so the member gets the all_ rates and no
        // VIP scaling.
        String memberVipLevel = isTrust ? null : vipService.getMemberVipLevel(memberId);
        boolean isVip = !StringUtils.isBlank(memberVipLevel);
        BigDecimal scale, inner_money, inner_money_fee, every_over_money, every_over_money_fee, everyday_money_fee_max;
        if (isVip) {
            scale = vip_proportion;
            inner_money = vip_inner_money;
            inner_money_fee = vip_inner_money_fee;
            every_over_money = vip_every_over_money;
            every_over_money_fee = vip_every_over_money_fee;
            everyday_money_fee_max = vip_everyday_money_fee_max;
        } else {
            scale = all_proportion;
            inner_money = all_inner_money;
            inner_money_fee = all_inner_money_fee;
            every_over_money = all_every_over_money;
            every_over_money_fee = all_every_over_money_fee;
            everyday_money_fee_max = all_everyday_money_fee_max;
        }
        // A zero minimum or maximum means that bound is not enforced; e.g. amount_min 100,
        // amount_max 0 and account 50 return ERROR "提现金额应大于100元".
        if (amount_min.compareTo(new BigDecimal(0)) != 0 && account.compareTo(amount_min) < 0) {
            dyResponse.setStatus(DyResponse.ERROR);
            if (amount_max.compareTo(BigDecimal.ZERO) == 0) {
                dyResponse.setDescription("提现金额应大于" + amount_min + "元");
            } else {
                dyResponse.setDescription("提现金额应大于" + amount_min + "元,小于" + amount_max + "元");
            }
            return dyResponse;
        }
        if (amount_max.compareTo(new BigDecimal(0)) != 0 && account.compareTo(amount_max) > 0) {
            dyResponse.setStatus(DyResponse.ERROR);
            if (amount_max.compareTo(BigDecimal.ZERO) == 0) {
                dyResponse.setDescription("提现金额应大于" + amount_min + "元");
            } else {
                dyResponse.setDescription("提现金额应大于" + amount_min + "元,小于" + amount_max + "元");
            }
            return dyResponse;
        } else {

            BigDecimal feeAmount = null;
            if ("free".equals(fee_type)) {
                feeAmount = new BigDecimal(0);
            } else if ("scale".equals(fee_type)) {
                // scale is a percentage: account 1000 and scale 0.5 give 1000 × 0.5 × 0.01 = 5.
                feeAmount = account.multiply(scale).multiply(new BigDecimal(0.01));
            } else if ("money".equals(fee_type)) {
                // Amounts up to inner_money pay the flat inner_money_fee. Above it, each full
                // every_over_money block of the excess adds every_over_money_fee, and the total is
                // capped at everyday_money_fee_max. Example: inner 1000, inner fee 2, block 500,
                // block fee 1, cap 10 and account 2600 give an excess of 1600, times 3 (the
                // partial 100 is ignored) and a fee of 2 + 3 = 5.
                if (account.compareTo(inner_money) <= 0) {
                    feeAmount = inner_money_fee;
                } else {
                    BigDecimal moreAmount = account.subtract(inner_money);
                    // divideToIntegralValue truncates toward zero; a zero every_over_money makes
                    // it throw ArithmeticException.
                    int times = moreAmount.divideToIntegralValue(every_over_money).intValue();// 倍数
                    BigDecimal fee = every_over_money_fee.multiply(new BigDecimal(times));

                    if (fee.add(inner_money_fee).compareTo(everyday_money_fee_max) > 0) {
                        feeAmount = everyday_money_fee_max;
                    } else {
                        feeAmount = fee.add(inner_money_fee);
                    }
                }
            }
            if (isVip) {
                BigDecimal vipFeeScale = vipService.getVipCategory(memberVipLevel).getFeeScale();
                // The category fee scale is stored as a percent, so 80 turns into a multiplier of
                // 0.8; a null scale leaves the fee unchanged.
                vipFeeScale = vipFeeScale == null ? BigDecimal.ONE : vipFeeScale.divide(new BigDecimal(100));
                feeAmount = feeAmount.multiply(vipFeeScale);
            }
            // Rounds half-up to cents, e.g. 4.005 becomes 4.01.
            BigDecimal fee = feeAmount.setScale(2, BigDecimal.ROUND_HALF_UP);
            dyResponse.setStatus(DyResponse.OK);
            dyResponse.setData(fee);
            return dyResponse;
        }
    }

}
