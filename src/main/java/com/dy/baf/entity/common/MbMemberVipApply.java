package com.dy.baf.entity.common;

import com.dy.core.entity.BaseEntity;

/**
 * VIP申请
 */
public class MbMemberVipApply extends BaseEntity {
    private static final long serialVersionUID = 1L;
}
