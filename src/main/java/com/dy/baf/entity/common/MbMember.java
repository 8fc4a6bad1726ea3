/*
 * Holds a member's core account data: login name, email, phone, real-name flag, escrow account,
 * credit points, VIP flag and level, and group with its review status. Flags are stored as Integer
 * codes rather than booleans, so a null is possible. Each caller decides how to read them.
 */
package com.dy.baf.entity.common;

import com.dy.core.entity.BaseEntity;

/**
 * 会员
 */
public class MbMember extends BaseEntity {
    private static final long serialVersionUID = 1L;

    //编号
    private Long id;
    //用户名
    private String name;
    //邮箱
    private String email;
    //手机号
    private Long phone;
    //是否实名认证
    private Integer isRealname;
    //托管账号
    private String trustAccount;
    //信用积分
    private Integer creditPoint;
    //是否VIP
    private Integer isVip;
    //会员组(3:企业用户)
    private Integer group;
    //会员组审核状态
    private String groupStatus;
    //VIP等级（member_vip_category.ind）
    private String vipLevel;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * The phone is stored as a number, so it holds digits only. Any text form is produced by
     * whoever reads it.
     */
    public Long getPhone() {
        return phone;
    }

    public void setPhone(Long phone) {
        this.phone = phone;
    }

    public Integer getIsRealname() {
        return isRealname;
    }

    public void setIsRealname(Integer isRealname) {
        this.isRealname = isRealname;
    }

    public String getTrustAccount() {
        return trustAccount;
    }

    public void setTrustAccount(String trustAccount) {
        this.trustAccount = trustAccount;
    }

    public Integer getCreditPoint() {
        return creditPoint;
    }

    public void setCreditPoint(Integer creditPoint) {
        this.creditPoint = creditPoint;
    }

    /**
     * isVip and vipLevel are set separately and the class does not keep them consistent; for
     * example, isVip can be set while vipLevel is still null.
     */
    public Integer getIsVip() {
        return isVip;
    }

    public void setIsVip(Integer isVip) {
        this.isVip = isVip;
    }

    /**
     * Group is an Integer code and its review status is a separate String; neither setter checks
     * the other.
     */
    public Integer getGroup() {
        return group;
    }

    public void setGroup(Integer group) {
        this.group = group;
    }

    public String getGroupStatus() {
        return groupStatus;
    }

    public void setGroupStatus(String groupStatus) {
        this.groupStatus = groupStatus;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }
}
