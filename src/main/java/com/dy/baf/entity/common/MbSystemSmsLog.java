/*
 * Holds one row of a text-message sending log: the recipient, the message body, the address the
 * request went to, and the raw reply with its time. Accessors are plain reads and writes with no
 * checks, so status, type and all time fields carry whatever the caller stores.
 */
package com.dy.baf.entity.common;

import com.dy.core.entity.BaseEntity;

/**
 * 短信发送记录
 */
public class MbSystemSmsLog extends BaseEntity {
    private static final long serialVersionUID = 1L;

    //添加时间
    private Long addTime;
    //内容
    private String contents;
    //用户ID
    private Long memberId;
    //用户名
    private String memberName;
    //手机号
    private Long phone;
    //返回数据
    private String returnData;
    //返回时间
    private Long returnTime;
    //发送时间
    private Long sendTime;
    //发送地址
    private String sendUrl;
    //状态
    private Integer status;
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

    public Long getPhone() {
        return phone;
    }

    public void setPhone(Long phone) {
        this.phone = phone;
    }

    public String getReturnData() {
        return returnData;
    }

    public void setReturnData(String returnData) {
        this.returnData = returnData;
    }

    public Long getReturnTime() {
        return returnTime;
    }

    public void setReturnTime(Long returnTime) {
        this.returnTime = returnTime;
    }

    public Long getSendTime() {
        return sendTime;
    }

    public void setSendTime(Long sendTime) {
        this.sendTime = sendTime;
    }

    public String getSendUrl() {
        return sendUrl;
    }

    public void setSendUrl(String sendUrl) {
        this.sendUrl = sendUrl;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
