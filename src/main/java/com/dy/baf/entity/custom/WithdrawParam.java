/*
 * Bundles a withdrawal request for FnAccountService, serving both getCash when applying and
 * verifyWithraw when reviewing. It holds the member, the requested money, the fee and net-income
 * figures, the card, the status, the reviewer fields and the custody flag. The class computes
 * nothing, so callers fill every figure.
 */
package com.dy.baf.entity.custom;

import com.dy.baf.entity.common.MbMember;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 *  提现申请
 *
 */
public class WithdrawParam implements Serializable {
	private static final long serialVersionUID = 1L;
	private MbMember member;   //用户
	private BigDecimal money;  //金额
	private BigDecimal feeAmount;  //服务费
	/**
	 * feeAmount, platformFee and amountIncome are stored as given. Nothing derives amountIncome
	 * from money minus fees, so a caller that changes one must update the others.
	 */
	private BigDecimal platformFee;   //平台总费用
	private BigDecimal amountIncome;  //实际到账
	/**
	 * Stored as a Long, so the caller must turn a textual IP into a number before setting it.
	 */
	private Long romoteIP;   //提现IP
	private String cardNo; //卡号
	/**
	 * memberId is held separately from member, and the class does not keep them in sync.
	 */
	private Long memberId;
	private Integer status;
	private Long withdrawId;
	private Long verifyAdminId; // 复审人
	private String verifyRemark; // 复审备注
	/**
	 * The expected values are the strings Y and N, and no check enforces them.
	 */
	private String isExtWithdraw;// 是否已经调第三方存管提现 Y-是  N-否
	private String ind;
	private boolean isTrust; // 第三方存管or联名账户
	
	public String getCardNo() {
		return cardNo;
	}
	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}
	public MbMember getMember() {
		return member;
	}
	public void setMember(MbMember member) {
		this.member = member;
	}
	public BigDecimal getMoney() {
		return money;
	}
	public void setMoney(BigDecimal money) {
		this.money = money;
	}
	public BigDecimal getFeeAmount() {
		return feeAmount;
	}
	public void setFeeAmount(BigDecimal feeAmount) {
		this.feeAmount = feeAmount;
	}
	public BigDecimal getPlatformFee() {
		return platformFee;
	}
	public void setPlatformFee(BigDecimal platformFee) {
		this.platformFee = platformFee;
	}
	public BigDecimal getAmountIncome() {
		return amountIncome;
	}
	public void setAmountIncome(BigDecimal amountIncome) {
		this.amountIncome = amountIncome;
	}
	public Long getRomoteIP() {
		return romoteIP;
	}
	public void setRomoteIP(Long romoteIP) {
		this.romoteIP = romoteIP;
	}
	public Long getMemberId() {
		return memberId;
	}
	public void setMemberId(Long memberId) {
		this.memberId = memberId;
	}
	public Integer getStatus() {
		return status;
	}
	public void setStatus(Integer status) {
		this.status = status;
	}
	public Long getWithdrawId() {
		return withdrawId;
	}
	public void setWithdrawId(Long withdrawId) {
		this.withdrawId = withdrawId;
	}
	public Long getVerifyAdminId() {
		return verifyAdminId;
	}
	public void setVerifyAdminId(Long verifyAdminId) {
		this.verifyAdminId = verifyAdminId;
	}
	public String getVerifyRemark() {
		return verifyRemark;
	}
	public void setVerifyRemark(String verifyRemark) {
		this.verifyRemark = verifyRemark;
	}
	public String getInd() {
		return ind;
	}
	public void setInd(String ind) {
		this.ind = ind;
	}
	/**
	 * The accessors isTrust and setTrust make the bean property name trust. This differs from
	 * TenderVo, whose getIsTrust exposes isTrust.
	 */
	public boolean isTrust() {
		return isTrust;
	}
	public void setTrust(boolean isTrust) {
		this.isTrust = isTrust;
	}
	public String getIsExtWithdraw() {
		return isExtWithdraw;
	}
	public void setIsExtWithdraw(String isExtWithdraw) {
		this.isExtWithdraw = isExtWithdraw;
	}
}
