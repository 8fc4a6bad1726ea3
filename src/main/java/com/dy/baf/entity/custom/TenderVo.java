/*
 * Carries the inputs of one tender between callers and FnTenderService.tenderRoam. These are the
 * target loan, the bidding member, the bid amount, and flags for automatic or manual bidding and
 * third-party custody. Optional voucher and red-packet data ride along as well. It only holds
 * values and computes nothing.
 */
package com.dy.baf.entity.custom;

import com.dy.baf.entity.common.FnLoan;
import com.dy.baf.entity.common.MbMember;

import java.io.Serializable;
import java.math.BigDecimal;

public class TenderVo implements Serializable {
	private static final long serialVersionUID = 1L;
	private FnLoan fnLoan;
	/**
	 * Both flags are primitive booleans, so an unset flag reads as false, meaning a manual,
	 * non-custodial tender.
	 */
	private boolean isAuto; //true-自动投标 false-手动投标
	private boolean isTrust; // 是否是第三方托管
	private MbMember member;

    /**
     * Null until set. The class does not subtract vourcherAmt or check that the amount is
     * positive.
     */
    private BigDecimal amount;   //投标金额
    private String nid;
    //投标id
    private String tendId;
    //投标编号
    private String tendInd;
    //投标人id
    private Long tendMemberId;
    //是否使用联名账户
    private Integer tendDepositCertificate;
    //投标ip地址
    private String tendRemoteip;
    private BigDecimal vourcherAmt;    //代金券金额
    private String redId; //红包id
    
	public String getNid() {
		return nid;
	}
	public void setNid(String nid) {
		this.nid = nid;
	}
	public FnLoan getFnLoan() {
		return fnLoan;
	}
	public void setFnLoan(FnLoan fnLoan) {
		this.fnLoan = fnLoan;
	}
	/**
	 * The getters are named getIsAuto and getIsTrust rather than isX, so bean-based mapping sees
	 * properties named isAuto and isTrust.
	 */
	public boolean getIsAuto() {
		return isAuto;
	}
	public void setIsAuto(boolean isAuto) {
		this.isAuto = isAuto;
	}
	public boolean getIsTrust() {
		return isTrust;
	}
	public void setIsTrust(boolean isTrust) {
		this.isTrust = isTrust;
	}
	public MbMember getMember() {
		return member;
	}
	public void setMember(MbMember member) {
		this.member = member;
	}
	public BigDecimal getAmount() {
		return amount;
	}
	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}
	public String getTendId() {
		return tendId;
	}
	public void setTendId(String tendId) {
		this.tendId = tendId;
	}
	public String getTendInd() {
		return tendInd;
	}
	public void setTendInd(String tendInd) {
		this.tendInd = tendInd;
	}
	public Long getTendMemberId() {
		return tendMemberId;
	}
	public void setTendMemberId(Long tendMemberId) {
		this.tendMemberId = tendMemberId;
	}
	public Integer getTendDepositCertificate() {
		return tendDepositCertificate;
	}
	public void setTendDepositCertificate(Integer tendDepositCertificate) {
		this.tendDepositCertificate = tendDepositCertificate;
	}
	public String getTendRemoteip() {
		return tendRemoteip;
	}
	public void setTendRemoteip(String tendRemoteip) {
		this.tendRemoteip = tendRemoteip;
	}
	public BigDecimal getVourcherAmt() {
		return vourcherAmt;
	}
	public void setVourcherAmt(BigDecimal vourcherAmt) {
		this.vourcherAmt = vourcherAmt;
	}
	public String getRedId() {
		return redId;
	}
	public void setRedId(String redId) {
		this.redId = redId;
	}
    
    
}
