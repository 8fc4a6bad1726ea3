/*
 * Holds a VIP category's fee scale and membership fee as two stored numbers; neither is computed
 * from the other.
 */
package com.dy.baf.entity.common;

import com.dy.core.entity.BaseEntity;

import java.math.BigDecimal;

/**
 * VIP类别
 */
public class MbMemberVipCategory extends BaseEntity {
    private static final long serialVersionUID = 1L;

    //费用比例(百分比)
    private BigDecimal feeScale;
    //会员费
    private BigDecimal fee;

    /**
     * Returned as stored, with no range check.
     */
    public BigDecimal getFeeScale() {
        return feeScale;
    }

    public void setFeeScale(BigDecimal feeScale) {
        this.feeScale = feeScale;
    }

    public BigDecimal getFee() {
        return fee;
    }

    public void setFee(BigDecimal fee) {
        this.fee = fee;
    }
}
