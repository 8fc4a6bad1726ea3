/*
 * Holds one investor's bid on a loan as a mutable bean: who bid and on which loan, the amount and
 * award, transfer state, and the expected and received repayment totals, split into interest,
 * principal, fees and period counts. Fields have plain getters and setters with no calculation or
 * cross-checking, so totals such as the received amounts must be kept consistent by the callers
 * that update them. Several String setters trim input and others store it unchanged. All fields
 * start null. It extends BaseEntity and is Serializable.
 */
package com.dy.baf.entity.common;

import com.dy.core.entity.BaseEntity;

import java.io.Serializable;
import java.math.BigDecimal;

/**
* @ClassName: FnTender
* @Description: 投标信息
*/
public class FnTender extends BaseEntity implements Serializable {
	/**
	 * Fixed at 1L; changing it breaks deserialization of previously serialized instances with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	//编号
    private Long id;
    //标识符
    private String ind;
    //借款编号
    private Long loanId;
    //借款标题
    private String loanName;
    //投标编号
    private String serialno;
    //用户ID
    private Long memberId;
    //用户姓名
    private String memberName;
    //借款会员ID
    private Long loanMemberId;
    //借款会员名称
    private String loanMemberName;
    //投资金额
    private BigDecimal amount;
    //投标奖励金额
    private BigDecimal awardAmount;
    //债权转让状态(0:可转,1:已转,2:投标的债券实时转让给受让人完成 3：满标转让 4满标完成8：降低转让期内免费等待的债券 9：降低转让期内收费等待的债券)
    private Integer transferStatus;
    //撤资次数
    private Integer cancelCount;
    //债券转让会员ID，与其他转让会员ID字段互斥
    private Long transferMemberId;
    //债券转让会员姓名
    private String transferMemberName;
    //回收方式(1:等额本息，2:按月付息到期还本,3:到期还本付息)
    private Integer recoverType;
    //待收服务费
    private BigDecimal recoverFee;
    //代收金额
    private BigDecimal recoverAmount;
    //代收利息
    private BigDecimal recoverInterest;
    //代收本金
    private BigDecimal recoverPrincipal;
    //代收期数
    private Integer recoverCount;
    //已经归还的总额
    private BigDecimal recoverAmountYes;
    //已经收取的利息
    private BigDecimal recoverInterestYes;
    //已经收取的本金
    private BigDecimal recoverPrincipalYes;
    //已还次数
    private Integer recoverCountYes;
    //已收提前还款违约金
    private BigDecimal recoverPrepaymentFee;
    //已收逾期还款罚金
    private BigDecimal recoverOverdueFee;
    //回收状态(0:未回收,3:已回收)
    private Integer recoverStatus;
    //是否自动投标(0:否,1:是)
    private Integer autoStatus;
    //投标时间
    private Long addTime;
    //投标IP
    private Long addIp;
    //成功时间
    private Long successTime;
    //到期时间
    private Long expireTime;
    //投标状态(0:投标中;1:失败,还款中;2:已还清)
    private Integer status;
    /**
     * No meaning or range for this code is set in this class; the getter and setter pass it
     * through unchanged.
     */
    private Integer trustStatus;
    //颁发投资凭证（0：未颁发;1：颁发）
    private Integer depositCertificate;
    //投资凭证文件id
    private String certificateFileId;
    //还款方式：1：按月付息到期还本，2：按月等额本息，3：按日计息到期还本息，4：按季付息到期还本（erp平台所宫2和4只做线下还款，无线上管理）
    private Integer repayType;
    //下一期回款时间按月付息到期还本、按月等额本息生效
    private Long nextRecoverTime;
    //抵用券额度
    private BigDecimal voucherAmt;
    //关联投标的回收电子账户id
    private Long tenderId;
    /**
     * Its numbering differs from recoverType: 1 here is monthly interest with principal at
     * maturity, while 1 in recoverType is equal installments, so one value can't be copied into
     * the other without mapping.
     */
    public Integer getRepayType() {
		return repayType;
	}

