package com.dy.baf.entity.common;

import com.dy.core.entity.BaseEntity;

/**
 * 资金记录
 */
public class FnAccountLog extends BaseEntity {
    private static final long serialVersionUID = 1L;
}
