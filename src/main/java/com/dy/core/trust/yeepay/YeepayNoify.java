/*
 * JAXB target for the gateway's server notify message. With field access, each child element of
 * notify fills the field of the same name. The class offers only getters, so instances are filled
 * by unmarshalling. All values, amount and fee included, stay as text, and elements a notice lacks
 * leave their field null. Check code before acting on the amount or card data.
 */
package com.dy.core.trust.yeepay;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * 易宝服务器通知报文（notify，根元素 notify）
 */
@XmlRootElement(name = "notify")
@XmlAccessorType(XmlAccessType.FIELD)
public class YeepayNoify {

    /** 返回码，1 为成功 */
    private String code;

    /** 请求流水号 */
    private String requestNo;

    /** 描述 */
    private String message;

    /** 平台用户编号 */
    private String platformUserNo;

    /** 金额 */
    private String amount;

    /** 手续费 */
    private String fee;

    /** 手续费承担方 */
    private String feeMode;

    /** 支付产品 */
    private String payProduct;

    /** 银行 */
    private String bank;

    /** 卡号 */
    private String cardNo;

    /** 投标订单号（标的号） */
    private String tenderOrderNo;

    public String getCode() {
        return code;
    }

    public String getRequestNo() {
        return requestNo;
    }

    public String getMessage() {
        return message;
    }

    public String getPlatformUserNo() {
        return platformUserNo;
    }

    public String getAmount() {
        return amount;
    }

    public String getFee() {
        return fee;
    }

    public String getFeeMode() {
        return feeMode;
    }

    public String getPayProduct() {
        return payProduct;
    }

    public String getBank() {
        return bank;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getTenderOrderNo() {
        return tenderOrderNo;
    }
}
