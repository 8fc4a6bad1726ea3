/*
 * JAXB target for the gateway's synchronous replies, used for both page redirect results and
 * direct service calls. One class therefore holds fields for balances, the bound card, activation
 * and auto-tender status. Each reply fills only the elements it carries and leaves the rest null,
 * and values are read through getters only.
 */
package com.dy.core.trust.yeepay;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * 易宝同步返回报文（页面回跳 resp 与服务调用应答，根元素 response）
 */
@XmlRootElement(name = "response")
@XmlAccessorType(XmlAccessType.FIELD)
public class YeepayResponse {

    /** 返回码，1 为成功 */
    private String code;

    /** 描述 */
    private String description;

    /** 请求流水号 */
    private String requestNo;

    /** 服务名 */
    private String service;

    /** 账户余额 */
    private String balance;

    /** 可用余额 */
    private String availableAmount;

    /** 冻结金额 */
    private String freezeAmount;

    /** 绑定卡号 */
    private String cardNo;

    /** 绑卡状态 */
    private String cardStatus;

    /** 银行 */
    private String bank;

    /** 激活状态 */
    private String activeStatus;

    /** 会员类型 */
    private String memberType;

    /** 是否已授权自动投标 */
    private boolean autoTender;

    public String getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public String getRequestNo() {
        return requestNo;
    }

    public String getService() {
        return service;
    }

    public String getBalance() {
        return balance;
    }

    public String getAvailableAmount() {
        return availableAmount;
    }

    public String getFreezeAmount() {
        return freezeAmount;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getCardStatus() {
        return cardStatus;
    }

    public String getBank() {
        return bank;
    }

    public String getActiveStatus() {
        return activeStatus;
    }

    public String getMemberType() {
        return memberType;
    }

    /**
     * Primitive boolean, so a reply without an autoTender element reads as false. JAXB parses the
     * element text as an XML boolean, so either true or 1 gives true.
     */
    public boolean isAutoTender() {
        return autoTender;
    }
}
