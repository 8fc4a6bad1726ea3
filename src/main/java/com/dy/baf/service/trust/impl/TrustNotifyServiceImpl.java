/*
 * Handles the custody platform's asynchronous notifications, one public method per kind of
 * operation. Each handler finds the business record or member created when the request was sent,
 * through getRecord, getTender or getNotifyMemberId. It changes balances through the base class
 * only after finish has moved that record out of its pending status, so a repeated notice moves no
 * money. A tender passes from -2 to 0 in tender, with its funds frozen. It is then settled to 1 or
 * -1 by settleTender, which completeTransaction, autoTransaction and tenderRoam call. Each handler
 * returns TrustNotify.SUCCESS when it does not throw, even when nothing matched.
 */
package com.dy.baf.service.trust.impl;

import com.dy.baf.entity.common.FnAccountWithdraw;
import com.dy.baf.entity.common.FnCurrentAccount;
import com.dy.baf.entity.common.FnCurrentAccountLog;
import com.dy.baf.entity.common.FnLoan;
import com.dy.baf.entity.common.FnLoanInfo;
import com.dy.baf.entity.common.FnLoanRepayPeriod;
import com.dy.baf.entity.common.FnTender;
import com.dy.baf.entity.common.FnTenderRecover;
import com.dy.baf.entity.common.FnTenderTransfer;
import com.dy.baf.entity.common.MbMember;
import com.dy.baf.entity.common.MbMemberBank;
import com.dy.baf.entity.common.MbMemberVipApply;
import com.dy.baf.entity.common.TrustLog;
import com.dy.baf.entity.common.TrustTenderLog;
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
import com.dy.core.utils.NumberUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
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
        // Member is taken from the trust log of the notice's nid first, then from its trust user
        // id.
        Long memberId = getNotifyMemberId(notify);
        if (notify.isSuccess() && memberId != null) {
            MbMember member = new MbMember();
            member.setId(memberId);
            member.setTrustAccount(notify.getTrustUserId());
            // There is no status guard here; a repeated notice writes the same trust account
            // again.
            updateById(Module.MEMBER, Function.MB_MEMBER, member);
            // Called only to create the fund account row if the member has none yet.
            getAccount(memberId);
            if (StringUtils.isNotEmpty(notify.getCardNo())) {
                // addBank skips a card already active for this member, so a repeated notice adds
                // no duplicate.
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
        // Map values come from the driver as some Number type, hence the conversion through
        // Number.
        Long id = ((Number) recharge.get("id")).longValue();
        if (!notify.isSuccess()) {
            // Only a pending (-2) recharge becomes -1; no balance was touched at request time, so
            // nothing is reversed.
            finish(Module.FINANCE, Function.FN_RECHARGE, id, -1, null);
            return TrustNotify.SUCCESS;
        }
        // The amount reported in the notice takes precedence over the amount requested, and is
        // written back to the record below.
        BigDecimal amount = StringUtils.isEmpty(notify.getAmount()) ? (BigDecimal) recharge.get("amount")
                : new BigDecimal(notify.getAmount());
        // rechargefeemode 1：会员承担手续费
        BigDecimal fee = "1".equals(notify.getRechargefeemode()) && StringUtils.isNotEmpty(notify.getFee())
                ? new BigDecimal(notify.getFee()) : BigDecimal.ZERO;
        Map<String, Object> values = new HashMap<String, Object>();
        values.put("amount", amount);
        values.put("fee", fee);
        // Example: amount 100 and fee 2 with rechargefeemode 1 credit 98 to total and available
        // balance; any other mode credits 100. A repeated notice fails finish and credits nothing.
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
        // The withdrawal amount is treated as already frozen at request time: failure moves it
        // back to available, success removes it from frozen.
        BigDecimal amount = withdraw.getAmount();
        if (!notify.isSuccess()) {
            // The unfreeze happens only if this call moved the record from -2 to -1.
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
        // Example: amount 100, fee 2. External fee records real_amount 100 and later debits 2 from
        // available balance; internal fee records real_amount 98 and makes no extra debit.
        values.put("real_amount", extFee ? amount : amount.subtract(fee));
        if (finish(Module.FINANCE, Function.FN_WITHDRAW, withdraw.getId(), 1, values)) {
            // Total and frozen drop by the full amount; available balance is unchanged because the
            // money had already left it when frozen.
            changeAccount(withdraw.getMemberId(), amount.negate(), BigDecimal.ZERO, amount.negate(), "withdraw_success",
                    withdraw.getNid(), "提现成功，手续费" + fee + "元");
            // The separate fee debit runs only for an external, positive fee; if the balance
            // cannot cover it, only an error is logged and the withdrawal stays successful.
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
            // Unlike register, the card is added even when the notice has no card number.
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
        // Direct calls carry the member id as userId; getLong accepts it as a number or text.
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
            // Failure releases the frozen amount back to available balance, once, through the -2
            // to -1 change.
            if (finish(Module.FINANCE, Function.FN_TURN, id, -1, null)) {
                changeAccount(memberId, BigDecimal.ZERO, amount, amount.negate(), "turn_cancel", nid, "转账失败解冻");
            }
        } else if (finish(Module.FINANCE, Function.FN_TURN, id, 1, null)) {
            // Success takes the frozen amount out of total and frozen.
            changeAccount(memberId, amount.negate(), BigDecimal.ZERO, amount.negate(), "turn", nid, "转账到网站账户");
        }
        return TrustNotify.SUCCESS;
    }

    /**
     * 投标：成功时投标生效（status 0）、投资金额冻结、投资证金付出、借款已投金额与进度增加、记投标托管日志；失败时投标置为失败
     */
    @Override
    public Object tender(TrustNotify notify) throws Exception {
        FnTender tender = getTender(notify);
        if (tender == null) {
            logger.error("Tender not found: " + notify.getAmountId() + "/" + notify.getNid());
            return TrustNotify.SUCCESS;
        }
        if (!notify.isSuccess()) {
            // Failure moves the tender from -2 to -1; no money was frozen yet, so nothing is
            // reversed.
            finish(Module.LOAN, Function.LN_TENDER, tender.getId(), -1, null);
            return TrustNotify.SUCCESS;
        }
        // Success moves -2 to 0; a duplicate notice fails here and repeats none of the steps
        // below.
        if (!finish(Module.LOAN, Function.LN_TENDER, tender.getId(), 0, null)) {
            return TrustNotify.SUCCESS;
        }
        BigDecimal amount = tender.getAmount();
        // Moves the tender amount from available to frozen; an insufficient balance only logs, and
        // the tender stays at status 0.
        if (!changeAccount(tender.getMemberId(), BigDecimal.ZERO, amount.negate(), amount, "tender_frozen", tender.getInd(), "投标冻结")) {
            logger.error("Tender exceeds the balance: " + tender.getInd());
        }
        // The certificate fee is charged only when depositCertificate is 1 and a fee snapshot
        // exists; it leaves total and available balance outright rather than being frozen.
        BigDecimal certFee = Integer.valueOf(1).equals(tender.getDepositCertificate()) ? getTenderCertFee(tender.getLoanId()) : null;
        if (certFee != null && !changeAccount(tender.getMemberId(), certFee.negate(), certFee.negate(), BigDecimal.ZERO,
                "tender_cert_fee", tender.getInd(), "投资证金")) {
            logger.error("Certificate fee exceeds the balance: " + tender.getInd());
        }
        // The limit check is inside the UPDATE. Example: loan amount 10000, credited 9800, tender
        // 300 gives 10100 > 10000, so no row changes and only an error is logged.
        String sql = "update " + getTable(Module.LOAN, Function.LN_LOAN)
                + " set credited_amount = credited_amount + ?, progress = round(credited_amount * 100 / amount, 2)"
                + " where id = ? and credited_amount + ? <= amount";
        if (jdbcTemplate.update(sql, amount, tender.getLoanId(), amount) != 1) {
            logger.error("Tender exceeds the loan: " + tender.getInd());
        }
        // The trust nid and freeze trx id stored here are what completeTransaction later uses to
        // find this tender for Loans and UsrUnFreeze notices.
        TrustTenderLog tenderLog = new TrustTenderLog();
        tenderLog.setTenderId(tender.getId());
        tenderLog.setLoanId(tender.getLoanId());
        tenderLog.setTrustNid(notify.getTrustNid());
        tenderLog.setFreezeTrxId(notify.getFreezeTrxId());
        addTrustTenderLog(tenderLog);
        return TrustNotify.SUCCESS;
    }

    /**
     * 流转标投标：同投标；乾多多的流转标不需审核，平台当即转给借款人，投标随即成功
     */
    @Override
    public Object tenderRoam(TrustNotify notify) throws Exception {
        // tender runs first so the record reaches status 0, the only status settleTender accepts.
        tender(notify);
        if ("moneymoremore".equals(notify.getTrustType()) && notify.isSuccess()) {
            // Re-read to get the tender as now stored, including the status 0 set by tender.
            FnTender tender = getTender(notify);
            if (tender != null) {
                // Full tender amount and zero fee; for other trust types the tender stays at 0
                // until a later completion notice.
                settleTender(tender, true, tender.getAmount(), BigDecimal.ZERO);
            }
        }
        return TrustNotify.SUCCESS;
    }

    /**
     * 流标后的解冻和满标后的转账：借款流标（part_status 3）时投标取消并解冻，否则投标成功（status 1），冻结金额转给借款人；
     * 汇付的放款（Loans，投标按原投标订单号）按通知的放款金额与手续费（证金投标各减投标时已付的证金）转账，解冻（UsrUnFreeze，投标按冻结流水号）取消投标
     */
    @Override
    public Object completeTransaction(TrustNotify notify) throws Exception {
        FnTender tender;
        boolean loans = "Loans".equals(notify.getCmdId());
        if (loans || "UsrUnFreeze".equals(notify.getCmdId())) {
            QueryItem queryItem = new QueryItem(Module.TRUST, Function.TRUST_TENDERLOG);
            // Loans notices are matched on the original order number stored as trust_nid, unfreeze
            // notices on the freeze trx id.
            queryItem.setWhere(loans ? Where.eq("trust_nid", notify.getOrderNo()) : Where.eq("freeze_trx_id", notify.getFreezeTrxId()));
            TrustTenderLog tenderLog = getOne(queryItem, TrustTenderLog.class);
            tender = tenderLog == null ? null : getById(Module.LOAN, Function.LN_TENDER, tenderLog.getTenderId(), FnTender.class);
        } else {
            tender = getTender(notify);
        }
        if (tender != null && notify.isSuccess()) {
            FnLoanInfo info = getLoanInfo(tender.getLoanId());
            // No cmdId: confirm unless the loan info has part_status 3, and a missing loan info
            // also confirms. A cmdId of Loans confirms; UsrUnFreeze or any other cmdId cancels.
            boolean confirm = notify.getCmdId() == null ? info == null || !Integer.valueOf(3).equals(info.getPartStatus()) : loans;
            // 放款金额与手续费都含投资证金，证金已在投标时付出：出借人不再付，借款人所得不变
            BigDecimal certFee = loans && Integer.valueOf(1).equals(tender.getDepositCertificate()) ? getTenderCertFee(tender.getLoanId()) : null;
            certFee = certFee == null ? BigDecimal.ZERO : certFee;
            // Example: notice amount 1000, fee 20, certificate fee 5 give paid 995 and fee 15. The
            // investor's frozen drops 1000, total 995 and available rises 5. The borrower still
            // receives 980 = 1000 - 20.
            settleTender(tender, confirm, loans ? new BigDecimal(notify.getAmount()).subtract(certFee) : tender.getAmount(),
                    loans ? new BigDecimal(notify.getFee()).subtract(certFee) : BigDecimal.ZERO);
        }
        return TrustNotify.SUCCESS;
    }

    /**
     * 满标审核：投标成功，冻结金额转给借款人
     */
    @Override
    public Object autoTransaction(TrustNotify notify) throws Exception {
        FnTender tender = getTender(notify);
        if (tender != null && notify.isSuccess()) {
            // Always a confirmation with the full tender amount and no fee; settleTender acts only
            // if the tender is still 0.
            settleTender(tender, true, tender.getAmount(), BigDecimal.ZERO);
        }
        return TrustNotify.SUCCESS;
    }

    /**
     * 购买债权：成功时只此一次债权（投标及其待回款）归买方，买方付转让价格，转让人收价格减转让费（价格乘 transfer_fee）；失败时债权仍在转让中
     */
    @Override
    public Object creditAssignment(TrustNotify notify) throws Exception {
        FnTenderTransfer transfer = getById(Module.LOAN, Function.LN_TRANSFER, notify.getAmountId(), FnTenderTransfer.class);
        // The buyer is the member of the trust log for the notice's nid, not a field of the
        // transfer.
        Long buyerId = getLogMemberId(notify.getNid());
        if (transfer == null || !notify.isSuccess()
                || !finish(Module.LOAN, Function.LN_TRANSFER, transfer.getId(), 0, 1, Collections.singletonMap("buy_member_id", (Object) buyerId))) {
            return TrustNotify.SUCCESS;
        }
        MbMember buyer = getMember(buyerId);
        FnTender tender = new FnTender();
        tender.setId(transfer.getTenderId());
        tender.setMemberId(buyerId);
        tender.setMemberName(buyer.getName());
        updateById(Module.LOAN, Function.LN_TENDER, tender);
        List<NameValue> params = new ArrayList<NameValue>();
        params.add(new NameValue("tender_member_id", buyerId));
        params.add(new NameValue("tender_member_name", buyer.getName()));
        List<Where> whereList = new ArrayList<Where>();
        whereList.add(Where.eq("tender_id", transfer.getTenderId()));
        // Only recovers still at status 0 move to the buyer; instalments already received stay
        // with the seller.
        whereList.add(Where.eq("status", 0));
        DmlItem dmlItem = new DmlItem();
        dmlItem.setModule(Module.LOAN);
        dmlItem.setFunction(Function.LN_RECOVER);
        dmlItem.setParams(params);
        dmlItem.setWhereList(whereList);
        update(dmlItem);
        BigDecimal price = transfer.getAmount();
        // Example: price 1000 with transfer_fee 0.005 gives a fee of 5.00, so the seller receives
        // 995.
        BigDecimal fee = NumberUtils.round(NumberUtils.mul(price, transfer.getTransferFee()), 2);
        if (!changeAccount(buyerId, price.negate(), price.negate(), BigDecimal.ZERO, "transfer_buy", notify.getNid(), "购买债权")) {
            logger.error("Transfer price exceeds the balance: " + notify.getNid());
        }
        // The seller credit runs whatever the outcome of the buyer debit above.
        changeAccount(transfer.getMemberId(), price.subtract(fee), price.subtract(fee), BigDecimal.ZERO, "transfer_sell",
                notify.getNid(), "转让债权，转让费" + fee + "元");
        return TrustNotify.SUCCESS;
    }

    /**
     * 还款：成功时还款期（amountId）只此一次还清，借款人付本息，各出借人收本息减回款费用
     */
    @Override
    public Object repay(TrustNotify notify) throws Exception {
        if (notify.isSuccess()) {
            // repaid ignores periods no longer at status 0, so a repeated success notice pays
            // nothing twice.
            repaid(notify.getAmountId(), notify.getNid(), false);
        }
        return TrustNotify.SUCCESS;
    }

    /**
     * 还款（直连）：同还款，还款期为 trustLog.amountId
     */
    @Override
    public Object repay(Map<String, Object> notifyParam) throws Exception {
        // There is no success flag here; repaid's status check still limits the payout to one run.
        repaid(((TrustLog) notifyParam.get("trustLog")).getAmountId(), (String) notifyParam.get("nid"), false);
        return TrustNotify.SUCCESS;
    }

    /**
     * 自动还款：同还款，还款期为该流水号自动还款托管日志（type 18）的 amountId
     */
    public Object autoRepay(TrustNotify notify) throws Exception {
        QueryItem queryItem = new QueryItem(Module.TRUST, Function.TRUST_LOG);
        queryItem.setWhere(Where.eq("nid", notify.getNid()));
        // The log must match both the nid and type 18; without such a log nothing is repaid.
        queryItem.setWhere(Where.eq("type", 18));
        TrustLog log = getOne(queryItem, TrustLog.class);
        if (notify.isSuccess() && log != null) {
            repaid(log.getAmountId(), notify.getNid(), false);
        }
        return TrustNotify.SUCCESS;
    }

    /**
     * 提前还款：同还款，只还本金
     */
    @Override
    public Object advanceRepay(TrustNotify notify) throws Exception {
        if (notify.isSuccess()) {
            // advance true makes repaid pay lenders principal only.
            repaid(notify.getAmountId(), notify.getNid(), true);
        }
        return TrustNotify.SUCCESS;
    }

    /**
     * 提前还款（直连）：同还款，只还本金
     */
    @Override
    public Object advanceRepay(Map<String, Object> notifyParam) throws Exception {
        // Same path as the direct repay, with advance set so only principal is paid.
        repaid(((TrustLog) notifyParam.get("trustLog")).getAmountId(), (String) notifyParam.get("nid"), true);
        return TrustNotify.SUCCESS;
    }

    /**
     * 网站向会员直接转账：平台自有账户，只记托管日志
     */
    @Override
    public Object directTransfer(TrustNotify notify) throws Exception {
        // Nothing in member accounts changes here.
        return TrustNotify.SUCCESS;
    }

    /**
     * 授权自动投标：会员自动投标授权开
     */
    @Override
    public Object authorizeAutoTransfer(TrustNotify notify) throws Exception {
        if (notify.isSuccess()) {
            // Auto-tender authorization is keyed by member only, so loanId is null.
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
            // Auto-repay authorization is keyed by member and by the loan given as amountId.
            setAuthorize(Function.LN_AUTOREPAYCONFIG, getNotifyMemberId(notify), notify.getAmountId(), 1);
        }
        return TrustNotify.SUCCESS;
    }

    /**
     * 取消自动投标（直连）：会员自动投标授权关
     */
    @Override
    public Object cancelAuthorizeAutoTransfer(Map<String, Object> notifyParam) throws Exception {
        // Direct calls give the member as userId; a missing userId makes setAuthorize do nothing.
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
        // Same effect as authorizeAutoTransfer, including its success check.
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
            // The phone is stored as a number; text that is not numeric throws
            // NumberFormatException to the caller.
            member.setPhone(Long.valueOf(notify.getPhone()));
            updateById(Module.MEMBER, Function.MB_MEMBER, member);
        }
        return TrustNotify.SUCCESS;
    }

    /**
     * 自动投标：同投标（投标按 amountId，没有时按流水号 ind）
     */
    @Override
    public Object autoTender(TrustNotify notify) throws Exception {
        // Same handling as a manual tender, including the one-time -2 to 0 change.
        return tender(notify);
    }

    /**
     * 借款存证：成功时只此一次从借款人余额付存证费，失败时费用记录置为失败
     */
    @Override
    public Object signLoan(TrustNotify notify) throws Exception {
        Map<String, Object> feeLog = getRecord(Module.LOAN, Function.LN_FEELOG, notify, Map.class);
        if (feeLog != null) {
            // pay handles both outcomes: success debits the borrower once, failure marks the fee
            // log -1.
            pay(Module.LOAN, Function.LN_FEELOG, ((Number) feeLog.get("id")).longValue(), ((Number) feeLog.get("member_id")).longValue(),
                    (BigDecimal) feeLog.get("amount"), (String) feeLog.get("nid"), notify.isSuccess(), "sign_loan", "借款存证费");
        }
        return TrustNotify.SUCCESS;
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
            // The audit status from the notice wins; without one, success gives "2" and failure
            // "-2". There is no status guard, so each notice overwrites it.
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

    /**
     * 活期宝自动还款授权：成功时活期宝配置（amountId）的自动还款开（is_auto_repay 1）
     */
    @Override
    public Object hqbAutoRepay(TrustNotify notify) throws Exception {
        // A missing amountId leaves the configuration untouched even on success.
        if (notify.isSuccess() && notify.getAmountId() != null) {
            DmlItem dmlItem = new DmlItem();
            dmlItem.setModule(Module.SYSTEM);
            dmlItem.setFunction(Function.SYS_CURRENT_CONFIG);
            dmlItem.setId(notify.getAmountId());
            dmlItem.setParams(Collections.singletonList(new NameValue("is_auto_repay", 1)));
            update(dmlItem);
        }
        return TrustNotify.SUCCESS;
    }

    /**
     * 购买活期宝：成功时只此一次从会员余额付出，会员活期宝金额增加；失败时记录置为失败
     */
    @Override
    public Object buyHqb(TrustNotify notify) throws Exception {
        FnCurrentAccountLog log = getRecord(Module.FINANCE, Function.FN_CURRENT_ACCOUNT_LOG, notify, FnCurrentAccountLog.class);
        if (log != null && pay(Module.FINANCE, Function.FN_CURRENT_ACCOUNT_LOG, log.getId(), log.getMemberId(), log.getAmount(),
                log.getNid(), notify.isSuccess(), "buy_hqb", "购买活期宝")) {
            // Adds to the member's existing deposit row; when no row matched, a new row with this
            // amount is inserted. Example: no row, amount 500 gives a new row of 500; an existing
            // 200 becomes 700.
            String sql = "update " + getTable(Module.FINANCE, Function.FN_CURRENT_ACCOUNT) + " set amount = amount + ? where member_id = ?";
            if (jdbcTemplate.update(sql, log.getAmount(), log.getMemberId()) == 0) {
                FnCurrentAccount account = new FnCurrentAccount();
                account.setMemberId(log.getMemberId());
                account.setAmount(log.getAmount());
                insert(Module.FINANCE, Function.FN_CURRENT_ACCOUNT, account);
            }
        }
        return TrustNotify.SUCCESS;
    }

    /**
     * 赎回活期宝：成功时发起赎回的会员（托管日志的会员）活期宝金额减少赎回金额（平台付出的合计），余额增加赎回金额减手续费
     */
    public Object redeemHqb(TrustNotify notify) throws Exception {
        // The redeeming member comes from the trust log of the notice's nid.
        Long memberId = getLogMemberId(notify.getNid());
        if (!notify.isSuccess() || memberId == null || StringUtils.isEmpty(notify.getAmount())) {
            return TrustNotify.SUCCESS;
        }
        BigDecimal amount = new BigDecimal(notify.getAmount());
        // Example: amount 500 and fee 1 take 500 from the deposit and credit 499; an empty fee
        // credits the full amount.
        BigDecimal credit = StringUtils.isEmpty(notify.getFee()) ? amount : amount.subtract(new BigDecimal(notify.getFee()));
        // The deposit must cover the amount inside the same UPDATE; otherwise no row changes, only
        // an error is logged and the balance is not credited.
        String sql = "update " + getTable(Module.FINANCE, Function.FN_CURRENT_ACCOUNT) + " set amount = amount - ? where member_id = ? and amount >= ?";
        if (jdbcTemplate.update(sql, amount, memberId, amount) != 1) {
            logger.error("Redemption exceeds the current deposit: " + notify.getNid());
        } else {
            changeAccount(memberId, credit, credit, BigDecimal.ZERO, "redeem_hqb", notify.getNid(), "赎回活期宝，手续费" + amount.subtract(credit) + "元");
        }
        return TrustNotify.SUCCESS;
    }

    /**
     * 申请VIP：成功时只此一次付会员费，会员成为VIP；失败时申请置为失败
     */
    @Override
    public Object vipApply(TrustNotify notify) throws Exception {
        MbMemberVipApply apply = getRecord(Module.MEMBER, Function.MB_MEMBER_VIP_APPLY, notify, MbMemberVipApply.class);
        if (apply != null) {
            // applyVip pays the fee once and updates the member only on the call that moved the
            // application out of -2.
            applyVip(apply, notify.isSuccess());
        }
        return TrustNotify.SUCCESS;
    }

    /**
     * 通知对应的投标：按 amountId，没有时按流水号（投标的 ind）
     */
    private FnTender getTender(TrustNotify notify) throws DyServiceException {
        // amountId takes precedence; the nid lookup matches the tender's ind column.
        if (notify.getAmountId() != null) {
            return getById(Module.LOAN, Function.LN_TENDER, notify.getAmountId(), FnTender.class);
        }
        QueryItem queryItem = new QueryItem(Module.LOAN, Function.LN_TENDER);
        queryItem.setWhere(Where.eq("ind", notify.getNid()));
        return getOne(queryItem, FnTender.class);
    }

    /**
     * 生效的投标（status 0）只此一次成功（1：解冻，投资人付出放款金额，余下留在可用余额；借款人收放款金额减手续费）或取消（-1：解冻）
     */
    private void settleTender(FnTender tender, boolean confirm, BigDecimal paid, BigDecimal fee) throws DyServiceException {
        // Only a tender at status 0 is settled; a tender already at 1 or -1 returns here and no
        // money moves again.
        if (!finish(Module.LOAN, Function.LN_TENDER, tender.getId(), 0, confirm ? 1 : -1, null)) {
            return;
        }
        BigDecimal amount = tender.getAmount();
        if (!confirm) {
            // Cancel returns the full frozen amount to available balance.
            changeAccount(tender.getMemberId(), BigDecimal.ZERO, amount, amount.negate(), "tender_cancel", tender.getInd(), "流标解冻");
            return;
        }
        // paid leaves total; the part of the frozen amount not paid (amount - paid) returns to
        // available balance. Example: amount 1000, paid 995 gives total -995, available +5, frozen
        // -1000.
        changeAccount(tender.getMemberId(), paid.negate(), amount.subtract(paid), amount.negate(), "tender_success", tender.getInd(), "投标成功");
        FnLoan loan = getById(Module.LOAN, Function.LN_LOAN, tender.getLoanId(), FnLoan.class);
        // The borrower receives paid minus fee into total and available balance.
        changeAccount(loan.getMemberId(), paid.subtract(fee), paid.subtract(fee), BigDecimal.ZERO, "borrow_success", tender.getInd(), "借款入账");
    }

    /**
     * 还款期只此一次还清：各待回款只此一次记为已回款并付给出借人（本息减回款费用，提前还款只有本金），借款人付其合计
     */
    private void repaid(Long repayPeriodId, String nid, boolean advance) throws DyServiceException {
        FnLoanRepayPeriod period = getById(Module.LOAN, Function.LN_REPAYPERIOD, repayPeriodId, FnLoanRepayPeriod.class);
        // The period moves from 0 to 1 before any payout, so a duplicate notice stops here.
        if (period == null || !finish(Module.LOAN, Function.LN_REPAYPERIOD, period.getId(), 0, 1, null)) {
            return;
        }
        BigDecimal total = BigDecimal.ZERO;
        for (FnTenderRecover recover : getRecovers(period.getId())) {
            // Advance repayment pays principal only; otherwise principal plus interest.
            BigDecimal amount = advance ? recover.getPrincipal() : recover.getPrincipal().add(recover.getInterest());
            // Each recover is settled separately from 0 to 1, and only recovers settled by this
            // call count toward the borrower's total.
            if (finish(Module.LOAN, Function.LN_RECOVER, recover.getId(), 0, 1, null)) {
                total = total.add(amount);
                // Example: two recovers of principal 100, interest 5 and recover fee 1 each credit
                // 104 to each lender and charge the borrower 210.
                BigDecimal income = amount.subtract(recover.getRecoverFee());
                changeAccount(recover.getTenderMemberId(), income, income, BigDecimal.ZERO, "recover", nid,
                        "回款，回款费用" + recover.getRecoverFee() + "元");
            }
        }
        // The borrower is debited after the loop for the summed amount; an insufficient balance
        // only logs, and lenders stay paid.
        if (!changeAccount(period.getMemberId(), total.negate(), total.negate(), BigDecimal.ZERO, "repay", nid, "还款")) {
            logger.error("Repayment exceeds the balance: " + nid);
        }
    }

    /**
     * 通知对应的会员：先按托管日志流水号，再按托管账号
     */
    private Long getNotifyMemberId(TrustNotify notify) throws DyServiceException {
        Long memberId = getLogMemberId(notify.getNid());
        // A member found by nid is returned directly; with no trust user id the result stays null.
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
        // amountId takes precedence; amountNid is matched against the record's nid column.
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
        // Only an active card with the same number counts as a duplicate; a card unbound earlier
        // (-1) is inserted again as a new row.
        if (getOne(queryItem) != null) {
            return;
        }
        MbMember member = getMember(memberId);
        MbMemberBank bank = new MbMemberBank();
        bank.setMemberId(memberId);
        bank.setMemberName(member == null ? null : member.getName());
        bank.setBankNid(bankNid);
        // The bank name comes from BankMap by the bank nid; a null nid leaves the name null.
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
        // When no row matched, one is inserted with the requested status; for auto-tender loan_id
        // is null.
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
