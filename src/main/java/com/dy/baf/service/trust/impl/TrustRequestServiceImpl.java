/*
 * Turns each trust-platform request into local pending state and a response that carries the data
 * the platform needs. Each public entry parses its parameters and checks ownership, status and the
 * member's available balance. On failure it returns an ERROR response with a message and no data.
 * On success it may freeze funds or insert a row with status -2. success() then fills a TrustLog
 * with the record id, the request nid, an operation type code and the amount, and adds it to the
 * data map with any values specific to the operation. changeAccount, getAccount and the query
 * helpers are inherited from BaseTrustServiceImpl.
 */
package com.dy.baf.service.trust.impl;

import com.dy.baf.entity.common.FnAccountWithdraw;
import com.dy.baf.entity.common.FnCurrentAccountLog;
import com.dy.baf.entity.common.FnLoan;
import com.dy.baf.entity.common.FnLoanInfo;
import com.dy.baf.entity.common.FnLoanRepayPeriod;
import com.dy.baf.entity.common.FnTender;
import com.dy.baf.entity.common.FnTenderRecover;
import com.dy.baf.entity.common.FnTenderTransfer;
import com.dy.baf.entity.common.MbMember;
import com.dy.baf.entity.common.MbMemberVipApply;
import com.dy.baf.entity.common.SysCurrentConfig;
import com.dy.baf.entity.common.SysSystemConfig;
import com.dy.baf.entity.common.TrustLog;
import com.dy.baf.entity.custom.Fee;
import com.dy.baf.entity.custom.RecoverInfo;
import com.dy.baf.service.system.VipService;
import com.dy.baf.service.trust.TrustRequestService;
import com.dy.core.constant.Function;
import com.dy.core.constant.Module;
import com.dy.core.dao.query.QueryItem;
import com.dy.core.dao.query.Where;
import com.dy.core.entity.DyResponse;
import com.dy.core.exception.DyServiceException;
import com.dy.core.trust.entity.TrustLoan;
import com.dy.core.trust.entity.TrustUser;
import com.dy.core.trust.yeepay.YeepayRequestDetail;
import com.dy.core.utils.DateUtil;
import com.dy.core.utils.PropertiesUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 资金托管请求服务：校验请求并记待处理记录，交给托管平台的数据放在 data 中
 */
@Service
public class TrustRequestServiceImpl extends BaseTrustServiceImpl implements TrustRequestService {

    /**
     * Supplies VIP fees for vipApply and the per-member fee scale for getVipFeeScale.
     */
    @Autowired
    private VipService vipService;

    /**
     * 充值：记待处理充值记录
     */
    @Override
    public DyResponse recharge(Map<String, Object> params) throws Exception {
        // toAmount rejects missing, unparsable, zero and negative values, so an amount of "0" or
        // "-5" ends here with the error and nothing is written.
        BigDecimal amount = toAmount(params.get("amount"));
        if (amount == null) {
            return error("请输入正确的充值金额");
        }
        Map<String, Object> recharge = newRecord(params, amount);
        // The trustType parameter is stored as the payment channel, so the recharge row records
        // which platform served it.
        recharge.put("payment", params.get("trustType"));
        Long id = insert(Module.FINANCE, Function.FN_RECHARGE, recharge);
        // Type code 2 tags the TrustLog as a recharge, and no funds are frozen for it.
        return success(params, id, 2, amount, new HashMap<String, Object>());
    }

    /**
     * 提现：冻结提现金额（不得超过可用余额），记待处理提现记录
     */
    @Override
    public DyResponse withdraw(Map<String, Object> params) throws Exception {
        BigDecimal money = toAmount(params.get("money"));
        if (money == null) {
            return error("请输入正确的提现金额");
        }
        Long memberId = getLong(params, "userId");
        String nid = (String) params.get("nid");
        // changeAccount is called with zero, the negated amount and the amount, and a false result
        // ends the request with the balance error before the withdraw row exists, so no pending
        // withdrawal is written without its freeze.
        if (!changeAccount(memberId, BigDecimal.ZERO, money.negate(), money, "withdraw_frozen", nid, "提现冻结")) {
            return error("提现金额不能大于可用余额");
        }
        FnAccountWithdraw withdraw = new FnAccountWithdraw();
        withdraw.setMemberId(memberId);
        withdraw.setNid(nid);
        withdraw.setAmount(money);
        // Status -2 marks the withdrawal as pending, the same value newRecord uses for map-based
        // rows.
        withdraw.setStatus(-2);
        withdraw.setAddTime(DateUtil.getCurrentTime());
        withdraw.setAddIp(getLong(params, "remoteIp"));
        Long id = insert(Module.FINANCE, Function.FN_WITHDRAW, withdraw);
        return success(params, id, 5, money, new HashMap<String, Object>());
    }

