/*
 * Records one withdrawal request for a member: the requested amount, the fee, the amount actually
 * paid out, the status, and when and from where it was added. The three money fields are set
 * independently, and the class never derives realAmount from amount and fee.
 */
package com.dy.baf.entity.common;

import com.dy.core.entity.BaseEntity;

import java.math.BigDecimal;

/**
 * 提现记录
 */
public class FnAccountWithdraw extends BaseEntity {
    private static final long serialVersionUID = 1L;

    //编号
    private Long id;
    //会员ID
    private Long memberId;
    //流水号
    private String nid;
    //提现金额
    private BigDecimal amount;
    //手续费
    private BigDecimal fee;
    //实际到账金额
    private BigDecimal realAmount;
    //状态 -2 处理中，1 成功，-1 失败
    private Integer status;
    //添加时间
    private Long addTime;
    //添加IP
    private Long addIp;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getMemberId() {
        return memberId;
    }

    public void setMemberId(Long memberId) {
        this.memberId = memberId;
    }

    public String getNid() {
        return nid;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public BigDecimal getFee() {
        return fee;
    }

    public void setFee(BigDecimal fee) {
        this.fee = fee;
    }

    public BigDecimal getRealAmount() {
        return realAmount;
    }

    /**
     * Setting amount 100 and fee 2 leaves realAmount null. The caller must store the net figure
     * itself, such as 98.
     */
    public void setRealAmount(BigDecimal realAmount) {
        this.realAmount = realAmount;
    }

    /**
     * Returns the boxed status, which is null before any set. Unboxing that null to int for a
     * comparison throws NullPointerException.
     */
    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Long getAddTime() {
        return addTime;
    }

    public void setAddTime(Long addTime) {
        this.addTime = addTime;
    }

    public Long getAddIp() {
        return addIp;
    }

    public void setAddIp(Long addIp) {
        this.addIp = addIp;
    }
}
