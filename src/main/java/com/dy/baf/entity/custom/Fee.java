/*
 * Holds the result of one fee calculation: the amount, and codes for who pays it and who receives
 * it.
 */
package com.dy.baf.entity.custom;

import com.dy.core.entity.BaseEntity;

import java.math.BigDecimal;

/**
 * 费用
 */
public class Fee extends BaseEntity {
    private static final long serialVersionUID = 1L;

    //费用金额
    private BigDecimal amount;
    //扣除对象(1:借款人,2:投资人)
    private Integer deductTargetMember;
    //支付对象(1:借款人,2:投资人,3:网站)
    private Integer payTargetMember;

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public Integer getDeductTargetMember() {
        return deductTargetMember;
    }

    public void setDeductTargetMember(Integer deductTargetMember) {
        this.deductTargetMember = deductTargetMember;
    }

    public Integer getPayTargetMember() {
        return payTargetMember;
    }

    public void setPayTargetMember(Integer payTargetMember) {
        this.payTargetMember = payTargetMember;
    }
}