    /**
     * 会员转账到网站账户：冻结转账金额（不得超过可用余额），记待处理转账记录；trustAccount 为网站托管账号
     */
    @Override
    public DyResponse transfer(Map<String, Object> params) throws Exception {
        // Accepts either amount or money as the key, preferring amount when both are present.
        BigDecimal amount = toAmount(params.get("amount") != null ? params.get("amount") : params.get("money"));
        if (amount == null) {
            return error("请输入正确的转账金额");
        }
        // The site account is checked before freezing, so a missing configuration leaves the
        // member's balance untouched.
        String siteAccount = getConfig("site_trust_account");
        if (siteAccount == null || siteAccount.isEmpty()) {
            return error("网站托管账户未设置");
        }
        Long memberId = getLong(params, "userId");
        if (!changeAccount(memberId, BigDecimal.ZERO, amount.negate(), amount, "turn_frozen", (String) params.get("nid"),
                "转账冻结")) {
            return error("转账金额不能大于可用余额");
        }
        Long id = insert(Module.FINANCE, Function.FN_TURN, newRecord(params, amount));
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("trustAccount", siteAccount);
        // Type 10, and data carries the site's trust account as the transfer target.
        return success(params, id, 10, amount, data);
    }

    /**
     * 投标：借款（参数 loanId）须在投标中，金额为正且不超过剩余可投金额与可用余额；记待处理投标
     */
    @Override
    public DyResponse tender(Map<String, Object> params) throws Exception {
        // Delegates with roam=false, so the category check is skipped and type 6 is logged.
        return tender(params, false);
    }

    /**
     * 购买债权（参数 id 为转让中的债权）：价格不超过可用余额；data 带转让、转让人、借款人、原投标、标号、已收本金
     */
    @Override
    public DyResponse creditAssignment(Map<String, Object> params) throws Exception {
        FnTenderTransfer transfer = getById(Module.LOAN, Function.LN_TRANSFER, params.get("id"), FnTenderTransfer.class);
        // Only status 0 counts as on sale, and a missing transfer gets the same error as any other
        // status.
        if (transfer == null || !Integer.valueOf(0).equals(transfer.getStatus())) {
            return error("该债权不在转让中");
        }
        // The buyer pays the transfer's listed amount, so that figure, not the principal, is
        // compared with the available balance.
        if (overBalance(params, transfer.getAmount())) {
            return error("购买金额不能大于可用余额");
        }
        FnTender tender = getById(Module.LOAN, Function.LN_TENDER, transfer.getTenderId(), FnTender.class);
        FnLoan loan = getById(Module.LOAN, Function.LN_LOAN, tender.getLoanId(), FnLoan.class);
        QueryItem queryItem = new QueryItem(Module.LOAN, Function.LN_RECOVER);
        // Sums the principal of this tender's recover rows filtered on status 1, and ifnull turns
        // an empty match into 0, so principalYes is a number rather than null.
        queryItem.setFields("ifnull(sum(principal), 0) principal_yes");
        queryItem.setWhere(Where.eq("tender_id", tender.getId()));
        queryItem.setWhere(Where.eq("status", 1));
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("tenderTransfer", transfer);
        data.put("transferUser", getTrustUser(transfer.getMemberId()));
        data.put("borrowUser", getTrustUser(loan.getMemberId()));
        data.put("tender", tender);
        data.put("serialno", String.valueOf(loan.getSerialno()));
        data.put("principalYes", getOne(queryItem).get("principal_yes"));
        // The amountId here is the transfer id, since no new row is inserted for a purchase, and
        // the type is 11.
        return success(params, transfer.getId(), 11, transfer.getAmount(), data);
    }

