/*
 * Bundles what is needed to send one reminder to a member: the member's id, name and contact
 * addresses, a category id, a type code, and the RemindParam values that fill the template.
 */
package com.dy.baf.entity.custom;

import com.dy.core.entity.BaseEntity;

/**
 * 提醒信息
 */
public class RemindInfo extends BaseEntity {
    private static final long serialVersionUID = 1L;

    //用户ID
    private Long memberId;
    //用户名
    private String memberName;
    //邮箱
    private String email;
    //手机号
    private Long phone;
    //提醒类别ID
    private Long cateId;
    //邮件类型
    private Integer type;
    //模板参数
    private RemindParam param;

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

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public Long getPhone() {
        return phone;
    }

    public void setPhone(Long phone) {
        this.phone = phone;
    }

    public Long getCateId() {
        return cateId;
    }

    public void setCateId(Long cateId) {
        this.cateId = cateId;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public RemindParam getParam() {
        return param;
    }

    public void setParam(RemindParam param) {
        this.param = param;
    }
}
