/*
 * Declares a bulk message entity type that adds no fields of its own.
 */
package com.dy.baf.entity.common;

import com.dy.core.entity.BaseEntity;

/**
 * 群发消息
 */
public class MbMessageMulti extends BaseEntity {
    private static final long serialVersionUID = 1L;
}
