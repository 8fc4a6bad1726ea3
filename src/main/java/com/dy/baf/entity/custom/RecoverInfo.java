/*
 * Carries one repayment record for a single tender as a plain serializable bean. Each field is
 * only assigned and returned by its accessor pair, with no computation, validation or default
 * beyond null.
 */
package com.dy.baf.entity.custom;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class RecoverInfo implements Serializable{
	private static final long serialVersionUID = 1L;
	
	private Long recoverId;
	//出借人
	private Long tenderMemberId;
	private String tenderMemberName;
	//借款人
	private Long loanMemberId;
	private String loanMemberName;
	
	private String ind;
	
	private Long loanId;
	private Long tenderId;
	private Long repayPeriodId;
	/**
	 * periodNo and period are independent Integers; the class never compares one with the other.
	 */
	private Integer periodNo;
	private Integer period;
	/**
	 * amount, interest and principal are set separately, and nothing checks that amount equals
	 * principal plus interest. With principal 100 and interest 5, amount holds whatever the caller
	 * last set.
	 */
	private BigDecimal amount;
	private BigDecimal interest;
	private BigDecimal principal;
	/**
	 * The setter keeps the caller's list reference and the getter hands back that same list, so
	 * changes made through either side show in both.
	 */
	private List<Fee> feeList;
	private String tenderTrustAccount;
	
	private Long addTime;
	//还款类型
	private Integer repayTpye;
	public Long getRecoverId() {
		return recoverId;
	}
	public void setRecoverId(Long recoverId) {
		this.recoverId = recoverId;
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
	public String getInd() {
		return ind;
	}
	public void setInd(String ind) {
		this.ind = ind;
	}
	public Long getLoanId() {
		return loanId;
	}
	public void setLoanId(Long loanId) {
		this.loanId = loanId;
	}
	public Long getTenderId() {
		return tenderId;
	}
	public void setTenderId(Long tenderId) {
		this.tenderId = tenderId;
	}
	public Long getRepayPeriodId() {
		return repayPeriodId;
	}
	public void setRepayPeriodId(Long repayPeriodId) {
		this.repayPeriodId = repayPeriodId;
	}
	public Integer getPeriodNo() {
		return periodNo;
	}
	public void setPeriodNo(Integer periodNo) {
		this.periodNo = periodNo;
	}
	public Integer getPeriod() {
		return period;
	}
	public void setPeriod(Integer period) {
		this.period = period;
	}
	public BigDecimal getAmount() {
		return amount;
	}
	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}
	public BigDecimal getInterest() {
		return interest;
	}
	public void setInterest(BigDecimal interest) {
		this.interest = interest;
	}
	public BigDecimal getPrincipal() {
		return principal;
	}
	public void setPrincipal(BigDecimal principal) {
		this.principal = principal;
	}
	public List<Fee> getFeeList() {
		return feeList;
	}
	public void setFeeList(List<Fee> feeList) {
		this.feeList = feeList;
	}
	public String getTenderTrustAccount() {
		return tenderTrustAccount;
	}
	public void setTenderTrustAccount(String tenderTrustAccount) {
		this.tenderTrustAccount = tenderTrustAccount;
	}
	public Long getAddTime() {
		return addTime;
	}
	public void setAddTime(Long addTime) {
		this.addTime = addTime;
	}
	public Integer getRepayTpye() {
		return repayTpye;
	}
	public void setRepayTpye(Integer repayTpye) {
		this.repayTpye = repayTpye;
	}
	
}
