/*
 * Declares a mall category entity type that adds no fields of its own.
 */
package com.dy.baf.entity.common;

import com.dy.core.entity.BaseEntity;

/**
 * 商城分类
 */
public class MallType extends BaseEntity {
    private static final long serialVersionUID = 1L;
}
