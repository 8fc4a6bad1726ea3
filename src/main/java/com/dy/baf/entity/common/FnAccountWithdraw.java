package com.dy.baf.entity.common;

import com.dy.core.entity.BaseEntity;

/**
 * 提现记录
 */
public class FnAccountWithdraw extends BaseEntity {
    private static final long serialVersionUID = 1L;
}