    /**
     * 还款：借款人本人待还的还款期（参数 repay_id），应还本息不超过可用余额
     */
    @Override
    public DyResponse repay(Map<String, Object> params) throws Exception {
        // Full repayment, so each recover contributes principal plus interest.
        return repay(params, false);
    }

    /**
     * 提前还款：同还款，只还本金
     */
    @Override
    public DyResponse advanceRepay(Map<String, Object> params) throws Exception {
        // advance=true makes each recover contribute only its principal, and the period id is
        // still the amount id, logged as type 8.
        return repay(params, true);
    }

    /**
     * 重置交易密码：无业务记录
     */
    @Override
    public DyResponse resetPassword(Map<String, Object> params) throws Exception {
        // Type 9, with amountId and amount left null in the TrustLog.
        return success(params, null, 9, null, new HashMap<String, Object>());
    }

    /**
     * 查询绑卡信息：无业务记录，请求参数（cardId、memberId）交给托管平台
     */
    public DyResponse queryCardInfo(Map<String, Object> params) throws Exception {
        // Both amountId and the type code are null, so the TrustLog carries only the request nid.
        return success(params, null, null, null, new HashMap<String, Object>());
    }

    /**
     * 授权自动还款：借款人本人的标
     */
    @Override
    public DyResponse authorizeAutoRepayment(Map<String, Object> params) throws Exception {
        // Type 15, and the loan must belong to the requesting member.
        return loanRequest(params, 15);
    }

    /**
     * 取消授权自动还款：借款人本人的标
     */
    @Override
    public DyResponse cancelAuthorizeAutoRepayment(Map<String, Object> params) throws Exception {
        // Type 16, with the same ownership check as the authorization.
        return loanRequest(params, 16);
    }

    /**
     * 流转标投标：同投标，借款须为流转标（category_type 3），data 另带 amount、FullAmount
     */
    @Override
    public DyResponse tenderRoam(Map<String, Object> params) throws Exception {
        // roam=true adds the category-3 check and the amount and FullAmount entries, and logs type
        // 17.
        return tender(params, true);
    }

    /**
     * 商户充值：只记托管日志
     */
    @Override
    public DyResponse merchanRecharge(Map<String, Object> params) throws Exception {
        // Only the amount is validated. There is no balance check and no row, so amountId stays
        // null under type 21.
        BigDecimal amount = toAmount(params.get("amount"));
        if (amount == null) {
            return error("请输入正确的充值金额");
        }
        return success(params, null, 21, amount, new HashMap<String, Object>());
    }

    /**
     * 授权自动投标：无业务记录
     */
    @Override
    public DyResponse authorizeAutoTransfer(Map<String, Object> params) throws Exception {
        // Type 12, with no amount and no record.
        return success(params, null, 12, null, new HashMap<String, Object>());
    }

    /**
     * 活期宝自动还款授权：data 带活期宝托管账号与标号
     */
    @Override
    public DyResponse hqbAutoRepay(Map<String, Object> params) throws Exception {
        // The newest configuration row is used, and when none exists the product is treated as
        // closed.
        SysCurrentConfig config = getHqbConfig();
        if (config == null) {
            return error("活期宝未开放");
        }
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("trustAccount", config.getTrustAccount());
        // orderNo is filled from the configuration's ind, not from the request nid.
        data.put("orderNo", config.getInd());
        // The amount id is the configuration id, and the type is 25.
        return success(params, config.getId(), 25, null, data);
    }

    /**
     * 购买活期宝：金额为正且不超过可用余额，记待处理活期宝记录；data 带活期宝配置与其托管账号
     */
    @Override
    public DyResponse buyHqb(Map<String, Object> params) throws Exception {
        BigDecimal amount = toAmount(params.get("amount"));
        if (amount == null) {
            return error("请输入正确的购买金额");
        }
        SysCurrentConfig config = getHqbConfig();
        if (config == null) {
            return error("活期宝未开放");
        }
        // The balance is only compared here, not frozen, unlike withdraw and transfer.
        if (overBalance(params, amount)) {
            return error("购买金额不能大于可用余额");
        }
        FnCurrentAccountLog log = new FnCurrentAccountLog();
        log.setMemberId(getLong(params, "userId"));
        log.setNid((String) params.get("nid"));
        log.setType("buy");
        log.setAmount(amount);
        log.setStatus(-2);
        log.setAddTime(DateUtil.getCurrentTime());
        log.setAddIp(getLong(params, "remoteIp"));
        // Type 23 is logged against this new account-log row.
        Long id = insert(Module.FINANCE, Function.FN_CURRENT_ACCOUNT_LOG, log);
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("hqbConfig", config);
        data.put("trustAccount", config.getTrustAccount());
        return success(params, id, 23, amount, data);
    }

