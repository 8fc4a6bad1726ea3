package com.dy.baf.service.trust.impl;

import com.dy.baf.entity.common.FnAccountWithdraw;
import com.dy.baf.entity.common.MbMember;
import com.dy.baf.entity.common.MbMemberBank;
import com.dy.baf.entity.common.TrustLog;
import com.dy.baf.service.trust.TrustNotifyService;
import com.dy.core.constant.Function;
import com.dy.core.constant.Module;
import com.dy.core.dao.dml.DmlItem;
import com.dy.core.dao.query.QueryItem;
import com.dy.core.dao.query.Where;
import com.dy.core.entity.NameValue;
import com.dy.core.exception.DyServiceException;
import com.dy.core.trust.entity.BankMap;
import com.dy.core.trust.entity.TrustNotify;
import com.dy.core.utils.DateUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Service;

/**
 * 资金托管异步回调服务：找到请求时的待处理记录，只生效一次，应答 SUCCESS
 */
@Service
public class TrustNotifyServiceImpl extends BaseTrustServiceImpl implements TrustNotifyService {

    /**
     * 开户：会员的托管账号（通知带卡号时同时绑卡），并开资金账户
     */
    @Override
    public Object register(TrustNotify notify) throws Exception {
        Long memberId = getNotifyMemberId(notify);
        if (notify.isSuccess() && memberId != null) {
            MbMember member = new MbMember();
            member.setId(memberId);
            member.setTrustAccount(notify.getTrustUserId());
            updateById(Module.MEMBER, Function.MB_MEMBER, member);
            getAccount(memberId);
            if (StringUtils.isNotEmpty(notify.getCardNo())) {
                addBank(memberId, notify.getBank(), notify.getCardNo());
            }
        }
        return TrustNotify.SUCCESS;
    }

    /**
     * 充值：成功时会员余额增加充值金额（会员承担手续费时减去手续费），失败时充值记录置为失败
     */
    @Override
    public Object recharge(TrustNotify notify) throws Exception {
        Map<String, Object> recharge = getRecord(Module.FINANCE, Function.FN_RECHARGE, notify, Map.class);
        if (recharge == null) {
            logger.error("Recharge not found: " + notify.getAmountId() + "/" + notify.getAmountNid());
            return TrustNotify.SUCCESS;
        }
        Long id = ((Number) recharge.get("id")).longValue();
        if (!notify.isSuccess()) {
            finish(Module.FINANCE, Function.FN_RECHARGE, id, -1, null);
            return TrustNotify.SUCCESS;
        }
        BigDecimal amount = StringUtils.isEmpty(notify.getAmount()) ? (BigDecimal) recharge.get("amount")
                : new BigDecimal(notify.getAmount());
        // rechargefeemode 1：会员承担手续费
        BigDecimal fee = "1".equals(notify.getRechargefeemode()) && StringUtils.isNotEmpty(notify.getFee())
                ? new BigDecimal(notify.getFee()) : BigDecimal.ZERO;
        Map<String, Object> values = new HashMap<String, Object>();
        values.put("amount", amount);
        values.put("fee", fee);
        if (finish(Module.FINANCE, Function.FN_RECHARGE, id, 1, values)) {
            BigDecimal credit = amount.subtract(fee);
            Long memberId = ((Number) recharge.get("member_id")).longValue();
            changeAccount(memberId, credit, credit, BigDecimal.ZERO, "recharge", (String) recharge.get("nid"),
                    "充值" + amount + "元，手续费" + fee + "元");
        }
        return TrustNotify.SUCCESS;
    }

