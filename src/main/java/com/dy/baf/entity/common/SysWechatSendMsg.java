/*
 * An empty entity for chat messages that declares only its serialization id.
 */
package com.dy.baf.entity.common;

import com.dy.core.entity.BaseEntity;

/**
 * 微信消息
 */
public class SysWechatSendMsg extends BaseEntity {
    private static final long serialVersionUID = 1L;
}
