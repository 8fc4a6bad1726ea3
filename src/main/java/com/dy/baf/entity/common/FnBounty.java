/*
 * Links a reward amount to a member and to the tender that earned it; the bean only stores these
 * three values.
 */
package com.dy.baf.entity.common;

import com.dy.core.entity.BaseEntity;

import java.math.BigDecimal;

/**
 * 投标奖励
 */
public class FnBounty extends BaseEntity {
    private static final long serialVersionUID = 1L;

    //用户ID
    private Long memberId;
    //投标ID
    private Long tenderId;
    //奖励金额
    private BigDecimal amount;

    public Long getMemberId() {
        return memberId;
    }

    public void setMemberId(Long memberId) {
        this.memberId = memberId;
    }

    public Long getTenderId() {
        return tenderId;
    }

    public void setTenderId(Long tenderId) {
        this.tenderId = tenderId;
    }

    /**
     * Returned as stored, possibly null. No sign or scale rule is enforced on the amount.
     */
    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }
}
