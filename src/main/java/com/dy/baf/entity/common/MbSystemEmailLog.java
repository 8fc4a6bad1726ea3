/*
 * Holds one row of an e-mail sending log: who was addressed, from which mailbox, with what title
 * and body, and when it was added and sent. Fields are plain references with bare getters and
 * setters. Nothing enforces that sendTime comes after addTime, or that the status, type and
 * sendType codes fall in any range, since no code values are defined here.
 */
package com.dy.baf.entity.common;

import com.dy.core.entity.BaseEntity;

/**
 * 邮件发送记录
 */
public class MbSystemEmailLog extends BaseEntity {
    private static final long serialVersionUID = 1L;

    //添加时间
    private Long addTime;
    //内容
    private String contents;
    //用户邮箱
    private String memberEmail;
    //用户ID
    private Long memberId;
    //用户名
    private String memberName;
    //发送邮箱
    private String sendEmail;
    //发送时间
    private Long sendTime;
    //发送方式
    private Integer sendType;
    //状态
    private Integer status;
    //标题
    private String title;
    //类型
    private Integer type;

    public Long getAddTime() {
        return addTime;
    }

    public void setAddTime(Long addTime) {
        this.addTime = addTime;
    }

    public String getContents() {
        return contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public String getMemberEmail() {
        return memberEmail;
    }

    public void setMemberEmail(String memberEmail) {
        this.memberEmail = memberEmail;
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

    public String getSendEmail() {
        return sendEmail;
    }

    public void setSendEmail(String sendEmail) {
        this.sendEmail = sendEmail;
    }

    public Long getSendTime() {
        return sendTime;
    }

    public void setSendTime(Long sendTime) {
        this.sendTime = sendTime;
    }

    public Integer getSendType() {
        return sendType;
    }

    public void setSendType(Integer sendType) {
        this.sendType = sendType;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
