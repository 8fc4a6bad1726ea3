/*
 * Request condition for the full-loan review; it adds nothing to BaseEntity.
 */
package com.dy.baf.entity.custom;

import com.dy.core.entity.BaseEntity;

/**
 * 满标复审条件
 */
public class LoanFullVerifyCondition extends BaseEntity {
    private static final long serialVersionUID = 1L;
}