    /**
     * 提现：成功时冻结金额转出（会员承担手续费时按是否外扣扣除），失败时解冻
     */
    @Override
    public Object withdraw(TrustNotify notify) throws Exception {
        FnAccountWithdraw withdraw = getRecord(Module.FINANCE, Function.FN_WITHDRAW, notify, FnAccountWithdraw.class);
        if (withdraw == null) {
            logger.error("Withdraw not found: " + notify.getAmountId() + "/" + notify.getAmountNid());
            return TrustNotify.SUCCESS;
        }
        BigDecimal amount = withdraw.getAmount();
        if (!notify.isSuccess()) {
            if (finish(Module.FINANCE, Function.FN_WITHDRAW, withdraw.getId(), -1, null)) {
                changeAccount(withdraw.getMemberId(), BigDecimal.ZERO, amount, amount.negate(), "withdraw_cancel",
                        withdraw.getNid(), "提现失败解冻");
            }
            return TrustNotify.SUCCESS;
        }
        // 手续费由会员承担（USER）时才从会员账户扣
        BigDecimal fee = "USER".equals(notify.getWithdrawFeeType()) && StringUtils.isNotEmpty(notify.getFee())
                ? new BigDecimal(notify.getFee()) : BigDecimal.ZERO;
        // 外扣：手续费另从余额扣除，到账全额；内扣：手续费从提现金额中扣
        boolean extFee = "1".equals(notify.getIsExtWithdraw());
        Map<String, Object> values = new HashMap<String, Object>();
        values.put("fee", fee);
        values.put("real_amount", extFee ? amount : amount.subtract(fee));
        if (finish(Module.FINANCE, Function.FN_WITHDRAW, withdraw.getId(), 1, values)) {
            changeAccount(withdraw.getMemberId(), amount.negate(), BigDecimal.ZERO, amount.negate(), "withdraw_success",
                    withdraw.getNid(), "提现成功，手续费" + fee + "元");
            if (extFee && fee.signum() > 0 && !changeAccount(withdraw.getMemberId(), fee.negate(), fee.negate(),
                    BigDecimal.ZERO, "withdraw_fee", withdraw.getNid(), "提现手续费")) {
                logger.error("Withdraw fee exceeds the balance: " + withdraw.getNid());
            }
        }
        return TrustNotify.SUCCESS;
    }

    /**
     * 绑卡：记会员银行卡（状态1）
     */
    @Override
    public Object bindBankCard(TrustNotify notify) throws Exception {
        Long memberId = getNotifyMemberId(notify);
        if (notify.isSuccess() && memberId != null) {
            addBank(memberId, notify.getBank(), notify.getCardNo());
        }
        return TrustNotify.SUCCESS;
    }

    /**
     * 解绑卡：会员银行卡状态置为 -1
     */
    @Override
    public Object unBindBankCard(TrustNotify notify) throws Exception {
        Long memberId = getNotifyMemberId(notify);
        if (notify.isSuccess() && memberId != null) {
            unBindBank(memberId, notify.getCardNo());
        }
        return TrustNotify.SUCCESS;
    }

    /**
     * 解绑卡（直连）：会员银行卡状态置为 -1
     */
    @Override
    public Object unBindBankCard(Map<String, Object> notifyParam) throws Exception {
        unBindBank(getLong(notifyParam, "userId"), (String) notifyParam.get("cardNo"));
        return TrustNotify.SUCCESS;
    }

    /**
     * 会员转账到网站账户：成功时冻结金额转出，失败时解冻
     */
    @Override
    public Object transfer(TrustNotify notify) throws Exception {
        Map<String, Object> turn = getRecord(Module.FINANCE, Function.FN_TURN, notify, Map.class);
        if (turn == null) {
            logger.error("Transfer not found: " + notify.getAmountId() + "/" + notify.getAmountNid());
            return TrustNotify.SUCCESS;
        }
        Long id = ((Number) turn.get("id")).longValue();
        Long memberId = ((Number) turn.get("member_id")).longValue();
        BigDecimal amount = (BigDecimal) turn.get("amount");
        String nid = (String) turn.get("nid");
        if (!notify.isSuccess()) {
            if (finish(Module.FINANCE, Function.FN_TURN, id, -1, null)) {
                changeAccount(memberId, BigDecimal.ZERO, amount, amount.negate(), "turn_cancel", nid, "转账失败解冻");
            }
        } else if (finish(Module.FINANCE, Function.FN_TURN, id, 1, null)) {
            changeAccount(memberId, amount.negate(), BigDecimal.ZERO, amount.negate(), "turn", nid, "转账到网站账户");
        }
        return TrustNotify.SUCCESS;
    }

    @Override
    public Object tender(TrustNotify notify) throws Exception {
        return null;
    }

    @Override
    public Object tenderRoam(TrustNotify notify) throws Exception {
        return null;
    }

    @Override
    public Object completeTransaction(TrustNotify notify) throws Exception {
        return null;
    }

