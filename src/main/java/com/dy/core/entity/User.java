/*
 * Serializable session record of a back-office user, holding an id, a login name and a nickname.
 */
package com.dy.core.entity;

/**
 * 后台管理员（会话用户）
 */
public class User implements java.io.Serializable {
    private static final long serialVersionUID = 1L;

    private Long id;
    private String userName;
    private String nickname;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
