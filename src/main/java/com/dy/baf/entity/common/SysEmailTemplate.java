/*
 * Holds a stored mail template: a title and body text, keyed by a numeric type and switched on or
 * off by a status code, with plain accessors.
 */
package com.dy.baf.entity.common;

import com.dy.core.entity.BaseEntity;

/**
 * 邮件模板
 */
public class SysEmailTemplate extends BaseEntity {
    private static final long serialVersionUID = 1L;

    //状态
    private Integer status;
    //类型
    private Integer type;
    //标题
    private String title;
    //内容
    private String contents;

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContents() {
        return contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }
}