	public void setRepayType(Integer repayType) {
		this.repayType = repayType;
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

    /**
     * Null-preserving trim: " X1 " is stored as "X1", and a blank string becomes "".
     */
    public void setInd(String ind) {
        this.ind = ind == null ? null : ind.trim();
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
        this.loanName = loanName == null ? null : loanName.trim();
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
        this.memberName = memberName == null ? null : memberName.trim();
    }

    public BigDecimal getAmount() {
        return amount;
    }

    /**
     * Stored as passed; the award and voucher amounts are separate fields and are not added to or
     * subtracted from it here.
     */
    public void setAmount(BigDecimal amount) {
        this.amount = amount;
    }

    public BigDecimal getAwardAmount() {
        return awardAmount;
    }

    public void setAwardAmount(BigDecimal awardAmount) {
        this.awardAmount = awardAmount;
    }

    public Integer getTransferStatus() {
        return transferStatus;
    }

    /**
     * Codes 0 to 4, 8 and 9 are described; no transition between them is enforced here, so any
     * code can be set at any time.
     */
    public void setTransferStatus(Integer transferStatus) {
        this.transferStatus = transferStatus;
    }

    public Long getTransferMemberId() {
        return transferMemberId;
    }

    /**
     * The note says this ID excludes the other transfer member IDs, but nothing here clears or
     * checks them, so callers must keep only one set.
     */
    public void setTransferMemberId(Long transferMemberId) {
        this.transferMemberId = transferMemberId;
    }

    public String getTransferMemberName() {
        return transferMemberName;
    }

    public void setTransferMemberName(String transferMemberName) {
        this.transferMemberName = transferMemberName == null ? null : transferMemberName.trim();
    }

    public Integer getRecoverType() {
        return recoverType;
    }

    public void setRecoverType(Integer recoverType) {
        this.recoverType = recoverType;
    }

    public BigDecimal getRecoverFee() {
        return recoverFee;
    }

    public void setRecoverFee(BigDecimal recoverFee) {
        this.recoverFee = recoverFee;
    }

    public BigDecimal getRecoverAmount() {
        return recoverAmount;
    }

    /**
     * Kept apart from recoverInterest and recoverPrincipal; this class doesn't check that they add
     * up, so update all three together.
     */
    public void setRecoverAmount(BigDecimal recoverAmount) {
        this.recoverAmount = recoverAmount;
    }

    public BigDecimal getRecoverInterest() {
        return recoverInterest;
    }

    public void setRecoverInterest(BigDecimal recoverInterest) {
        this.recoverInterest = recoverInterest;
    }

    public BigDecimal getRecoverPrincipal() {
        return recoverPrincipal;
    }

    public void setRecoverPrincipal(BigDecimal recoverPrincipal) {
        this.recoverPrincipal = recoverPrincipal;
    }

    public Integer getRecoverCount() {
        return recoverCount;
    }

    /**
     * Total expected periods; recoverCountYes counts those already received, and nothing here
     * stops the received count from passing this one.
     */
    public void setRecoverCount(Integer recoverCount) {
        this.recoverCount = recoverCount;
    }

    public BigDecimal getRecoverAmountYes() {
        return recoverAmountYes;
    }

    public void setRecoverAmountYes(BigDecimal recoverAmountYes) {
        this.recoverAmountYes = recoverAmountYes;
    }

    public BigDecimal getRecoverInterestYes() {
        return recoverInterestYes;
    }

    public void setRecoverInterestYes(BigDecimal recoverInterestYes) {
        this.recoverInterestYes = recoverInterestYes;
    }

    public BigDecimal getRecoverPrincipalYes() {
        return recoverPrincipalYes;
    }

    public void setRecoverPrincipalYes(BigDecimal recoverPrincipalYes) {
        this.recoverPrincipalYes = recoverPrincipalYes;
    }

    public Integer getRecoverCountYes() {
        return recoverCountYes;
    }

    public void setRecoverCountYes(Integer recoverCountYes) {
        this.recoverCountYes = recoverCountYes;
    }

    public BigDecimal getRecoverPrepaymentFee() {
        return recoverPrepaymentFee;
    }

    public void setRecoverPrepaymentFee(BigDecimal recoverPrepaymentFee) {
        this.recoverPrepaymentFee = recoverPrepaymentFee;
    }

    public BigDecimal getRecoverOverdueFee() {
        return recoverOverdueFee;
    }

    public void setRecoverOverdueFee(BigDecimal recoverOverdueFee) {
        this.recoverOverdueFee = recoverOverdueFee;
    }

    public Integer getRecoverStatus() {
        return recoverStatus;
    }

    /**
     * Only 0 and 3 are described; the values between are undefined here and no check rejects them.
     */
    public void setRecoverStatus(Integer recoverStatus) {
        this.recoverStatus = recoverStatus;
    }

    public Integer getAutoStatus() {
        return autoStatus;
    }

    public void setAutoStatus(Integer autoStatus) {
        this.autoStatus = autoStatus;
    }

    public Long getAddTime() {
        return addTime;
    }

    /**
     * Stored as a raw Long with no unit conversion; successTime, expireTime and nextRecoverTime
     * are kept the same way.
     */
    public void setAddTime(Long addTime) {
        this.addTime = addTime;
    }

    public Long getAddIp() {
        return addIp;
    }

    public void setAddIp(Long addIp) {
        this.addIp = addIp;
    }

    public Long getSuccessTime() {
        return successTime;
    }

    public void setSuccessTime(Long successTime) {
        this.successTime = successTime;
    }

    public Long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(Long expireTime) {
        this.expireTime = expireTime;
    }

    public Integer getStatus() {
        return status;
    }

    /**
     * An Integer, so unset is null; unboxing it at a call site throws NullPointerException.
     */
    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getTrustStatus() {
        return trustStatus;
    }

    public void setTrustStatus(Integer trustStatus) {
        this.trustStatus = trustStatus;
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

    /**
     * Unlike memberName and loanName, this setter does not trim, so surrounding whitespace is
     * kept.
     */
    public void setLoanMemberName(String loanMemberName) {
        this.loanMemberName = loanMemberName;
    }

    public String getSerialno() {
        return serialno;
    }

    /**
     * Stored untrimmed, so a serial number read back matches exactly what was passed in.
     */
    public void setSerialno(String serialno) {
        this.serialno = serialno;
    }

    public Long getNextRecoverTime() {
        return nextRecoverTime;
    }

    public void setNextRecoverTime(Long nextRecoverTime) {
        this.nextRecoverTime = nextRecoverTime;
    }

    public Integer getDepositCertificate() {
        return depositCertificate;
    }

    /**
     * Independent of certificateFileId; setting this flag to 1 does not require or create a file
     * ID, so both must be set together by the caller.
     */
    public void setDepositCertificate(Integer depositCertificate) {
        this.depositCertificate = depositCertificate;
    }

    public String getCertificateFileId() {
        return certificateFileId;
    }

    public void setCertificateFileId(String certificateFileId) {
        this.certificateFileId = certificateFileId;
    }

    public Integer getCancelCount() {
        return cancelCount;
    }

    /**
     * Plain counter field; nothing here increments it or limits its value.
     */
    public void setCancelCount(Integer cancelCount) {
        this.cancelCount = cancelCount;
    }

    public BigDecimal getVoucherAmt() {
        return voucherAmt;
    }

    /**
     * Stored as given and not applied to amount here.
     */
    public void setVoucherAmt(BigDecimal voucherAmt) {
        this.voucherAmt = voucherAmt;
    }

    public Long getTenderId() {
        return tenderId;
    }

    /**
     * Separate from id, which is this bid's own number; the two are set independently.
     */
    public void setTenderId(Long tenderId) {
        this.tenderId = tenderId;
    }
}
