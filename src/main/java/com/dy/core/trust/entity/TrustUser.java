/*
 * Serializable bean holding what is sent when opening a gateway account for a user: contact
 * details, the account name on the gateway, a nickname, the real name and the ID card number. The
 * getters and setters do no checks, so null or empty fields pass unchanged into whatever request
 * is built from this bean.
 */
package com.dy.core.trust.entity;

/**
 * 托管开户用户信息
 */
public class TrustUser implements java.io.Serializable {
    private static final long serialVersionUID = 1L;

    private String email;
    private String mobile;
    private String trustAccount;
    private String nickName;
    private String realName;
    private String idCardNo;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getTrustAccount() {
        return trustAccount;
    }

    public void setTrustAccount(String trustAccount) {
        this.trustAccount = trustAccount;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getIdCardNo() {
        return idCardNo;
    }

    public void setIdCardNo(String idCardNo) {
        this.idCardNo = idCardNo;
    }
}
