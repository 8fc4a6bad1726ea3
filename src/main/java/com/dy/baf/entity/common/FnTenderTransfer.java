/*
 * Records an offer to transfer the claim of a tender: the tender id, the transferring member, the
 * amount, the transfer fee and a status.
 */
package com.dy.baf.entity.common;

import com.dy.core.entity.BaseEntity;

import java.math.BigDecimal;

/**
 * 债权转让
 */
public class FnTenderTransfer extends BaseEntity {
    private static final long serialVersionUID = 1L;

    //转让金额
    private BigDecimal amount;
    //转让费用
    private BigDecimal transferFee;
    //编号
    private Long id;
    //投标ID
    private Long tenderId;
    //转让人ID
    private Long memberId;
    //状态(0:转让中,1:已转让)
    private Integer status;

    /**
     * Amount and transferFee are independent. For example, amount 500 and fee 5 are stored as
     * given, and no net proceeds figure is derived.
     */
    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public BigDecimal getTransferFee() {
        return transferFee;
    }

    public void setTransferFee(BigDecimal transferFee) {
        this.transferFee = transferFee;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getTenderId() {
        return tenderId;
    }

    public void setTenderId(Long tenderId) {
        this.tenderId = tenderId;
    }

    public Long getMemberId() {
        return memberId;
    }

    public void setMemberId(Long memberId) {
        this.memberId = memberId;
    }

    /**
     * Null before any set; unboxing it to int in a comparison would then throw
     * NullPointerException.
     */
    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
