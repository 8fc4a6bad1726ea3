/*
 * Describes one loan listing: who borrows, how much, for how long, at what annual rate and
 * repayment type, plus how much has been invested and the resulting progress. Progress and
 * creditedAmount are stored fields, not computed from amount. Whoever updates the invested sum
 * must also set progress.
 */
package com.dy.baf.entity.common;

import com.dy.core.entity.BaseEntity;

import java.math.BigDecimal;

/**
 * 借款标
 */
public class FnLoan extends BaseEntity {
    private static final long serialVersionUID = 1L;

    //编号
    private Long id;
    //标识符
    private String ind;
    //台账编号
    private Long serialno;
    //借款标题
    private String name;
    //借款人ID
    private Long memberId;
    //借款人名称
    private String memberName;
    //借款金额
    private BigDecimal amount;
    //进度
    private BigDecimal progress;
    //已投金额
    private BigDecimal creditedAmount;
    //借款期限
    private Integer period;
    //年利率
    private BigDecimal apr;
    //还款方式
    private Integer repayType;
    //产品类别(3:流转标)
    private String categoryType;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getInd() {
        return ind;
    }

    public void setInd(String ind) {
        this.ind = ind;
    }

    public Long getSerialno() {
        return serialno;
    }

    public void setSerialno(Long serialno) {
        this.serialno = serialno;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public BigDecimal getAmount() {
        return amount;
    }

    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    /**
     * Returns whatever was last set. Amount 10000 and creditedAmount 2500 do not by themselves
     * make this return 25 or 0.25; it returns null or the prior value until setProgress runs.
     */
    public BigDecimal getProgress() {
        return progress;
    }

    public void setProgress(BigDecimal progress) {
        this.progress = progress;
    }

    public BigDecimal getCreditedAmount() {
        return creditedAmount;
    }

    public void setCreditedAmount(BigDecimal creditedAmount) {
        this.creditedAmount = creditedAmount;
    }

    /**
     * Period is a bare count, and this class does not fix the unit it is measured in.
     */
    public Integer getPeriod() {
        return period;
    }

    public void setPeriod(Integer period) {
        this.period = period;
    }

    public BigDecimal getApr() {
        return apr;
    }

    public void setApr(BigDecimal apr) {
        this.apr = apr;
    }

    /**
     * Repay type is an integer code with no range check, and the allowed codes are not defined
     * here.
     */
    public Integer getRepayType() {
        return repayType;
    }

    public void setRepayType(Integer repayType) {
        this.repayType = repayType;
    }

    /**
     * Category type is a String, so compare it with equals rather than ==.
     */
    public String getCategoryType() {
        return categoryType;
    }

    public void setCategoryType(String categoryType) {
        this.categoryType = categoryType;
    }
}
