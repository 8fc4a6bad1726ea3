package com.dy.baf.service.trust.impl;

import com.dy.baf.entity.common.FnAccountWithdraw;
import com.dy.baf.entity.common.FnLoan;
import com.dy.baf.entity.common.SysSystemConfig;
import com.dy.baf.entity.common.TrustLog;
import com.dy.baf.service.system.VipService;
import com.dy.baf.service.trust.TrustRequestService;
import com.dy.core.constant.Function;
import com.dy.core.constant.Module;
import com.dy.core.dao.query.QueryItem;
import com.dy.core.dao.query.Where;
import com.dy.core.entity.DyResponse;
import com.dy.core.exception.DyServiceException;
import com.dy.core.utils.DateUtil;
import com.dy.core.utils.PropertiesUtil;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 资金托管请求服务：校验请求并记待处理记录，交给托管平台的数据放在 data 中
 */
@Service
public class TrustRequestServiceImpl extends BaseTrustServiceImpl implements TrustRequestService {

    @Autowired
    private VipService vipService;

    /**
     * 充值：记待处理充值记录
     */
    @Override
    public DyResponse recharge(Map<String, Object> params) throws Exception {
        BigDecimal amount = toAmount(params.get("amount"));
        if (amount == null) {
            return error("请输入正确的充值金额");
        }
        Map<String, Object> recharge = newRecord(params, amount);
        recharge.put("payment", params.get("trustType"));
        Long id = insert(Module.FINANCE, Function.FN_RECHARGE, recharge);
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
        if (!changeAccount(memberId, BigDecimal.ZERO, money.negate(), money, "withdraw_frozen", nid, "提现冻结")) {
            return error("提现金额不能大于可用余额");
        }
        FnAccountWithdraw withdraw = new FnAccountWithdraw();
        withdraw.setMemberId(memberId);
        withdraw.setNid(nid);
        withdraw.setAmount(money);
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
        BigDecimal amount = toAmount(params.get("amount") != null ? params.get("amount") : params.get("money"));
        if (amount == null) {
            return error("请输入正确的转账金额");
        }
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
        return success(params, id, 10, amount, data);
    }

    @Override
    public DyResponse tender(Map<String, Object> params) throws Exception {
        return null;
    }

    @Override
    public DyResponse creditAssignment(Map<String, Object> params) throws Exception {
        return null;
    }

    @Override
    public DyResponse repay(Map<String, Object> params) throws Exception {
        return null;
    }

    @Override
    public DyResponse advanceRepay(Map<String, Object> params) throws Exception {
        return null;
    }

    /**
     * 重置交易密码：无业务记录
     */
    @Override
    public DyResponse resetPassword(Map<String, Object> params) throws Exception {
        return success(params, null, 9, null, new HashMap<String, Object>());
    }

    /**
     * 授权自动还款：借款人本人的标
     */
    @Override
    public DyResponse authorizeAutoRepayment(Map<String, Object> params) throws Exception {
        return loanRequest(params, 15);
    }

    /**
     * 取消授权自动还款：借款人本人的标
     */
    @Override
    public DyResponse cancelAuthorizeAutoRepayment(Map<String, Object> params) throws Exception {
        return loanRequest(params, 16);
    }

    @Override
    public DyResponse tenderRoam(Map<String, Object> params) throws Exception {
        return null;
    }

    /**
     * 商户充值：只记托管日志
     */
    @Override
    public DyResponse merchanRecharge(Map<String, Object> params) throws Exception {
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
        return success(params, null, 12, null, new HashMap<String, Object>());
    }

    @Override
    public DyResponse hqbAutoRepay(Map<String, Object> params) throws Exception {
        return null;
    }

    @Override
    public DyResponse buyHqb(Map<String, Object> params) throws Exception {
        return null;
    }

    /**
     * 网站域名（system.properties 的 DOMAIN）
     */
    @Override
    public String getSiteDomain() {
        return PropertiesUtil.getProperty("DOMAIN");
    }

    @Override
    public DyResponse vipApply(Map<String, Object> params) throws Exception {
        return null;
    }

    @Override
    public BigDecimal getVipFeeScale(Long memberId) throws DyServiceException {
        return vipService.getMemberVipFeeScale(memberId);
    }

    /**
     * 转账限额（system/config）：pay_max_amount 单笔限额，pay_max_count 笔数
     */
    @Override
    public Map<String, Object> getTransferLimiteParam() throws DyServiceException {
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
        QueryItem queryItem = new QueryItem(Module.LOAN, Function.LN_LOAN);
        queryItem.setWhere(Where.eq("id", params.get("loanId")));
        queryItem.setWhere(Where.eq("member_id", getLong(params, "userId")));
        FnLoan loan = getOne(queryItem, FnLoan.class);
        if (loan == null) {
            return error("借款不存在");
        }
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("loanSerialno", String.valueOf(loan.getSerialno()));
        return success(params, loan.getId(), type, null, data);
    }

    /**
     * 成功响应：data 带 trustLog（amountId、amountNid、amountType、amount）
     */
    private DyResponse success(Map<String, Object> params, Long amountId, Integer amountType, BigDecimal amount,
            Map<String, Object> data) {
        TrustLog trustLog = params.get("trustLog") instanceof TrustLog ? (TrustLog) params.get("trustLog")
                : new TrustLog();
        trustLog.setAmountId(amountId);
        trustLog.setAmountNid((String) params.get("nid"));
        trustLog.setAmountType(amountType);
        trustLog.setAmount(amount);
        data.put("trustLog", trustLog);
        return new DyResponse(DyResponse.OK, null, data);
    }

    private DyResponse error(String message) {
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
        return config == null ? null : config.getValue();
    }
}
