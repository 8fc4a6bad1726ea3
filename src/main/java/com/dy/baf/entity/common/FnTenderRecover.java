/*
 * Holds one scheduled payback to an investor on a tender. It records the borrower and investor ids
 * and names, the principal and interest due, a payback fee, any site-advanced principal with its
 * serial number, and a status. All figures are stored independently, and no net payout is computed
 * here.
 */
package com.dy.baf.entity.common;

import com.dy.core.entity.BaseEntity;

import java.math.BigDecimal;

/**
 * 回款记录
 */
public class FnTenderRecover extends BaseEntity {
    private static final long serialVersionUID = 1L;

    //编号
    private Long id;
    //标识符
    private String ind;
    //借款人ID
    private Long loanMemberId;
    //借款人名称
    private String loanMemberName;
    //投资人ID
    private Long tenderMemberId;
    //投资人名称
    private String tenderMemberName;
    //本金
    private BigDecimal principal;
    //利息
    private BigDecimal interest;
    //回款费用
    private BigDecimal recoverFee;
    //网站垫付本金
    private BigDecimal webProvidePrincipal;
    //网站垫付流水号
    private String webProvideNid;
    //添加时间
    private Long addTime;
    //投标ID
    private Long tenderId;
    //状态(0:待回款,1:已回款)
    private Integer status;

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

    public Long getLoanMemberId() {
        return loanMemberId;
    }

    public void setLoanMemberId(Long loanMemberId) {
        this.loanMemberId = loanMemberId;
    }

    public String getLoanMemberName() {
        return loanMemberName;
    }

    public void setLoanMemberName(String loanMemberName) {
        this.loanMemberName = loanMemberName;
    }

    public Long getTenderMemberId() {
        return tenderMemberId;
    }

    public void setTenderMemberId(Long tenderMemberId) {
        this.tenderMemberId = tenderMemberId;
    }

    public String getTenderMemberName() {
        return tenderMemberName;
    }

    public void setTenderMemberName(String tenderMemberName) {
        this.tenderMemberName = tenderMemberName;
    }

    /**
     * Principal and interest are kept apart. A caller wanting the gross figure must add them
     * itself; for example, 1000 principal plus 12.50 interest gives 1012.50.
     */
    public BigDecimal getPrincipal() {
        return principal;
    }

    public void setPrincipal(BigDecimal principal) {
        this.principal = principal;
    }

    public BigDecimal getInterest() {
        return interest;
    }

    public void setInterest(BigDecimal interest) {
        this.interest = interest;
    }

    /**
     * Nothing here subtracts the fee from principal or interest. How it is applied is decided by
     * the code that reads it.
     */
    public BigDecimal getRecoverFee() {
        return recoverFee;
    }

    public void setRecoverFee(BigDecimal recoverFee) {
        this.recoverFee = recoverFee;
    }

    /**
     * Setting webProvidePrincipal does not change principal, and both can hold values on one
     * record.
     */
    public BigDecimal getWebProvidePrincipal() {
        return webProvidePrincipal;
    }

    public void setWebProvidePrincipal(BigDecimal webProvidePrincipal) {
        this.webProvidePrincipal = webProvidePrincipal;
    }

    /**
     * Stored apart from webProvidePrincipal, and the class does not require one to be set when the
     * other is.
     */
    public String getWebProvideNid() {
        return webProvideNid;
    }

    public void setWebProvideNid(String webProvideNid) {
        this.webProvideNid = webProvideNid;
    }

    public Long getAddTime() {
        return addTime;
    }

    public void setAddTime(Long addTime) {
        this.addTime = addTime;
    }

    public Long getTenderId() {
        return tenderId;
    }

    public void setTenderId(Long tenderId) {
        this.tenderId = tenderId;
    }

    /**
     * Null until set. The status is not changed automatically when the amounts are filled in.
     */
    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
