/*
 * Records one operation on a member's current account: its type, amount, status and serial number,
 * and when and from which address it was added. The bean only stores what it is given. Any change
 * to the account balance itself happens outside this class.
 */
package com.dy.baf.entity.common;

import com.dy.core.entity.BaseEntity;

import java.math.BigDecimal;

/**
 * 活期宝账户记录
 */
public class FnCurrentAccountLog extends BaseEntity {
    private static final long serialVersionUID = 1L;

    //编号
    private Long id;
    //会员ID
    private Long memberId;
    //流水号
    private String nid;
    //类型(buy:购买)
    private String type;
    //金额
    private BigDecimal amount;
    //状态(-2:处理中,1:成功,-1:失败)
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

    /**
     * Type is an open String, so values other than those named in the field comment are accepted
     * without complaint.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    /**
     * Null until set. Compare with equals or after a null check rather than unboxing directly.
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
