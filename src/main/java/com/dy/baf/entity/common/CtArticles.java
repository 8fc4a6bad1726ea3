/*
 * Declares an article entity type that adds no fields of its own.
 */
package com.dy.baf.entity.common;

import com.dy.core.entity.BaseEntity;

/**
 * 文章
 */
public class CtArticles extends BaseEntity {
    private static final long serialVersionUID = 1L;
}