    @Override
    public Object autoTransaction(TrustNotify notify) throws Exception {
        return null;
    }

    @Override
    public Object creditAssignment(TrustNotify notify) throws Exception {
        return null;
    }

    @Override
    public Object repay(TrustNotify notify) throws Exception {
        return null;
    }

    @Override
    public Object repay(Map<String, Object> notifyParam) throws Exception {
        return null;
    }

    @Override
    public Object advanceRepay(TrustNotify notify) throws Exception {
        return null;
    }

    @Override
    public Object advanceRepay(Map<String, Object> notifyParam) throws Exception {
        return null;
    }

    @Override
    public Object directTransfer(TrustNotify notify) throws Exception {
        return null;
    }

    /**
     * 授权自动投标：会员自动投标授权开
     */
    @Override
    public Object authorizeAutoTransfer(TrustNotify notify) throws Exception {
        if (notify.isSuccess()) {
            setAuthorize(Function.LN_AUTOCONFIG, getNotifyMemberId(notify), null, 1);
        }
        return TrustNotify.SUCCESS;
    }

    /**
     * 取消自动投标：会员自动投标授权关
     */
    @Override
    public Object cancelAuthorizeAutoTransfer(TrustNotify notify) throws Exception {
        if (notify.isSuccess()) {
            setAuthorize(Function.LN_AUTOCONFIG, getNotifyMemberId(notify), null, -1);
        }
        return TrustNotify.SUCCESS;
    }

    /**
     * 授权自动还款：会员该标（amountId）的自动还款授权开
     */
    @Override
    public Object authorizeAutoRepayment(TrustNotify notify) throws Exception {
        if (notify.isSuccess()) {
            setAuthorize(Function.LN_AUTOREPAYCONFIG, getNotifyMemberId(notify), notify.getAmountId(), 1);
        }
        return TrustNotify.SUCCESS;
    }

    /**
     * 取消自动投标（直连）：会员自动投标授权关
     */
    @Override
    public Object cancelAuthorizeAutoTransfer(Map<String, Object> notifyParam) throws Exception {
        setAuthorize(Function.LN_AUTOCONFIG, getLong(notifyParam, "userId"), null, -1);
        return TrustNotify.SUCCESS;
    }

    /**
     * 取消自动还款（直连）：会员该标（trustLog.amountId）的自动还款授权关
     */
    @Override
    public Object cancelAuthorizeAutoRepayment(Map<String, Object> notifyParam) throws Exception {
        TrustLog trustLog = (TrustLog) notifyParam.get("trustLog");
        setAuthorize(Function.LN_AUTOREPAYCONFIG, getLong(notifyParam, "userId"), trustLog.getAmountId(), -1);
        return TrustNotify.SUCCESS;
    }

    /**
     * 授权：会员自动投标授权开
     */
    @Override
    public Object authorize(TrustNotify notify) throws Exception {
        return authorizeAutoTransfer(notify);
    }

    /**
     * 重置手机号：通知带手机号时更新会员手机号
     */
    @Override
    public Object resetMobile(TrustNotify notify) throws Exception {
        Long memberId = getNotifyMemberId(notify);
        if (notify.isSuccess() && memberId != null && StringUtils.isNotEmpty(notify.getPhone())) {
            MbMember member = new MbMember();
            member.setId(memberId);
            member.setPhone(Long.valueOf(notify.getPhone()));
            updateById(Module.MEMBER, Function.MB_MEMBER, member);
        }
        return TrustNotify.SUCCESS;
    }

    @Override
    public Object autoTender(TrustNotify notify) throws Exception {
        return null;
    }

    @Override
    public Object signLoan(TrustNotify notify) throws Exception {
        return null;
    }

    /**
     * 企业开户：成功时记托管账号；审核状态记入 group_status（通知未带时成功为2，失败为-2）
     */
    @Override
    public Object corpRegister(TrustNotify notify) throws Exception {
        Long memberId = getNotifyMemberId(notify);
        if (memberId != null) {
            MbMember member = new MbMember();
            member.setId(memberId);
            if (notify.isSuccess()) {
                member.setTrustAccount(notify.getTrustUserId());
            }
            member.setGroupStatus(notify.getAuditStatus() != null ? notify.getAuditStatus() : (notify.isSuccess() ? "2" : "-2"));
            updateById(Module.MEMBER, Function.MB_MEMBER, member);
        }
        return TrustNotify.SUCCESS;
    }

