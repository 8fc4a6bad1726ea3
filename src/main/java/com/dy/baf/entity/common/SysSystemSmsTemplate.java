/*
 * Holds a stored text-message template: an id, a status code and the message body, with plain
 * accessors.
 */
package com.dy.baf.entity.common;

import com.dy.core.entity.BaseEntity;

/**
 * 短信模板
 */
public class SysSystemSmsTemplate extends BaseEntity {
    private static final long serialVersionUID = 1L;

    //编号
    private Long id;
    //状态
    private Integer status;
    //内容
    private String content;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
