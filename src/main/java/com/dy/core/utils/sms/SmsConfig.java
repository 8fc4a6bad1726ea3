/*
 * Mutable bean holding one SMS port's settings (provider name, account, password, send URL and
 * sign name), with a getter and setter for each field and no validation.
 */
package com.dy.core.utils.sms;

/**
 * 短信端口配置（system/smsport）
 */
public class SmsConfig {
    private Long id;
    /** 服务商：YiMei、JianZhou、ChuangLan */
    private String portServer;
    private String account;
    private String password;
    private String sendUrl;
    private String signName;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPortServer() {
        return portServer;
    }

    public void setPortServer(String portServer) {
        this.portServer = portServer;
    }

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

    public String getSendUrl() {
        return sendUrl;
    }

    public void setSendUrl(String sendUrl) {
        this.sendUrl = sendUrl;
    }

    public String getSignName() {
        return signName;
    }

    public void setSignName(String signName) {
        this.signName = signName;
    }
}
