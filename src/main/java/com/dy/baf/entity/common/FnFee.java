/*
 * Describes one fee configuration node: its id, its parent's id, a name, a status, and its
 * settings kept as one serialized string.
 */
package com.dy.baf.entity.common;

import com.dy.core.entity.BaseEntity;

/**
 * 费用配置
 */
public class FnFee extends BaseEntity {
    private static final long serialVersionUID = 1L;

    //编号
    private Long id;
    //上级编号
    private Long pid;
    //名称
    private String name;
    //状态
    private Integer status;
    //配置(序列化)
    private String configs;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * The bean does not check that the parent id points at an existing node or that it avoids
     * cycles.
     */
    public Long getPid() {
        return pid;
    }

    public void setPid(Long pid) {
        this.pid = pid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    /**
     * Returns the raw serialized text; it is not parsed into settings here.
     */
    public String getConfigs() {
        return configs;
    }

    public void setConfigs(String configs) {
        this.configs = configs;
    }
}