    /**
     * 网站域名（system.properties 的 DOMAIN）
     */
    @Override
    public String getSiteDomain() {
        return PropertiesUtil.getProperty("DOMAIN");
    }

    /**
     * 申请VIP：等级（参数 vipLevel）的会员费不超过可用余额，记待付款申请；data 带会员费 amount
     */
    @Override
    public DyResponse vipApply(Map<String, Object> params) throws Exception {
        String vipLevel = (String) params.get("vipLevel");
        // A null level skips the lookup, and a missing or non-positive fee is treated as an
        // unknown level.
        BigDecimal fee = vipLevel == null ? null : vipService.getVipFee(vipLevel);
        if (fee == null || fee.signum() <= 0) {
            return error("会员等级不存在");
        }
        if (overBalance(params, fee)) {
            return error("会员费不能大于可用余额");
        }
        MbMemberVipApply apply = new MbMemberVipApply();
        apply.setMemberId(getLong(params, "userId"));
        apply.setVipLevel(vipLevel);
        apply.setNid((String) params.get("nid"));
        apply.setAmount(fee);
        // Status -2 matches the pending value of the other records this class creates.
        apply.setStatus(-2);
        apply.setAddTime(DateUtil.getCurrentTime());
        apply.setAddIp(getLong(params, "remoteIp"));
        Long id = insert(Module.MEMBER, Function.MB_MEMBER_VIP_APPLY, apply);
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("amount", fee);
        // Type 26, and the fee goes both into the TrustLog and into data as amount.
        return success(params, id, 26, fee, data);
    }

    /**
     * 借款存证：借款人本人的标（参数 loanId），存证费（参数 amount）不超过可用余额，记待付款的借款费用记录
     */
    public DyResponse signLoan(Map<String, Object> params) throws Exception {
        BigDecimal amount = toAmount(params.get("amount"));
        if (amount == null) {
            return error("请输入正确的存证费用");
        }
        // getOwnLoan matches loanId and userId together, so another member's loan id also yields
        // null and the same error.
        FnLoan loan = getOwnLoan(params);
        if (loan == null) {
            return error("借款不存在");
        }
        if (overBalance(params, amount)) {
            return error("存证费用不能大于可用余额");
        }
        Map<String, Object> feeLog = newRecord(params, amount);
        feeLog.put("loan_id", loan.getId());
        feeLog.put("operate_type", "sign_loan");
        // Written to the loan fee log with operate_type sign_loan, and the TrustLog type code is
        // left null.
        Long id = insert(Module.LOAN, Function.LN_FEELOG, feeLog);
        return success(params, id, null, amount, new HashMap<String, Object>());
    }

    @Override
    public BigDecimal getVipFeeScale(Long memberId) throws DyServiceException {
        // Delegates straight to VipService, with no lookups of its own.
        return vipService.getMemberVipFeeScale(memberId);
    }

    /**
     * 转账限额（system/config）：pay_max_amount 单笔限额，pay_max_count 笔数
     */
    @Override
    public Map<String, Object> getTransferLimiteParam() throws DyServiceException {
        // Both values are raw config strings. A missing key becomes null in the result, and a
        // present value is parsed to BigDecimal or Integer.
        String maxAmount = getConfig("pay_max_amount");
        String maxCount = getConfig("pay_max_count");
        Map<String, Object> result = new HashMap<String, Object>();
        result.put("pay_max_amount", maxAmount == null ? null : new BigDecimal(maxAmount));
        result.put("pay_max_count", maxCount == null ? null : Integer.valueOf(maxCount));
        return result;
    }

