/*
 * Shared base for the custody services: it writes and updates custody logs, looks up members and
 * their bound cards, and keeps each member's fund account. Money moves only through changeAccount.
 * It applies total, available and frozen deltas in one guarded update and then writes an account
 * log with the new figures. finish changes a record's status only from an expected value and
 * reports whether it did, and pay builds on it. Callers can therefore tie a balance change to the
 * one call that changed the status. A repeated notification finds no matching row and moves no
 * money.
 */
package com.dy.baf.service.trust.impl;

import com.dy.baf.entity.common.FnAccountLog;
import com.dy.baf.entity.common.FnLoanFeeLog;
import com.dy.baf.entity.common.FnLoanInfo;
import com.dy.baf.entity.common.FnTenderRecover;
import com.dy.baf.entity.common.MbMember;
import com.dy.baf.entity.common.MbMemberBank;
import com.dy.baf.entity.common.MbMemberVipApply;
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
import com.dy.core.utils.DateUtil;
import com.dy.core.utils.IpUtil;
import com.dy.core.utils.serializer.SerializerUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * 资金托管基础服务：托管日志、会员查询与资金账户
 */
public abstract class BaseTrustServiceImpl extends BaseServiceImpl implements BaseTrustService {

    /**
     * Named after the runtime class, so entries written through a subclass carry the subclass
     * name.
     */
    protected Logger logger = Logger.getLogger(getClass());

