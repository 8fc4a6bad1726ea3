/*
 * Holds one reminder setting: its id, its category id, a status, a name, and separate bodies for
 * the site message and the email.
 */
package com.dy.baf.entity.common;

import com.dy.core.entity.BaseEntity;

/**
 * 提醒配置
 */
public class MbMessageRemindConfig extends BaseEntity {
    private static final long serialVersionUID = 1L;

    //编号
    private Long id;
    //类别ID
    private Long categoryId;
    //状态
    private Integer status;
    //名称
    private String name;
    //站内信内容
    private String messageContents;
    //邮件内容
    private String emailContents;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * categoryId is a plain Long, and the bean does not check that a category with that id exists.
     */
    public Long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(Long categoryId) {
        this.categoryId = categoryId;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The message and email bodies are independent strings; setting one leaves the other
     * unchanged, possibly null.
     */
    public String getMessageContents() {
        return messageContents;
    }

    public void setMessageContents(String messageContents) {
        this.messageContents = messageContents;
    }

    public String getEmailContents() {
        return emailContents;
    }

    public void setEmailContents(String emailContents) {
        this.emailContents = emailContents;
    }
}
