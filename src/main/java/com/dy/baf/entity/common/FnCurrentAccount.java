/*
 * Holds one member's balance for this account kind as a single stored figure. setAmount replaces
 * the whole amount, and nothing here adjusts it in place.
 */
package com.dy.baf.entity.common;

import com.dy.core.entity.BaseEntity;

import java.math.BigDecimal;

/**
 * 活期宝账户
 */
public class FnCurrentAccount extends BaseEntity {
    private static final long serialVersionUID = 1L;

    //会员ID
    private Long memberId;
    //活期宝金额
    private BigDecimal amount;

    public Long getMemberId() {
        return memberId;
    }

    public void setMemberId(Long memberId) {
        this.memberId = memberId;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }
}
