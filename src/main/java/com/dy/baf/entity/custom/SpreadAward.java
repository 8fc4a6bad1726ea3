/*
 * Holds one commission detail record, extending BaseEntity. It links the member who earns an award
 * to another member, the loan, tender or repayment behind it, and the amounts involved. Every
 * field is a plain get/set pair with no validation or derived values.
 */
package com.dy.baf.entity.custom;

import com.dy.core.entity.BaseEntity;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 提成明细表
 */
public class SpreadAward extends BaseEntity implements Serializable {

	/**
	 * Fixed at 1, so serialized copies stay readable only while later field changes stay
	 * compatible under Java serialization rules.
	 */
	private static final long serialVersionUID = 1L;
	private Long memberId;
	private String memberName;
	/**
	 * The id field is spreadedMemberId while the matching name field is spreadMemberName; the
	 * accessor names follow each field exactly.
	 */
	private Long spreadedMemberId;
	private String spreadMemberName;
	/**
	 * type and spreadType are free strings, so nothing here rejects a code outside the listed
	 * ones.
	 */
	private String type; 		// SPREAD_TYPE_VERIFY:成功借款 SPREAD_TYPE_TENDER:成功投资 SPREAD_TYPE_RECOVER:成功回款 SPREAD_TYPE_VISIT:成功投资兼并之后未过期
	private String spreadType;  // SPREAD_DETAIL_RECOMMEND：推荐 SPREAD_DETAIL_SPREAD：注册推广（投资或者借款）
	/**
	 * loanId, tenderId and repayId are nullable Longs, and the class does not require any of them
	 * to be set.
	 */
	private Long loanId;
	private Long tenderId;
	private Long repayId;
	/**
	 * amountAll is stored on its own. Nothing here keeps it equal to amountPrincipal plus
	 * amountInterest, so callers must set all three consistently.
	 */
	private BigDecimal amountAll;
	private BigDecimal amountPrincipal;
	private BigDecimal amountInterest;
	private String remark;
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
	public Long getSpreadedMemberId() {
		return spreadedMemberId;
	}
	public void setSpreadedMemberId(Long spreadedMemberId) {
		this.spreadedMemberId = spreadedMemberId;
	}
	public String getSpreadMemberName() {
		return spreadMemberName;
	}
	public void setSpreadMemberName(String spreadMemberName) {
		this.spreadMemberName = spreadMemberName;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getSpreadType() {
		return spreadType;
	}
	public void setSpreadType(String spreadType) {
		this.spreadType = spreadType;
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
	public Long getRepayId() {
		return repayId;
	}
	public void setRepayId(Long repayId) {
		this.repayId = repayId;
	}
	public BigDecimal getAmountAll() {
		return amountAll;
	}
	public void setAmountAll(BigDecimal amountAll) {
		this.amountAll = amountAll;
	}
	public BigDecimal getAmountPrincipal() {
		return amountPrincipal;
	}
	public void setAmountPrincipal(BigDecimal amountPrincipal) {
		this.amountPrincipal = amountPrincipal;
	}
	public BigDecimal getAmountInterest() {
		return amountInterest;
	}
	public void setAmountInterest(BigDecimal amountInterest) {
		this.amountInterest = amountInterest;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
}
