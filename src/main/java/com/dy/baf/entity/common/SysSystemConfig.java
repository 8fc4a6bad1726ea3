/*
 * Holds a single configuration entry: a String key and its String value, with plain accessors.
 */
package com.dy.baf.entity.common;

import com.dy.core.entity.BaseEntity;

/**
 * 系统配置
 */
public class SysSystemConfig extends BaseEntity {
    private static final long serialVersionUID = 1L;

    //标识
    private String nid;
    //值
    private String value;

    public String getNid() {
        return nid;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
