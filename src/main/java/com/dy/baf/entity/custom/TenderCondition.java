/*
 * Carries the inputs for a return calculation: invested amount, annual rate, period and
 * repayment-method code, with plain accessors and no checks.
 */
package com.dy.baf.entity.custom;

import com.dy.core.entity.BaseEntity;

import java.math.BigDecimal;

/**
 * 回款计算条件
 */
public class TenderCondition extends BaseEntity {
    private static final long serialVersionUID = 1L;

    //投资金额
    private BigDecimal amount;
    //年利率
    private BigDecimal apr;
    //期限
    private Integer period;
    //还款方式
    private Integer repayType;

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public BigDecimal getApr() {
        return apr;
    }

    public void setApr(BigDecimal apr) {
        this.apr = apr;
    }

    public Integer getPeriod() {
        return period;
    }

    public void setPeriod(Integer period) {
        this.period = period;
    }

    public Integer getRepayType() {
        return repayType;
    }

    public void setRepayType(Integer repayType) {
        this.repayType = repayType;
    }
}
