/*
 * Holds the Yeepay settings on top of TrustConfig: a platform number, a PFX certificate given by
 * file name, password, merchant number and raw bytes, who bears withdrawal and recharge fees, and
 * two extension flags. Every member is a plain field with a getter and setter, and nothing is
 * checked, defaulted or derived here.
 */
package com.dy.core.trust.yeepay;

import com.dy.core.trust.entity.TrustConfig;

public class YeepayConfig extends TrustConfig {

	private static final long serialVersionUID = -2515892359796278505L;

	private String platformNo;

	private String pfxFile;

	private String pfxPassword;

	private String pfxMerchantNo;

	/**
	 * The setter keeps the array reference it is given and the getter returns that same reference,
	 * so changes made to the array after setting it are seen by later reads.
	 */
	private byte[] pfxData;

	private String cashFeeMode;

	/**
	 * Accepts the same PLATFORM, USER and SPLIT values as cashFeeMode.
	 */
	private String rechargeFeeMode;

	private String isExtFee;

	private String isExtWithdraw;

	public String getPlatformNo() {
		return platformNo;
	}

	public void setPlatformNo(String platformNo) {
		this.platformNo = platformNo;
	}

	public String getPfxFile() {
		return pfxFile;
	}

	public void setPfxFile(String pfxFile) {
		this.pfxFile = pfxFile;
	}

	public String getPfxPassword() {
		return pfxPassword;
	}

	public void setPfxPassword(String pfxPassword) {
		this.pfxPassword = pfxPassword;
	}

	public String getPfxMerchantNo() {
		return pfxMerchantNo;
	}

	public void setPfxMerchantNo(String pfxMerchantNo) {
		this.pfxMerchantNo = pfxMerchantNo;
	}

	public byte[] getPfxData() {
		return pfxData;
	}

	public void setPfxData(byte[] pfxData) {
		this.pfxData = pfxData;
	}

	/**
	 * 提现手续费承担方<br>
	 * PLATFORM ：商户承担<br>
	 * USER：用户承担<br>
	 * SPLIT：商户、用户各承担一半<br>
	 */
	public String getCashFeeMode() {
		return cashFeeMode;
	}

	/**
	 * 提现手续费承担方
	 * PLATFORM ：商户承担<br>
	 * USER：用户承担<br>
	 * SPLIT：商户、用户各承担一半<br>
	 * 
	 */
	public void setCashFeeMode(String cashFeeMode) {
		this.cashFeeMode = cashFeeMode;
	}

	/**
	 * 充值手续费承担方<br>
	 * PLATFORM ：商户承担<br>
	 * USER：用户承担<br>
	 * SPLIT：商户、用户各承担一半<br>
	 */
	public String getRechargeFeeMode() {
		return rechargeFeeMode;
	}

	public void setRechargeFeeMode(String rechargeFeeMode) {
		this.rechargeFeeMode = rechargeFeeMode;
	}

	/**
	 * These four accessors override TrustConfig's, so code that holds the object as a TrustConfig
	 * reads and writes the fields of this class; the flags are kept as strings, not booleans.
	 */
	@Override
	public String getIsExtFee() {
		return isExtFee;
	}

	@Override
	public void setIsExtFee(String isExtFee) {
		this.isExtFee = isExtFee;
	}

	@Override
	public String getIsExtWithdraw() {
		return isExtWithdraw;
	}

	@Override
	public void setIsExtWithdraw(String isExtWithdraw) {
		this.isExtWithdraw = isExtWithdraw;
	}
}
