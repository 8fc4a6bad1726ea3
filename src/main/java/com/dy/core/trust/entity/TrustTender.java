/*
 * Holds one tender on a loan as exchanged with the third party: loan and tender ids, the tender
 * identifier, award amount, trust account, returned contract number, and freeze and transfer
 * serial numbers. It extends BaseEntity and adds only plain getters and setters, with no checks.
 */
package com.dy.core.trust.entity;

import com.dy.core.entity.BaseEntity;

public class TrustTender extends BaseEntity {

	/**
	 * Fixed serialVersionUID, so serialized instances keep loading after class changes that would
	 * alter the computed default.
	 */
	private static final long serialVersionUID = -3259095576906519522L;
	/**
	 * 标的ID
	 */
	private Long loanId;
	/**
	 * 投标ID
	 */
	private Long tenderId;
	/**
	 * 投标标识
	 */
	private String tenderInd;
	/**
	 * 加息金额
	 */
	private String awardAmount;
	/**
	 * 勾兑账号
	 */
	private String trustAccount;
	/**
	 * 返回的合同编号
	 */
	private String contractNo;
	/**
	 * 冻结流水号
	 */
	private String freezeTrxId;
	/**
	 * 转账流水号
	 */
	private String transferNid;

	public Long getLoanId() {
		return loanId;
	}

	/**
	 * loanId and tenderId are boxed Longs that start as null.
	 */
	public void setLoanId(Long loanId) {
		this.loanId = loanId;
	}

	public Long getTenderId() {
		return tenderId;
	}

	public void setTenderId(Long tenderId) {
		this.tenderId = tenderId;
	}

	public String getTenderInd() {
		return tenderInd;
	}

	public void setTenderInd(String tenderInd) {
		this.tenderInd = tenderInd;
	}

	public String getAwardAmount() {
		return awardAmount;
	}

	/**
	 * awardAmount is a String here, unlike the BigDecimal award fields in TrustLoan, so it must be
	 * parsed before any arithmetic.
	 */
	public void setAwardAmount(String awardAmount) {
		this.awardAmount = awardAmount;
	}

	public String getTrustAccount() {
		return trustAccount;
	}

	public void setTrustAccount(String trustAccount) {
		this.trustAccount = trustAccount;
	}

	public String getContractNo() {
		return contractNo;
	}

	public void setContractNo(String contractNo) {
		this.contractNo = contractNo;
	}

	public String getFreezeTrxId() {
		return freezeTrxId;
	}

	public void setFreezeTrxId(String freezeTrxId) {
		this.freezeTrxId = freezeTrxId;
	}

	public String getTransferNid() {
		return transferNid;
	}

	public void setTransferNid(String transferNid) {
		this.transferNid = transferNid;
	}

}
