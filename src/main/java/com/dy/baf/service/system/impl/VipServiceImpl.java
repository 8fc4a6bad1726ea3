package com.dy.baf.service.system.impl;

import com.dy.baf.entity.common.MbMemberVipApply;
import com.dy.baf.entity.common.MbMemberVipCategory;
import com.dy.baf.service.system.VipService;
import com.dy.core.exception.DyServiceException;
import com.dy.core.service.impl.BaseServiceImpl;
import com.dy.core.trust.TrustManager;

import java.math.BigDecimal;

import org.springframework.stereotype.Service;

/**
 * 会员服务
 */
@Service
public class VipServiceImpl extends BaseServiceImpl implements VipService {

    @Override
    public boolean isVipOpen() {
        return false;
    }

    @Override
    public BigDecimal getVipFee(String vipLevel) {
        return null;
    }

    @Override
    public BigDecimal getVipFeeScale(String vipLevel) {
        return null;
    }

    @Override
    public String getMemberVipLevel(Long memberId) {
        return null;
    }

    @Override
    public BigDecimal getMemberVipFeeScale(Long memberId) {
        return null;
    }

    @Override
    public MbMemberVipCategory getVipCategory(String nid) {
        return null;
    }

    @Override
    public String applyVip(MbMemberVipApply apply, String ip, boolean post, TrustManager trustManager) throws DyServiceException {
        return null;
    }

    @Override
    public String verifyVip(MbMemberVipApply apply, String ip, boolean post, TrustManager trustManager) throws DyServiceException {
        return null;
    }
}
