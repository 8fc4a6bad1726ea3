/*
 * Handles the synchronous callbacks from the funds custody integration. Each method finds the
 * record named by the callback's nid, applies the change through inherited helpers, and turns the
 * outcome into a DyResponse. A DyServiceException is logged and returned as an ERROR response
 * whose description is the exception message, so callers read the status instead of catching the
 * exception.
 */
package com.dy.baf.service.trust.impl;

import com.dy.baf.entity.common.MbMemberVipApply;
import com.dy.baf.service.trust.TrustReturnService;
import com.dy.core.constant.Function;
import com.dy.core.constant.Module;
import com.dy.core.dao.query.QueryItem;
import com.dy.core.dao.query.Where;
import com.dy.core.entity.DyResponse;
import com.dy.core.exception.DyServiceException;
import com.dy.core.trust.entity.TrustReturn;

import org.springframework.stereotype.Service;

/**
 * 资金托管同步回调服务
 */
@Service
public class TrustReturnServiceImpl extends BaseTrustServiceImpl implements TrustReturnService {

    /**
     * 解绑卡：托管日志（nid）对应会员的有效银行卡状态置为 -1
     */
    @Override
    public DyResponse unBindBankCard(TrustReturn trustReturn) {
        try {
            // The member id is resolved from the custody log that the callback's nid points to.
            Long memberId = getLogMemberId(trustReturn.getNid());
            // A missing member ends the call with ERROR before any binding is changed.
            if (memberId == null) {
                return new DyResponse(DyResponse.ERROR, "托管日志不存在", null);
            }
            unBindBank(memberId, null);
            return new DyResponse(DyResponse.OK, null, null);
        } catch (DyServiceException e) {
            // The full stack is logged here because only the message reaches the caller.
            logger.error(e.getMessage(), e);
            return new DyResponse(DyResponse.ERROR, e.getMessage(), null);
        }
    }

    /**
     * 申请VIP：流水号（nid）对应的申请只此一次付会员费，会员成为VIP
     */
    @Override
    public DyResponse vipApply(TrustReturn trustReturn) {
        try {
            // The lookup matches only on the nid column of the VIP application table.
            QueryItem queryItem = new QueryItem(Module.MEMBER, Function.MB_MEMBER_VIP_APPLY);
            queryItem.setWhere(Where.eq("nid", trustReturn.getNid()));
            MbMemberVipApply apply = getOne(queryItem, MbMemberVipApply.class);
            // With no application for this nid, the call returns ERROR and nothing is applied.
            if (apply == null) {
                return new DyResponse(DyResponse.ERROR, "VIP申请不存在", null);
            }
            // The change is made only after the application row has been found.
            applyVip(apply, true);
            return new DyResponse(DyResponse.OK, null, null);
        } catch (DyServiceException e) {
            logger.error(e.getMessage(), e);
            return new DyResponse(DyResponse.ERROR, e.getMessage(), null);
        }
    }
}
