/*
 * Holds the Chinapnr settings that sit on top of the shared TrustConfig: merchant and auto-tender
 * customer ids, the auto-tender plan limits, the signing key and public key file paths, the
 * recharge and withdrawal fee modes, and the withdrawal channel. Every value is kept as a raw
 * String and passed through unchanged, with no parsing or range checks, so callers must convert
 * and validate amounts and rates themselves.
 */
package com.dy.core.trust.chinapnr;

import com.dy.core.trust.entity.TrustConfig;

/**
 * 汇付 配置定义 
 * 
 */
public class ChinapnrConfig extends TrustConfig {

	
	/**
	 * Fixed version id for serialized config objects; changing it makes previously serialized
	 * instances unreadable.
	 */
	private static final long serialVersionUID = 7507128799350131513L;
	
	/**
	 * 第三方商户号
	 */
	private String merId;
	
	
	/**
	 * 第三方自动投标商户用户号
	 */
	private String MerCustId;
	
	/**
	 *第三方自动投标企业的方案类型 
	 */
	private String autoTenderPlanType;
	
	/**
	 *自动投标最大投资金额，自动投标方案维护
	 */
	private String autoTenderMaxAmt;
	
	/**
	 *第三方自动投标企业最大投资比例，自动投标方案维护
	 */
	private String MaxTenderRate;
	
	/**
	 *　借款者利率  自动投标方案维护
	 */
	private String maxBorrowerRate;
	
	/**
	 *秘钥 
	 */
	private String keyFile;
	
	
	/**
	 *汇付天下公钥文件
	 */
	private String PgKeyFile;

	/**
	 * 充值手续费设置方式 PT平台承担,USER用户自己承担
	 */
	private String rechargeFeeMode;
	
	/**
	 * 提现手续费用图类型 0：向投资方收取 1：向借款方收取
	 */
	private String cashFeeType;
	
	/**
	 * 提现渠道
	 */
	private String cashChanel;
	
	public String getCashChanel() {
		return cashChanel;
	}

	public void setCashChanel(String cashChanel) {
		this.cashChanel = cashChanel;
	}

	public String getRechargeFeeMode() {
		return rechargeFeeMode;
	}

	public void setRechargeFeeMode(String rechargeFeeMode) {
		this.rechargeFeeMode = rechargeFeeMode;
	}

	public String getCashFeeType() {
		return cashFeeType;
	}

	public void setCashFeeType(String cashFeeType) {
		this.cashFeeType = cashFeeType;
	}

	public String getMerId() {
		return merId;
	}

	public void setMerId(String merId) {
		this.merId = merId;
	}

	public String getMerCustId() {
		return MerCustId;
	}

	/**
	 * The parameter is merCustId and the field is MerCustId, so the bare assignment still targets
	 * the field; giving both the same name would require this.MerCustId.
	 */
	public void setMerCustId(String merCustId) {
		MerCustId = merCustId;
	}

	public String getAutoTenderPlanType() {
		return autoTenderPlanType;
	}

	public void setAutoTenderPlanType(String autoTenderPlanType) {
		this.autoTenderPlanType = autoTenderPlanType;
	}

	public String getAutoTenderMaxAmt() {
		return autoTenderMaxAmt;
	}

	public void setAutoTenderMaxAmt(String autoTenderMaxAmt) {
		this.autoTenderMaxAmt = autoTenderMaxAmt;
	}

	public String getMaxTenderRate() {
		return MaxTenderRate;
	}

	/**
	 * Same pattern as setMerCustId: the parameter and the field differ only in the case of the
	 * first letter.
	 */
	public void setMaxTenderRate(String maxTenderRate) {
		MaxTenderRate = maxTenderRate;
	}

	public String getKeyFile() {
		return keyFile;
	}

	public void setKeyFile(String keyFile) {
		this.keyFile = keyFile;
	}

	public String getPgKeyFile() {
		return PgKeyFile;
	}

	/**
	 * The parameter and the field differ only in the case of the first letter, so the bare
	 * assignment sets the field.
	 */
	public void setPgKeyFile(String pgKeyFile) {
		PgKeyFile = pgKeyFile;
	}

	public String getMaxBorrowerRate() {
		return maxBorrowerRate;
	}

	public void setMaxBorrowerRate(String maxBorrowerRate) {
		this.maxBorrowerRate = maxBorrowerRate;
	}

}