    /**
     * 商户充值：平台自有账户，只记托管日志
     */
    @Override
    public Object merchanRecharge(TrustNotify notify) throws Exception {
        return TrustNotify.SUCCESS;
    }

    /**
     * 商户提现：平台自有账户，只记托管日志
     */
    @Override
    public Object merchanWithdraw(TrustNotify notify) throws Exception {
        return TrustNotify.SUCCESS;
    }

    @Override
    public Object hqbAutoRepay(TrustNotify notify) throws Exception {
        return null;
    }

    @Override
    public Object buyHqb(TrustNotify notify) throws Exception {
        return null;
    }

    @Override
    public Object vipApply(TrustNotify notify) throws Exception {
        return null;
    }

    /**
     * 通知对应的会员：先按托管日志流水号，再按托管账号
     */
    private Long getNotifyMemberId(TrustNotify notify) throws DyServiceException {
        Long memberId = getLogMemberId(notify.getNid());
        if (memberId != null || StringUtils.isEmpty(notify.getTrustUserId())) {
            return memberId;
        }
        QueryItem queryItem = new QueryItem(Module.MEMBER, Function.MB_MEMBER);
        queryItem.setWhere(Where.eq("trust_account", notify.getTrustUserId()));
        MbMember member = getOne(queryItem, MbMember.class);
        return member == null ? null : member.getId();
    }

    /**
     * 通知对应的业务记录：按 amountId，没有时按 amountNid
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    private <T> T getRecord(String module, String function, TrustNotify notify, Class clazz) throws DyServiceException {
        QueryItem queryItem = new QueryItem(module, function);
        queryItem.setWhere(notify.getAmountId() != null ? Where.eq("id", notify.getAmountId()) : Where.eq("nid", notify.getAmountNid()));
        return (T) getOne(queryItem, clazz);
    }

    /**
     * 记会员银行卡（状态1，银行名取自 BankMap）；同一张有效卡不重复记
     */
    private void addBank(Long memberId, String bankNid, String cardNo) throws DyServiceException {
        QueryItem queryItem = new QueryItem(Module.MEMBER, Function.MB_BANK);
        queryItem.setWhere(Where.eq("member_id", memberId));
        queryItem.setWhere(Where.eq("account", cardNo));
        queryItem.setWhere(Where.eq("status", 1));
        if (getOne(queryItem) != null) {
            return;
        }
        MbMember member = getMember(memberId);
        MbMemberBank bank = new MbMemberBank();
        bank.setMemberId(memberId);
        bank.setMemberName(member == null ? null : member.getName());
        bank.setBankNid(bankNid);
        bank.setName(bankNid == null ? null : BankMap.get(bankNid));
        bank.setAccount(cardNo);
        bank.setStatus(1);
        bank.setAddTime(DateUtil.getCurrentTime());
        insert(Module.MEMBER, Function.MB_BANK, bank);
    }

    /**
     * 会员授权状态开（1）或关（-1）：自动投标按会员，自动还款按会员与标
     */
    private void setAuthorize(String function, Long memberId, Long loanId, int status) throws DyServiceException {
        if (memberId == null) {
            return;
        }
        List<NameValue> params = new ArrayList<NameValue>();
        params.add(new NameValue("status", status));
        params.add(new NameValue("update_time", DateUtil.getCurrentTime()));
        List<Where> whereList = new ArrayList<Where>();
        whereList.add(Where.eq("member_id", memberId));
        if (loanId != null) {
            whereList.add(Where.eq("loan_id", loanId));
        }
        DmlItem dmlItem = new DmlItem();
        dmlItem.setModule(Module.LOAN);
        dmlItem.setFunction(function);
        dmlItem.setParams(params);
        dmlItem.setWhereList(whereList);
        if (update(dmlItem) == 0) {
            Map<String, Object> row = new HashMap<String, Object>();
            row.put("member_id", memberId);
            row.put("loan_id", loanId);
            row.put("status", status);
            row.put("update_time", DateUtil.getCurrentTime());
            insert(Module.LOAN, function, row);
        }
    }
}
