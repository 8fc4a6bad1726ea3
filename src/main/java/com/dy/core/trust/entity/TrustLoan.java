/*
 * Holds one loan listing's data as a plain serializable bean: identifiers, borrower, amount,
 * interest-award and continued-investment settings, tender limits and loan terms. It has no logic
 * of its own. Each getter returns the field as stored and each setter replaces it, with no check
 * on range, sign or consistency between fields. Every field is an object type that starts as null,
 * so code reading a value must handle the unset case.
 */
package com.dy.core.trust.entity;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 第三方借款对象
 */
public class TrustLoan implements Serializable {

	/**
	 * A fixed serialVersionUID keeps Java deserialization from rejecting existing serialized
	 * instances after class changes that would alter the computed default; change it only when old
	 * serialized forms must no longer load.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 标的ID
	 */
	private Long id;
	/**
	 * 借款人ID
	 */
	private Long memberId;
	/**
	 * 标的唯一标识
	 */
	private String ind;
	/**
	 * 标的编号
	 */
	private Long serialno;
	/**
	 * 标的名称
	 */
	private String name;
	/**
	 * 借款人
	 */
	private String memberName;
	/**
	 * 借款金额
	 */
	private BigDecimal amount;
	/**
	 * 加息状态
	 */
	private Integer awardStatus;
	/**
	 * 流标加息状态
	 */
	private Integer failAwardStatus;
	/**
	 * 加息奖励
	 */
	private BigDecimal awardAmount;
	/**
	 * 加息比例
	 */
	private BigDecimal awardProportion;
	/**
	 * 可加息金额
	 */
	private BigDecimal awardAmountTotal;

	/**
	 * Kept as a plain String and returned unchanged by getPassword; the bean does no hashing or
	 * masking of its own.
	 */
	private String password;

	/**
	 * These fields carry no description here. progress, creditedAmount and apr are BigDecimal, and
	 * period and repayType are Integer, so each is null until set and arithmetic on them needs a
	 * null check first.
	 */
	private BigDecimal progress;
	private BigDecimal creditedAmount;
	private Integer period;
	private BigDecimal apr;
	private Integer repayType;
	/**
	 * 续投状态
	 */
	private Integer additionalStatus;

	/**
	 * 可续投金额
	 */
	private BigDecimal additionalAmountMax;
	/**
	 * 最小投标金额
	 */
	private BigDecimal tenderAmountMin;
	/**
	 * 最大投资金额
	 */
	private BigDecimal tenderAmountMax;

	public Integer getRepayType() {
		return repayType;
	}

	public void setRepayType(Integer repayType) {
		this.repayType = repayType;
	}

	public BigDecimal getApr() {
		return apr;
	}

	public void setApr(BigDecimal apr) {
		this.apr = apr;
	}

	public Integer getPeriod() {
		return period;
	}

	public void setPeriod(Integer period) {
		this.period = period;
	}

	public BigDecimal getCreditedAmount() {
		return creditedAmount;
	}

	public void setCreditedAmount(BigDecimal creditedAmount) {
		this.creditedAmount = creditedAmount;
	}

	public BigDecimal getProgress() {
		return progress;
	}

	public void setProgress(BigDecimal progress) {
		this.progress = progress;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public Long getSerialno() {
		return serialno;
	}

	public void setSerialno(Long serialno) {
		this.serialno = serialno;
	}

	public Long getMemberId() {
		return memberId;
	}

	public void setMemberId(Long memberId) {
		this.memberId = memberId;
	}

	public Integer getAwardStatus() {
		return awardStatus;
	}

	public void setAwardStatus(Integer awardStatus) {
		this.awardStatus = awardStatus;
	}

	public Integer getFailAwardStatus() {
		return failAwardStatus;
	}

	public void setFailAwardStatus(Integer failAwardStatus) {
		this.failAwardStatus = failAwardStatus;
	}

	public BigDecimal getAwardAmount() {
		return awardAmount;
	}

	public void setAwardAmount(BigDecimal awardAmount) {
		this.awardAmount = awardAmount;
	}

	public BigDecimal getAwardProportion() {
		return awardProportion;
	}

	public void setAwardProportion(BigDecimal awardProportion) {
		this.awardProportion = awardProportion;
	}

	public BigDecimal getAwardAmountTotal() {
		return awardAmountTotal;
	}

	public void setAwardAmountTotal(BigDecimal awardAmountTotal) {
		this.awardAmountTotal = awardAmountTotal;
	}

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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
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

	/**
	 * Any value is accepted, including null, zero or negative, and nothing here compares it with
	 * creditedAmount or the tender limits.
	 */
	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}

	public Integer getAdditionalStatus() {
		return additionalStatus;
	}

	public void setAdditionalStatus(Integer additionalStatus) {
		this.additionalStatus = additionalStatus;
	}

	public BigDecimal getAdditionalAmountMax() {
		return additionalAmountMax;
	}

	public void setAdditionalAmountMax(BigDecimal additionalAmountMax) {
		this.additionalAmountMax = additionalAmountMax;
	}

	/**
	 * tenderAmountMin and tenderAmountMax are stored independently, so nothing here keeps the
	 * minimum at or below the maximum, or either one within amount.
	 */
	public BigDecimal getTenderAmountMin() {
		return tenderAmountMin;
	}

	public void setTenderAmountMin(BigDecimal tenderAmountMin) {
		this.tenderAmountMin = tenderAmountMin;
	}

	public BigDecimal getTenderAmountMax() {
		return tenderAmountMax;
	}

	public void setTenderAmountMax(BigDecimal tenderAmountMax) {
		this.tenderAmountMax = tenderAmountMax;
	}
}
