/*
 * Holds one site message addressed to a member: the member's id and name, a title, the body, a
 * send time and an add time.
 */
package com.dy.baf.entity.common;

import com.dy.core.entity.BaseEntity;

/**
 * 站内信
 */
public class MbMessage extends BaseEntity {
    private static final long serialVersionUID = 1L;

    //用户ID
    private Long memberId;
    //用户名
    private String memberName;
    //标题
    private String title;
    //内容
    private String contents;
    //发送时间
    private Long sendTime;
    //添加时间
    private Long addTime;

    /**
     * The recipient's name is stored beside the id rather than looked up. It can therefore differ
     * from the name now held on the member record.
     */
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContents() {
        return contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    /**
     * sendTime and addTime are separate fields, and setting one does not fill the other.
     */
    public Long getSendTime() {
        return sendTime;
    }

    public void setSendTime(Long sendTime) {
        this.sendTime = sendTime;
    }

    public Long getAddTime() {
        return addTime;
    }

    public void setAddTime(Long addTime) {
        this.addTime = addTime;
    }
}