    @Override
    public Long addTrustLog(TrustLog log) throws DyServiceException {
        // A log without a status is stored as -2, the same pending value used for turn records and
        // matched by the five-argument finish.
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
        // With an id the whole entity goes through updateById; the nid path below is used only
        // when the id is unknown.
        if (log.getId() != null) {
            return updateById(Module.TRUST, Function.TRUST_LOG, log);
        }
        List<NameValue> params = new ArrayList<NameValue>();
        for (Map.Entry<String, Object> entry : toColumns(getTable(Module.TRUST, Function.TRUST_LOG), log).entrySet()) {
            // nid is the match key in the WHERE clause, so it is kept out of the SET list.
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
        // If the log carries nothing but its nid, no statement runs and 0 is returned, the same
        // result as no matching row.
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
            // Lookup errors are logged and turned into null, so callers cannot tell a failed query
            // from an unknown name.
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
            // A member can have several active cards; newest id first makes getOne return the most
            // recently added one.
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
        Map<String, Object> turn = new HashMap<String, Object>();
        turn.put("member_id", memberId);
        turn.put("deal_nid", dealNid);
        turn.put("log_id", logId);
        // Status -2 is the value the two-argument-status finish matches, so the later transfer
        // notification can settle this record exactly once.
        turn.put("status", -2);
        turn.put("add_time", DateUtil.getCurrentTime());
        // The IP is stored in numeric form via IpUtil; a null IP stays null instead of being
        // converted.
        turn.put("add_ip", ip == null ? null : IpUtil.ipStrToLong(ip));
        // The generated id is narrowed to int, which is the value callers receive.
        return insert(Module.FINANCE, Function.FN_TURN, turn).intValue();
    }

    /**
     * 更新投标的托管状态（loan/tender.trust_status）
     */
    @Override
    public int updateTenderTrustStatus(Long tenderId, String trustStatus) {
        List<NameValue> params = new ArrayList<NameValue>();
        params.add(new NameValue("trust_status", trustStatus));
        DmlItem dmlItem = new DmlItem();
        dmlItem.setModule(Module.LOAN);
        dmlItem.setFunction(Function.LN_TENDER);
        dmlItem.setId(tenderId);
        dmlItem.setParams(params);
        try {
            return update(dmlItem);
        } catch (DyServiceException e) {
            logger.error(e.getMessage(), e);
            // A failed update is logged and reported as 0, the same as a tender id that matched no
            // row.
            return 0;
        }
    }

    /**
     * 会员资金账户（finance/account 的一行，列名为键），没有时建一个零额账户
     */
    protected Map<String, Object> getAccount(Long memberId) throws DyServiceException {
        QueryItem queryItem = new QueryItem(Module.FINANCE, Function.FN_ACCOUNT);
        queryItem.setWhere(Where.eq("member_id", memberId));
        Map<String, Object> account = getOne(queryItem);
        if (account == null) {
            // The inserted row carries only member_id; the row is read back so the caller gets the
            // columns as the table stores them.
            insert(Module.FINANCE, Function.FN_ACCOUNT, Collections.singletonMap("member_id", memberId));
            account = getOne(queryItem);
        }
        return account;
    }

    /**
     * 资金变动：总额、可用、冻结各加给定值（可为负）；可用或冻结会变负时不变动并返回false，变动后记资金日志
     */
    protected boolean changeAccount(Long memberId, BigDecimal total, BigDecimal balance, BigDecimal frozen,
            String type, String nid, String remark) throws DyServiceException {
        // Ensures the row exists first; without it the update below would match nothing and be
        // read as insufficient funds.
        getAccount(memberId);
        // The balance and frozen checks sit in the same UPDATE as the change, so two concurrent
        // changes cannot both pass the check on a stale value. Example: balance 100 with a balance
        // delta of -150 gives 100 - 150 < 0, no row is updated, false is returned and no log is
        // written.
        String sql = "update " + getTable(Module.FINANCE, Function.FN_ACCOUNT)
                + " set total = total + ?, balance = balance + ?, frozen = frozen + ?"
                + " where member_id = ? and balance + ? >= 0 and frozen + ? >= 0";
        if (jdbcTemplate.update(sql, total, balance, frozen, memberId, balance, frozen) != 1) {
            return false;
        }
        // Re-read after the update so the log records the figures after this change, not before
        // it.
        Map<String, Object> account = getAccount(memberId);
        FnAccountLog log = new FnAccountLog();
        log.setMemberId(memberId);
        log.setNid(nid);
        log.setType(type);
        // Logged amount is the largest absolute delta; for total 0, balance +50 and frozen -50 (an
        // unfreeze) it is 50.
        log.setAmount(total.abs().max(balance.abs()).max(frozen.abs()));
        log.setTotal((BigDecimal) account.get("total"));
        log.setBalance((BigDecimal) account.get("balance"));
        log.setFrozen((BigDecimal) account.get("frozen"));
        log.setRemark(remark);
        log.setAddTime(DateUtil.getCurrentTime());
        insert(Module.FINANCE, Function.FN_ACCOUNTLOG, log);
        return true;
    }

    /**
     * 把待处理记录（status -2）改成给定状态并写入其它列；只有本次改动了记录才返回true，重复通知因此不再生效
     */
    protected boolean finish(String module, String function, Long id, int status, Map<String, Object> values)
            throws DyServiceException {
        // -2 is the pending status given to new records such as turns and trust logs.
        return finish(module, function, id, -2, status, values);
    }

    /**
     * 把状态为 from 的记录改成给定状态并写入其它列；只有本次改动了记录才返回true
     */
    protected boolean finish(String module, String function, Long id, int from, int status, Map<String, Object> values)
            throws DyServiceException {
        List<NameValue> params = new ArrayList<NameValue>();
        params.add(new NameValue("status", status));
        params.add(new NameValue("update_time", DateUtil.getCurrentTime()));
        // Extra columns are appended after status and update_time; null means only those two are
        // written.
        if (values != null) {
            for (Map.Entry<String, Object> entry : values.entrySet()) {
                params.add(new NameValue(entry.getKey(), entry.getValue()));
            }
        }
        List<Where> whereList = new ArrayList<Where>();
        whereList.add(Where.eq("id", id));
        whereList.add(Where.eq("status", from));
        DmlItem dmlItem = new DmlItem();
        dmlItem.setModule(module);
        dmlItem.setFunction(function);
        dmlItem.setParams(params);
        dmlItem.setWhereList(whereList);
        // True only when exactly one row had status from. A second notification for the same
        // record finds status already changed, updates 0 rows and gets false.
        return update(dmlItem) == 1;
    }

    /**
     * 待付款记录（status -2）：成功时改为1并只此一次从会员余额付出金额，失败时改为-1；返回本次是否付款
     */
    protected boolean pay(String module, String function, Long id, Long memberId, BigDecimal amount, String nid,
            boolean success, String type, String remark) throws DyServiceException {
        // Short-circuit order matters: if the status change fails (already settled), nothing else
        // happens; if it succeeded with success false, the record is now -1 and no money moves.
        if (!finish(module, function, id, success ? 1 : -1, null) || !success) {
            return false;
        }
        // The record is already marked paid at this point, so an insufficient balance only logs an
        // error and the method still returns true.
        if (!changeAccount(memberId, amount.negate(), amount.negate(), BigDecimal.ZERO, type, nid, remark)) {
            logger.error("Payment exceeds the balance: " + nid);
        }
        return true;
    }

    /**
     * VIP申请付款：成功时只此一次扣会员费，会员成为该等级的VIP；失败时申请置为失败
     */
    protected void applyVip(MbMemberVipApply apply, boolean success) throws DyServiceException {
        // The member becomes VIP only when pay reports that this call debited the fee, so a
        // repeated success notice does not update the member again.
        if (pay(Module.MEMBER, Function.MB_MEMBER_VIP_APPLY, apply.getId(), apply.getMemberId(), apply.getAmount(),
                apply.getNid(), success, "vip_fee", "VIP会员费")) {
            MbMember member = new MbMember();
            member.setId(apply.getMemberId());
            member.setIsVip(1);
            member.setVipLevel(apply.getVipLevel());
            updateById(Module.MEMBER, Function.MB_MEMBER, member);
        }
    }

    /**
     * 按主键取一条记录，没有时为null
     */
    protected <T> T getById(String module, String function, Object id, Class<T> clazz) throws DyServiceException {
        // A null id skips the query and yields null, the same as a missing row.
        if (id == null) {
            return null;
        }
        QueryItem queryItem = new QueryItem(module, function);
        queryItem.setWhere(Where.eq("id", id));
        return getOne(queryItem, clazz);
    }

    /**
     * 借款的基础信息（loan/loaninfo）
     */
    protected FnLoanInfo getLoanInfo(Long loanId) throws DyServiceException {
        QueryItem queryItem = new QueryItem(Module.LOAN, Function.LN_LOANINFO);
        queryItem.setWhere(Where.eq("loan_id", loanId));
        return getOne(queryItem, FnLoanInfo.class);
    }

    /**
     * 借款的投资证金：费用记录 fee_id 1115（标的证金冻结）快照中的 tenderCertFee，没有时为null
     */
    @SuppressWarnings("unchecked")
    protected BigDecimal getTenderCertFee(Long loanId) throws DyServiceException {
        QueryItem queryItem = new QueryItem(Module.LOAN, Function.LN_FEELOG);
        queryItem.setWhere(Where.eq("loan_id", loanId));
        queryItem.setWhere(Where.eq("fee_id", 1115L));
        FnLoanFeeLog feeLog = getOne(queryItem, FnLoanFeeLog.class);
        if (feeLog == null || feeLog.getFeeSnapshots() == null) {
            return null;
        }
        // The snapshot column holds a serialized map; the fee is read via toString so a numeric or
        // textual value both convert to BigDecimal.
        Map<String, Object> snapshots = (Map<String, Object>) new SerializerUtil().unserialize(feeLog.getFeeSnapshots().getBytes());
        Object fee = snapshots == null ? null : snapshots.get("tenderCertFee");
        return fee == null ? null : new BigDecimal(fee.toString());
    }

    /**
     * 还款期的待回款记录（status 0）
     */
    protected List<FnTenderRecover> getRecovers(Long repayPeriodId) throws DyServiceException {
        QueryItem queryItem = new QueryItem(Module.LOAN, Function.LN_RECOVER);
        queryItem.setWhere(Where.eq("repay_period_id", repayPeriodId));
        queryItem.setWhere(Where.eq("status", 0));
        // Ordering by id gives repayment payouts a stable order across runs.
        queryItem.setOrders("id");
        return getList(queryItem, FnTenderRecover.class);
    }

    /**
     * 托管日志流水号对应的会员ID
     */
    protected Long getLogMemberId(String nid) throws DyServiceException {
        // A null nid returns null without querying.
        if (nid == null) {
            return null;
        }
        QueryItem queryItem = new QueryItem(Module.TRUST, Function.TRUST_LOG);
        queryItem.setWhere(Where.eq("nid", nid));
        TrustLog log = getOne(queryItem, TrustLog.class);
        return log == null ? null : log.getMemberId();
    }

    /**
     * 解绑会员的银行卡（卡号为空时解绑其全部有效卡）：状态改为 -1
     */
    protected void unBindBank(Long memberId, String cardNo) throws DyServiceException {
        List<NameValue> params = new ArrayList<NameValue>();
        params.add(new NameValue("status", -1));
        params.add(new NameValue("update_time", DateUtil.getCurrentTime()));
        List<Where> whereList = new ArrayList<Where>();
        whereList.add(Where.eq("member_id", memberId));
        whereList.add(Where.eq("status", 1));
        // Null or empty cardNo leaves the account condition out, so every card of the member with
        // status 1 is switched to -1.
        if (cardNo != null && !cardNo.isEmpty()) {
            whereList.add(Where.eq("account", cardNo));
        }
        DmlItem dmlItem = new DmlItem();
        dmlItem.setModule(Module.MEMBER);
        dmlItem.setFunction(Function.MB_BANK);
        dmlItem.setParams(params);
        dmlItem.setWhereList(whereList);
        update(dmlItem);
    }

    /**
     * 参数中的数值（Long 或文本）
     */
    protected Long getLong(Map<String, Object> params, String key) {
        Object value = params.get(key);
        // Accepts a Number or numeric text through toString; non-numeric text makes Long.valueOf
        // throw NumberFormatException.
        return value == null ? null : Long.valueOf(value.toString());
    }

    /**
     * Errors are logged and turned into null, so callers such as getTrustAccount treat a failed
     * lookup like a missing member.
     */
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
