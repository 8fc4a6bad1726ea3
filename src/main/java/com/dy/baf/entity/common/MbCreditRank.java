/*
 * Declares a credit rank entity type that adds no fields of its own.
 */
package com.dy.baf.entity.common;

import com.dy.core.entity.BaseEntity;

/**
 * 信用等级
 */
public class MbCreditRank extends BaseEntity {
    private static final long serialVersionUID = 1L;
}
