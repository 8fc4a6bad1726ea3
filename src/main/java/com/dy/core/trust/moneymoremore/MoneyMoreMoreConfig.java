/*
 * Holds configuration for the trust gateway on top of TrustConfig: platform number, recharge and
 * fee settings, key material and one URL per operation. Every value is a String with a plain
 * getter and setter. Nothing is parsed, defaulted or validated, so an unset value stays null, and
 * code reading the fee settings must convert them itself. The isExtFee and isExtWithdraw accessors
 * override TrustConfig's and use this class's own fields.
 */
package com.dy.core.trust.moneymoremore;

import com.dy.core.trust.entity.TrustConfig;

public class MoneyMoreMoreConfig extends TrustConfig {

    private String platformNo;
    private String rechargeType;
    /**
     * The fee modes are kept as raw strings; the code that reads them decides what each value
     * means.
     */
    private String rechargeFeeMode;
    private String cashFeeMode;
    /**
     * The numeric fee settings stay text here, so a non-numeric value only fails where it is
     * parsed.
     */
    private String feePercent;
    private String feeMax;
    private String feeRate;
    /**
     * The key material is stored exactly as supplied, with no format check when it is set.
     */
    private String publicKey;
    private String privateKey;
    /**
     * The endpoint URLs, one per operation, each with its own getter and setter below.
     */
    private String regurl;
    private String rechargeurl;
    private String withdrawurl;
    private String loanurl;
    private String transferurl;
    private String auditurl;
    private String queryurl;
    private String authurl;
    /**
     * These back the overriding accessors, which read and write these fields without calling the
     * TrustConfig versions.
     */
    private String isExtFee;
    private String isExtWithdraw;
    public String getPlatformNo() {
        return platformNo;
    }

    public void setPlatformNo(String platformNo) {
        this.platformNo = platformNo;
    }

    public String getRechargeType() {
        return rechargeType;
    }

    public void setRechargeType(String rechargeType) {
        this.rechargeType = rechargeType;
    }

    public String getRechargeFeeMode() {
        return rechargeFeeMode;
    }

    public void setRechargeFeeMode(String rechargeFeeMode) {
        this.rechargeFeeMode = rechargeFeeMode;
    }

    public String getCashFeeMode() {
        return cashFeeMode;
    }

    public void setCashFeeMode(String cashFeeMode) {
        this.cashFeeMode = cashFeeMode;
    }

    public String getFeePercent() {
        return feePercent;
    }

    public void setFeePercent(String feePercent) {
        this.feePercent = feePercent;
    }

    public String getFeeMax() {
        return feeMax;
    }

    public void setFeeMax(String feeMax) {
        this.feeMax = feeMax;
    }

    public String getFeeRate() {
        return feeRate;
    }

    public void setFeeRate(String feeRate) {
        this.feeRate = feeRate;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public void setPublicKey(String publicKey) {
        this.publicKey = publicKey;
    }

    /**
     * Returns the private key text as stored, to any code holding this config.
     */
    public String getPrivateKey() {
        return privateKey;
    }

    public void setPrivateKey(String privateKey) {
        this.privateKey = privateKey;
    }

    /**
     * The value comes from this class's field, not from TrustConfig.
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

    /**
     * Writes only this class's field, so it is read back through getIsExtWithdraw here.
     */
    @Override
    public void setIsExtWithdraw(String isExtWithdraw) {
        this.isExtWithdraw = isExtWithdraw;
    }

    public String getRegurl() {
        return regurl;
    }

    public void setRegurl(String regurl) {
        this.regurl = regurl;
    }

    public String getRechargeurl() {
        return rechargeurl;
    }

    public void setRechargeurl(String rechargeurl) {
        this.rechargeurl = rechargeurl;
    }

    public String getWithdrawurl() {
        return withdrawurl;
    }

    public void setWithdrawurl(String withdrawurl) {
        this.withdrawurl = withdrawurl;
    }

    public String getLoanurl() {
        return loanurl;
    }

    public void setLoanurl(String loanurl) {
        this.loanurl = loanurl;
    }

    public String getAuditurl() {
        return auditurl;
    }

    public void setAuditurl(String auditurl) {
        this.auditurl = auditurl;
    }

    public String getQueryurl() {
        return queryurl;
    }

    public void setQueryurl(String queryurl) {
        this.queryurl = queryurl;
    }

    public String getAuthurl() {
        return authurl;
    }

    public void setAuthurl(String authurl) {
        this.authurl = authurl;
    }

    /**
     * The transferurl accessors come last, though its field sits beside loanurl; the order has no
     * effect on behaviour.
     */
    public String getTransferurl() {
        return transferurl;
    }

    public void setTransferurl(String transferurl) {
        this.transferurl = transferurl;
    }

}
