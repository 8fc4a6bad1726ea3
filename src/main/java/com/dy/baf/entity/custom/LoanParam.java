/*
 * Holds the inputs of one loan as a mutable bean with no logic of its own. Each private field is
 * read and written only through its public getter and setter pair, which return or assign the
 * value unchanged, with no validation, copying or cross-field checks. Every field is a wrapper
 * type, so a property that was never set reads as null rather than 0 or false. The bean can be
 * filled in any order and, being Serializable, passed between layers as one object.
 */
package com.dy.baf.entity.custom;

import java.io.Serializable;
import java.math.BigDecimal;

public class LoanParam implements Serializable {
	/**
	 * Kept constant so that adding or removing fields does not by itself make earlier serialized
	 * instances unreadable; fields missing from an old stream come back as null.
	 */
	private static final long serialVersionUID = 2774467928702920206L;
	/**
	 * Long ids are objects, so == checks identity and only matches reliably inside the boxed cache
	 * of -128 to 127. Two loanId values of 1000 from different sources can compare unequal that
	 * way, so use equals.
	 */
	private Long loanId;
	private Long memberId;
	private String memberName;
	private String loanTitle;
	private Long categoryId;
	private String categoryType;
	/**
	 * BigDecimal equals also compares scale, so 100.0 and 100.00 are not equal; compare amounts
	 * with compareTo.
	 */
	private BigDecimal borrowAmount;
	private BigDecimal borrowApr;
	private Integer borrowPeriod;
	private Integer borrowValidate;
	/**
	 * Nothing here compares tenderAmountMin with tenderAmountMax or with borrowAmount. A min of
	 * 500 and a max of 100 are stored as given, so any ordering rule must be checked by the
	 * caller.
	 */
	private BigDecimal tenderAmountMin;
	private BigDecimal tenderAmountMax;
	private Integer borrowUse;
	private String borrowPassword;
	private Integer repayType;
	/**
	 * Integer flags unbox when compared with an int, so getAwardStatus() == 1 throws
	 * NullPointerException if the field was never set; test for null first.
	 */
	private Integer awardStatus;
	private BigDecimal awardAmount;
	private BigDecimal awardScale;
	private Integer partStatus;
	private String borrowContents;
	private Long optIp;
	/**
	 * A single String that this class never splits or parses, so its format rests entirely on the
	 * code that sets and reads it.
	 */
	private String attachmentIds;

	private Integer isAuto;
	private BigDecimal autoScale;

	private Integer depositCertificate;

	private Integer isCompany;
	private Long vouchCompanyId;

	/**
	 * JavaBeans introspection accepts an is-prefixed getter only for primitive boolean. This
	 * Boolean wrapper is therefore exposed as the property isTrust through getIsTrust and
	 * setIsTrust.
	 */
	private Boolean isTrust;

	private BigDecimal amountMin;
	private String vouchStyle;
	private String assets;
	private String assetsUse;
	private String risk;

	private String companyName;

	private String markerType;

	private String productProcess;

	private String information;

	public String getMarkerType() {
		return markerType;
	}

	public void setMarkerType(String markerType) {
		this.markerType = markerType;
	}

	public Long getLoanId() {
		return loanId;
	}

