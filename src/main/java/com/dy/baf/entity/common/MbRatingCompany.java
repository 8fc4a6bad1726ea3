/*
 * Holds a company's registration details tied to one member: licence and registration numbers, the
 * legal representative and a contact person. Every field is a boxed Long or a String that starts
 * as null. Each getter and setter just reads or replaces the field, with no checks, trimming or
 * format validation, so callers must validate identifiers and contact data before storing them.
 */
package com.dy.baf.entity.common;

import com.dy.core.entity.BaseEntity;

/**
 * 企业信息
 */
public class MbRatingCompany extends BaseEntity {
    private static final long serialVersionUID = 1L;

    //用户ID
    private Long memberId;
    //企业名称
    private String name;
    //营业执照号
    private String businessLicense;
    //开户银行许可证
    private String bankLicense;
    //组织机构代码
    private String orgNo;
    //税务登记号
    private String taxNo;
    //法人姓名
    private String legalName;
    //法人身份证号
    private String legalIdcard;
    //联系人姓名
    private String managerName;
    //联系人电话
    private String managerTel;
    //联系人邮箱
    private String managerEmail;

    public Long getMemberId() {
        return memberId;
    }

    /**
     * Accepts null, and nothing here checks that the id belongs to an existing member.
     */
    public void setMemberId(Long memberId) {
        this.memberId = memberId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBusinessLicense() {
        return businessLicense;
    }

    public void setBusinessLicense(String businessLicense) {
        this.businessLicense = businessLicense;
    }

    public String getBankLicense() {
        return bankLicense;
    }

    public void setBankLicense(String bankLicense) {
        this.bankLicense = bankLicense;
    }

    public String getOrgNo() {
        return orgNo;
    }

    public void setOrgNo(String orgNo) {
        this.orgNo = orgNo;
    }

    public String getTaxNo() {
        return taxNo;
    }

    public void setTaxNo(String taxNo) {
        this.taxNo = taxNo;
    }

    public String getLegalName() {
        return legalName;
    }

    public void setLegalName(String legalName) {
        this.legalName = legalName;
    }

    public String getLegalIdcard() {
        return legalIdcard;
    }

    /**
     * Stores the identity number exactly as passed, with no length or checksum check.
     */
    public void setLegalIdcard(String legalIdcard) {
        this.legalIdcard = legalIdcard;
    }

    public String getManagerName() {
        return managerName;
    }

    public void setManagerName(String managerName) {
        this.managerName = managerName;
    }

    public String getManagerTel() {
        return managerTel;
    }

    public void setManagerTel(String managerTel) {
        this.managerTel = managerTel;
    }

    public String getManagerEmail() {
        return managerEmail;
    }

    public void setManagerEmail(String managerEmail) {
        this.managerEmail = managerEmail;
    }
}
