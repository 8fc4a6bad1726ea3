/*
 * Keeps a member's profile details (nickname, real name and identity card number), keyed by
 * memberId rather than by an id of its own.
 */
package com.dy.baf.entity.common;

import com.dy.core.entity.BaseEntity;

/**
 * 会员信息
 */
public class MbMemberInfo extends BaseEntity {
    private static final long serialVersionUID = 1L;

    //用户ID
    private Long memberId;
    //昵称
    private String nickname;
    //真实姓名
    private String realname;
    //身份证号
    private String cardId;

    public Long getMemberId() {
        return memberId;
    }

    public void setMemberId(Long memberId) {
        this.memberId = memberId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * Held apart from MbApproveRealname's realname field, and nothing here keeps the two in step.
     */
    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }
}
