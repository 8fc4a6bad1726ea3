/*
 * An empty entity for an online bank payment amount that adds no fields.
 */
package com.dy.baf.entity.custom;

import com.dy.core.entity.BaseEntity;

/**
 * 网银支付金额
 */
public class WebpayAmount extends BaseEntity {
    private static final long serialVersionUID = 1L;
}
