/*
 * Holds an agreement record's id, title and type as a mutable bean whose getters return exactly
 * what the setters last stored, or null before any set.
 */
package com.dy.baf.entity.common;

import com.dy.core.entity.BaseEntity;

/**
 * 协议
 */
public class CtAgreement extends BaseEntity {
    private static final long serialVersionUID = 1L;

    //编号
    private Long id;
    //标题
    private String title;
    //类型
    private String type;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Type is free text, and no set of allowed values is checked here.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
