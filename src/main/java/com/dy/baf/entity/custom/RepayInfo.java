/*
 * Gathers what one repayment step needs in a single serializable bean: member identity and
 * account, period fields, money totals, per-period fees, per-tender details and the period list.
 * Accessors only assign and return. None of the totals is derived from the lists or maps, so
 * whoever fills the bean must keep them consistent. Collections are stored by reference, not
 * copied.
 */
package com.dy.baf.entity.custom;

import com.dy.baf.entity.common.FnLoanRepayPeriod;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

public class RepayInfo implements Serializable {
	/**
	 * Serializing an instance also requires each stored list and map implementation, and its
	 * elements, to be serializable; otherwise writeObject throws NotSerializableException.
	 */
	private static final long serialVersionUID = 1L;

	private Long memberId;
	
	private String memberName;

	private String trustAccount;
	
	private String ind;
	
	private Long loanId;
	
	private String loanName;
	
	//台账编号
	private Long loanSerialno;

	private Long repayPeriodId;

	private Integer periodNo;

	private Integer period;

	private Integer lateDay;
	
	private String operateType;
	
	/**
	 * None of amountTotalAll, principalTotal, interestTotal, amountTotal or feeTotal is computed
	 * here. For example, setting feeList leaves feeTotal unchanged.
	 */
	private BigDecimal amountTotalAll;
	
	private BigDecimal principalTotal;
	
	private BigDecimal interestTotal;
	
	private BigDecimal amountTotal;
	
	private BigDecimal feeTotal;

	private List<Fee> feeList;

	/**
	 * A String rather than a boolean, so callers must test its content; it is null when unset.
	 */
	private String hasPayPwd;
	
	private BigDecimal balanceAmount;
	
	private String loanCategoryType;//产品类别
	
	private List<FnLoanRepayPeriod> repayPeriodList;
	
	/**
	 * Keyed by Integer. A lookup such as get(3L) finds nothing even when key 3 is present, because
	 * an Integer never equals a Long.
	 */
	private Map<Integer, BigDecimal> periodFeeInfo;
	
	/**
	 * Keyed by Long. get(5) autoboxes to Integer and returns null even when 5L is present, so pass
	 * a long. The inner maps hold untyped Object values that callers must cast.
	 */
	private Map<Long, Map<String, Object>> tenderInfo;
	
	private Long nextRepayTime;

	/**
	 * A primitive boolean, so it defaults to false. Its accessors isLastPeriod and setLastPeriod
	 * expose it to JavaBeans tools as the property lastPeriod, not isLastPeriod.
	 */
	private boolean isLastPeriod;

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

	public Long getLoanId() {
		return loanId;
	}

	public void setLoanId(Long loanId) {
		this.loanId = loanId;
	}

	public String getLoanName() {
		return loanName;
	}

	public void setLoanName(String loanName) {
		this.loanName = loanName;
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

	public Integer getLateDay() {
		return lateDay;
	}

	public void setLateDay(Integer lateDay) {
		this.lateDay = lateDay;
	}

	public String getOperateType() {
		return operateType;
	}

	public void setOperateType(String operateType) {
		this.operateType = operateType;
	}

	public BigDecimal getAmountTotalAll() {
		return amountTotalAll;
	}

	public void setAmountTotalAll(BigDecimal amountTotalAll) {
		this.amountTotalAll = amountTotalAll;
	}

	public BigDecimal getPrincipalTotal() {
		return principalTotal;
	}

	public void setPrincipalTotal(BigDecimal principalTotal) {
		this.principalTotal = principalTotal;
	}

	public BigDecimal getInterestTotal() {
		return interestTotal;
	}

	public void setInterestTotal(BigDecimal interestTotal) {
		this.interestTotal = interestTotal;
	}

	public BigDecimal getAmountTotal() {
		return amountTotal;
	}

	public void setAmountTotal(BigDecimal amountTotal) {
		this.amountTotal = amountTotal;
	}

	public String getHasPayPwd() {
		return hasPayPwd;
	}

	public void setHasPayPwd(String hasPayPwd) {
		this.hasPayPwd = hasPayPwd;
	}

	public BigDecimal getBalanceAmount() {
		return balanceAmount;
	}

	public void setBalanceAmount(BigDecimal balanceAmount) {
		this.balanceAmount = balanceAmount;
	}

	public List<Fee> getFeeList() {
		return feeList;
	}

	public void setFeeList(List<Fee> feeList) {
		this.feeList = feeList;
	}

	public BigDecimal getFeeTotal() {
		return feeTotal;
	}

	public void setFeeTotal(BigDecimal feeTotal) {
		this.feeTotal = feeTotal;
	}

	public Map<Integer, BigDecimal> getPeriodFeeInfo() {
		return periodFeeInfo;
	}

	public void setPeriodFeeInfo(Map<Integer, BigDecimal> periodFeeInfo) {
		this.periodFeeInfo = periodFeeInfo;
	}

	public Map<Long, Map<String, Object>> getTenderInfo() {
		return tenderInfo;
	}

	public void setTenderInfo(Map<Long, Map<String, Object>> tenderInfo) {
		this.tenderInfo = tenderInfo;
	}

	public List<FnLoanRepayPeriod> getRepayPeriodList() {
		return repayPeriodList;
	}

	public void setRepayPeriodList(List<FnLoanRepayPeriod> repayPeriodList) {
		this.repayPeriodList = repayPeriodList;
	}

	public Long getNextRepayTime() {
		return nextRepayTime;
	}

	public void setNextRepayTime(Long nextRepayTime) {
		this.nextRepayTime = nextRepayTime;
	}

	public boolean isLastPeriod() {
		return isLastPeriod;
	}

	public void setLastPeriod(boolean isLastPeriod) {
		this.isLastPeriod = isLastPeriod;
	}

	public Integer getPeriod() {
		return period;
	}

	public void setPeriod(Integer period) {
		this.period = period;
	}

	public Long getLoanSerialno() {
		return loanSerialno;
	}

	public void setLoanSerialno(Long loanSerialno) {
		this.loanSerialno = loanSerialno;
	}

	public String getTrustAccount() {
		return trustAccount;
	}

	public void setTrustAccount(String trustAccount) {
		this.trustAccount = trustAccount;
	}

	public String getLoanCategoryType() {
		return loanCategoryType;
	}

	public void setLoanCategoryType(String loanCategoryType) {
		this.loanCategoryType = loanCategoryType;
	}


}
