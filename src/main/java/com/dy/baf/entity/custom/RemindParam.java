/*
 * Holds the values used to fill a reminder template. Every field except memberId is a String, so
 * amounts, fees, periods and rates are stored already formatted and placed into the text as given.
 * Nothing here formats, rounds or checks them, so two callers can produce differently formatted
 * messages for the same numbers.
 */
package com.dy.baf.entity.custom;

import com.dy.core.entity.BaseEntity;

/**
 * 提醒模板参数
 */
public class RemindParam extends BaseEntity {
    private static final long serialVersionUID = 1L;

    //用户ID
    private Long memberId;
    //用户名
    private String username;
    //标题
    private String title;
    //日期
    private String date;
    //备注
    private String remark;
    //时间
    private String time;
    //期数
    private String period;
    //金额
    private String account;
    //借款人名称
    private String borrowMemberName;
    //提现金额
    private String cashAccount;
    //费用
    private String fee;
    //内容
    private String content;
    //期限单位
    private String unit;
    //年利率
    private String apr;

    public Long getMemberId() {
        return memberId;
    }

    public void setMemberId(Long memberId) {
        this.memberId = memberId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getBorrowMemberName() {
        return borrowMemberName;
    }

    public void setBorrowMemberName(String borrowMemberName) {
        this.borrowMemberName = borrowMemberName;
    }

    public String getCashAccount() {
        return cashAccount;
    }

    public void setCashAccount(String cashAccount) {
        this.cashAccount = cashAccount;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getApr() {
        return apr;
    }

    public void setApr(String apr) {
        this.apr = apr;
    }
}
