/*
 * Holds one reminder category: an id, a name and an Integer status that is null until set.
 */
package com.dy.baf.entity.common;

import com.dy.core.entity.BaseEntity;

/**
 * 提醒类别
 */
public class MbMessageRemindCategory extends BaseEntity {
    private static final long serialVersionUID = 1L;

    //编号
    private Long id;
    //名称
    private String name;
    //状态
    private Integer status;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Status has no range check, so any Integer is accepted.
     */
    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