    /**
     * 标的请求：借款人本人的标（参数 loanId），data 带 loanSerialno
     */
    private DyResponse loanRequest(Map<String, Object> params, int type) throws DyServiceException {
        FnLoan loan = getOwnLoan(params);
        if (loan == null) {
            return error("借款不存在");
        }
        Map<String, Object> data = new HashMap<String, Object>();
        // The serial number is sent as text, as in the other loan-bound requests.
        data.put("loanSerialno", String.valueOf(loan.getSerialno()));
        // The loan id becomes the TrustLog's amountId, and no amount is recorded.
        return success(params, loan.getId(), type, null, data);
    }

    /**
     * 借款人本人的标（参数 loanId），没有时为null
     */
    private FnLoan getOwnLoan(Map<String, Object> params) throws DyServiceException {
        QueryItem queryItem = new QueryItem(Module.LOAN, Function.LN_LOAN);
        // The query is filtered on both id and member_id, so it returns the loan only when it
        // belongs to userId.
        queryItem.setWhere(Where.eq("id", params.get("loanId")));
        queryItem.setWhere(Where.eq("member_id", getLong(params, "userId")));
        return getOne(queryItem, FnLoan.class);
    }

    /**
     * 投标与流转标投标：检查借款与金额，记待处理投标（status -2）；参数 depositCertificate=1 时带投资证金 certAmount
     */
    private DyResponse tender(Map<String, Object> params, boolean roam) throws DyServiceException {
        BigDecimal amount = toAmount(params.get("amount"));
        if (amount == null) {
            return error("请输入正确的投资金额");
        }
        FnLoan loan = getById(Module.LOAN, Function.LN_LOAN, params.get("loanId"), FnLoan.class);
        if (loan == null) {
            return error("借款不存在");
        }
        FnLoanInfo info = getLoanInfo(loan.getId());
        // Because && binds tighter than ||, the category test applies only when roam is true. A
        // missing info row or any non-zero part status closes the loan to bids.
        if (info == null || !Integer.valueOf(0).equals(info.getPartStatus()) || roam && !"3".equals(loan.getCategoryType())) {
            return error("该借款不在投标中");
        }
        // Remaining is amount minus creditedAmount. For a 10000 loan with 7000 credited, 3000
        // remains and a 3500 bid is rejected.
        if (amount.compareTo(loan.getAmount().subtract(loan.getCreditedAmount())) > 0) {
            return error("投资金额不能大于剩余可投金额");
        }
        // The certificate fee is charged on top of the bid, so with a fee of 20, a 1000 bid needs
        // an available balance of at least 1020.
        BigDecimal certAmount = "1".equals(params.get("depositCertificate")) ? getTenderCertFee(loan.getId()) : null;
        if (overBalance(params, certAmount == null ? amount : amount.add(certAmount))) {
            return error("投资金额不能大于可用余额");
        }
        FnTender tender = new FnTender();
        tender.setInd((String) params.get("nid"));
        tender.setLoanId(loan.getId());
        tender.setMemberId(getLong(params, "userId"));
        tender.setMemberName((String) params.get("userName"));
        tender.setAmount(amount);
        // recoverPrincipal starts equal to the bid amount.
        tender.setRecoverPrincipal(amount);
        // depositCertificate is 1 only when a fee was looked up for this request.
        tender.setDepositCertificate(certAmount == null ? 0 : 1);
        tender.setStatus(-2);
        tender.setAddTime(DateUtil.getCurrentTime());
        tender.setAddIp(getLong(params, "remoteIp"));
        Long id = insert(Module.LOAN, Function.LN_TENDER, tender);

        // A snapshot of the loan and its award settings is passed to the platform, built from the
        // values read before the insert.
        TrustLoan trustLoan = new TrustLoan();
        trustLoan.setId(loan.getId());
        trustLoan.setMemberId(loan.getMemberId());
        trustLoan.setMemberName(loan.getMemberName());
        trustLoan.setSerialno(loan.getSerialno());
        trustLoan.setName(loan.getName());
        trustLoan.setAmount(loan.getAmount());
        trustLoan.setCreditedAmount(loan.getCreditedAmount());
        trustLoan.setProgress(loan.getProgress());
        trustLoan.setRepayType(loan.getRepayType());
        trustLoan.setAwardStatus(info.getAwardStatus());
        trustLoan.setAwardAmount(info.getAwardAmount());
        trustLoan.setAwardProportion(info.getAwardProportion());
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("trustLoan", trustLoan);
        // fee is always zero for bids made here.
        data.put("fee", BigDecimal.ZERO);
        if (certAmount != null) {
            data.put("certAmount", certAmount);
        }
        if (roam) {
            data.put("amount", amount);
            data.put("FullAmount", loan.getAmount());
        }
        return success(params, id, roam ? 17 : 6, amount, data);
    }

