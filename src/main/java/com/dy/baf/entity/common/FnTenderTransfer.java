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
}
