/*
 * Serializable bean that carries the outcome of a gateway round trip. It holds the caller address
 * as a number, the request serial, the reply code and service, a success flag with optional error
 * text, and the user id on the gateway side.
 */
package com.dy.core.trust.entity;

/**
 * 托管同步返回信息
 */
public class TrustReturn implements java.io.Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Same Long form that AbstractTrustCallback.getRemoteIp produces.
     */
    private Long remoteIp;
    private String nid;
    private String code;
    private String service;
    private String description;
    /**
     * Primitive, so a freshly built instance reads as failed until setSuccess(true) is called.
     */
    private boolean success;
    private String errorMsg;
    private String trustUserId;

    public Long getRemoteIp() {
        return remoteIp;
    }

    public void setRemoteIp(Long remoteIp) {
        this.remoteIp = remoteIp;
    }

    public String getNid() {
        return nid;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public String getTrustUserId() {
        return trustUserId;
    }

    public void setTrustUserId(String trustUserId) {
        this.trustUserId = trustUserId;
    }
}
