/*
 * Serializable bean naming one bank by a string id, a bank code and a display name. Its getters
 * and setters are plain and do no checks, so any field may be null.
 */
package com.dy.core.trust.entity;

/**
 * 银行
 */
public class Bank implements java.io.Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String bankNid;
    private String bankName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getBankNid() {
        return bankNid;
    }

    public void setBankNid(String bankNid) {
        this.bankNid = bankNid;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }
}