	public void setLoanId(Long loanId) {
		this.loanId = loanId;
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

	public String getLoanTitle() {
		return loanTitle;
	}

	public void setLoanTitle(String loanTitle) {
		this.loanTitle = loanTitle;
	}

	public Long getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(Long categoryId) {
		this.categoryId = categoryId;
	}

	public BigDecimal getBorrowAmount() {
		return borrowAmount;
	}

	public void setBorrowAmount(BigDecimal borrowAmount) {
		this.borrowAmount = borrowAmount;
	}

	public BigDecimal getBorrowApr() {
		return borrowApr;
	}

	public void setBorrowApr(BigDecimal borrowApr) {
		this.borrowApr = borrowApr;
	}

	public Integer getBorrowPeriod() {
		return borrowPeriod;
	}

	public void setBorrowPeriod(Integer borrowPeriod) {
		this.borrowPeriod = borrowPeriod;
	}

	public Integer getBorrowValidate() {
		return borrowValidate;
	}

	public void setBorrowValidate(Integer borrowValidate) {
		this.borrowValidate = borrowValidate;
	}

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

	public Integer getBorrowUse() {
		return borrowUse;
	}

	public void setBorrowUse(Integer borrowUse) {
		this.borrowUse = borrowUse;
	}

	public String getBorrowPassword() {
		return borrowPassword;
	}

	public void setBorrowPassword(String borrowPassword) {
		this.borrowPassword = borrowPassword;
	}

	public Integer getRepayType() {
		return repayType;
	}

	public void setRepayType(Integer repayType) {
		this.repayType = repayType;
	}

	public Integer getAwardStatus() {
		return awardStatus;
	}

	public void setAwardStatus(Integer awardStatus) {
		this.awardStatus = awardStatus;
	}

	public BigDecimal getAwardAmount() {
		return awardAmount;
	}

	public void setAwardAmount(BigDecimal awardAmount) {
		this.awardAmount = awardAmount;
	}

	public BigDecimal getAwardScale() {
		return awardScale;
	}

	public void setAwardScale(BigDecimal awardScale) {
		this.awardScale = awardScale;
	}

	public Integer getPartStatus() {
		return partStatus;
	}

	public void setPartStatus(Integer partStatus) {
		this.partStatus = partStatus;
	}

	public String getBorrowContents() {
		return borrowContents;
	}

	public void setBorrowContents(String borrowContents) {
		this.borrowContents = borrowContents;
	}

	public Long getOptIp() {
		return optIp;
	}

	public void setOptIp(Long optIp) {
		this.optIp = optIp;
	}

	public String getAttachmentIds() {
		return attachmentIds;
	}

	public void setAttachmentIds(String attachmentIds) {
		this.attachmentIds = attachmentIds;
	}

	public Integer getIsAuto() {
		return isAuto;
	}

	public void setIsAuto(Integer isAuto) {
		this.isAuto = isAuto;
	}

	public BigDecimal getAutoScale() {
		return autoScale;
	}

	public void setAutoScale(BigDecimal autoScale) {
		this.autoScale = autoScale;
	}

	public Integer getDepositCertificate() {
		return depositCertificate;
	}

	public void setDepositCertificate(Integer depositCertificate) {
		this.depositCertificate = depositCertificate;
	}

	public Integer getIsCompany() {
		return isCompany;
	}

	public void setIsCompany(Integer isCompany) {
		this.isCompany = isCompany;
	}

	public Long getVouchCompanyId() {
		return vouchCompanyId;
	}

	public void setVouchCompanyId(Long vouchCompanyId) {
		this.vouchCompanyId = vouchCompanyId;
	}

	public Boolean getIsTrust() {
		return isTrust;
	}

	public void setIsTrust(Boolean isTrust) {
		this.isTrust = isTrust;
	}

	public BigDecimal getAmountMin() {
		return amountMin;
	}

	public void setAmountMin(BigDecimal amountMin) {
		this.amountMin = amountMin;
	}

	public String getVouchStyle() {
		return vouchStyle;
	}

	public void setVouchStyle(String vouchStyle) {
		this.vouchStyle = vouchStyle;
	}

	public String getAssets() {
		return assets;
	}

	public void setAssets(String assets) {
		this.assets = assets;
	}

	public String getAssetsUse() {
		return assetsUse;
	}

	public void setAssetsUse(String assetsUse) {
		this.assetsUse = assetsUse;
	}

	public String getRisk() {
		return risk;
	}

	public void setRisk(String risk) {
		this.risk = risk;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	/**
	 * Declared beside categoryId but independent of it: setting categoryId does not fill
	 * categoryType, and the reverse is also true.
	 */
	public String getCategoryType() {
		return categoryType;
	}

	public void setCategoryType(String categoryType) {
		this.categoryType = categoryType;
	}

	public String getProductProcess() {
		return productProcess;
	}

	public void setProductProcess(String productProcess) {
		this.productProcess = productProcess;
	}

	public String getInformation() {
		return information;
	}

	public void setInformation(String information) {
		this.information = information;
	}
}
