/*
 * Holds a log row that pairs one request sent to the fund-custody side with its reply. The send
 * fields (form contents, IP, time) describe the outgoing request. The return fields (contents,
 * time, IP, message, number) and status describe the outcome. amount, amountId, amountNid and
 * amountType tie the row back to the business record whose money it moved. Accessors are plain and
 * keep no invariants, so a row can hold a return time without a send time.
 */
package com.dy.baf.entity.common;

import com.dy.core.entity.BaseEntity;

import java.math.BigDecimal;

/**
 * 资金托管请求参数日志
 */
public class TrustLog extends BaseEntity {
    private static final long serialVersionUID = 1L;

    //编号
    private Long id;
    //用户ID
    private Long memberId;
    //用户名
    private String memberName;
    //流水号
    private String nid;
    //操作类型
    private Integer type;
    //托管类型
    private String payment;
    //请求内容
    private String formContents;
    //请求IP
    private Long sendIp;
    //请求时间
    private Long sendTime;
    //本地信息
    private String localMessage;
    //返回内容
    private String returnContents;
    //返回时间
    private Long returnTime;
    //返回IP
    private Long returnIp;
    //返回信息
    private String returnMessage;
    //返回编号
    private String returnNumber;
    //状态(-2:等待,1:完成,-1:失败,3:提现二次处理)
    private Integer status;
    //金额
    private BigDecimal amount;
    //业务记录ID
    private Long amountId;
    //业务记录流水号
    private String amountNid;
    //业务类型
    private Integer amountType;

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

    public String getNid() {
        return nid;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getPayment() {
        return payment;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

    public String getFormContents() {
        return formContents;
    }

    public void setFormContents(String formContents) {
        this.formContents = formContents;
    }

    public Long getSendIp() {
        return sendIp;
    }

    public void setSendIp(Long sendIp) {
        this.sendIp = sendIp;
    }

    public Long getSendTime() {
        return sendTime;
    }

    public void setSendTime(Long sendTime) {
        this.sendTime = sendTime;
    }

    public String getLocalMessage() {
        return localMessage;
    }

    public void setLocalMessage(String localMessage) {
        this.localMessage = localMessage;
    }

    public String getReturnContents() {
        return returnContents;
    }

    public void setReturnContents(String returnContents) {
        this.returnContents = returnContents;
    }

    public Long getReturnTime() {
        return returnTime;
    }

    public void setReturnTime(Long returnTime) {
        this.returnTime = returnTime;
    }

    public Long getReturnIp() {
        return returnIp;
    }

    public void setReturnIp(Long returnIp) {
        this.returnIp = returnIp;
    }

    public String getReturnMessage() {
        return returnMessage;
    }

    public void setReturnMessage(String returnMessage) {
        this.returnMessage = returnMessage;
    }

    public String getReturnNumber() {
        return returnNumber;
    }

    public void setReturnNumber(String returnNumber) {
        this.returnNumber = returnNumber;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public Long getAmountId() {
        return amountId;
    }

    public void setAmountId(Long amountId) {
        this.amountId = amountId;
    }

    public String getAmountNid() {
        return amountNid;
    }

    public void setAmountNid(String amountNid) {
        this.amountNid = amountNid;
    }

    public Integer getAmountType() {
        return amountType;
    }

    public void setAmountType(Integer amountType) {
        this.amountType = amountType;
    }
}
