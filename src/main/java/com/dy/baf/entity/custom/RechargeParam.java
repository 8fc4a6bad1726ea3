/*
 * Recharge parameters, with no fields of their own beyond BaseEntity.
 */
package com.dy.baf.entity.custom;

import com.dy.core.entity.BaseEntity;

/**
 * 充值参数
 */
public class RechargeParam extends BaseEntity {
    private static final long serialVersionUID = 1L;
}
