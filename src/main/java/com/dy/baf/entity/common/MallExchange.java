/*
 * Declares a mall exchange entity type that adds no fields of its own.
 */
package com.dy.baf.entity.common;

import com.dy.core.entity.BaseEntity;

/**
 * 商城兑换记录
 */
public class MallExchange extends BaseEntity {
    private static final long serialVersionUID = 1L;
}
