/*
 * Stores one bank card bound to a member. It holds the member's id and name, the bank's id,
 * identifier and name, the card number, the holder's name, province and city ids, a quick-pay
 * flag, a status, and the add and update times.
 */
package com.dy.baf.entity.common;

import com.dy.core.entity.BaseEntity;

/**
 * 会员银行卡
 */
public class MbMemberBank extends BaseEntity {
    private static final long serialVersionUID = 1L;

    //编号
    private Long id;
    //用户ID
    private Long memberId;
    //用户名
    private String memberName;
    //银行编号
    private Long bankId;
    //银行标识
    private String bankNid;
    //银行名称
    private String name;
    //银行卡号
    private String account;
    //开户人姓名
    private String realname;
    //省份
    private Long province;
    //城市
    private Long city;
    //是否快捷卡(1:是,-1:否)
    private Integer isQuickpay;
    //状态(1:可用,-1:不可用)
    private Integer status;
    //添加时间
    private Long addTime;
    //更新时间
    private Long updateTime;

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

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public Long getBankId() {
        return bankId;
    }

    public void setBankId(Long bankId) {
        this.bankId = bankId;
    }

    public String getBankNid() {
        return bankNid;
    }

    public void setBankNid(String bankNid) {
        this.bankNid = bankNid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The card number is text, so long digit strings keep every digit and any leading zeros. No
     * masking or checksum is applied here.
     */
    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    /**
     * The holder's name is stored independently of any verified real name elsewhere, and the class
     * does not check that they match.
     */
    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    /**
     * Province and city are numeric ids, and the bean does not check that the city belongs to the
     * province.
     */
    public Long getProvince() {
        return province;
    }

    public void setProvince(Long province) {
        this.province = province;
    }

    public Long getCity() {
        return city;
    }

    public void setCity(Long city) {
        this.city = city;
    }

    /**
     * The quick-pay flag is an Integer that is null until set; unboxing it directly would then
     * throw NullPointerException.
     */
    public Integer getIsQuickpay() {
        return isQuickpay;
    }

    public void setIsQuickpay(Integer isQuickpay) {
        this.isQuickpay = isQuickpay;
    }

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

    /**
     * updateTime is not refreshed when other setters run, so callers must set it themselves.
     */
    public Long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Long updateTime) {
        this.updateTime = updateTime;
    }
}
