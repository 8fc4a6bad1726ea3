/*
 * Declares a loan repayment entity type that adds no fields of its own.
 */
package com.dy.baf.entity.common;

import com.dy.core.entity.BaseEntity;

/**
 * 借款还款信息
 */
public class FnLoanRepay extends BaseEntity {
    private static final long serialVersionUID = 1L;
}
