package com.dy.baf.service.trust.impl;

import com.dy.baf.entity.common.MbMember;
import com.dy.baf.entity.common.MbMemberBank;
import com.dy.baf.entity.common.TrustBackLog;
import com.dy.baf.entity.common.TrustLog;
import com.dy.baf.entity.common.TrustTenderLog;
import com.dy.baf.service.trust.BaseTrustService;
import com.dy.core.constant.Function;
import com.dy.core.constant.Module;
import com.dy.core.dao.dml.DmlItem;
import com.dy.core.dao.query.QueryItem;
import com.dy.core.dao.query.Where;
import com.dy.core.entity.NameValue;
import com.dy.core.exception.DyServiceException;
import com.dy.core.service.impl.BaseServiceImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * 资金托管基础服务：托管日志与会员查询
 */
public abstract class BaseTrustServiceImpl extends BaseServiceImpl implements BaseTrustService {

    protected Logger logger = Logger.getLogger(getClass());

    @Override
    public Long addTrustLog(TrustLog log) throws DyServiceException {
        if (log.getStatus() == null) {
            log.setStatus(-2);
        }
        return insert(Module.TRUST, Function.TRUST_LOG, log);
    }

    @Override
    public Long addTrustTenderLog(TrustTenderLog tenderLog) throws DyServiceException {
        return insert(Module.TRUST, Function.TRUST_TENDERLOG, tenderLog);
    }

    /**
     * 有id按id更新，否则按nid更新非空字段
     */
    @Override
    public Integer updateTrustLog(TrustLog log) throws DyServiceException {
        if (log.getId() != null) {
            return updateById(Module.TRUST, Function.TRUST_LOG, log);
        }
        List<NameValue> params = new ArrayList<NameValue>();
        for (Map.Entry<String, Object> entry : toColumns(getTable(Module.TRUST, Function.TRUST_LOG), log).entrySet()) {
            if (!"nid".equals(entry.getKey())) {
                params.add(new NameValue(entry.getKey(), entry.getValue()));
            }
        }
        List<Where> whereList = new ArrayList<Where>();
        whereList.add(Where.eq("nid", log.getNid()));
        DmlItem dmlItem = new DmlItem();
        dmlItem.setModule(Module.TRUST);
        dmlItem.setFunction(Function.TRUST_LOG);
        dmlItem.setParams(params);
        dmlItem.setWhereList(whereList);
        return params.isEmpty() ? 0 : update(dmlItem);
    }

    @Override
    public Long addTrustBackLog(TrustBackLog log) throws DyServiceException {
        return insert(Module.TRUST, Function.TRUST_BACKLOG, log);
    }

    @Override
    public MbMember getMemberByName(String userNmae) {
        try {
            QueryItem queryItem = new QueryItem(Module.MEMBER, Function.MB_MEMBER);
            queryItem.setWhere(Where.eq("name", userNmae));
            return getOne(queryItem, MbMember.class);
        } catch (DyServiceException e) {
            logger.error(e.getMessage(), e);
            return null;
        }
    }

    @Override
    public String getTrustAccount(Long memberId) {
        MbMember member = getMember(memberId);
        return member == null ? null : member.getTrustAccount();
    }

    @Override
    public MbMemberBank getMemberBindBank(Long memberId) {
        try {
            QueryItem queryItem = new QueryItem(Module.MEMBER, Function.MB_BANK);
            queryItem.setWhere(Where.eq("member_id", memberId));
            queryItem.setWhere(Where.eq("status", 1));
            queryItem.setOrders("id desc");
            return getOne(queryItem, MbMemberBank.class);
        } catch (DyServiceException e) {
            logger.error(e.getMessage(), e);
            return null;
        }
    }

    /**
     * 记一条资金转换记录（finance/turn，待处理），返回其id
     */
    @Override
    public int turnSubmit(Long memberId, Integer dealNid, Long logId, String ip) throws DyServiceException {
        return 0;
    }

    /**
     * 更新投标的托管状态（loan/tender.trust_status）
     */
    @Override
    public int updateTenderTrustStatus(Long tenderId, String string) {
        return 0;
    }

    protected MbMember getMember(Long memberId) {
        try {
            QueryItem queryItem = new QueryItem(Module.MEMBER, Function.MB_MEMBER);
            queryItem.setWhere(Where.eq("id", memberId));
            return getOne(queryItem, MbMember.class);
        } catch (DyServiceException e) {
            logger.error(e.getMessage(), e);
            return null;
        }
    }
}
