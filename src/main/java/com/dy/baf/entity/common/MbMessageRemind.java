/*
 * Keeps one member's reminder preferences as a single serialized string keyed by memberId. Reading
 * or changing one preference means parsing and rewriting the whole string.
 */
package com.dy.baf.entity.common;

import com.dy.core.entity.BaseEntity;

/**
 * 用户提醒设置
 */
public class MbMessageRemind extends BaseEntity {
    private static final long serialVersionUID = 1L;

    //用户ID
    private Long memberId;
    //提醒设置(序列化)
    private String remind;

    public Long getMemberId() {
        return memberId;
    }

    public void setMemberId(Long memberId) {
        this.memberId = memberId;
    }

    public String getRemind() {
        return remind;
    }

    public void setRemind(String remind) {
        this.remind = remind;
    }
}
