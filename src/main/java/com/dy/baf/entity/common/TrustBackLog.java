/*
 * Holds a log row for a callback received from the fund-custody side: the source address, the
 * time, the URL called and the raw body, with plain accessors.
 */
package com.dy.baf.entity.common;

import com.dy.core.entity.BaseEntity;

/**
 * 资金托管回调日志
 */
public class TrustBackLog extends BaseEntity {
    private static final long serialVersionUID = 1L;

    //回调IP
    private Long addIp;
    //回调时间
    private Long addTime;
    //回调地址
    private String returnUrl;
    //回调内容
    private String returnContents;

    public Long getAddIp() {
        return addIp;
    }

    public void setAddIp(Long addIp) {
        this.addIp = addIp;
    }

    public Long getAddTime() {
        return addTime;
    }

    public void setAddTime(Long addTime) {
        this.addTime = addTime;
    }

    public String getReturnUrl() {
        return returnUrl;
    }

    public void setReturnUrl(String returnUrl) {
        this.returnUrl = returnUrl;
    }

    public String getReturnContents() {
        return returnContents;
    }

    public void setReturnContents(String returnContents) {
        this.returnContents = returnContents;
    }
}
