/*
 * Carries the outcome of a request to the third party or of its asynchronous notification: result
 * flags, codes and messages, request and third-party serial numbers, user, card and bank details,
 * amounts, fees and fee-deduction modes. It is a mutable serializable bean, and each setter stores
 * the value as given with no validation. Amounts come in mixed forms: amount, fee and feePlatform
 * are raw Strings, while realTransAmt and servFee are BigDecimal, so code reading the String ones
 * must parse them first. It can also hold the AbstractTrust instance in use, so code holding a
 * notify can reach that manager.
 */
package com.dy.core.trust.entity;

import com.dy.core.trust.AbstractTrust;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 第三方通知对象
 */
public class TrustNotify implements Serializable {

	/**
	 * Fixed serialVersionUID. Every non-transient field, including trustManager, is part of the
	 * serialized form.
	 */
	private static final long serialVersionUID = -6107408330645105171L;

	/**
	 * Named result strings for other code to use. They are separate from the boolean isSuccess
	 * flag, which changes only through setSuccess.
	 */
	public static final String SUCCESS = "SUCCESS";
	public static final String FAIL = "FAIL";

	/**
	 * Primitive boolean, so a newly built notify reports failure (false) until setSuccess(true) is
	 * called. Because the accessors are isSuccess and setSuccess, the JavaBeans property name is
	 * success.
	 */
	private boolean isSuccess;
	private String errorMsg;
	/**
	 * The remote address is held as a Long rather than as text, and this bean does no conversion
	 * between the two.
	 */
	private Long remoteIp;
	private String basePath;
	private String code;// 操作结果
	private String message;// 操作说明
	private String nid;// 请求流水号
	private String trustUserId;// 第三方用户ID
	private String cardNo;
	private Integer cardStatus;
	private String bank;
	/**
	 * 异步通知---交易金额
	 */
	private String amount;
	/**
	 * 异步通知---交易手续费
	 */
	private String fee;
	/**
	 * Stored as a String like fee, not as a BigDecimal.
	 */
	private String feePlatform;
	private String orderNo;// 外部订单号
	/**
	 * 充值费用类型
	 */
	private String rechargefeemode;
	/**
	 * 绑定的手机号
	 */
	private String phone;
	/**
	 * 绑定银行卡ID
	 */
	private Long amountId;
	/**
	 * 绑定银行卡NID
	 */
	private String amountNid;
	/**
	 * 请求返回msg
	 * 
	 */
	private String returnMsg;
	/**
	 * 第三方返回的nid
	 */
	private String trustNid;
	/**
	 *  TrustManager
	 */
	private AbstractTrust trustManager;
	/**
	 * 实际交易金额
	 */
	private BigDecimal realTransAmt;
	/**
	 * 服务费(管理费)
	 */
	private BigDecimal servFee;
	/**
	 * 审核状态
	 */
	private String auditStatus;
	
	private String freezeTrxId;
	
	private String freezeOrdId;
	/**
	 *  提现手续费扣款方式
	 */
	private String withdrawFeeType;

	/**
	 * 充值手续费扣款方式
	 */
	private String rechargeFeeType;
	
	private String realName;
	
	private String merpriv;
	/**
	 * 是否发送异步通知业务
	 */
	private boolean isNotifyBiz;

	/**
	 * Primitive flag that defaults to false, read through isRespType and written through
	 * setRespType.
	 */
	private boolean isRespType;

	private String gateBusiId;
	/**
	 * 交易代码
	 */
	private String cmdId;

	/**
	 * Despite the "is" prefix, isExtFee and isExtWithdraw are Strings rather than booleans, so
	 * their getters return null until set.
	 */
	private String isExtFee;

	private String isExtWithdraw;
	/**
	 * 第三方类型
	 */
	private String trustType;
	