    /**
     * 还款与提前还款：每笔待回款一条明细（汇付为 RecoverInfo，其它平台为 YeepayRequestDetail：本息减回款费用，回款费用合计为 merchantFee）
     */
    private DyResponse repay(Map<String, Object> params, boolean advance) throws DyServiceException {
        FnLoanRepayPeriod period = getById(Module.LOAN, Function.LN_REPAYPERIOD, params.get("repay_id"), FnLoanRepayPeriod.class);
        // The period must belong to the requesting member, and a missing period gets the same
        // error as another member's period.
        if (period == null || !period.getMemberId().equals(getLong(params, "userId"))) {
            return error("还款不存在");
        }
        // Status 0 marks an unpaid period, and anything else is treated as already repaid.
        if (!Integer.valueOf(0).equals(period.getStatus())) {
            return error("该期已还款");
        }
        FnLoan loan = getById(Module.LOAN, Function.LN_LOAN, period.getLoanId(), FnLoan.class);
        List<FnTenderRecover> recovers = getRecovers(period.getId());
        // Only chinapnrTrust gets RecoverInfo entries, and every other trustType, including null,
        // gets YeepayRequestDetail entries.
        boolean chinapnr = "chinapnrTrust".equals(params.get("trustType"));
        List<Object> details = new ArrayList<Object>();
        BigDecimal total = BigDecimal.ZERO;
        BigDecimal merchantFee = BigDecimal.ZERO;
        for (FnTenderRecover recover : recovers) {
            // Example: two recovers with principal 100, interest 5 and recover fee 1 each give a
            // total of 210 for repay and 200 for advance repay.
            BigDecimal amount = advance ? recover.getPrincipal() : recover.getPrincipal().add(recover.getInterest());
            total = total.add(amount);
            if (chinapnr) {
                FnTender tender = getById(Module.LOAN, Function.LN_TENDER, recover.getTenderId(), FnTender.class);
                Fee fee = new Fee();
                fee.setAmount(recover.getRecoverFee());
                fee.setDeductTargetMember(2);
                fee.setPayTargetMember(3);
                RecoverInfo info = new RecoverInfo();
                info.setRecoverId(recover.getId());
                info.setTenderMemberId(recover.getTenderMemberId());
                info.setTenderMemberName(recover.getTenderMemberName());
                info.setTenderTrustAccount(getTrustAccount(recover.getTenderMemberId()));
                info.setLoanMemberId(loan.getMemberId());
                info.setLoanMemberName(loan.getMemberName());
                info.setInd(tender.getInd());
                info.setAddTime(tender.getAddTime());
                info.setLoanId(loan.getId());
                info.setTenderId(tender.getId());
                info.setRepayPeriodId(period.getId());
                info.setPeriodNo(period.getPeriodNo());
                info.setAmount(amount);
                info.setPrincipal(recover.getPrincipal());
                info.setInterest(recover.getInterest());
                // Each RecoverInfo carries its own fee, so merchantFee stays zero on this branch.
                info.setFeeList(Collections.singletonList(fee));
                info.setRepayTpye(loan.getRepayType());
                details.add(info);
            } else {
                YeepayRequestDetail detail = new YeepayRequestDetail();
                detail.setTargetUserType("MEMBER");
                detail.setTargetPlatformUserNo(getTrustAccount(recover.getTenderMemberId()));
                // The platform gets the net amount. In the example above each line is 105 - 1 =
                // 104 for repay, or 100 - 1 = 99 for advance repay.
                detail.setAmount(amount.subtract(recover.getRecoverFee()).toPlainString());
                detail.setBizType("REPAYMENT");
                details.add(detail);
                // Fees summed here are reported as merchantFee, which is 2 in the example.
                merchantFee = merchantFee.add(recover.getRecoverFee());
            }
        }
        // The check uses the gross total before fees and runs only after every recover has been
        // read. repay itself inserts no row and freezes nothing.
        if (overBalance(params, total)) {
            return error("还款金额不能大于可用余额");
        }
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("requestDetailList", details);
        data.put("merchantFee", merchantFee);
        data.put("loanSerialno", String.valueOf(loan.getSerialno()));
        data.put("loanId", loan.getId());
        data.put("repayId", period.getId());
        data.put("repayPeriod", period.getPeriodNo());
        // The raw recover rows are passed too, so the caller has both the platform details and the
        // source records.
        data.put("recovers", recovers);
        return success(params, period.getId(), advance ? 8 : 7, total, data);
    }

