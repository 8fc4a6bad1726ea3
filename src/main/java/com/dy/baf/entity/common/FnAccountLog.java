/*
 * Carries one change to a member's funds: the amount moved, plus the total, balance and frozen
 * figures after the change, keyed to a business serial number. Setters store values with no
 * checks. Whoever fills the record must keep the amount and the after-change figures consistent.
 */
package com.dy.baf.entity.common;

import com.dy.core.entity.BaseEntity;

import java.math.BigDecimal;

/**
 * 资金记录
 */
public class FnAccountLog extends BaseEntity {
    private static final long serialVersionUID = 1L;

    //会员ID
    private Long memberId;
    //业务流水号
    private String nid;
    //变动类型
    private String type;
    //变动金额
    private BigDecimal amount;
    //变动后总额
    private BigDecimal total;
    //变动后可用余额
    private BigDecimal balance;
    //变动后冻结金额
    private BigDecimal frozen;
    //备注
    private String remark;
    //添加时间
    private Long addTime;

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Returns the BigDecimal as stored. BigDecimal is immutable, so callers cannot change this
     * record's value through the returned reference.
     */
    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    /**
     * No sum is computed here. With amount 50 and balance 200 set, total stays null until setTotal
     * is called.
     */
    public BigDecimal getTotal() {
        return total;
    }

    public void setTotal(BigDecimal total) {
        this.total = total;
    }

    public BigDecimal getBalance() {
        return balance;
    }

    public void setBalance(BigDecimal balance) {
        this.balance = balance;
    }

    public BigDecimal getFrozen() {
        return frozen;
    }

    public void setFrozen(BigDecimal frozen) {
        this.frozen = frozen;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public Long getAddTime() {
        return addTime;
    }

    public void setAddTime(Long addTime) {
        this.addTime = addTime;
    }
}
