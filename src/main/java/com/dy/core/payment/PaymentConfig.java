/*
 * A serializable holder for a payment channel's merchant credentials, a fee type, and two sets of
 * limit and fee amounts: one for the non-VIP channel and one for the VIP channel. It has only
 * plain getters and setters, with no checks or derived values.
 */
package com.dy.core.payment;

import java.io.Serializable;
import java.math.BigDecimal;

public class PaymentConfig implements Serializable {

    /**
     * Changing this value makes instances serialized under the old value fail to deserialize with
     * InvalidClassException.
     */
    private static final long serialVersionUID = 3533177674077143206L;
    /**
     * Account, password and terminalId match the parameter names of the gateway request builders,
     * where password is passed on as the signing key.
     */
    private String account;
    private String password;
    private String terminalId;
    private String config;
    private String feeType;
    /**
     * All BigDecimal fields start as null until set, so code reading them must handle an unset
     * amount.
     */
    private BigDecimal allInnerMoney;    //非VIP通道限额
    private BigDecimal allInnerMoneyFee; //非VIP通道手续费
    private BigDecimal allEveryOverMoney; //非VIP通道限额外每笔多于部分手续费
    private BigDecimal vipInnerMoney;    //VIP通道限额
    private BigDecimal vipInnerMoneyFee; //VIP通道手续费
    private BigDecimal vipEveryOverMoney; //VIP通道限额外每笔多于部分手续费

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    public String getConfig() {
        return config;
    }

    public void setConfig(String config) {
        this.config = config;
    }

    public String getFeeType() {
        return feeType;
    }

    public void setFeeType(String feeType) {
        this.feeType = feeType;
    }

    public BigDecimal getAllInnerMoney() {
        return allInnerMoney;
    }

    /**
     * Stores the value as given, including null or a negative amount. BigDecimal is immutable, so
     * the caller's later use cannot change the stored amount.
     */
    public void setAllInnerMoney(BigDecimal allInnerMoney) {
        this.allInnerMoney = allInnerMoney;
    }

    public BigDecimal getAllInnerMoneyFee() {
        return allInnerMoneyFee;
    }

    public void setAllInnerMoneyFee(BigDecimal allInnerMoneyFee) {
        this.allInnerMoneyFee = allInnerMoneyFee;
    }

    public BigDecimal getAllEveryOverMoney() {
        return allEveryOverMoney;
    }

    public void setAllEveryOverMoney(BigDecimal allEveryOverMoney) {
        this.allEveryOverMoney = allEveryOverMoney;
    }

    public BigDecimal getVipInnerMoney() {
        return vipInnerMoney;
    }

    public void setVipInnerMoney(BigDecimal vipInnerMoney) {
        this.vipInnerMoney = vipInnerMoney;
    }

    public BigDecimal getVipInnerMoneyFee() {
        return vipInnerMoneyFee;
    }

    public void setVipInnerMoneyFee(BigDecimal vipInnerMoneyFee) {
        this.vipInnerMoneyFee = vipInnerMoneyFee;
    }

    public BigDecimal getVipEveryOverMoney() {
        return vipEveryOverMoney;
    }

    public void setVipEveryOverMoney(BigDecimal vipEveryOverMoney) {
        this.vipEveryOverMoney = vipEveryOverMoney;
    }
}
