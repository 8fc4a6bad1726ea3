/*
 * Bundles a loan, its info, tenders, fee logs, a recover record, repayment records and summary
 * money figures into one mutable bean. It inherits from BaseEntity and adds only private fields
 * with plain getter/setter pairs. No method computes anything: totals, proportions and fees are
 * simply stored. Nested entities and lists are held by reference, so changes made through a
 * getter's result alter this bean.
 */
package com.dy.baf.entity.custom;

import com.dy.baf.entity.common.FnLoan;
import com.dy.baf.entity.common.FnLoanFeeLog;
import com.dy.baf.entity.common.FnLoanInfo;
import com.dy.baf.entity.common.FnLoanRepay;
import com.dy.baf.entity.common.FnLoanRepayPeriod;
import com.dy.baf.entity.common.FnTender;
import com.dy.baf.entity.common.FnTenderRecover;
import com.dy.core.entity.BaseEntity;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * No serialVersionUID is declared in this class, so Java computes one from the class structure.
 * Adding, removing or renaming a member changes it, and earlier serialized forms then fail to
 * load.
 */
public class RoamTenderEntity extends BaseEntity implements Serializable {
	/**
	 * An Integer, so a check such as getIsVip() == 1 throws NullPointerException when the field is
	 * unset.
	 */
	private Integer isVip;
	private Integer creditPoint;
	/**
	 * Stored independently of freezeAmount; setting the proportion does not recompute the amount.
	 */
	private BigDecimal freezeAmountProportion;
	private Integer period;
	private Long reVerifyTime;
	private Long expireTime;
	private BigDecimal freezeAmount;
	private BigDecimal awardAmountTotal;
	/**
	 * amountTotal, interestTotal and principalTotal are not derived from tenderList or loanRepay;
	 * each holds whatever value was last set.
	 */
	private BigDecimal amountTotal;
	private BigDecimal interestTotal;
	private BigDecimal principalTotal;
	private String trustAccount;
	private FnLoan loan;
	private FnLoanInfo loanInfo;
	private BigDecimal rankFee;
	private List<FnLoanFeeLog> loanFeeLogList;
	/**
	 * Nothing links the entries of tenderList to loan or checks them against it; the list is kept
	 * exactly as passed in.
	 */
	private List<FnTender> tenderList;
	private FnTenderRecover tenderRecover;
	private List<Fee> feeList;
	private FnLoanRepay loanRepay;
	/**
	 * Kept apart from loanRepay and loanRepayPeriod and never read from them, so callers must set
	 * it themselves.
	 */
	private Integer repayTypeId;
	private FnLoanRepayPeriod loanRepayPeriod;

	public Integer getIsVip() {
		return isVip;
	}

	public void setIsVip(Integer isVip) {
		this.isVip = isVip;
	}

	public Integer getCreditPoint() {
		return creditPoint;
	}

	public void setCreditPoint(Integer creditPoint) {
		this.creditPoint = creditPoint;
	}

	public Integer getPeriod() {
		return period;
	}

	public void setPeriod(Integer period) {
		this.period = period;
	}

	public Long getReVerifyTime() {
		return reVerifyTime;
	}

	public void setReVerifyTime(Long reVerifyTime) {
		this.reVerifyTime = reVerifyTime;
	}

	public Long getExpireTime() {
		return expireTime;
	}

	public void setExpireTime(Long expireTime) {
		this.expireTime = expireTime;
	}

	public BigDecimal getFreezeAmount() {
		return freezeAmount;
	}

	public void setFreezeAmount(BigDecimal freezeAmount) {
		this.freezeAmount = freezeAmount;
	}

	public BigDecimal getAwardAmountTotal() {
		return awardAmountTotal;
	}

	public void setAwardAmountTotal(BigDecimal awardAmountTotal) {
		this.awardAmountTotal = awardAmountTotal;
	}

	public BigDecimal getAmountTotal() {
		return amountTotal;
	}

	public void setAmountTotal(BigDecimal amountTotal) {
		this.amountTotal = amountTotal;
	}

	public BigDecimal getInterestTotal() {
		return interestTotal;
	}

	public void setInterestTotal(BigDecimal interestTotal) {
		this.interestTotal = interestTotal;
	}

	public BigDecimal getPrincipalTotal() {
		return principalTotal;
	}

	public void setPrincipalTotal(BigDecimal principalTotal) {
		this.principalTotal = principalTotal;
	}

	public String getTrustAccount() {
		return trustAccount;
	}

	public void setTrustAccount(String trustAccount) {
		this.trustAccount = trustAccount;
	}

	public FnLoan getLoan() {
		return loan;
	}

	public void setLoan(FnLoan loan) {
		this.loan = loan;
	}

	public FnLoanInfo getLoanInfo() {
		return loanInfo;
	}

	public void setLoanInfo(FnLoanInfo loanInfo) {
		this.loanInfo = loanInfo;
	}

	public BigDecimal getRankFee() {
		return rankFee;
	}

	public void setRankFee(BigDecimal rankFee) {
		this.rankFee = rankFee;
	}

	public List<FnLoanFeeLog> getLoanFeeLogList() {
		return loanFeeLogList;
	}

	public void setLoanFeeLogList(List<FnLoanFeeLog> loanFeeLogList) {
		this.loanFeeLogList = loanFeeLogList;
	}

	public List<FnTender> getTenderList() {
		return tenderList;
	}

	public void setTenderList(List<FnTender> tenderList) {
		this.tenderList = tenderList;
	}

	public FnTenderRecover getTenderRecover() {
		return tenderRecover;
	}

	public void setTenderRecover(FnTenderRecover tenderRecover) {
		this.tenderRecover = tenderRecover;
	}

	public List<Fee> getFeeList() {
		return feeList;
	}

	public void setFeeList(List<Fee> feeList) {
		this.feeList = feeList;
	}

	public FnLoanRepay getLoanRepay() {
		return loanRepay;
	}

	public void setLoanRepay(FnLoanRepay loanRepay) {
		this.loanRepay = loanRepay;
	}

	public Integer getRepayTypeId() {
		return repayTypeId;
	}

	public void setRepayTypeId(Integer repayTypeId) {
		this.repayTypeId = repayTypeId;
	}

	public FnLoanRepayPeriod getLoanRepayPeriod() {
		return loanRepayPeriod;
	}

	public void setLoanRepayPeriod(FnLoanRepayPeriod loanRepayPeriod) {
		this.loanRepayPeriod = loanRepayPeriod;
	}

	public BigDecimal getFreezeAmountProportion() {
		return freezeAmountProportion;
	}

	public void setFreezeAmountProportion(BigDecimal freezeAmountProportion) {
		this.freezeAmountProportion = freezeAmountProportion;
	}

}
