/*
 * Captures a member's real-name verification: the member id, the name and identity card number
 * given, and the verification status.
 */
package com.dy.baf.entity.common;

import com.dy.core.entity.BaseEntity;

/**
 * 实名认证
 */
public class MbApproveRealname extends BaseEntity {
    private static final long serialVersionUID = 1L;

    //编号
    private Long id;
    //用户ID
    private Long memberId;
    //真实姓名
    private String realname;
    //身份证号
    private String cardId;
    //状态
    private Integer status;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getMemberId() {
        return memberId;
    }

    public void setMemberId(Long memberId) {
        this.memberId = memberId;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    /**
     * The card number is kept as text exactly as given, with no length or format check here.
     */
    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    /**
     * Integer code, null until set; this class places no restriction on its values.
     */
    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