	public String getRealName() {
		return realName;
	}
	public void setRealName(String realName) {
		this.realName = realName;
	}
	public boolean isSuccess() {
		return isSuccess;
	}
	public void setSuccess(boolean isSuccess) {
		this.isSuccess = isSuccess;
	}
	public String getErrorMsg() {
		return errorMsg;
	}
	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}
	public Long getRemoteIp() {
		return remoteIp;
	}
	public void setRemoteIp(Long remoteIp) {
		this.remoteIp = remoteIp;
	}
	public String getBasePath() {
		return basePath;
	}
	public void setBasePath(String basePath) {
		this.basePath = basePath;
	}
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public String getMessage() {
		return message;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public String getNid() {
		return nid;
	}
	public void setNid(String nid) {
		this.nid = nid;
	}
	public String getTrustUserId() {
		return trustUserId;
	}
	public void setTrustUserId(String trustUserId) {
		this.trustUserId = trustUserId;
	}
	public String getCardNo() {
		return cardNo;
	}
	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}
	public Integer getCardStatus() {
		return cardStatus;
	}
	public void setCardStatus(Integer cardStatus) {
		this.cardStatus = cardStatus;
	}
	public String getBank() {
		return bank;
	}
	public void setBank(String bank) {
		this.bank = bank;
	}
	public String getAmount() {
		return amount;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public String getFee() {
		return fee;
	}
	public void setFee(String fee) {
		this.fee = fee;
	}
	public String getFeePlatform() {
		return feePlatform;
	}
	public void setFeePlatform(String feePlatform) {
		this.feePlatform = feePlatform;
	}
	public String getOrderNo() {
		return orderNo;
	}
	public void setOrderNo(String orderNo) {
		this.orderNo = orderNo;
	}
	public String getRechargefeemode() {
		return rechargefeemode;
	}
	public void setRechargefeemode(String rechargefeemode) {
		this.rechargefeemode = rechargefeemode;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public Long getAmountId() {
		return amountId;
	}
	public void setAmountId(Long amountId) {
		this.amountId = amountId;
	}
	public String getAmountNid() {
		return amountNid;
	}
	public void setAmountNid(String amountNid) {
		this.amountNid = amountNid;
	}
	public String getReturnMsg() {
		return returnMsg;
	}
	public void setReturnMsg(String returnMsg) {
		this.returnMsg = returnMsg;
	}
	public String getTrustNid() {
		return trustNid;
	}
	public void setTrustNid(String trustNid) {
		this.trustNid = trustNid;
	}
	/**
	 * Returns the stored AbstractTrust reference itself, not a copy. Because the field is not
	 * transient, serializing this notify also serializes that object.
	 */
	public AbstractTrust getTrustManager() {
		return trustManager;
	}
	public void setTrustManager(AbstractTrust trustManager) {
		this.trustManager = trustManager;
	}
	public BigDecimal getRealTransAmt() {
		return realTransAmt;
	}
	public void setRealTransAmt(BigDecimal realTransAmt) {
		this.realTransAmt = realTransAmt;
	}
	public String getWithdrawFeeType() {
		return withdrawFeeType;
	}
	public void setWithdrawFeeType(String withdrawFeeType) {
		this.withdrawFeeType = withdrawFeeType;
	}
	public String getRechargeFeeType() {
		return rechargeFeeType;
	}
	public void setRechargeFeeType(String rechargeFeeType) {
		this.rechargeFeeType = rechargeFeeType;
	}
	public BigDecimal getServFee() {
		return servFee;
	}
	public void setServFee(BigDecimal servFee) {
		this.servFee = servFee;
	}
	/**
	 * The field has two setters, setIsNotifyBiz and setNotifyBiz, and both write the same value.
	 * Either can be used, and this getter reads the result, which is false by default.
	 */
	public boolean getIsNotifyBiz() {
		return isNotifyBiz;
	}
	public void setIsNotifyBiz(boolean isNotifyBiz) {
		this.isNotifyBiz = isNotifyBiz;
	}
	public String getAuditStatus() {
		return auditStatus;
	}
	public void setAuditStatus(String auditStatus) {
		this.auditStatus = auditStatus;
	}
	/**
	 * TrustTender also has a freezeTrxId String, but this class does not link the two.
	 */
	public String getFreezeTrxId() {
		return freezeTrxId;
	}
	public void setFreezeTrxId(String freezeTrxId) {
		this.freezeTrxId = freezeTrxId;
	}
	public String getFreezeOrdId() {
		return freezeOrdId;
	}
	public void setFreezeOrdId(String freezeOrdId) {
		this.freezeOrdId = freezeOrdId;
	}
	public void setNotifyBiz(boolean isNotifyBiz) {
		this.isNotifyBiz = isNotifyBiz;
	}
	public String getMerpriv() {
		return merpriv;
	}
	public void setMerpriv(String merpriv) {
		this.merpriv = merpriv;
	}
	public boolean isRespType() {
		return isRespType;
	}
	public void setRespType(boolean isRespType) {
		this.isRespType = isRespType;
	}
	public String getCmdId() {
		return cmdId;
	}
	public void setCmdId(String cmdId) {
		this.cmdId = cmdId;
	}
	public String getGateBusiId() {
		return gateBusiId;
	}
	public void setGateBusiId(String gateBusiId) {
		this.gateBusiId = gateBusiId;
	}
	public String getIsExtFee() {
		return isExtFee;
	}
	public void setIsExtFee(String isExtFee) {
		this.isExtFee = isExtFee;
	}
	public String getIsExtWithdraw() {
		return isExtWithdraw;
	}
	public void setIsExtWithdraw(String isExtWithdraw) {
		this.isExtWithdraw = isExtWithdraw;
	}
	public String getTrustType() {
		return trustType;
	}
	public void setTrustType(String trustType) {
		this.trustType = trustType;
	}
}
