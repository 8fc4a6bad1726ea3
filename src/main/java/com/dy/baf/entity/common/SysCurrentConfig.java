/*
 * Holds a configuration row for a demand-deposit product: identifier, display title, amount and
 * the custody account it uses, with plain accessors.
 */
package com.dy.baf.entity.common;

import com.dy.core.entity.BaseEntity;

import java.math.BigDecimal;

/**
 * 活期宝配置
 */
public class SysCurrentConfig extends BaseEntity {
    private static final long serialVersionUID = 1L;

    //标识符
    private String ind;
    //标题
    private String currentTitle;
    //金额
    private BigDecimal currentAmount;
    //编号
    private Long id;
    //活期宝托管账号
    private String trustAccount;

    public String getInd() {
        return ind;
    }

    public void setInd(String ind) {
        this.ind = ind;
    }

    public String getCurrentTitle() {
        return currentTitle;
    }

    public void setCurrentTitle(String currentTitle) {
        this.currentTitle = currentTitle;
    }

    public BigDecimal getCurrentAmount() {
        return currentAmount;
    }

    public void setCurrentAmount(BigDecimal currentAmount) {
        this.currentAmount = currentAmount;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTrustAccount() {
        return trustAccount;
    }

    public void setTrustAccount(String trustAccount) {
        this.trustAccount = trustAccount;
    }
}
