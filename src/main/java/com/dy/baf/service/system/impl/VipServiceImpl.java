/*
 * Answers VIP questions about members by querying member and VIP category records through getOne
 * from BaseServiceImpl. getMemberVipFeeScale chains getMemberVipLevel and then getVipCategory.
 * Both lookups log a DyServiceException and return null, so null can mean not found, not a VIP, or
 * a failed query. Several methods return fixed values without querying anything.
 */
package com.dy.baf.service.system.impl;

import com.dy.baf.entity.common.MbMember;
import com.dy.baf.entity.common.MbMemberVipApply;
import com.dy.baf.entity.common.MbMemberVipCategory;
import com.dy.baf.service.system.VipService;
import com.dy.core.constant.Function;
import com.dy.core.constant.Module;
import com.dy.core.dao.query.QueryItem;
import com.dy.core.dao.query.Where;
import com.dy.core.exception.DyServiceException;
import com.dy.core.service.impl.BaseServiceImpl;
import com.dy.core.trust.TrustManager;

import java.math.BigDecimal;

import org.apache.log4j.Logger;
import org.springframework.stereotype.Service;

/**
 * 会员服务
 */
@Service
public class VipServiceImpl extends BaseServiceImpl implements VipService {

    private static Logger logger = Logger.getLogger(VipServiceImpl.class);

    /**
     * Returns false on every call, without reading any setting.
     */
    @Override
    public boolean isVipOpen() {
        return false;
    }

    /**
     * VIP等级的会员费，没有该等级时为null
     */
    @Override
    public BigDecimal getVipFee(String vipLevel) {
        // Null both when no category matches the level and when the query fails.
        MbMemberVipCategory category = getVipCategory(vipLevel);
        return category == null ? null : category.getFee();
    }

    @Override
    public BigDecimal getVipFeeScale(String vipLevel) {
        // Returns null for any level.
        return null;
    }

    /**
     * 会员的VIP等级：是VIP时为 mb_member.vip_level，否则为null
     */
    @Override
    public String getMemberVipLevel(Long memberId) {
        try {
            QueryItem queryItem = new QueryItem(Module.MEMBER, Function.MB_MEMBER);
            queryItem.setWhere(Where.eq("id", memberId));
            MbMember member = getOne(queryItem, MbMember.class);
            // Integer.valueOf(1).equals avoids unboxing a null isVip. Only exactly 1 counts as a
            // VIP, so 0, 2 or null all give null.
            return member != null && Integer.valueOf(1).equals(member.getIsVip()) ? member.getVipLevel() : null;
        } catch (DyServiceException e) {
            logger.error(e.getMessage(), e);
            return null;
        }
    }

    /**
     * 会员VIP等级的费率，非VIP为null
     */
    @Override
    public BigDecimal getMemberVipFeeScale(Long memberId) {
        String vipLevel = getMemberVipLevel(memberId);
        // Skips the category query when the member is not a VIP.
        MbMemberVipCategory category = vipLevel == null ? null : getVipCategory(vipLevel);
        return category == null ? null : category.getFeeScale();
    }

    /**
     * VIP等级信息（member_vip_category，按 ind）
     */
    @Override
    public MbMemberVipCategory getVipCategory(String nid) {
        try {
            QueryItem queryItem = new QueryItem(Module.MEMBER, Function.MB_MEMBER_VIP_CATEGORY);
            // The nid argument is matched against the ind column.
            queryItem.setWhere(Where.eq("ind", nid));
            return getOne(queryItem, MbMemberVipCategory.class);
        } catch (DyServiceException e) {
            logger.error(e.getMessage(), e);
            return null;
        }
    }

    @Override
    public String applyVip(MbMemberVipApply apply, String ip, boolean post, TrustManager trustManager) throws DyServiceException {
        // Returns null without reading its arguments or calling trustManager.
        return null;
    }

    @Override
    public String verifyVip(MbMemberVipApply apply, String ip, boolean post, TrustManager trustManager) throws DyServiceException {
        // Returns null without reading its arguments or calling trustManager.
        return null;
    }
}
