/*
 * Records one member's application for a VIP level: the level identifier, a serial number, the fee
 * charged, the payment status, and when and from where it was made.
 */
package com.dy.baf.entity.common;

import com.dy.core.entity.BaseEntity;

import java.math.BigDecimal;

/**
 * VIP申请
 */
public class MbMemberVipApply extends BaseEntity {
    private static final long serialVersionUID = 1L;

    //编号
    private Long id;
    //会员ID
    private Long memberId;
    //VIP等级（member_vip_category.ind）
    private String vipLevel;
    //流水号
    private String nid;
    //会员费
    private BigDecimal amount;
    //状态(-2:待付款,1:已付款,-1:失败)
    private Integer status;
    //申请时间
    private Long addTime;
    //申请IP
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

    /**
     * Holds the level identifier as a String, which is not checked here against any category.
     */
    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getNid() {
        return nid;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    /**
     * The fee is stored as given, not looked up from a category. A category fee of 200, for
     * example, must be copied in by the caller.
     */
    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    /**
     * Null until set. The status is not advanced when amount or nid are set.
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
