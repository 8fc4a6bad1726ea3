package com.dy.baf.service.system;

import com.dy.baf.entity.common.MbMemberVipApply;
import com.dy.baf.entity.common.MbMemberVipCategory;
import com.dy.core.exception.DyServiceException;
import com.dy.core.service.BaseService;
import com.dy.core.trust.TrustManager;

import java.math.BigDecimal;

/**
 * 会员服务
 */
public interface VipService extends BaseService {


    /**
     * 是否启用会员
     */
    boolean isVipOpen();

    /**
     * 获取会员费用
     * @param vipLevel vip_level
     * @return fee
     */
    BigDecimal getVipFee(String vipLevel);

    /**
     * 获取会员费率
     * @param vipLevel
     */
    BigDecimal getVipFeeScale(String vipLevel);

    /**
     * 获取会员等级
     * @param memberId
     */
    String getMemberVipLevel(Long memberId);

    /**
     * 获取会员费率
     * @param memberId
     */
    BigDecimal getMemberVipFeeScale(Long memberId);

    /**
     * 获取会员等级信息
     * @param nid
     */
    MbMemberVipCategory getVipCategory(String nid);

    /**
     * 申请会员
     * @param apply
     * @param ip
     * @param post
     * @param trustManager
     */
    String applyVip(MbMemberVipApply apply, String ip, boolean post, TrustManager trustManager)throws DyServiceException;
    /**
     * 审核会员
     * @param apply
     * @param ip
     * @param post
     * @param trustManager
     */
    String verifyVip(MbMemberVipApply apply, String ip, boolean post, TrustManager trustManager)throws DyServiceException;
}
