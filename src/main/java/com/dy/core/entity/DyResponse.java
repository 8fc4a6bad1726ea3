/*
 * Result envelope returned by services and controllers. It carries a numeric status, an optional
 * text description and an arbitrary payload.
 */
package com.dy.core.entity;

import java.io.Serializable;

/**
 * 统一响应：status 200 成功，其它失败
 */
public class DyResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Only this value means success. Callers compare against it rather than against ERROR.
     */
    public static final int OK = 200;
    public static final int ERROR = 100;

    /**
     * Stays null when the no-argument constructor is used.
     */
    private Integer status;
    private String description;
    private Object data;

    public DyResponse() {
    }

    public DyResponse(Integer status, String description, Object data) {
        this.status = status;
        this.description = description;
        this.data = data;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Null fields print as "null", and data prints through its own toString.
        return "{status=" + status + ", description=" + description + ", data=" + data + "}";
    }
}
