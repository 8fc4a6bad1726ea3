package com.dy.baf.entity.common;

import com.dy.core.entity.BaseEntity;

/**
 * 借款还款期数
 */
public class FnLoanRepayPeriod extends BaseEntity {
    private static final long serialVersionUID = 1L;
}
