/*
 * Holds the settings for one outgoing mail server account: SMTP host, port, login, password and
 * sender nickname. It also has a status flag and a sort position for choosing among several
 * entries. Accessors store and return values unchanged.
 */
package com.dy.baf.entity.common;

import com.dy.core.entity.BaseEntity;

/**
 * 邮件端口
 */
public class SysEmailPort extends BaseEntity {
    private static final long serialVersionUID = 1L;

    //状态
    private Integer status;
    //排序
    private Integer sortIndex;
    //端口
    private Integer emailPort;
    //SMTP服务器
    private String emailSmtp;
    //账号
    private String emailAccount;
    //密码
    private String emailPassword;
    //发件人昵称
    private String emailNickname;

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getSortIndex() {
        return sortIndex;
    }

    public void setSortIndex(Integer sortIndex) {
        this.sortIndex = sortIndex;
    }

    public Integer getEmailPort() {
        return emailPort;
    }

    public void setEmailPort(Integer emailPort) {
        this.emailPort = emailPort;
    }

    public String getEmailSmtp() {
        return emailSmtp;
    }

    public void setEmailSmtp(String emailSmtp) {
        this.emailSmtp = emailSmtp;
    }

    public String getEmailAccount() {
        return emailAccount;
    }

    public void setEmailAccount(String emailAccount) {
        this.emailAccount = emailAccount;
    }

    public String getEmailPassword() {
        return emailPassword;
    }

    public void setEmailPassword(String emailPassword) {
        this.emailPassword = emailPassword;
    }

    public String getEmailNickname() {
        return emailNickname;
    }

    public void setEmailNickname(String emailNickname) {
        this.emailNickname = emailNickname;
    }
}
