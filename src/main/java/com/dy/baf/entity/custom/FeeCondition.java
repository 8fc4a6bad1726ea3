/*
 * Carries the inputs for a fee calculation on one repayment: period, rank fee rate, VIP status and
 * VIP rate, the principal and interest totals, and the investor. It only holds values and does no
 * arithmetic.
 */
package com.dy.baf.entity.custom;

import com.dy.core.entity.BaseEntity;

import java.math.BigDecimal;

/**
 * 费用计算条件
 */
public class FeeCondition extends BaseEntity {
    private static final long serialVersionUID = 1L;

    //期限
    private Integer period;
    //等级费率
    private BigDecimal rankFee;
    //VIP状态
    private Integer vipStatus;
    //VIP费率
    private BigDecimal vipFeeScale;
    //本息总额
    private BigDecimal amount;
    //利息
    private BigDecimal interest;
    //本金
    private BigDecimal principal;
    //投资人ID
    private Long tenderMemberId;

    public Integer getPeriod() {
        return period;
    }

    public void setPeriod(Integer period) {
        this.period = period;
    }

    public BigDecimal getRankFee() {
        return rankFee;
    }

    public void setRankFee(BigDecimal rankFee) {
        this.rankFee = rankFee;
    }

    public Integer getVipStatus() {
        return vipStatus;
    }

    public void setVipStatus(Integer vipStatus) {
        this.vipStatus = vipStatus;
    }

    public BigDecimal getVipFeeScale() {
        return vipFeeScale;
    }

    public void setVipFeeScale(BigDecimal vipFeeScale) {
        this.vipFeeScale = vipFeeScale;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public BigDecimal getInterest() {
        return interest;
    }

    public void setInterest(BigDecimal interest) {
        this.interest = interest;
    }

    public BigDecimal getPrincipal() {
        return principal;
    }

    public void setPrincipal(BigDecimal principal) {
        this.principal = principal;
    }

    public Long getTenderMemberId() {
        return tenderMemberId;
    }

    public void setTenderMemberId(Long tenderMemberId) {
        this.tenderMemberId = tenderMemberId;
    }
}
