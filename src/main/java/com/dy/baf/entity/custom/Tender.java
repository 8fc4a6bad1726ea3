/*
 * Holds the result of a return calculation: the total of principal plus interest, and the total
 * interest alone.
 */
package com.dy.baf.entity.custom;

import com.dy.core.entity.BaseEntity;

import java.math.BigDecimal;

/**
 * 回款计算结果
 */
public class Tender extends BaseEntity {
    private static final long serialVersionUID = 1L;

    //本息总额
    private BigDecimal amountAll;
    //利息总额
    private BigDecimal interestAll;

    public BigDecimal getAmountAll() {
        return amountAll;
    }

    public void setAmountAll(BigDecimal amountAll) {
        this.amountAll = amountAll;
    }

    public BigDecimal getInterestAll() {
        return interestAll;
    }

    public void setInterestAll(BigDecimal interestAll) {
        this.interestAll = interestAll;
    }
}
