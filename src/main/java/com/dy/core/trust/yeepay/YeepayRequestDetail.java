/*
 * One transfer detail, written by JAXB through its fields as targetUserType, targetPlatformUserNo,
 * amount and bizType child elements. It has no root element of its own and appears as the detail
 * elements inside YeepayRequest's details wrapper. The getters and setters are plain, and a null
 * field is left out of the XML.
 */
package com.dy.core.trust.yeepay;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * 易宝交易明细（请求 details 下的一条 detail）
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class YeepayRequestDetail {

    /** 收款方类型 MEMBER / MERCHANT */
    private String targetUserType;

    /** 收款方平台用户编号 */
    private String targetPlatformUserNo;

    /** 金额 */
    private String amount;

    /** 业务类型 */
    private String bizType;

    public String getTargetUserType() {
        return targetUserType;
    }

    public void setTargetUserType(String targetUserType) {
        this.targetUserType = targetUserType;
    }

    public String getTargetPlatformUserNo() {
        return targetPlatformUserNo;
    }

    public void setTargetPlatformUserNo(String targetPlatformUserNo) {
        this.targetPlatformUserNo = targetPlatformUserNo;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getBizType() {
        return bizType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }
}