    /**
     * 金额是否超过会员（参数 userId）的可用余额
     */
    private boolean overBalance(Map<String, Object> params, BigDecimal amount) throws DyServiceException {
        // Only a strictly greater amount fails, so an amount equal to the balance passes: with a
        // balance of 500, 500 is allowed and 500.01 is not.
        return amount.compareTo((BigDecimal) getAccount(getLong(params, "userId")).get("balance")) > 0;
    }

    /**
     * 会员的托管用户（托管账号与用户名）
     */
    private TrustUser getTrustUser(Long memberId) {
        // Only the member's trust account and name are copied.
        MbMember member = getMember(memberId);
        TrustUser trustUser = new TrustUser();
        trustUser.setTrustAccount(member.getTrustAccount());
        trustUser.setNickName(member.getName());
        return trustUser;
    }

    /**
     * 活期宝配置（最新一条）
     */
    private SysCurrentConfig getHqbConfig() throws DyServiceException {
        QueryItem queryItem = new QueryItem(Module.SYSTEM, Function.SYS_CURRENT_CONFIG);
        // Ordering by id descending puts the highest id first for getOne.
        queryItem.setOrders("id desc");
        return getOne(queryItem, SysCurrentConfig.class);
    }

    /**
     * 成功响应：data 带 trustLog（amountId、amountNid、amountType、amount）
     */
    private DyResponse success(Map<String, Object> params, Long amountId, Integer amountType, BigDecimal amount,
            Map<String, Object> data) {
        // A TrustLog already in params is reused and its amount fields are overwritten in place.
        // Otherwise a fresh one is created.
        TrustLog trustLog = params.get("trustLog") instanceof TrustLog ? (TrustLog) params.get("trustLog")
                : new TrustLog();
        trustLog.setAmountId(amountId);
        trustLog.setAmountNid((String) params.get("nid"));
        trustLog.setAmountType(amountType);
        trustLog.setAmount(amount);
        data.put("trustLog", trustLog);
        // The message is null on success, and callers read the result from data.
        return new DyResponse(DyResponse.OK, null, data);
    }

    private DyResponse error(String message) {
        // Data is null on errors, so callers must check the status before reading data.
        return new DyResponse(DyResponse.ERROR, message, null);
    }

    /**
     * 新的待处理记录（会员、流水号、金额、时间、IP）
     */
    private Map<String, Object> newRecord(Map<String, Object> params, BigDecimal amount) {
        Map<String, Object> record = new HashMap<String, Object>();
        record.put("member_id", getLong(params, "userId"));
        record.put("nid", params.get("nid"));
        record.put("amount", amount);
        // -2 is the pending status shared by every record this class inserts.
        record.put("status", -2);
        record.put("add_time", DateUtil.getCurrentTime());
        record.put("add_ip", getLong(params, "remoteIp"));
        return record;
    }

    /**
     * 金额：必须是大于0的数，否则为null
     */
    private BigDecimal toAmount(Object value) {
        try {
            // The value is trimmed before parsing: " 100.50 " gives 100.50, "0" and "-1" give
            // null, and "abc" throws NumberFormatException, which is caught below.
            BigDecimal amount = value == null ? null : new BigDecimal(value.toString().trim());
            return amount != null && amount.signum() > 0 ? amount : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * 系统参数（system/config 的 value）
     */
    private String getConfig(String nid) throws DyServiceException {
        QueryItem queryItem = new QueryItem(Module.SYSTEM, Function.SYS_CONFIG);
        queryItem.setWhere(Where.eq("nid", nid));
        SysSystemConfig config = getOne(queryItem, SysSystemConfig.class);
        // A missing config row and a row with a null value both come back as null.
        return config == null ? null : config.getValue();
    }
}
