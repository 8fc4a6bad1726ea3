/*
 * Outgoing XML request body, filled through setters and written by JAXB with field access, so each
 * private field becomes a child element of request named after the field. Null fields are not
 * written, which lets one class carry personal, enterprise and transfer fields while each message
 * holds only those that were set. details becomes a details wrapper with one detail element per
 * entry. extend becomes an extend wrapper of property elements.
 */
package com.dy.core.trust.yeepay;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * 易宝请求报文（根元素 request，空值不输出）
 */
@XmlRootElement(name = "request")
@XmlAccessorType(XmlAccessType.FIELD)
public class YeepayRequest {
    /** 商户编号 */
    private String platformNo;
    /** 平台用户编号 */
    private String platformUserNo;
    /** 请求流水号 */
    private String requestNo;
    /** 昵称 */
    private String nickName;
    /** 真实姓名 */
    private String realName;
    /** 证件类型 */
    private String idCardType;
    /** 证件号码 */
    private String idCardNo;
    /** 手机号 */
    private String mobile;
    /** 邮箱 */
    private String email;
    /** 页面回跳地址 */
    private String callbackUrl;
    /** 服务器通知地址 */
    private String notifyUrl;
    /** 金额 */
    private String amount;
    /** 手续费承担方 */
    private String feeMode;
    /** 过期时间 */
    private String expired;
    /** 提现方式 */
    private String withdrawType;
    /** 用户类型 */
    private String userType;
    /** 业务类型 */
    private String bizType;
    /** 操作模式 */
    private String mode;
    /** 订单号（标的号） */
    private String orderNo;
    /** 企业名称 */
    private String enterpriseName;
    /** 开户银行许可证 */
    private String bankLicense;
    /** 组织机构代码 */
    private String orgNo;
    /** 营业执照编号 */
    private String businessLicense;
    /** 税务登记号 */
    private String taxNo;
    /** 法人姓名 */
    private String legal;
    /** 法人身份证号 */
    private String legalIdNo;
    /** 企业联系人 */
    private String contact;
    /** 联系人手机号 */
    private String contactPhone;
    /** 会员类型 */
    private String memberClassType;
    /** 交易明细 */
    @XmlElementWrapper(name = "details")
    @XmlElement(name = "detail")
    private List<YeepayRequestDetail> details;

    /** 扩展参数 */
    @XmlElementWrapper(name = "extend")
    @XmlElement(name = "property")
    private List<YeepayRequestExtend> extend;

    /**
     * The only getter: requestNo is the one value callers can read back once the request is built.
     * Every other field is write-only from Java.
     */
    public String getRequestNo() {
        return requestNo;
    }

    /**
     * Each setter just stores its argument, with no validation or trimming. An empty string still
     * produces an empty element, while null produces none.
     */
    public void setPlatformNo(String platformNo) {
        this.platformNo = platformNo;
    }

    public void setPlatformUserNo(String platformUserNo) {
        this.platformUserNo = platformUserNo;
    }

    /**
     * No format or uniqueness check is made here; whatever string is set is written as the
     * requestNo element.
     */
    public void setRequestNo(String requestNo) {
        this.requestNo = requestNo;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setIdCardType(String idCardType) {
        this.idCardType = idCardType;
    }

    public void setIdCardNo(String idCardNo) {
        this.idCardNo = idCardNo;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }

    public void setNotifyUrl(String notifyUrl) {
        this.notifyUrl = notifyUrl;
    }

    /**
     * Amounts are strings, so the caller controls formatting such as decimal places, and the text
     * is written exactly as given.
     */
    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setFeeMode(String feeMode) {
        this.feeMode = feeMode;
    }

    public void setExpired(String expired) {
        this.expired = expired;
    }

    public void setWithdrawType(String withdrawType) {
        this.withdrawType = withdrawType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setEnterpriseName(String enterpriseName) {
        this.enterpriseName = enterpriseName;
    }

    public void setBankLicense(String bankLicense) {
        this.bankLicense = bankLicense;
    }

    public void setOrgNo(String orgNo) {
        this.orgNo = orgNo;
    }

    public void setBusinessLicense(String businessLicense) {
        this.businessLicense = businessLicense;
    }

    public void setTaxNo(String taxNo) {
        this.taxNo = taxNo;
    }

    public void setLegal(String legal) {
        this.legal = legal;
    }

    public void setLegalIdNo(String legalIdNo) {
        this.legalIdNo = legalIdNo;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public void setMemberClassType(String memberClassType) {
        this.memberClassType = memberClassType;
    }

    /**
     * Stores the list by reference. A null list omits the details wrapper entirely, while an empty
     * list writes an empty details element.
     */
    public void setDetails(List<YeepayRequestDetail> details) {
        this.details = details;
    }

    /**
     * Same rules as details: each YeepayRequestExtend becomes a property element inside extend,
     * and a null list omits the wrapper.
     */
    public void setExtend(List<YeepayRequestExtend> extend) {
        this.extend = extend;
    }
}
