/*
 * Records one batch of a request that was split because it exceeds 200 items. Each row carries who
 * started it, a related record id, type and status codes, the sent and returned text, and their
 * times. Accessors are plain with no checks, so the caller is responsible for batch numbering and
 * for making sure a set of rows is complete.
 */
package com.dy.baf.entity.common;

import com.dy.core.entity.BaseEntity;

/**
 * 超过200笔的分批请求
 */
public class TrustTwoHundredList extends BaseEntity {
    private static final long serialVersionUID = 1L;

    //编号
    private Long id;
    //用户ID
    private Long memberId;
    //用户名
    private String memberName;
    //标识符
    private String ind;
    //关联ID
    private Long otherId;
    //类型
    private Integer type;
    //状态
    private Integer status;
    //添加时间
    private Long addtime;
    //添加IP
    private Long addip;
    //批次
    private Integer num;
    //请求内容
    private String sendMsg;
    //返回内容
    private String returnMsg;
    //返回时间
    private Long returnTime;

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

    public String getInd() {
        return ind;
    }

    public void setInd(String ind) {
        this.ind = ind;
    }

    public Long getOtherId() {
        return otherId;
    }

    public void setOtherId(Long otherId) {
        this.otherId = otherId;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Long getAddtime() {
        return addtime;
    }

    public void setAddtime(Long addtime) {
        this.addtime = addtime;
    }

    public Long getAddip() {
        return addip;
    }

    public void setAddip(Long addip) {
        this.addip = addip;
    }

    public Integer getNum() {
        return num;
    }

    public void setNum(Integer num) {
        this.num = num;
    }

    public String getSendMsg() {
        return sendMsg;
    }

    public void setSendMsg(String sendMsg) {
        this.sendMsg = sendMsg;
    }

    public String getReturnMsg() {
        return returnMsg;
    }

    public void setReturnMsg(String returnMsg) {
        this.returnMsg = returnMsg;
    }

    public Long getReturnTime() {
        return returnTime;
    }

    public void setReturnTime(Long returnTime) {
        this.returnTime = returnTime;
    }
}
