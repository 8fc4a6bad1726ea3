/*
 * Serializable snapshot of one trust account: balances, card details and authorization flags, each
 * exposed through a plain getter and setter with no checks. Amounts are kept as strings, so
 * callers parse them before doing arithmetic. Fields start null except autoTenderAuthorize and
 * isAuto, which start false, and resetPassword and resetMobile, which start as the string 1.
 */
package com.dy.core.trust.entity;

import java.io.Serializable;

/**
 * 托管账户信息
 */
public class TrustAccount implements Serializable{
	/**
	 * Fixed so serialized instances stay readable across compatible changes; altering it makes
	 * previously serialized data fail to deserialize.
	 */
	private static final long serialVersionUID = -1452397895326899159L;

	/**
	 * 托管类型
	 */
	private String type;
	
	/**
	 * 资金流水号
	 */
	private String paymentLog;
	
	/**
	 * 托管账号(paymentAccount)
	 */
	private String trustAccount;

	/**
	 * 账户余额(总金额)balance
	 */
	private String balance;

	/**
	 * 可用余额amount(availableamount)
	 */
	private String availableamount;

	/**
	 * 冻结余额freezeamount(freezeamount)
	 */
	private String freezeamount;

	/**
	 * 是否投标托管账号
	 */
	private boolean isAuto;
	

	/**
	 * 是否进行自动投标授权
	 */
	private boolean autoTenderAuthorize=false;

	/**
	 * 是否进行预授权
	 */
	private String authorize;

	/**
	 * 是否进行重置密码
	 */
	private String resetPassword="1";

	/**
	 * 是否进行重置手机
	 */
	private String resetMobile="1";

	/**
	 * 卡号
	 */
	private String cardNo;

	/**
	 * 卡状态
	 */
	private String cardStatus;

	/**
	 * 银行
	 */
	private String bank;
	
	/**
	 * 支付行号
	 */
	private String paySwift;

	/**
	 * 账号激活状态 如当前存管为汇付 则是汇付开户状态
	 */
	private String activeStatus;
	/**
	 * 账号类型
	 */
	private String memberType;
	
	
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getPaymentLog() {
		return paymentLog;
	}

	public void setPaymentLog(String paymentLog) {
		this.paymentLog = paymentLog;
	}

	public String getTrustAccount() {
		return trustAccount;
	}

	public void setTrustAccount(String trustAccount) {
		this.trustAccount = trustAccount;
	}

	/**
	 * The total balance string is stored as given; nothing ties it to availableamount and
	 * freezeamount.
	 */
	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getAvailableamount() {
		return availableamount;
	}

	public void setAvailableamount(String availableamount) {
		this.availableamount = availableamount;
	}

	public String getFreezeamount() {
		return freezeamount;
	}

	public void setFreezeamount(String freezeamount) {
		this.freezeamount = freezeamount;
	}

	/**
	 * The boolean field isAuto is exposed as isAuto and setAuto, so bean tools see the property as
	 * auto.
	 */
	public boolean isAuto() {
		return isAuto;
	}

	public void setAuto(boolean isAuto) {
		this.isAuto = isAuto;
	}

	public boolean isAutoTenderAuthorize() {
		return autoTenderAuthorize;
	}

	public void setAutoTenderAuthorize(boolean autoTenderAuthorize) {
		this.autoTenderAuthorize = autoTenderAuthorize;
	}

	/**
	 * Unlike autoTenderAuthorize, this is a String and stays null until set.
	 */
	public String getAuthorize() {
		return authorize;
	}

	public void setAuthorize(String authorize) {
		this.authorize = authorize;
	}

	/**
	 * Returns the string 1 until a setter replaces it; resetMobile below starts the same way.
	 */
	public String getResetPassword() {
		return resetPassword;
	}

	public void setResetPassword(String resetPassword) {
		this.resetPassword = resetPassword;
	}

	public String getResetMobile() {
		return resetMobile;
	}

	public void setResetMobile(String resetMobile) {
		this.resetMobile = resetMobile;
	}

	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public String getCardStatus() {
		return cardStatus;
	}

	public void setCardStatus(String cardStatus) {
		this.cardStatus = cardStatus;
	}

	public String getBank() {
		return bank;
	}

	public void setBank(String bank) {
		this.bank = bank;
	}

	public String getPaySwift() {
		return paySwift;
	}

	public void setPaySwift(String paySwift) {
		this.paySwift = paySwift;
	}

	public String getActiveStatus() {
		return activeStatus;
	}

	public void setActiveStatus(String activeStatus) {
		this.activeStatus = activeStatus;
	}

	public String getMemberType() {
		return memberType;
	}

	public void setMemberType(String memberType) {
		this.memberType = memberType;
	}
	
}
