package com.dy.baf.entity.common;

import com.dy.core.entity.BaseEntity;

/**
 * 活期宝账户
 */
public class FnCurrentAccount extends BaseEntity {
    private static final long serialVersionUID = 1L;
}
