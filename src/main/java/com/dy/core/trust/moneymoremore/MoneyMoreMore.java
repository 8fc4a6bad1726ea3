/*
 * Builds signed requests for a fund-custody service on behalf of the lending platform. It covers
 * account registration, recharge, withdrawal, card binding, authorization, investment transfers,
 * repayments, credit assignment and loan audits. User-facing operations fill an insertion-ordered
 * map and pass it to the private buildForm, which signs the concatenated values and hands them to
 * the inherited form builder for the browser to submit; server-to-server operations pass the same
 * kind of map to invokeService, which signs it, optionally records a TrustLog, posts it and
 * returns the raw reply. All of them read the static moneyMoreMoreConfig and sendUrl, filled once
 * by the static initializer from a classpath properties file. Callbacks are checked by
 * validateReturnNotify, and repayment and tender audit lists longer than 200 entries are split
 * into batches of 200.
 */
package com.dy.core.trust.moneymoremore;

import com.dy.baf.entity.common.FnTender;
import com.dy.baf.entity.common.FnTenderTransfer;
import com.dy.baf.entity.common.MbMemberBank;
import com.dy.baf.entity.common.MbRatingCompany;
import com.dy.baf.entity.common.TrustLog;
import com.dy.baf.entity.common.TrustTwoHundredList;
import com.dy.baf.entity.custom.RecoverInfo;
import com.dy.baf.entity.custom.RepayInfo;
import com.dy.core.entity.DyResponse;
import com.dy.core.exception.DyServiceException;
import com.dy.core.trust.AbstractTrust;
import com.dy.core.trust.entity.SysAccountEntity;
import com.dy.core.trust.entity.TrustAccount;
import com.dy.core.trust.entity.TrustConfig;
import com.dy.core.trust.entity.TrustLoan;
import com.dy.core.trust.entity.TrustReverify;
import com.dy.core.trust.entity.TrustTender;
import com.dy.core.trust.entity.TrustUser;
import com.dy.core.trust.moneymoremore.callback.MmmBindBankCardCallback;
import com.dy.core.trust.moneymoremore.callback.MmmLoanCallback;
import com.dy.core.trust.moneymoremore.callback.MmmRechargeCallback;
import com.dy.core.trust.moneymoremore.callback.MmmWithdrawCallback;
import com.dy.core.trust.moneymoremore.callback.MoneyMoreMoreCallback;
import com.dy.core.trust.yeepay.YeepayRequestDetail;
import com.dy.core.trust.yeepay.YeepayReturnCode;
import com.dy.core.utils.DateUtil;
import com.dy.core.utils.DyHttpClient;
import com.dy.core.utils.JsonUtils;
import com.dy.core.utils.NumberUtils;
import com.dy.core.utils.PropertiesUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * 资金托管
 */
public class MoneyMoreMore extends AbstractTrust implements Serializable {

    private static Logger logger = Logger.getLogger(MoneyMoreMore.class);

    private static final long serialVersionUID = 1001739484156685997L;
    private static final boolean isAntistate = false;
    /**
     * Process-wide configuration, filled only by the static initializer. init hands this same
     * instance to the caller, and the request builders read the platform account number, keys,
     * URLs and fee settings from it.
     */
    public static final MoneyMoreMoreConfig moneyMoreMoreConfig;
    // 请求地址
    public static Map<String, String> sendUrl = new HashMap<String, String>();
    static {
        // Reads the properties file through the context class loader. An IOException during
        // loading is swallowed, so any key that could not be read makes getProperty return null
        // and the matching config field stays null.
        Properties props = new Properties();
        try {
            props.load(Thread.currentThread().getContextClassLoader()
                    .getResourceAsStream("com/dy/core/trust/moneymoremore/moneymoremore.properties"));
        } catch (IOException e) {}
        moneyMoreMoreConfig = new MoneyMoreMoreConfig();
        moneyMoreMoreConfig.setType("moneymoremore");
        // The display name is taken from PropertiesUtil, not from the properties file loaded
        // above, so it has to be configured there.
        moneyMoreMoreConfig.setName(PropertiesUtil.getProperty("trust.moneymoremore.name"));
        moneyMoreMoreConfig.setWebUrl(props.getProperty("trust.moneymoremore.weburl"));
        moneyMoreMoreConfig.setRegurl(props.getProperty("trust.moneymoremore.regurl"));
        moneyMoreMoreConfig.setRechargeurl(props.getProperty("trust.moneymoremore.rechargeurl"));
        moneyMoreMoreConfig.setWithdrawurl(props.getProperty("trust.moneymoremore.withdrawurl"));
        moneyMoreMoreConfig.setLoanurl(props.getProperty("trust.moneymoremore.loanurl"));
        moneyMoreMoreConfig.setTransferurl(props.getProperty("trust.moneymoremore.transferurl"));
        moneyMoreMoreConfig.setAuditurl(props.getProperty("trust.moneymoremore.auditurl"));
        moneyMoreMoreConfig.setAuthurl(props.getProperty("trust.moneymoremore.authurl"));
        moneyMoreMoreConfig.setQueryurl(props.getProperty("trust.moneymoremore.queryurl"));
        // The public key encrypts outgoing card numbers and verifies callback signatures; the
        // private key below signs every request and decrypts card numbers received in callbacks.
        moneyMoreMoreConfig.setPublicKey(props.getProperty("trust.moneymoremore.publicKey"));

        moneyMoreMoreConfig.setPrivateKey(props.getProperty("trust.moneymoremore.privateKey"));
        moneyMoreMoreConfig.setPlatformNo(props.getProperty("trust.moneymoremore.platformNo"));
        moneyMoreMoreConfig.setCashFeeMode(props.getProperty("trust.moneymoremore.cashFeeMode"));

        // 充值订单类型
        moneyMoreMoreConfig.setRechargeType(props.getProperty("trust.moneymoremore.rechargeType"));
        // 充值手续费承担方 1：用户、 2：平台
        moneyMoreMoreConfig.setRechargeFeeMode(props
                .getProperty("trust.moneymoremore.rechargeFeeMode"));

        // Fee percent, maximum and rate are kept as raw strings and copied unchanged into withdraw
        // requests.
        moneyMoreMoreConfig.setFeePercent(props.getProperty("trust.moneymoremore.feePercent"));
        moneyMoreMoreConfig.setFeeMax(props.getProperty("trust.moneymoremore.feeMax"));
        moneyMoreMoreConfig.setFeeRate(props.getProperty("trust.moneymoremore.feeRate"));

        // Both withdraw fee flags depend only on feePercent being exactly the string "0". "0"
        // gives USER and "1", while any other value, including null when the key is absent, gives
        // PLATFORM and "0"; for example feePercent "0.5" yields PLATFORM and "0".
        moneyMoreMoreConfig.setWithdrawFeeType("0".equals(moneyMoreMoreConfig.getFeePercent())
                ? "USER"
                : "PLATFORM");
        moneyMoreMoreConfig.setWithdrawFeeType1("0".equals(moneyMoreMoreConfig.getFeePercent())
                ? "1"
                : "0");

        // Only the exact string "2" maps to PLATFORM, and "1", any other string or null maps to
        // USER. The recharge request itself sends the raw rechargeFeeMode value, not this derived
        // type.
        moneyMoreMoreConfig.setRechargeFeeType("2".equals(moneyMoreMoreConfig.getRechargeFeeMode())
                ? "PLATFORM"
                : "USER");

        moneyMoreMoreConfig.setIsExtFee(props.getProperty("trust.moneymoremore.isExtFee"));
        moneyMoreMoreConfig.setIsExtWithdraw(props.getProperty("trust.moneymoremore.isExtWithdraw"));
        moneyMoreMoreConfig.setRegurl(props.getProperty("trust.moneymoremore.regurl"));

        // Maps each action name to the base URL it is posted to. buildForm and invokeService
        // append the action name plus ".action", so "toloanrecharge" becomes rechargeurl +
        // "toloanrecharge.action"; balance and order queries share queryurl.
        sendUrl.put("toloanregisterbind", moneyMoreMoreConfig.getRegurl());
        sendUrl.put("toloanrecharge", moneyMoreMoreConfig.getRechargeurl());
        sendUrl.put("toloanwithdraws", moneyMoreMoreConfig.getWithdrawurl());
        sendUrl.put("toloanfastpay", moneyMoreMoreConfig.getLoanurl());
        sendUrl.put("loan", moneyMoreMoreConfig.getTransferurl());
        sendUrl.put("toloantransferaudit", moneyMoreMoreConfig.getAuditurl());
        sendUrl.put("balancequery", moneyMoreMoreConfig.getQueryurl());
        sendUrl.put("loanorderquery", moneyMoreMoreConfig.getQueryurl());
        sendUrl.put("toloanauthorize", moneyMoreMoreConfig.getAuthurl());
    }

    /**
     * 协议微秒时间戳（当前不使用，返回空串）
     * 
     * @return
     */
    private String getRandomTimeStamp() {
        // The builders that send RandomTimeStamp put this value there, so the field goes out empty
        // and adds nothing to the string that gets signed.
        return "";
    }

    /**
     * 签名并生成提交到第三方平台的表单
     */
    private String buildForm(Map<String, String> requestMap, final String action,
            final Object equipmentType) throws Exception {
        // Returns an empty string when no action is given and null when the map is null or empty,
        // and callers hand either result back unchanged.
        if (StringUtils.isEmpty(action)) {
            return "";
        }
        if (requestMap != null && requestMap.size() > 0) {
            // The signature source is every value concatenated with no separator in the map's
            // iteration order, with nulls counted as empty. Callers use LinkedHashMap, so that
            // order is their insertion order and moving a put changes the signature. Values are
            // appended before CardNo and LoanJsonList are rewritten, so the signed string holds
            // the plaintext card number and raw JSON while the fields carry the encrypted and
            // URL-encoded forms.
            StringBuffer sourceData = new StringBuffer();
            // Overwriting the value of a key that is already present is not a structural change to
            // the map, so the loop may rewrite CardNo and LoanJsonList while iterating over the
            // key set.
            for (String key : requestMap.keySet()) {
                sourceData.append(requestMap.get(key) == null ? "" : requestMap.get(key));
                // Only a null card number is left alone; an empty string, as recharge sends, is
                // still passed to encryptData.
                if ("CardNo".equals(key) && requestMap.get(key) != null) { // 加密认证卡号
                    requestMap.put("CardNo", MoneyMoreMoreSIgnUtil.encryptData(
                            requestMap.get(key).toString(), moneyMoreMoreConfig.getPublicKey()));
                } else if ("LoanJsonList".equals(key)) { // 加密字符转义
                    requestMap.put("LoanJsonList",
                            MoneyMoreMoreSIgnUtil.urlEncoder(requestMap.get(key), "utf-8"));
                }
            }
            String source = sourceData.toString();
            // 加签
            requestMap.put("SignInfo",
                    MoneyMoreMoreSIgnUtil.sign(source.toString(), moneyMoreMoreConfig.getPrivateKey()));

            // When the URL configured for the action is absent or blank, for instance because its
            // property could not be read, loanurl is used instead.
            String url = sendUrl.get(action);
            if (StringUtils.isBlank(url)){
            	url = moneyMoreMoreConfig.getLoanurl();
            }
            // Delegates to the superclass's three-argument buildForm with the full endpoint, such
            // as transferurl + "loan.action" for the "loan" action, and passes the equipment type
            // unchanged.
            return buildForm(url + action + ".action", requestMap, equipmentType);
        }
        return null;
    }

    /**
     * Server-to-server counterpart of buildForm. It signs the map the same way, records a TrustLog
     * when type is non-null, posts the fields and returns the raw reply string for the caller to
     * parse. With a null type, as for balance and order queries, nothing is logged.
     */
    private String invokeService(String service, Map<String, String> requestMap, String nid,
            Integer type) throws Exception {
        // 加签
        StringBuffer sourceData = new StringBuffer();
        // Same signing rule as buildForm: values are concatenated in insertion order before CardNo
        // and LoanJsonList are rewritten.
        for (String key : requestMap.keySet()) {
            sourceData.append(requestMap.get(key) == null ? "" : requestMap.get(key));

            if ("CardNo".equals(key) && requestMap.get(key) != null) { // 加密认证卡号
                requestMap.put("CardNo", MoneyMoreMoreSIgnUtil.encryptData(
                        requestMap.get(key).toString(), moneyMoreMoreConfig.getPublicKey()));
            } else if ("LoanJsonList".equals(key)) { // 加密字符转义
                requestMap.put("LoanJsonList",
                        MoneyMoreMoreSIgnUtil.urlEncoder(requestMap.get(key), "utf-8"));
            }
        }
        String source = sourceData.toString();
        requestMap.put("SignInfo",
                MoneyMoreMoreSIgnUtil.sign(source.toString(), moneyMoreMoreConfig.getPrivateKey()));
        // 记录请求日志
        Long trustLogId = null;
        if (type != null) {
            TrustLog trustLog = new TrustLog();
            trustLog.setMemberId(getUserId());
            trustLog.setMemberName(getUserName());
            trustLog.setNid(nid);
            // The log row starts at status -2 and moves to 1 only after the post returns. If
            // doPost throws, the exception propagates and the row keeps -2.
            trustLog.setStatus(-2);
            trustLog.setPayment("moneymoremore");
            trustLog.setType(type);
            // Serialized after signing, so the stored form contents include SignInfo and the
            // encrypted or URL-encoded field values.
            trustLog.setFormContents(new Gson().toJson(requestMap));
            trustLogId = addTrustLog(trustLog);
        }
        // 请求
        String url = sendUrl.get(service);
        if (StringUtils.isBlank(url)){
        	url = moneyMoreMoreConfig.getLoanurl();
        }
        // The endpoint is base URL + service + ".action". The reply is returned as-is and each
        // caller parses it, as a pipe-separated string for balance queries and as JSON elsewhere.
        String result = DyHttpClient.doPost(url + service + ".action", requestMap);
        // 更新日志
        if (trustLogId != null && trustLogId > 0) {
            TrustLog trustLog = new TrustLog();
            trustLog.setId(trustLogId);
            trustLog.setStatus(1);
            // Gson turns the reply string into a JSON string literal, so the stored return
            // contents are quoted and escaped.
            trustLog.setReturnContents(new Gson().toJson(result));
            updateTrustLog(trustLog);
        }
        return result;
    }

    /**
     * Registers a callback class for each operation type in the caller's map and returns the
     * shared config. Recharge, card binding and withdrawal have their own classes, eight loan-type
     * operations share MmmLoanCallback, and MoneyMoreMoreCallback is stored under "default".
     */
    @Override
    public TrustConfig init(Map<String, String> operateTypeMap,
            Map<String, Class<?>> callbackMap) {
        // 系统已实现同步回调的操作类型
        callbackMap.put("default", MoneyMoreMoreCallback.class);
        callbackMap.put("recharge", MmmRechargeCallback.class);
        callbackMap.put("bindBankCard", MmmBindBankCardCallback.class);
        callbackMap.put("withdraw", MmmWithdrawCallback.class);
        callbackMap.put("turn", MmmLoanCallback.class);
        callbackMap.put("vipApply", MmmLoanCallback.class);
        callbackMap.put("signLoan", MmmLoanCallback.class);
        callbackMap.put("tender", MmmLoanCallback.class);
        callbackMap.put("tenderRoam", MmmLoanCallback.class);
        callbackMap.put("buyTransfer", MmmLoanCallback.class);
        callbackMap.put("repay", MmmLoanCallback.class);
        callbackMap.put("advanceRepay", MmmLoanCallback.class);

        return moneyMoreMoreConfig;
    }

    /**
     * Returns null when the callback's signature checks out. Otherwise it returns error text:
     * "Error operate type" for an unknown operation, "Error sign" for a mismatch, or the exception
     * message. Each field list fixes the order in which values are concatenated before
     * verification, so it has to match what the service signs for that callback; fields absent
     * from the request add an empty string.
     */
    @Override
    public String validateReturnNotify(HttpServletRequest request, String operateType, String type) {
        String params = "";
        // Personal and corporate registration callbacks are verified against the same field list.
        if ("register".equals(operateType) || "corpRegister".equals(operateType)) {
            params = "AccountType,AccountNumber,Mobile,Email,RealName,IdentificationNo,LoanPlatformAccount,MoneymoremoreId,PlatformMoneymoremore,AuthFee,AuthState,RandomTimeStamp,Remark1,Remark2,Remark3,ResultCode";
        } else if ("recharge".equals(operateType)) {
            // 需要包含同步和异步加签所有字段 排除SignInfo
            params = "RechargeMoneymoremore,PlatformMoneymoremore,LoanNo,OrderNo,Amount,Fee,FeePlatform,RechargeType,FeeType,CardNoList,RandomTimeStamp,Remark1,Remark2,Remark3,ResultCode";
        } else if ("bindBankCard".equals(operateType)) {
            params = "MoneymoremoreId,PlatformMoneymoremore,Action,CardType,BankCode,CardNo,BranchBankName,Province,City,WithholdBeginDate,WithholdEndDate,SingleWithholdLimit,TotalWithholdLimit,RandomTimeStamp,Remark1,Remark2,Remark3,ResultCode";
        } else if ("withdraw".equals(operateType)) {
            params = "WithdrawMoneymoremore,PlatformMoneymoremore,LoanNo,OrderNo,Amount,FeeMax,FeeWithdraws,FeePercent,Fee,FreeLimit,FeeRate,FeeSplitting,RandomTimeStamp,Remark1,Remark2,Remark3,ResultCode";
        } else if ("turn".equals(operateType)
                || "tender".equals(operateType)
                || "repay".equals(operateType)
                || "advanceRepay".equals(operateType)
                || "buyTransfer".equals(operateType)
                || "autoRepay".equals(operateType)
                || "signLoan".equals(operateType)
                || "tenderRoam".equals(operateType)
                || "vipApply".equals(operateType)) {
            // All loan-type transfers, including autoRepay, which has no entry in init's callback
            // map, are verified over the URL-decoded LoanJsonList plus a few common fields.
            params = "LoanJsonList,PlatformMoneymoremore,Action,RandomTimeStamp,Remark1,Remark2,Remark3,ResultCode";
        } else if ("authorize".equals(operateType)) {
            params = "MoneymoremoreId,PlatformMoneymoremore,AuthorizeTypeOpen,AuthorizeTypeClose,AuthorizeType,RandomTimeStamp,Remark1,Remark2,Remark3,ResultCode";
        } else if ("reverify".equals(operateType)) {
            // Audit callbacks also sign LoanNoListFail, the list that the private reverify returns
            // as the failed entries.
            params = "LoanNoList,LoanNoListFail,PlatformMoneymoremore,AuditType,RandomTimeStamp,Remark1,Remark2,Remark3,ResultCode";
        }
        if (StringUtils.isEmpty(params)) {
            return "Error operate type";
        }
        try {
            StringBuffer sourceData = new StringBuffer();
            for (String key : params.split(",")) {
                // The card number arrives encrypted, so it is decrypted with the private key
                // before being appended, and a null result counts as empty.
                if ("CardNo".equals(key)) {
                    String cardNo = MoneyMoreMoreSIgnUtil.decryptData(request.getParameter(key),
                            moneyMoreMoreConfig.getPrivateKey());
                    sourceData.append(cardNo == null ? "" : cardNo);
                } else if ("LoanJsonList".equals(key)) {
                    sourceData.append(MoneyMoreMoreSIgnUtil.urlDecoder(
                            request.getParameter(key), "utf-8"));
                } else {
                    sourceData.append(request.getParameter(key) == null
                            ? ""
                            : request.getParameter(key));
                }
            }
            String source = sourceData.toString();
            // Verification uses the public key. For "authorize" the source is MoneymoremoreId,
            // PlatformMoneymoremore, AuthorizeTypeOpen, AuthorizeTypeClose, AuthorizeType,
            // RandomTimeStamp, the three remarks and ResultCode joined with no separators.
            if (MoneyMoreMoreSIgnUtil.verifySign(source, request.getParameter("SignInfo"),
                    moneyMoreMoreConfig.getPublicKey())) {
                return null;
            }
            return "Error sign";
        } catch (Exception e) {
            // Failures such as a key or decoding error are logged and reported as text rather than
            // thrown, so the caller gets either a string or null.
            logger.error(e.getMessage(), e);
            return "validateReturnNotify fail:" + e.getMessage();
        }
    }

    @Override
    public Object register(HttpServletRequest request, Map<String, Object> paramMap)
            throws Exception {
        // paramMap must hold userId as a Long plus nid, returnUrl and notifyUrl. If nid, returnUrl
        // or notifyUrl is absent, toString throws NullPointerException.
        Long userId = (Long) paramMap.get("userId");
        TrustUser trustUser = this.getTrustUser(userId);
        Map<String, String> requestMap = new LinkedHashMap<String, String>();
        // register sends an empty AccountType, while corpRegister sends "1" together with company
        // data.
        requestMap.put("RegisterType", "2");// 注册类型
        requestMap.put("AccountType", "");// 注册账号类型
        requestMap.put("Mobile", trustUser.getMobile());
        // Optional identity fields become empty strings when null, while Mobile and the nickname
        // are passed through as they are.
        requestMap.put("Email", trustUser.getEmail() == null
                ? ""
                : trustUser.getEmail());
        requestMap.put("RealName", trustUser.getRealName() == null
                ? ""
                : trustUser.getRealName());
        requestMap.put("IdentificationNo", trustUser.getIdCardNo() == null
                ? ""
                : trustUser.getIdCardNo());
        requestMap.put("LoanPlatformAccount", trustUser.getNickName());// 平台会员登录帐号
        requestMap.put("PlatformMoneymoremore", moneyMoreMoreConfig.getPlatformNo());// 平台托管账号 , 必填
        requestMap.put("RandomTimeStamp", getRandomTimeStamp());// 协议微秒时间戳 , 必填
        // Remark1 carries nid, and validateReturnNotify includes Remark1 among the signed callback
        // fields.
        requestMap.put("Remark1", paramMap.get("nid").toString());// 备注1
        requestMap.put("Remark2", "");// 备注2
        requestMap.put("Remark3", "");// 备注3
        requestMap.put("ReturnURL",
                paramMap.get("returnUrl").toString()); // 同步回调地址
        requestMap.put("NotifyURL",
                paramMap.get("notifyUrl").toString()); // 异步回调地址 , 必填

        Object equipmentType = paramMap.get("equipmentType");
        // Posted through the "toloanregisterbind" action, so it goes to regurl.
        return buildForm(requestMap, "toloanregisterbind", equipmentType);
    }

    @Override
    public Object recharge(HttpServletRequest request, Map<String, Object> paramMap)
            throws Exception {
        Map<String, String> requestMap = new LinkedHashMap<String, String>();
        // trustAccount and nid come from paramMap, while the amount comes unparsed from the
        // "amount" request parameter, so its exact text is both sent and signed.
        requestMap.put("RechargeMoneymoremore",
                paramMap.get("trustAccount").toString());// 充值人托管平台账号 , 必填
        requestMap.put("PlatformMoneymoremore", moneyMoreMoreConfig.getPlatformNo());// 平台托管账号 , 必填
        requestMap.put("OrderNo", paramMap.get("nid").toString());// 订单号 , 必填
        requestMap.put("Amount", request.getParameter("amount"));// 金额 , 必填
        requestMap.put("RechargeType", moneyMoreMoreConfig.getRechargeType());// 订单类型 , 必填
        // FeeType sends the raw rechargeFeeMode value from the properties, not the USER/PLATFORM
        // type derived from it.
        requestMap.put("FeeType", moneyMoreMoreConfig.getRechargeFeeMode());// 充值手续费承担方 , 必填
        requestMap.put("CardNo", ""); // 认证卡号
        requestMap.put("RandomTimeStamp", getRandomTimeStamp());// 协议微秒时间戳 , 必填
        requestMap.put("Remark1", "");// 备注1，原样返回
        requestMap.put("Remark2", "");// 备注2，原样返回
        requestMap.put("Remark3", "");// 备注3，原样返回
        requestMap.put("ReturnURL",
                paramMap.get("returnUrl").toString()); // 前台回调地址
        requestMap.put("NotifyURL",
                paramMap.get("notifyUrl").toString()); // 后台回调地址
        Object equipmentType = paramMap.get("equipmentType");
        return buildForm(requestMap, "toloanrecharge", equipmentType);
    }

    @Override
    public Object withdraw(HttpServletRequest request, Map<String, Object> paramMap)
            throws Exception {
        Map<String, String> requestMap = new LinkedHashMap<String, String>();
        requestMap.put("WithdrawMoneymoremore",
                paramMap.get("trustAccount").toString());// 提现人托管平台账号 , 必填
        requestMap.put("PlatformMoneymoremore", moneyMoreMoreConfig.getPlatformNo());// 平台托管账号 , 必填
        requestMap.put("OrderNo", paramMap.get("nid").toString());// 订单号 , 必填
        // Withdraw reads its amount from the "money" parameter, unlike recharge and transfer,
        // which read "amount".
        requestMap.put("Amount",
                request.getParameter("money"));// 金额 , 必填
        // The three fee settings come straight from the properties. If a key is absent the value
        // is null, which buildForm signs as an empty string.
        requestMap.put("FeePercent", moneyMoreMoreConfig.getFeePercent());// 比例 , 必填
        requestMap.put("FeeMax", moneyMoreMoreConfig.getFeeMax());// , 必填
        requestMap.put("FeeRate", moneyMoreMoreConfig.getFeeRate());// , 必填
        // Card details come from the member's bound bank record. With no record every card field
        // is an empty string, and CardType is "0" only when the record has a bank id.
        MbMemberBank memberBank = getTrustRequestService().getMemberBindBank(
                (Long) paramMap.get("userId"));
        // The card number is plaintext here; buildForm signs this value and then replaces it with
        // the encrypted form.
        requestMap.put("CardNo", memberBank == null
                ? ""
                : memberBank.getAccount());
        requestMap.put("CardType", memberBank == null || memberBank.getBankId() == null
                ? ""
                : "0");// 卡类型 , 必填
        requestMap.put("BankCode", memberBank == null || memberBank.getBankId() == null
                ? ""
                : memberBank.getBankId().toString()); // 银行代码 , 必填
        requestMap.put("BranchBankName", ""); // 开户网点 , 选填
        requestMap.put("Province", memberBank == null || memberBank.getProvince() == null
                ? ""
                : memberBank.getProvince().toString()); // 卡开户地址-省 , 必填
        requestMap.put("City", memberBank == null || memberBank.getCity() == null
                ? ""
                : memberBank.getCity().toString()); // 卡开户地址-市 , 必填
        requestMap.put("RandomTimeStamp", getRandomTimeStamp());// 协议微秒时间戳 , 必填
        requestMap.put("Remark1", "");// 备注1，原样返回
        requestMap.put("Remark2", "");// 备注2，原样返回
        requestMap.put("Remark3", "");// 备注3，原样返回
        requestMap.put("ReturnURL",
                paramMap.get("returnUrl").toString()); // 前台回调地址
        requestMap.put("NotifyURL",
                paramMap.get("notifyUrl").toString()); // 后台回调地址

        Object equipmentType = paramMap.get("equipmentType");
        // Posted to withdrawurl through the "toloanwithdraws" action.
        return buildForm(requestMap, "toloanwithdraws", equipmentType);
    }

    @Override
    public Object bindBankCard(HttpServletRequest request, Map<String, Object> paramMap)
            throws Exception {
        Map<String, String> requestMap = new LinkedHashMap<String, String>();
        requestMap.put("MoneymoremoreId", paramMap.get(
                "trustAccount").toString());// 移动账户号 , 必填
        requestMap.put("PlatformMoneymoremore",
                moneyMoreMoreConfig.getPlatformNo());// 平台托管账号 , 必填
        // All card and withholding fields are sent empty and only Action "2" is set, so the
        // request carries no card data of its own; Remark1 carries nid.
        requestMap.put("Action", "2"); // 交易类型（1充值授权 2绑卡） , 必填
        requestMap.put("CardNo", "");// 认证卡号 , 选填
        requestMap.put("WithholdBeginDate", "");// 代扣起始时间 , 选填
        requestMap.put("WithholdEndDate", "");// 代扣截止时间 , 选填
        requestMap.put("SingleWithholdLimit", "");// 单笔代扣限额 , 选填
        requestMap.put("TotalWithholdLimit", "");// 累计代扣限额 , 选填
        requestMap.put("RandomTimeStamp", getRandomTimeStamp());// 协议微秒时间戳 , 必填
        requestMap.put("Remark1", paramMap.get("nid").toString());// 备注1，原样返回
        requestMap.put("Remark2", "");// 备注2，原样返回
        requestMap.put("Remark3", "");// 备注3，原样返回
        requestMap.put("ReturnURL",
                paramMap.get("returnUrl").toString()); // 前台回调地址
        requestMap.put("NotifyURL",
                paramMap.get("notifyUrl").toString()); // 后台回调地址

        Object equipmentType = paramMap.get("equipmentType");
        // "toloanfastpay" maps to loanurl in sendUrl.
        return buildForm(requestMap, "toloanfastpay", equipmentType);
    }

    @Override
    public Object unBindBankCard(HttpServletRequest request, Map<String, Object> paramMap)
            throws Exception {
        // Returns null without building a request.
        return null;
    }

    @Override
    public Object transfer(HttpServletRequest request, Map<String, Object> paramMap)
            throws Exception {
        // A single transfer between two custody accounts: paramMap's trustAccount pays the
        // trustAccount found in requestData, and nid is reused as both OrderNo and BatchNo.
        Map<String, String> loanJsonMap = new LinkedHashMap<String, String>();
        loanJsonMap.put("LoanOutMoneymoremore", paramMap.get(
                "trustAccount").toString());// 转出方托管平台账号 , 必填
        loanJsonMap.put("LoanInMoneymoremore", ((Map<?, ?>) paramMap
                .get("requestData")).get("trustAccount").toString());// 转入方托管平台账号 , 必填
        loanJsonMap.put("OrderNo", paramMap.get("nid").toString());// 订单号 , 必填
        loanJsonMap.put("BatchNo", paramMap.get("nid").toString());// 标号
        loanJsonMap.put("ExchangeBatchNo", "");// 拟交换标号 , 选填
        loanJsonMap.put("AdvanceBatchNo", "");// 垫资标号 , 选填
        // The amount is the raw "amount" request parameter.
        loanJsonMap.put("Amount",
                request.getParameter("amount"));// 交易金额 , 必填
        loanJsonMap.put("FullAmount", "");// 融资项目总金额 , 选填
        loanJsonMap.put("TransferName", "转账"); // 交易名称 , 必填
        loanJsonMap.put("Remark", "");
        loanJsonMap.put("SecondaryJsonList", "");// 二次分配JSON列表

        Map<String, String> requestMap = new LinkedHashMap<String, String>();
        // Gson serializes the one-entry list as a JSON array. buildForm signs this text and then
        // URL-encodes it for the form.
        requestMap.put("LoanJsonList",
                new Gson().toJson(Collections.singletonList(loanJsonMap)));
        requestMap.put("PlatformMoneymoremore",
                moneyMoreMoreConfig.getPlatformNo());// 平台托管账号 , 必填
        // The TransferAction/Action/TransferType values "1"/"1"/"2" are shared with tender,
        // tenderRoam, signLoan and vipApply; repay, creditAssignment, autoTender, directTransfer
        // and autoRepay use other combinations.
        requestMap.put("TransferAction", "1");// 交易类型 , 必填
        requestMap.put("Action", "1"); // 操作类型 , 必填
        requestMap.put("TransferType", "2");// 转账类型 , 必填
        requestMap.put("NeedAudit", "");// 是否需要审核 , 选填
        requestMap.put("RandomTimeStamp", getRandomTimeStamp());// 协议微秒时间戳 , 必填
        requestMap.put("Remark1", "");// 备注1，原样返回
        requestMap.put("Remark2", "");// 备注2，原样返回
        requestMap.put("Remark3", "");// 备注3，原样返回
        requestMap.put("ReturnURL",
                paramMap.get("returnUrl").toString()); // 前台回调地址
        requestMap.put("NotifyURL",
                paramMap.get("notifyUrl").toString()); // 后台回调地址

        Object equipmentType = paramMap.get("equipmentType");
        // The "loan" action is posted to transferurl.
        return buildForm(requestMap, "loan", equipmentType);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public Object tender(HttpServletRequest request, Map<String, Object> paramMap) throws Exception {
        // requestData must contain trustLoan and fee. VocherAmt and certAmount are optional and
        // count as zero when absent, and certAmount is cast, so it must already be a BigDecimal.
        Map<String, Object> data = (Map<String, Object>) paramMap.get("requestData");
        TrustLoan trustLoan = (TrustLoan) data.get("trustLoan");
        // The receiving account belongs to the loan's owner, looked up by the loan's member id.
        TrustUser trustUser = this.getTrustUser(trustLoan.getMemberId());
        BigDecimal fee = new BigDecimal(data.get("fee").toString());
        BigDecimal amount = new BigDecimal(request.getParameter("amount"));

        // 投资红包
        BigDecimal bountyAmount = new BigDecimal(null == data.get("VocherAmt") ? "0" : data.get(
                        "VocherAmt").toString());
        // 奖励
        BigDecimal awardAmount = new BigDecimal(0);
        // Award status 1 uses the loan's fixed award amount. Status 2 computes amount × proportion
        // × 0.01 and rounds it, so 1000 at proportion 1.5 gives 15.000 before NumberUtils.round;
        // any other status leaves the award at zero.
        if (trustLoan.getAwardStatus() == 1) {
            awardAmount = trustLoan.getAwardAmount();
        } else if (trustLoan.getAwardStatus() == 2) {
            awardAmount = NumberUtils.round(amount.multiply(trustLoan.getAwardProportion()).multiply(
                            new BigDecimal("0.01")));
        }
        amount = amount.subtract(fee);
        amount = amount.subtract(awardAmount);
        // 代偿金额
        BigDecimal certAmount = null == data.get("certAmount")
                ? BigDecimal.ZERO
                : (BigDecimal) data.get("certAmount");

        // 一次分配列表
        List<Map<String, String>> loanJsonList = new ArrayList<Map<String, String>>();
        Map<String, String> loanJsonMap = new LinkedHashMap<String, String>();
        loanJsonMap.put("LoanOutMoneymoremore", paramMap.get(
                "trustAccount").toString());// 转出方托管平台账号 , 必填
        loanJsonMap.put("LoanInMoneymoremore",
                trustUser.getTrustAccount());// 转入方托管平台账号 , 必填
        loanJsonMap.put("OrderNo", paramMap.get("nid").toString());// 订单号 , 必填
        loanJsonMap.put("BatchNo", trustLoan.getSerialno().toString());// 标号
        loanJsonMap.put("ExchangeBatchNo", "");// 拟交换标号 , 选填
        loanJsonMap.put("AdvanceBatchNo", "");// 垫资标号 , 选填
        // With a voucher, the primary amount is the investment minus the voucher and certAmount is
        // not added. Without one, it is the investment plus certAmount. For an investment of 1000,
        // VocherAmt 50 gives 950, while no voucher with certAmount 20 gives 1020.
        if (bountyAmount.compareTo(BigDecimal.ZERO) > 0) {// 使用了红包 金额=投资金额-红包
            loanJsonMap.put("Amount", new BigDecimal(
                            request.getParameter("amount")).subtract(
                            bountyAmount).toString());// 交易金额 , 必填
        } else {// 金额=投资金额+代偿金额
            loanJsonMap.put("Amount", new BigDecimal(
                            request.getParameter("amount")).add(certAmount).toString());
        }
        // FullAmount is the loan's total amount.
        loanJsonMap.put("FullAmount", trustLoan.getAmount().toString());// 融资项目总金额 , 选填
        loanJsonMap.put("TransferName", "投标"); // 交易名称 , 必填
        loanJsonMap.put("Remark", "");
        // 二次分配列表
        List<Map<String, String>> secondaryJsonList = new ArrayList<Map<String, String>>();
        Map<String, String> secondaryJsonMap = new LinkedHashMap<String, String>();

        // 手续费+代偿金额（如果有）
        if (certAmount.add(fee).compareTo(BigDecimal.ZERO) > 0) {// >0才显示二次交易
            secondaryJsonMap.put("LoanInMoneymoremore",
                    moneyMoreMoreConfig.getPlatformNo()); // 转入方托管平台账号 , 必填
            secondaryJsonMap.put("Amount", fee.add(certAmount).toString());// 交易金额 , 必填
            secondaryJsonMap.put("TransferName", "投标"); // 交易名称 , 必填
            secondaryJsonMap.put("Remark", "");
            secondaryJsonList.add(secondaryJsonMap);
        }
        // 奖励
        if (null != awardAmount && awardAmount.compareTo(BigDecimal.ZERO) > 0) {// 有奖励
            secondaryJsonMap = new LinkedHashMap<String, String>();
            secondaryJsonMap.put("LoanInMoneymoremore", paramMap.get(
                    "trustAccount").toString());
            secondaryJsonMap.put("Amount", awardAmount.toString());// 交易金额 , 必填
            secondaryJsonMap.put("TransferName", "投标奖励"); // 交易名称 , 必填
            secondaryJsonMap.put("Remark", "");
            secondaryJsonList.add(secondaryJsonMap);
        }
        // The secondary list is serialized to a string inside the primary entry, so in
        // LoanJsonList it appears as an escaped JSON string. With no secondary entries the
        // SecondaryJsonList key is left out entirely rather than set to "".
        if (secondaryJsonList.size() > 0) {
            loanJsonMap.put("SecondaryJsonList", new Gson().toJson(secondaryJsonList));// 一次交易会有多个二次交易
        }
        loanJsonList.add(loanJsonMap);

        Map<String, String> requestMap = new LinkedHashMap<String, String>();
        requestMap.put("LoanJsonList", new Gson().toJson(loanJsonList));
        requestMap.put("PlatformMoneymoremore",
                moneyMoreMoreConfig.getPlatformNo());// 平台托管账号 , 必填
        requestMap.put("TransferAction", "1");// 交易类型 , 必填
        requestMap.put("Action", "1"); // 操作类型 , 必填
        requestMap.put("TransferType", "2");// 转账类型 , 必填
        requestMap.put("NeedAudit", "");// 是否需要审核 , 选填
        requestMap.put("RandomTimeStamp", getRandomTimeStamp());// 协议微秒时间戳 , 必填
        requestMap.put("Remark1", "");// 备注1，原样返回
        requestMap.put("Remark2", "");// 备注2，原样返回
        requestMap.put("Remark3", "");// 备注3，原样返回
        requestMap.put("ReturnURL",
                paramMap.get("returnUrl").toString()); // 前台回调地址
        requestMap.put("NotifyURL",
                paramMap.get("notifyUrl").toString()); // 后台回调地址

        Object equipmentType = paramMap.get("equipmentType");
        return buildForm(requestMap, "loan", equipmentType);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public Object repay(HttpServletRequest request, Map<String, Object> paramMap) throws Exception {
        // advanceRepay marks the call by adding the key "#repay_type#". Only the key's presence
        // matters, and it is removed before the map is used further.
        boolean isAdvanceRepay = paramMap.containsKey("#repay_type#");
        paramMap.remove("#repay_type#");
        // requestData must hold requestDetailList, merchantFee and loanSerialno. loanId, and for
        // normal repayment repayId and repayPeriod, are read only when the list exceeds 200
        // entries.
        Map<String, Object> requestData = (Map<String, Object>) paramMap
                .get("requestData");
        List<YeepayRequestDetail> detailList = (List<YeepayRequestDetail>) requestData
                .get("requestDetailList"); // 交易明细列表
        BigDecimal merchantFee = (BigDecimal) requestData.get("merchantFee"); // 平台收入
        String loanSerialno = (String) requestData.get("loanSerialno"); // 标还款序列号

        int index = 0;
        Map<String, String> loanJsonMap = null;
        List<Map<String, String>> loanJsonList = new ArrayList<Map<String, String>>();
        // Each detail becomes one entry paid from paramMap's trustAccount to the detail's target
        // account, with OrderNo nid_0, nid_1 and so on in list order.
        for (YeepayRequestDetail detail : detailList) {
            loanJsonMap = new LinkedHashMap<String, String>();
            loanJsonMap.put("LoanOutMoneymoremore", paramMap.get(
                    "trustAccount").toString());// 转出方托管平台账号 , 必填
            loanJsonMap.put("LoanInMoneymoremore",
                    detail.getTargetPlatformUserNo());// 转入方托管平台账号 , 必填
            loanJsonMap.put("OrderNo", paramMap.get("nid")
                    .toString() + "_" + (index++));// 订单号 , 必填
            loanJsonMap.put("BatchNo", loanSerialno);// 标号
            loanJsonMap.put("ExchangeBatchNo", "");// 拟交换标号 , 选填
            loanJsonMap.put("AdvanceBatchNo", "");// 垫资标号 , 选填
            loanJsonMap.put("Amount", detail.getAmount());// 交易金额 , 必填
            loanJsonMap.put("FullAmount", "");// 融资项目总金额 , 选填
            loanJsonMap.put("TransferName", "还款"); // 交易名称 , 必填
            loanJsonMap.put("Remark", "");
            loanJsonMap.put("SecondaryJsonList", "");// 二次分配JSON列表

            loanJsonList.add(loanJsonMap);
        }
        // A positive merchantFee adds one more entry, paid to the platform account, with the next
        // suffix; with three details the fee entry gets nid_3.
        if (NumberUtils.greaterThanZero(merchantFee)) {// 平台收入
            loanJsonMap = new LinkedHashMap<String, String>();
            loanJsonMap.put("LoanOutMoneymoremore", paramMap.get(
                    "trustAccount").toString());
            loanJsonMap.put("LoanInMoneymoremore",
                    moneyMoreMoreConfig.getPlatformNo());
            loanJsonMap.put("OrderNo", paramMap.get("nid")
                    .toString() + "_" + index);
            loanJsonMap.put("BatchNo", loanSerialno);
            loanJsonMap.put("ExchangeBatchNo", "");// 拟交换标号 , 选填
            loanJsonMap.put("AdvanceBatchNo", "");// 垫资标号 , 选填
            loanJsonMap.put("Amount", merchantFee.toString());// 交易金额 , 必填
            loanJsonMap.put("FullAmount", "");// 融资项目总金额 , 选填
            loanJsonMap.put("TransferName", "还款"); // 交易名称 , 必填
            loanJsonMap.put("Remark", "");
            loanJsonMap.put("SecondaryJsonList", "");// 二次分配JSON列表

            loanJsonList.add(loanJsonMap);
        }

        // Up to 200 entries go out as one form with the caller's return and notify URLs unchanged.
        int size = 200; // 单次批量接口放款数量
        if (loanJsonList.size() <= size) { // 不用分页
            Map<String, String> requestMap = new LinkedHashMap<String, String>();
            requestMap.put("LoanJsonList", new Gson().toJson(loanJsonList));
            requestMap.put("PlatformMoneymoremore",
                    moneyMoreMoreConfig.getPlatformNo());// 平台托管账号 , 必填
            requestMap.put("TransferAction", "2");// 交易类型 , 必填
            requestMap.put("Action", "1"); // 操作类型 , 必填
            requestMap.put("TransferType", "1");// 转账类型 , 必填
            requestMap.put("NeedAudit", "1");// 是否需要审核 , 选填
            requestMap.put("RandomTimeStamp", getRandomTimeStamp());// 协议微秒时间戳
            requestMap.put("Remark1", "");// 备注1，原样返回
            requestMap.put("Remark2", "");// 备注2，原样返回
            requestMap.put("Remark3", "");// 备注3，原样返回
            requestMap.put("ReturnURL",
                    paramMap.get("returnUrl").toString()); // 前台回调地址
            requestMap.put("NotifyURL",
                    paramMap.get("notifyUrl").toString()); // 后台回调地址

            Object equipmentType = paramMap.get("equipmentType");
            return buildForm(requestMap, "loan", equipmentType);

        } else { // 分页
            // Splits the entries into consecutive batches of 200 in original order. index counts
            // the position within the current batch, and when entry 201 arrives the finished batch
            // is stored and that entry starts a new one, so 450 entries become batches of 200, 200
            // and 50.
            index = 1;
            List<Map<String, String>> thLoanJsonList = new ArrayList<Map<String, String>>();
            // A LinkedHashSet keeps the batches in order. Each entry has its own OrderNo suffix,
            // so no two batches are equal and none is dropped.
            Set<List<Map<String, String>>> tempSet = new LinkedHashSet<List<Map<String, String>>>();
            for (Map<String, String> temp : loanJsonList) {
                if ((index++) > size) {
                    index = 2; // 本条为新一批的第1条
                    tempSet.add(thLoanJsonList);
                    thLoanJsonList = new ArrayList<Map<String, String>>();
                }
                thLoanJsonList.add(temp);
            }
            tempSet.add(thLoanJsonList);
            // 发送
            index = 1;
            String strForm = "";
            for (List<Map<String, String>> jsonList : tempSet) {
                Long otherId = null;
                Long loanId = (Long) requestData.get("loanId");
                Long repayId = requestData.containsKey("repayId")
                        ? (Long) requestData.get("repayId")
                        : null;
                String ind = "";
                // For advance repayment otherId is derived from loanId. Otherwise it is repayId,
                // and ind joins loanId, repayId, repayPeriod and the batch number, so loanId 12,
                // repayId 34, period 2 and batch 1 give "123421".
                if (isAdvanceRepay) {
                    loanId = loanId + 8L;
                    otherId = loanId;
                    ind = loanId.toString() + loanId + index;
                } else {
                    otherId = repayId;
                    ind = loanId.toString() + repayId.toString() + requestData.get("repayPeriod")
                            + index;
                }
                Map<String, String> requestMap = new LinkedHashMap<String, String>();
                requestMap.put("LoanJsonList", new Gson().toJson(jsonList));
                requestMap.put("PlatformMoneymoremore",
                        moneyMoreMoreConfig.getPlatformNo());// 平台托管账号 , 必填
                requestMap.put("TransferAction", "2");// 交易类型 , 必填
                requestMap.put("Action", "1"); // 操作类型 , 必填
                requestMap.put("TransferType", "1");// 转账类型 , 必填
                requestMap.put("NeedAudit", "1");// 是否需要审核 , 选填
                requestMap.put("RandomTimeStamp", getRandomTimeStamp());// 协议微秒时间戳
                requestMap.put("Remark1", "");// 备注1，原样返回
                requestMap.put("Remark2", "");// 备注2，原样返回
                requestMap.put("Remark3", "");// 备注3，原样返回
                // Only the last batch keeps the caller's NotifyURL. Every batch's ReturnURL gets
                // "/moneymoremore/" replaced and "/otherId_batch" appended, using "/mmme/" for the
                // last batch and "/mmms/" for earlier ones, whose NotifyURL also switches to
                // "/mmm/". For example, otherId 34 on batch 2 of 3 ends in /mmms/…/34_2.
                if (index == tempSet.size()) { // 最后一笔批次发起同步/异步回调
                    requestMap.put("ReturnURL", paramMap.get(
                            "returnUrl").toString().replace("/moneymoremore/", "/mmme/")
                            + "/" + otherId + "_" + index); // 前台回调地址
                    requestMap.put("NotifyURL",
                            paramMap.get("notifyUrl").toString()); // 后台回调地址
                } else {
                    requestMap.put("ReturnURL",
                            paramMap.get("returnUrl").toString()
                                    .replace("/moneymoremore/", "/mmms/")
                                    + "/"
                                    + otherId
                                    + "_" + index); // 前台回调地址
                    requestMap.put("NotifyURL",
                            paramMap.get("notifyUrl").toString()
                                    .replace("/moneymoremore/", "/mmm/")); // 后台回调地址
                }

                Object equipmentType = paramMap.get("equipmentType");
                String result = buildForm(requestMap, "loan", equipmentType);
                // Forms after the first have the text "target='_blank' " removed, which relies on
                // that exact string appearing in the inherited builder's markup.
                if (index > 1) {
                    result = result.replace("target='_blank' ", "");
                }
                // 记录发送数据
                TrustTwoHundredList twoHundredList = new TrustTwoHundredList();
                twoHundredList.setMemberId((Long) paramMap.get("userId"));
                twoHundredList.setMemberName(paramMap.get("userName").toString());
                twoHundredList.setInd(ind);
                twoHundredList.setOtherId(otherId);
                twoHundredList.setType(isAdvanceRepay
                        ? 4
                        : 2);
                twoHundredList.setStatus(1);
                twoHundredList.setAddtime(DateUtil.getCurrentTime());
                twoHundredList.setNum(index);
                twoHundredList.setSendMsg(result);
                twoHundredList.setAddip((Long) paramMap.get("remoteIp"));
                long id = getTrustRequestService().insert("trust", "two_hundred_list",
                        twoHundredList);
                // A failed insert throws DyServiceException and stops the loop, and rows stored
                // for earlier batches stay.
                if (id <= 0) {
                    throw new DyServiceException("Add record to trust_two_hundred_list fail");
                }
                // The post-increment lets the test see the current batch number before advancing
                // it, so only batch 1's form is returned to the browser and the others stay in
                // storage.
                if (index++ == 1) { // 返回第一笔
                    strForm = result;
                }
            }
            return strForm;
        }
    }

    @Override
    public Object advanceRepay(HttpServletRequest request, Map<String, Object> paramMap)
            throws Exception {
        // Puts the marker key with a null value. repay tests containsKey, so the null value is
        // enough, and repay removes the key again.
        paramMap.put("#repay_type#", null);
        return repay(request, paramMap);
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object creditAssignment(HttpServletRequest request, Map<String, Object> paramMap)
            throws Exception {
        // requestData must contain tender, transferUser and tenderTransfer. paramMap's
        // trustAccount pays transferUser's account the full transfer amount.
        Map<String, Object> data = (Map<String, Object>) paramMap.get("requestData");
        FnTender tender = (FnTender) data.get("tender");
        TrustUser transferUser = (TrustUser) data.get("transferUser");
        FnTenderTransfer tenderTransfer = (FnTenderTransfer) data.get("tenderTransfer");
        BigDecimal amount = tenderTransfer.getAmount();
        // The fee is amount × transferFee rounded to two places, so 1000 × 0.005 gives 5.00, and
        // it is routed to the platform account as a secondary entry.
        BigDecimal fee = NumberUtils.round(NumberUtils.mul(tenderTransfer.getAmount(),
                tenderTransfer.getTransferFee()), 2);

        // 一次分配列表
        List<Map<String, String>> loanJsonList = new ArrayList<Map<String, String>>();
        Map<String, String> loanJsonMap = new LinkedHashMap<String, String>();
        loanJsonMap.put("LoanOutMoneymoremore", paramMap.get(
                "trustAccount").toString());// 转出方托管平台账号 , 必填
        loanJsonMap.put("LoanInMoneymoremore",
                transferUser.getTrustAccount());// 转入方托管平台账号 , 必填
        loanJsonMap.put("OrderNo", paramMap.get("nid").toString());// 订单号 , 必填
        // BatchNo is the tender's loan id, and FullAmount repeats the transfer amount.
        loanJsonMap.put("BatchNo", tender.getLoanId().toString());// 标号
        loanJsonMap.put("ExchangeBatchNo", "");// 拟交换标号 , 选填
        loanJsonMap.put("AdvanceBatchNo", "");// 垫资标号 , 选填
        loanJsonMap.put("Amount", amount.toString());// 交易金额 , 必填
        loanJsonMap.put("FullAmount", amount.toString());// 融资项目总金额 , 选填
        loanJsonMap.put("TransferName", "债权转让"); // 交易名称 , 必填
        loanJsonMap.put("Remark", "");

        // 二次分配列表
        if (fee.compareTo(BigDecimal.ZERO) > 0) {
            Map<String, String> secondaryJsonMap = new LinkedHashMap<String, String>();
            secondaryJsonMap.put("LoanInMoneymoremore",
                    moneyMoreMoreConfig.getPlatformNo()); // 转入方托管平台账号 , 必填
            secondaryJsonMap.put("Amount", fee.toString());// 交易金额 , 必填
            secondaryJsonMap.put("TransferName", "债权转让"); // 交易名称 , 必填
            secondaryJsonMap.put("Remark", "");
            loanJsonMap.put("SecondaryJsonList",
                    new Gson().toJson(Collections.singletonList(secondaryJsonMap)));// 一次交易会有多个二次交易
        } else {
            // With no positive fee, SecondaryJsonList is sent as an empty string rather than
            // omitted.
            loanJsonMap.put("SecondaryJsonList", "");
        }
        loanJsonList.add(loanJsonMap);

        Map<String, String> requestMap = new LinkedHashMap<String, String>();
        requestMap.put("LoanJsonList", new Gson().toJson(loanJsonList));
        requestMap.put("PlatformMoneymoremore",
                moneyMoreMoreConfig.getPlatformNo());// 平台托管账号 , 必填
        requestMap.put("TransferAction", "1");// 交易类型 , 必填
        requestMap.put("Action", "1"); // 操作类型 , 必填
        requestMap.put("TransferType", "1");// 转账类型 , 必填
        requestMap.put("NeedAudit", "1");// 是否需要审核 , 选填
        requestMap.put("RandomTimeStamp", getRandomTimeStamp());// 协议微秒时间戳 , 必填
        // Remark1 here carries paramMap's id rather than nid.
        requestMap.put("Remark1", paramMap.get("id").toString());// 备注1，原样返回
        requestMap.put("Remark2", "");// 备注2，原样返回
        requestMap.put("Remark3", "");// 备注3，原样返回
        requestMap.put("ReturnURL",
                paramMap.get("returnUrl").toString()); // 前台回调地址
        requestMap.put("NotifyURL",
                paramMap.get("notifyUrl").toString()); // 后台回调地址

        Object equipmentType = paramMap.get("equipmentType");
        return buildForm(requestMap, "loan", equipmentType);
    }

    @Override
    public Object resetPassword(HttpServletRequest request, Map<String, Object> paramMap)
            throws Exception {
        return null;
    }

    @Override
    public Object authorize(HttpServletRequest request, Map<String, Object> paramMap)
            throws Exception {
        Map<String, String> requestMap = new LinkedHashMap<String, String>();
        requestMap.put("MoneymoremoreId", paramMap.get(
                "trustAccount").toString());// 移动账户号 , 必填
        requestMap.put("PlatformMoneymoremore",
                moneyMoreMoreConfig.getPlatformNo());// 平台托管账号 , 必填
        // Asks the service to open authorization types "1,2,3" and close none for the member's
        // account; Remark1 carries nid.
        requestMap.put("AuthorizeTypeOpen", "1,2,3");// 授予的权限
        requestMap.put("AuthorizeTypeClose", "");// 取消授权的类型
        requestMap.put("RandomTimeStamp", getRandomTimeStamp());// 协议微秒时间戳 , 必填
        requestMap.put("Remark1", paramMap.get("nid").toString());// 备注1，原样返回
        requestMap.put("Remark2", "");// 备注2，原样返回
        requestMap.put("Remark3", "");// 备注3，原样返回
        requestMap.put("ReturnURL",
                paramMap.get("returnUrl").toString()); // 前台回调地址
        requestMap.put("NotifyURL",
                paramMap.get("notifyUrl").toString()); // 后台回调地址

        Object equipmentType = paramMap.get("equipmentType");
        return buildForm(requestMap, "toloanauthorize", equipmentType);
    }

    @Override
    public Object reverify(HttpServletRequest request, Map<String, Object> paramMap)
            throws Exception {
        Map<String, String> requestMap = new LinkedHashMap<String, String>();
        // loanNos is passed as a ready-made list string and must be present, or toString throws.
        requestMap.put("LoanNoList", paramMap.get("loanNos").toString());// 标识编号列表 , 必填
        requestMap.put("PlatformMoneymoremore",
                moneyMoreMoreConfig.getPlatformNo());// 平台托管账号 , 必填
        // paramMap.get returns an Object, so only the String "1" approves; an Integer 1 or any
        // other value sends AuditType "2".
        requestMap.put("AuditType", "1".equals(paramMap.get("status"))
                ? "1"
                : "2"); // 审核类型 1.审核通过2.审核失败 , 必填
        requestMap.put("RandomTimeStamp", getRandomTimeStamp());// 协议微秒时间戳 , 必填
        requestMap.put("Remark1", "");// 备注1，原样返回
        requestMap.put("Remark2", "");// 备注2，原样返回
        requestMap.put("Remark3", "");// 备注3，原样返回
        requestMap.put("ReturnURL",
                paramMap.get("returnUrl").toString()); // 前台回调地址
        requestMap.put("NotifyURL",
                paramMap.get("notifyUrl").toString()); // 后台回调地址

        Object equipmentType = paramMap.get("equipmentType");
        return buildForm(requestMap, "toloantransferaudit", equipmentType);
    }

    @Override
    public TrustAccount getTrustAccountInfo(String trustAccountNo, boolean isAutoLoan) {
        // Queries the account's balances through a direct post without logging. Any failure is
        // logged and a partly filled TrustAccount is returned instead of being thrown.
        Map<String, String> requestMap = new LinkedHashMap<String, String>();
        requestMap.put("PlatformId", trustAccountNo);// 账号编号 , 必填
        requestMap.put("PlatformType", "1");// 账号类型 , 必填
        requestMap.put("PlatformMoneymoremore",
                moneyMoreMoreConfig.getPlatformNo());// 平台托管账号 , 必填
        TrustAccount trustAccount = new TrustAccount();
        try {
            String result = invokeService("balancequery", requestMap, null, null);
            // The reply is pipe-separated: the total balance is field 0 plus field 2, field 1 is
            // available and field 2 is frozen, so "100.00|80.00|20.00" gives balance 120.00,
            // available 80.00 and frozen 20.00.
            String[] accountInfo = result.split("\\|");
            trustAccount.setPaymentLog("mmm_logo.jpg");
            trustAccount.setTrustAccount(trustAccountNo);
            trustAccount.setBalance(new BigDecimal(accountInfo[0]).add(new BigDecimal(
                            accountInfo[2])).toString());// 账户余额
            trustAccount.setAvailableamount(accountInfo[1]); // 可用余额
            trustAccount.setFreezeamount(accountInfo[2]);// 冻结金额
            trustAccount.setResetPassword(null);// 是否重置密码
            trustAccount.setResetMobile(null);// 是否重置手机号
            // authorize is null when isAutoLoan is true and "1" otherwise; this value does not
            // come from the reply.
            trustAccount.setAuthorize(isAutoLoan ? null : "1");// 是否进行了投资授权
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
        return trustAccount;
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean completeTransaction(String requestNo, String mode, String basePath,
            Map<String, String> params) {
        // Without params or a trustNid, the key autoTender fills after a successful tender, there
        // is nothing to confirm, so success is reported without contacting the service.
        if (params == null || params.get("trustNid") == null) {
            return true;
        }
        Map<String, String> requestMap = new LinkedHashMap<String, String>();
        requestMap.put("LoanNoList", params.get("trustNid"));// 标识编号列表 , 必填
        requestMap.put("PlatformMoneymoremore",
                moneyMoreMoreConfig.getPlatformNo());// 平台托管账号 , 必填
        // Only the exact mode "CONFIRM" approves; any other mode, including null, sends AuditType
        // "2".
        requestMap.put("AuditType", "CONFIRM".equals(mode)
                ? "1"
                : "2"); // 审核类型 1.审核通过2.审核失败 , 必填
        requestMap.put("RandomTimeStamp", getRandomTimeStamp());// 协议微秒时间戳 , 必填
        requestMap.put("Remark1", "");// 备注1，原样返回
        requestMap.put("Remark2", "");// 备注2，原样返回
        requestMap.put("Remark3", "");// 备注3，原样返回
        requestMap.put("ReturnURL", basePath
                + "/trust/moneymoremore/completeTransaction/return"); // 前台回调地址
        requestMap.put("NotifyURL", basePath
                + "/trust/moneymoremore/completeTransaction/notify"); // 后台回调地址
        try {
            // Posted directly with trustNid as the log nid and log type 101. The reply is parsed
            // as a JSON object, and only ResultCode "88" counts as success.
            String result = invokeService("toloantransferaudit", requestMap,
                    params.get("trustNid"), 101);
            Map<String, String> resultMap = JsonUtils.fromJson(result, Map.class);
            String code = resultMap.get("ResultCode") == null
                    ? ""
                    : resultMap.get("ResultCode").toString();
            if ("88".equals(code)) {
                return true;
            }
            // Other codes are translated through MoneyMoreMoreReturnCode for the log and the call
            // returns false; exceptions are logged and also return false.
            logger.error(MoneyMoreMoreReturnCode.getMessage("loan", code));
            return false;
        } catch (Exception e) {
            logger.error(e);
            return false;
        }
    }

    @Override
    public DyResponse reverify(TrustReverify trustReverify, Integer status, String basePath) {
        DyResponse response = new DyResponse();
        // Audits all tenders of a loan in batches of 200. It returns OK with the failed tender ids
        // comma-joined in data, or null data when none failed, and ERROR when nothing could be
        // audited. A null or empty tender list returns OK without any request.
        if (trustReverify != null && trustReverify.getTenderList() != null
                && trustReverify.getTenderList().size() > 0) {
            int index = 1;
            StringBuffer loanNoList = new StringBuffer();
            Map<String, String> tenderIdInd = new HashMap<String, String>();
            for (TrustTender tender : trustReverify.getTenderList()) {
                // Builds ",i1,i2,…,i200#i201,…". index is the position in the current batch and
                // '#' starts each new batch of 200, so once the leading comma is cut and the text
                // is split on '#', 450 tenders give batches of 200, 200 and 50.
                if (index++ > 200) { // 每200条为一批
                    index = 2; // 本条为新一批的第1条
                    loanNoList.append("#").append(tender.getTenderInd());
                } else {
                    loanNoList.append(",").append(tender.getTenderInd());
                }
                // Maps each tender ind to its tender id so failed inds can be reported as ids.
                tenderIdInd.put(tender.getTenderInd(), tender.getTenderId().toString());
            }
            // result becomes true once any tender in any batch has been audited; it decides both
            // how later failures are handled and the final status.
            boolean result = false;
            StringBuffer failInds = new StringBuffer();
            String[] tenderIndList = loanNoList.substring(1).split("#");
            for (String tenderInds : tenderIndList) {
                String failList = this.reverify(tenderInds, basePath, status);
                // An "error:" reply before any success aborts all remaining batches. After a
                // success, every ind of the failed batch is counted as failed and processing goes
                // on.
                if (StringUtils.isNotBlank(failList) && failList.startsWith("error:")) {
                    if (!result) { // 有异常且之前没有审核成功的
                        break;
                    }
                    failInds.append(",").append(tenderInds); // 本批请求异常，全部记为失败
                } else {
                    // While nothing has succeeded yet, a batch in which every ind failed stops
                    // processing. A blank failure list, or fewer failures than inds, sets result;
                    // for batch "a,b,c" with failList "b", result becomes true and b is recorded
                    // as failed.
                    if (!result && StringUtils.isNotBlank(failList)
                            && failList.split(",").length == tenderInds.split(",").length) {
                        break; // 第一次就全部审核失败
                    } else if (result || StringUtils.isBlank(failList)
                            || failList.split(",").length < tenderInds.split(",").length) {
                        result = true;
                    }
                    if (StringUtils.isNotBlank(failList)) {
                        failInds.append(",").append(failList);
                    }
                }
            }
            if (!result) { // 全部失败
                response.setStatus(DyResponse.ERROR);
                response.setDescription("trust.reverify.completeTransaction.fail");
                return response;
            }
            // Failed inds are turned back into tender ids through the map built above, so failed
            // "a3,a7" give "id3,id7".
            StringBuffer failIds = new StringBuffer();
            if (failInds.length() > 0) {
                for (String temp : failInds.substring(1).split(",")) {
                    failIds.append(",").append(tenderIdInd.get(temp));
                }
            }
            response.setData(failIds.length() > 0 ? failIds.substring(1) : null);
            response.setStatus(DyResponse.OK);
            return response;
        } else { // 无需处理
            response.setStatus(DyResponse.OK);
            return response;
        }
    }

    @SuppressWarnings("unchecked")
    private String reverify(String loanNoList, String basePath, int status) {
        Map<String, String> requestMap = new LinkedHashMap<String, String>();
        requestMap.put("LoanNoList", loanNoList);// 标识编号列表 , 必填
        requestMap.put("PlatformMoneymoremore",
                moneyMoreMoreConfig.getPlatformNo());// 平台托管账号 , 必填
        // Status 1 approves; every other value sends AuditType "2".
        requestMap.put("AuditType", status == 1
                ? "1"
                : "2"); // 审核类型 1.审核通过2.审核失败 , 必填
        requestMap.put("RandomTimeStamp", getRandomTimeStamp());// 协议微秒时间戳 , 必填
        requestMap.put("Remark1", "");// 备注1，原样返回
        requestMap.put("Remark2", "");// 备注2，原样返回
        requestMap.put("Remark3", "");// 备注3，原样返回
        requestMap.put("ReturnURL", basePath
                + "/trust/moneymoremore/reverify/return"); // 前台回调地址
        requestMap.put("NotifyURL", basePath
                + "/trust/moneymoremore/reverify/notify"); // 后台回调地址
        try {
            // The first ind of the batch serves as the log nid, with log type 109.
            String result = invokeService("toloantransferaudit", requestMap,
                    loanNoList.split(",")[0], 109);
            Map<String, String> resultMap = JsonUtils.fromJson(result, Map.class);
            String code = resultMap.get("ResultCode") == null
                    ? ""
                    : resultMap.get("ResultCode").toString();
            if ("88".equals(code)) {
                return null;
            }
            logger.error(MoneyMoreMoreReturnCode.getMessage("loan", code));
            return resultMap.get("LoanNoListFail");
        } catch (Exception e) {
            logger.error(e);
            return "error:" + e.getMessage();
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override
    public String directTransfer(String trustAccount, String amount, String notifyUrl,
            Map<String, Object> paramMap) {
        // Pays from the platform account to one or more accounts in a single server-to-server
        // batch. Accounts and amounts are comma-separated and paired by position, so "A,B" with
        // "10,20" pays 10 to A and 20 to B. Both must be non-empty and equal in count, and the
        // method returns null on success or error text otherwise.
        if (StringUtils.isEmpty(trustAccount) || StringUtils.isEmpty(amount)) {
            return "参数错误，trustAccount/amount不能为空";
        }
        String[] amounts = amount.split(",");
        String[] trustAccounts = trustAccount.split(",");
        if (trustAccounts.length != amounts.length) {
            return "trustAccount/amount列表不一致";
        }
        // A caller-supplied "ind" is reused as nid. Otherwise the generated nid is written back
        // into paramMap under "ind" so the caller can find it.
        String nid = generateNid(0L);
        if (paramMap != null && paramMap.get("ind") != null) {
            nid = paramMap.get("ind").toString();
        } else if (paramMap != null) {
            paramMap.put("ind", nid);
        }
        List<Map<String, String>> loanJsonList = new ArrayList<Map<String, String>>();
        for (int i = 0; i < trustAccounts.length; i++) {
            Map<String, String> loanJsonMap = new LinkedHashMap<String, String>();
            loanJsonMap.put("LoanOutMoneymoremore",
                    moneyMoreMoreConfig.getPlatformNo());// 转出方托管平台账号 , 必填
            loanJsonMap.put("LoanInMoneymoremore",
                    trustAccounts[i]);// 转入方托管平台账号 , 必填
            // The first entry uses nid itself and later ones append their index, so nid N with
            // three accounts gives N, N1 and N2 as both OrderNo and BatchNo.
            loanJsonMap.put("OrderNo", nid + (i == 0 ? "" : i));// 订单号 , 必填
            loanJsonMap.put("BatchNo", nid + (i == 0 ? "" : i));// 标号
            loanJsonMap.put("ExchangeBatchNo", "");// 拟交换标号 , 选填
            loanJsonMap.put("AdvanceBatchNo", "");// 垫资标号 , 选填
            loanJsonMap.put("Amount", amounts[i]);// 交易金额 , 必填
            loanJsonMap.put("FullAmount", "");// 融资项目总金额 , 选填
            loanJsonMap.put("TransferName", "转账"); // 交易名称 , 必填
            loanJsonMap.put("Remark", "");
            loanJsonMap.put("SecondaryJsonList", "");// 二次分配JSON列表
            loanJsonList.add(loanJsonMap);
        }

        Map<String, String> requestMap = new LinkedHashMap<String, String>();
        requestMap.put("LoanJsonList", new Gson().toJson(loanJsonList));
        requestMap.put("PlatformMoneymoremore",
                moneyMoreMoreConfig.getPlatformNo());// 平台托管账号 , 必填
        requestMap.put("TransferAction", "2");// 交易类型 , 必填
        requestMap.put("Action", "2"); // 操作类型 , 必填
        requestMap.put("TransferType", "2");// 转账类型 , 必填
        requestMap.put("NeedAudit", "1");// 是否需要审核 , 选填
        requestMap.put("RandomTimeStamp", getRandomTimeStamp());// 协议微秒时间戳 , 必填
        requestMap.put("Remark1", "");// 备注1，原样返回
        requestMap.put("Remark2", "");// 备注2，原样返回
        requestMap.put("Remark3", "");// 备注3，原样返回
        // invokeService posts directly and renders no form, so only NotifyURL is set and ReturnURL
        // stays empty.
        requestMap.put("ReturnURL", "");
        requestMap.put("NotifyURL", notifyUrl); // 后台回调地址

        String result = null;
        try {
            // Posted directly with log type 103; a failing post returns the exception message as
            // the error text.
            result = this.invokeService("loan", requestMap, nid, 103);
        } catch (Exception e) {
            logger.error(e);
            return e.getMessage();
        }
        List<Map> resultList = new ArrayList<Map>();
        try {
            Gson gson = new Gson();
            // The reply is expected to be a JSON array. If it cannot be parsed, the raw reply is
            // returned as the error text.
            resultList = gson.fromJson(result, List.class);
        } catch (Exception e) {
            logger.error(e);
            return result;
        }
        // Every entry must carry ResultCode "88". The first other code is returned translated, and
        // later entries are not checked.
        for (Map resultMap : resultList) {
            String code = resultMap.get("ResultCode") == null ? "" : resultMap.get(
                    "ResultCode").toString();
            if (!"88".equals(code)) {
                return MoneyMoreMoreReturnCode.getMessage("loan", code);
            }
        }
        return null;
    }

    @SuppressWarnings("rawtypes")
    @Override
    public Object querySingleBusiness(String mode, String requestNo) {
        // 查询订单
        Map<String, String> requestMap = new LinkedHashMap<String, String>();
        // Looks up one order by mode and order number without logging. It returns the first
        // element of the JSON array reply, or null on a blank reply, an empty array or any
        // exception.
        requestMap.put("PlatformMoneymoremore",
                moneyMoreMoreConfig.getPlatformNo());// 平台托管账号 , 必填
        requestMap.put("Action", mode); // 查询类型 , 必填
        requestMap.put("OrderNo", requestNo);// 订单号 , 必填
        try {
            String result = this.invokeService("loanorderquery", requestMap, requestNo, null);
            if (!StringUtils.isNotBlank(result)) {
                return null;
            }
            List list = JsonUtils.fromJson(result, List.class);
            if (list == null || list.isEmpty()) {
                return null;
            } else {
                return list.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    @Override
    public boolean autoTender(Map<String, String> paramMap) {
        // Server-to-server tender in which every value comes from the string map and the
        // investor's account pays the loan's account. The platform fee entry is always included as
        // a secondary transfer, unlike tender, which adds it only when positive.
        List<Map<String, String>> loanJsonList = new ArrayList<Map<String, String>>();
        Map<String, String> loanJsonMap = new LinkedHashMap<String, String>();
        loanJsonMap.put("LoanOutMoneymoremore", paramMap
                .get("tenderTrustAccount"));// 转出方托管平台账号 , 必填
        loanJsonMap.put("LoanInMoneymoremore",
                paramMap.get("loanTrustAccount"));// 转入方托管平台账号 , 必填
        loanJsonMap.put("OrderNo", paramMap.get("nid"));// 订单号 , 必填
        loanJsonMap.put("BatchNo",
                paramMap.get("loanSerialno"));// 标号
        loanJsonMap.put("ExchangeBatchNo", "");// 拟交换标号 , 选填
        loanJsonMap.put("AdvanceBatchNo", "");// 垫资标号 , 选填
        loanJsonMap.put("Amount",
                paramMap.get("tenderAmount"));// 交易金额 , 必填
        loanJsonMap.put("FullAmount",
                paramMap.get("loanAmount"));// 融资项目总金额 , 选填
        loanJsonMap.put("TransferName", "自动投标"); // 交易名称 , 必填
        loanJsonMap.put("Remark", "");
        // 二次分配列表
        List<Map<String, String>> secondaryJsonList = new ArrayList<Map<String, String>>();
        Map<String, String> secondaryJsonMap = new LinkedHashMap<String, String>();
        secondaryJsonMap.put("LoanInMoneymoremore",
                moneyMoreMoreConfig.getPlatformNo()); // 转入方托管平台账号 , 必填
        secondaryJsonMap.put("Amount", paramMap.get("fee"));// 交易金额 , 必填
        secondaryJsonMap.put("TransferName", "自动投标"); // 交易名称 , 必填
        secondaryJsonMap.put("Remark", "");
        secondaryJsonList.add(secondaryJsonMap);

        // awardAmount is parsed before the try block, so a non-numeric string throws
        // NumberFormatException to the caller instead of returning false.
        BigDecimal awardAmount = paramMap.get("awardAmount") == null
                ? BigDecimal.ZERO
                : new BigDecimal(paramMap.get("awardAmount"));
        if (awardAmount != null && awardAmount.compareTo(BigDecimal.ZERO) > 0) {// 有奖励
            secondaryJsonMap = new LinkedHashMap<String, String>();
            secondaryJsonMap.put("LoanInMoneymoremore",
                    paramMap.get("tenderTrustAccount"));
            // The award amount is formatted with NumberUtils.FORMAT before sending.
            secondaryJsonMap.put("Amount",
                    NumberUtils.format(awardAmount, NumberUtils.FORMAT));// 交易金额 , 必填
            secondaryJsonMap.put("TransferName", "投标奖励"); // 交易名称 , 必填
            secondaryJsonMap.put("Remark", "");
            secondaryJsonList.add(secondaryJsonMap);
        }
        loanJsonMap.put("SecondaryJsonList", new Gson().toJson(secondaryJsonList));// 一次交易会有多个二次交易
        loanJsonList.add(loanJsonMap);

        Map<String, String> requestMap = new LinkedHashMap<String, String>();
        requestMap.put("LoanJsonList", new Gson().toJson(loanJsonList));
        requestMap.put("PlatformMoneymoremore",
                moneyMoreMoreConfig.getPlatformNo());// 平台托管账号 , 必填
        requestMap.put("TransferAction", "1");// 交易类型 , 必填
        requestMap.put("Action", "2"); // 操作类型 , 必填
        requestMap.put("TransferType", "2");// 转账类型 , 必填
        requestMap.put("NeedAudit", "");// 是否需要审核 , 选填
        requestMap.put("RandomTimeStamp", getRandomTimeStamp());// 协议微秒时间戳 , 必填
        requestMap.put("Remark1", "");// 备注1，原样返回
        requestMap.put("Remark2", "");// 备注2，原样返回
        requestMap.put("Remark3", "");// 备注3，原样返回
        requestMap.put("ReturnURL",
                paramMap.get("basePath") + "/trust/moneymoremore/autoTender/return"); // 前台回调地址
        requestMap.put("NotifyURL",
                paramMap.get("basePath") + "/trust/moneymoremore/autoTender/notify"); // 后台回调地址
        try {
            // 发送请求
            String result = invokeService("loan", requestMap,
                    paramMap.get("nid"), 106);
            Map<String, String> resultMap = JsonUtils.fromJson(result, Map.class);
            String code = resultMap.get("ResultCode") == null
                    ? ""
                    : resultMap.get("ResultCode").toString();
            // On success the returned LoanJsonList is URL-decoded, and its first entry's LoanNo
            // and Amount are written into paramMap as trustNid and Amount; trustNid is the key
            // completeTransaction reads. A blank or empty list returns false even though the code
            // was "88".
            if ("88".equals(code)) {
                // 获取返回值
                String loanJson = resultMap.get("LoanJsonList") == null
                        ? ""
                        : resultMap.get("LoanJsonList").toString();
                if (StringUtils.isEmpty(loanJson)) {
                    return false;
                }
                loanJson = MoneyMoreMoreSIgnUtil.urlDecoder(loanJson, "utf-8");
                List<Map<String, String>> loanJsonListReturn = new Gson().fromJson(loanJson,
                        List.class);
                if (loanJsonListReturn == null || loanJsonListReturn.size() <= 0) {
                    return false;
                }
                paramMap.put("trustNid", loanJsonListReturn.get(0).get("LoanNo"));
                paramMap.put("Amount", loanJsonListReturn.get(0).get(
                        "Amount"));
            }
            if ("88".equals(code)) {
                return true;
            }
            logger.error(MoneyMoreMoreReturnCode.getMessage("loan", code));
            return false;
        } catch (Exception e) {
            logger.error("Money more more auto tender fail", e);
            return false;
        }
    }

    @Override
    public Object resetMobile(HttpServletRequest request, Map<String, Object> paramMap)
            throws Exception {
        return null;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    @Override
    public Object tenderRoam(HttpServletRequest request, Map<String, Object> paramMap)
            throws Exception {

        // Has the same transfer shape as tender, but the investment amount comes from
        // requestData's amount and FullAmount from requestData's FullAmount rather than the loan.
        // requestData must therefore hold amount, FullAmount, fee and trustLoan, and the primary
        // entry has no ExchangeBatchNo key.
        Map<String, Object> data = (Map<String, Object>) paramMap.get("requestData");
        TrustLoan trustLoan = (TrustLoan) data.get("trustLoan");
        BigDecimal fee = new BigDecimal(data.get("fee").toString());
        BigDecimal amount = new BigDecimal(data.get("amount").toString());

        // 投资红包
        BigDecimal bountyAmount = new BigDecimal(null == data.get("VocherAmt") ? "0" : data.get("VocherAmt").toString());
        // 奖励
        BigDecimal awardAmount = new BigDecimal(0);
        if (trustLoan.getAwardStatus() == 1) {
            awardAmount = trustLoan.getAwardAmount();
        } else if (trustLoan.getAwardStatus() == 2) {
            // The proportional award is amount × proportion / 100 without rounding. Dividing by
            // 100 always gives a terminating decimal, so divide without a scale cannot throw; 1000
            // × 1.5 / 100 gives 15.0.
            awardAmount = amount.multiply(trustLoan.getAwardProportion()).divide(new BigDecimal(100));
        }

        amount = amount.subtract(fee);
        amount = amount.subtract(awardAmount);

        TrustUser trustUser = this.getTrustUser(trustLoan.getMemberId());
        // 代偿金额
        BigDecimal certAmount = null == data.get("certAmount")
                ? BigDecimal.ZERO
                : (BigDecimal) data.get("certAmount");

        // 一次分配列表
        List<Map<String, String>> loanJsonList = new ArrayList<Map<String, String>>();
        Map<String, String> loanJsonMap = new LinkedHashMap<String, String>();
        loanJsonMap.put("LoanOutMoneymoremore", paramMap.get("trustAccount").toString());// 转出方托管平台账号 ,必填
        loanJsonMap.put("LoanInMoneymoremore", trustUser.getTrustAccount());// 转入方托管平台账号 , 必填
        loanJsonMap.put("OrderNo", paramMap.get("nid").toString());// 订单号 ,必填
        loanJsonMap.put("BatchNo", trustLoan.getSerialno().toString());// 标号
        loanJsonMap.put("AdvanceBatchNo", "");// 垫资标号,选填
        // With a voucher, the amount is the "amount" request parameter minus the voucher, so that
        // parameter must be present. Without one, it is requestData's amount plus certAmount.
        if (bountyAmount.compareTo(BigDecimal.ZERO) > 0) {// 使用了红包 金额=投资金额-红包
            loanJsonMap.put("Amount", new BigDecimal(
                            request.getParameter("amount")).subtract(
                            bountyAmount).toString());// 交易金额 , 必填
        } else {// 金额=投资金额+代偿金额
            loanJsonMap.put("Amount", new BigDecimal(data.get("amount").toString()).add(certAmount).toString());

        }
        loanJsonMap.put("FullAmount", new BigDecimal(data.get("FullAmount").toString()).toString());// 融资项目总金额 , 选填
        loanJsonMap.put("TransferName", "投标"); // 交易名称 , 必填
        loanJsonMap.put("Remark", "");

        // 二次分配列表
        List<Map<String, String>> secondaryJsonList = new ArrayList<Map<String, String>>();
        // The fee entry is filled before the check but added to the list only when fee plus
        // certAmount is positive, and its amount is formatted with NumberUtils.FORMAT.
        Map<String, String> secondaryJsonMap = new LinkedHashMap<String, String>();
        // 手续费+代偿金额（如果有）
        secondaryJsonMap.put("LoanInMoneymoremore", moneyMoreMoreConfig.getPlatformNo());// 转入方托管平台账号 , 必填
        secondaryJsonMap.put("Amount", NumberUtils.format(fee.add(certAmount), NumberUtils.FORMAT));// 交易金额 , 必填
        secondaryJsonMap.put("TransferName", "投标"); // 交易名称 , 必填
        secondaryJsonMap.put("Remark", "");
        if (fee.add(certAmount).compareTo(BigDecimal.ZERO) > 0) {// 二次交易
            secondaryJsonList.add(secondaryJsonMap);
        }
        // 奖励
        if (null != awardAmount && awardAmount.compareTo(BigDecimal.ZERO) > 0) {// 有奖励
            secondaryJsonMap = new LinkedHashMap<String, String>();
            secondaryJsonMap.put("LoanInMoneymoremore", paramMap.get("trustAccount").toString());
            secondaryJsonMap.put("Amount", NumberUtils.format(awardAmount, NumberUtils.FORMAT));// 交易金额 ,必填
            secondaryJsonMap.put("TransferName", "投标奖励"); // 交易名称 ,必填
            secondaryJsonMap.put("Remark", "");
            secondaryJsonList.add(secondaryJsonMap);
        }

        // An empty secondary list is sent as "", whereas tender leaves the key out.
        loanJsonMap.put("SecondaryJsonList", secondaryJsonList.size() <= 0 ? "" : new Gson().toJson(secondaryJsonList));// 一次交易会有多个二次交易
        loanJsonList.add(loanJsonMap);

        Map<String, String> requestMap = new LinkedHashMap<String, String>();
        requestMap.put("LoanJsonList", new Gson().toJson(loanJsonList));
        requestMap.put("PlatformMoneymoremore", moneyMoreMoreConfig.getPlatformNo());// 平台托管账号 , 必填
        requestMap.put("TransferAction", "1");// 交易类型 , 必填
        requestMap.put("Action", "1"); // 操作类型 , 必填
        requestMap.put("TransferType", "2");// 转账类型 , 必填
        requestMap.put("NeedAudit", "1");// 是否需要审核 , 选填
        requestMap.put("RandomTimeStamp", getRandomTimeStamp());// 协议微秒时间戳 ,必填
        // Remark1 carries nid here, and NeedAudit is "1", whereas tender sends it empty.
        requestMap.put("Remark1", paramMap.get("nid").toString());// 备注1，原样返回
        requestMap.put("Remark2", "");// 备注2，原样返回
        requestMap.put("Remark3", "");// 备注3，原样返回
        requestMap.put("ReturnURL", paramMap.get("returnUrl").toString()); // 前台回调地址
        requestMap.put("NotifyURL", paramMap.get("notifyUrl").toString()); // 后台回调地址
        return buildForm(requestMap, "loan", paramMap.get("equipmentType"));
    }

    @Override
    public SysAccountEntity getSysAccts(String accType) throws Exception {
        return null;
    }

    @Override
    public Map<String, String> autoRepay(String basePath, RepayInfo repayInfo,
            List<RecoverInfo> recoverList, List<YeepayRequestDetail> detailList,
            BigDecimal merchantFee) throws Exception {
        // Pays a repayment server-to-server in batches of at most 200 entries, each batch with its
        // own generated nid. The returned map holds "nid", the comma-joined nids of the batches
        // that succeeded, and "errorMsg" when a batch failed; the first failure stops the
        // remaining batches.
        Map<String, String> result = new HashMap<String, String>();// 发送结果
        // A positive merchantFee is appended to the caller's detailList itself, so that list grows
        // by one entry paid to the platform account.
        if (NumberUtils.greaterThanZero(merchantFee)) {// 平台收入
            YeepayRequestDetail detail = new YeepayRequestDetail();
            detail.setTargetUserType("MERCHANT");
            detail.setTargetPlatformUserNo(moneyMoreMoreConfig.getPlatformNo());
            detail.setAmount(String.valueOf(merchantFee));
            detail.setBizType("COMMISSION");
            detailList.add(detail);
        }
        List<Map<String, String>> mapList = new ArrayList<Map<String, String>>();
        Map<String, String> loanJsonMap = null;
        int index = 1;
        String nid = generateNid(repayInfo.getMemberId());
        for (YeepayRequestDetail detail : detailList) {
            // index counts entries in the current batch. When the 201st detail arrives, the 200
            // gathered entries are sent first and a new batch with a fresh nid starts, so 450
            // details are sent as 200, 200 and 50.
            if (index > 200) {// 自动还款批量上限200
                String errorMsg = autoRepay(basePath, nid, repayInfo, mapList, result);
                if (StringUtils.isNotBlank(errorMsg)) {
                    result.put("errorMsg", errorMsg);
                    return result;
                }
                index = 1;
                mapList = new ArrayList<Map<String, String>>();
                nid = generateNid(repayInfo.getMemberId());
            }
            loanJsonMap = new LinkedHashMap<String, String>();
            loanJsonMap.put("LoanOutMoneymoremore",
                    repayInfo.getTrustAccount());// 转出方托管平台账号 , 必填
            loanJsonMap.put("LoanInMoneymoremore",
                    detail.getTargetPlatformUserNo());// 转入方托管平台账号 , 必填
            // OrderNo joins the repayment's ind and the target account number, and BatchNo is the
            // loan's serial number.
            loanJsonMap.put("OrderNo",
                    repayInfo.getInd() + detail.getTargetPlatformUserNo());// 订单号 , 必填
            loanJsonMap.put("BatchNo",
                    repayInfo.getLoanSerialno().toString());// 标号
            loanJsonMap.put("ExchangeBatchNo", "");// 拟交换标号 , 选填
            loanJsonMap.put("AdvanceBatchNo", "");// 垫资标号 , 选填
            loanJsonMap.put("Amount", detail.getAmount());// 交易金额 , 必填
            loanJsonMap.put("FullAmount", "");// 融资项目总金额 , 选填
            loanJsonMap.put("TransferName", "还款"); // 交易名称 , 必填
            loanJsonMap.put("Remark", "");
            loanJsonMap.put("SecondaryJsonList", "");// 二次分配JSON列表
            mapList.add(loanJsonMap);
            index++;
        }
        // The final, possibly partial batch is sent after the loop.
        String msg = autoRepay(basePath, nid, repayInfo, mapList, result);
        if (StringUtils.isNotBlank(msg)) {
            result.put("errorMsg", msg);
        }
        return result;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private String autoRepay(String basePath, String nid, RepayInfo repayInfo,
            List<Map<String, String>> repayList, Map<String, String> result) {
        // Sends one batch. A TrustLog of type 18 is written first, invokeService then writes its
        // own log of type 107, and the first log is updated with the reply. It returns null and
        // adds nid to result's "nid" only when every entry's ResultCode is "88"; otherwise it
        // returns error text.
        Map<String, String> requestMap = new LinkedHashMap<String, String>();
        requestMap.put("LoanJsonList",
                JsonUtils.object2JsonString(repayList));
        requestMap.put("PlatformMoneymoremore",
                moneyMoreMoreConfig.getPlatformNo());// 平台托管账号 , 必填
        requestMap.put("TransferAction", "2");// 交易类型 , 必填
        requestMap.put("Action", "2"); // 操作类型 , 必填
        requestMap.put("TransferType", "2");// 转账类型 , 必填
        requestMap.put("NeedAudit", "1");// 是否需要审核 , 选填
        requestMap.put("RandomTimeStamp", getRandomTimeStamp());// 协议微秒时间戳
        requestMap.put("Remark1", nid);// 备注1，原样返回
        requestMap.put("Remark2", "");// 备注2，原样返回
        requestMap.put("Remark3", "");// 备注3，原样返回
        requestMap.put("ReturnURL", "");// 前台回调地址
        requestMap.put("NotifyURL", basePath
                + "/trust/moneymoremore/autoRepay/notify"); // 后台回调地址

        // 记录请求日志
        try {
            TrustLog trustLog = new TrustLog();
            trustLog.setMemberId(repayInfo.getMemberId());
            trustLog.setMemberName(repayInfo.getMemberName());
            trustLog.setNid(nid);
            trustLog.setType(18);
            trustLog.setPayment("moneymoremore");
            trustLog.setFormContents(JsonUtils.object2JsonString(requestMap));
            trustLog.setAmountId(repayInfo.getLoanId());
            trustLog.setAmountNid(repayInfo.getInd());
            trustLog.setAmountType(18);
            trustLog.setStatus(1);
            // When the first log cannot be written, the batch is not sent and a fixed error
            // message is returned.
            if (addTrustLog(trustLog) <= 0) {
                return YeepayReturnCode
                        .getMessage("trust.addlog.fail");
            }

            // 发送请求
            String respon = this.invokeService("loan", requestMap, nid,
                    107);
            trustLog.setReturnTime(DateUtil.getCurrentTime());
            trustLog.setReturnContents(respon);
            getTrustRequestService().updateTrustLog(trustLog);
            List<Map> resultList = JsonUtils.fromJson(respon, List.class);
            for (Map resultMap : resultList) {
                String code = resultMap.get("ResultCode") == null ? ""
                        : resultMap.get("ResultCode").toString();
                if (!"88".equals(code)) {
                    return MoneyMoreMoreReturnCode.getMessage("loan", code);
                }
            }
            // Successful nids accumulate, so "n1" becomes "n1,n2" after the second batch.
            result.put("nid", StringUtils.isBlank(result.get("nid")) ? nid
                    : (result.get("nid") + "," + nid));
            return null;
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            return e.getMessage();
        }
    }

    @Override
    public Object signLoan(HttpServletRequest request, Map<String, Object> paramMap)
            throws Exception {
        // One transfer from the member's account to the platform account for paramMap's amount,
        // not a request parameter, with nid as OrderNo and BatchNo and no FullAmount key.
        String amount = paramMap.get("amount").toString();
        // 一次分配列表
        List<Map<String, String>> loanJsonList = new ArrayList<Map<String, String>>();
        Map<String, String> loanJsonMap = new LinkedHashMap<String, String>();
        loanJsonMap.put("LoanOutMoneymoremore", paramMap
                .get("trustAccount").toString());// 转出方托管平台账号 , 必填
        loanJsonMap.put("LoanInMoneymoremore",
                moneyMoreMoreConfig.getPlatformNo());// 转入方托管平台账号 , 必填
        loanJsonMap.put("OrderNo", paramMap.get("nid").toString());// 订单号 , 必填
        loanJsonMap.put("BatchNo", paramMap.get("nid").toString());// 标号
        loanJsonMap.put("ExchangeBatchNo", "");// 拟交换标号 , 选填
        loanJsonMap.put("AdvanceBatchNo", "");// 垫资标号 , 选填
        loanJsonMap
                .put("Amount", amount.toString());// 交易金额 , 必填
        loanJsonMap.put("TransferName", "投标"); // 交易名称 , 必填
        loanJsonMap.put("Remark", "");
        loanJsonMap.put("SecondaryJsonList", "");// 二次分配JSON列表
        loanJsonList.add(loanJsonMap);

        Map<String, String> requestMap = new LinkedHashMap<String, String>();
        requestMap.put("LoanJsonList", new Gson().toJson(loanJsonList));
        requestMap.put("PlatformMoneymoremore",
                moneyMoreMoreConfig.getPlatformNo());// 平台托管账号 , 必填
        requestMap.put("TransferAction", "1");// 交易类型 , 必填
        requestMap.put("Action", "1"); // 操作类型 , 必填
        requestMap.put("TransferType", "2");// 转账类型 , 必填
        requestMap.put("NeedAudit", "1");// 是否需要审核 , 选填
        requestMap.put("RandomTimeStamp", getRandomTimeStamp());// 协议微秒时间戳 , 必填
        requestMap.put("Remark1", "");// 备注1，原样返回
        requestMap.put("Remark2", "");// 备注2，原样返回
        requestMap.put("Remark3", "");// 备注3，原样返回
        requestMap.put("ReturnURL",
                paramMap.get("returnUrl").toString()); // 前台回调地址
        requestMap.put("NotifyURL",
                paramMap.get("notifyUrl").toString()); // 后台回调地址
        Object equipmentType = paramMap.get("equipmentType");
        return buildForm(requestMap, "loan", equipmentType);
    }

    @Override
    public Object corpRegister(HttpServletRequest request, Map<String, Object> paramMap)
            throws Exception {
        // Company registration: the name and business licence come from the rating company record
        // and the contact data from the trust user, and both lookups use userId.
        Long userId = (Long) paramMap.get("userId");
        MbRatingCompany company = this.getRatingCompany(userId);
        TrustUser trustUser = this.getTrustUser(userId);
        // The fields are held in a HashMap, whose iteration order is not defined, so the signature
        // below is built from an explicit key list instead of through the private buildForm.
        Map<String, String> paramReq = new HashMap<String, String>();
        paramReq.put("RegisterType", "2");// 注册类型
        paramReq.put("AccountType", "1"); // 注册账号类型
        paramReq.put("Mobile", trustUser.getMobile());
        paramReq.put(
                "Email",
                StringUtils.isBlank(trustUser.getEmail()) ? "" : trustUser.getEmail());
        paramReq.put("RealName", company.getName());
        paramReq.put("IdentificationNo", company.getBusinessLicense());
        paramReq.put("Image1", ""); // 营业执照照片
        paramReq.put("Image2", ""); // 开户许可证照片
        paramReq.put("LoanPlatformAccount", trustUser.getNickName());// 平台会员登录帐号
        paramReq.put("PlatformMoneymoremore",
                moneyMoreMoreConfig.getPlatformNo());// 平台托管账号 , 必填
        paramReq.put("RandomTimeStamp", getRandomTimeStamp());// 协议微秒时间戳 , 必填
        paramReq.put("Remark1", paramMap.get("nid").toString());// 备注1 , 原样返回
        paramReq.put("Remark2", "");// 备注2
        paramReq.put("Remark3", "");// 备注3
        paramReq.put("ReturnURL",
                paramMap.get("returnUrl").toString()); // 同步回调地址
        paramReq.put("NotifyURL",
                paramMap.get("notifyUrl").toString()); // 异步回调地址 , 必填

        Object equipmentType = paramMap.get("equipmentType");
        // This list is the signing order. It matches register's put order, with Image1 and Image2
        // inserted after IdentificationNo.
        String params = "RegisterType,AccountType,Mobile,Email,RealName,IdentificationNo,Image1,Image2,LoanPlatformAccount,PlatformMoneymoremore,RandomTimeStamp,Remark1,Remark2,Remark3,ReturnURL,NotifyURL";
        StringBuffer source = new StringBuffer();
        for (String paramKey : params.split(",")) {
            source.append(null == paramReq.get(paramKey) ? "" : paramReq.get(paramKey));
        }
        paramReq.put(
                "SignInfo",
                MoneyMoreMoreSIgnUtil.sign(source.toString(), moneyMoreMoreConfig.getPrivateKey()));
        // Calls the inherited form builder directly with regurl + "toloanregisterbind.action", the
        // endpoint register reaches through sendUrl; no field is encrypted here.
        return buildForm(moneyMoreMoreConfig.getRegurl() + "toloanregisterbind.action", paramReq,
                equipmentType);
    }

    @Override
    public Object custom(Map<String, String> paramMap, Map<String, String> noSignMap)
            throws Exception {
        // Returns null without building a request; customAssembly, trustLogin, getCardInfo,
        // merchanRecharge, merchanWithdraw and insteadPay below do the same.
        return null;
    }

    @Override
    public Object customAssembly(Map<String, String> paramMap) throws Exception {
        return null;
    }

    @Override
    public Object trustLogin(HttpServletRequest request, Map<String, Object> paramMap)
            throws Exception {
        return null;
    }

    @Override
    public List<Map<String, String>> getCardInfo(String trustAccountNo, String CardId) {
        return null;
    }

    @Override
    public Object merchanRecharge(HttpServletRequest request, Map<String, Object> paramMap)
            throws Exception {
        return null;
    }

    @Override
    public Object merchanWithdraw(HttpServletRequest request, Map<String, Object> paramMap)
            throws Exception {
        return null;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object vipApply(HttpServletRequest request, Map<String, Object> paramMap)
            throws Exception {
        // A payment of requestData's amount from the member's account to the platform account,
        // sent as one entry with nid as OrderNo and BatchNo and NeedAudit left empty.
        Map<String, Object> requestDataMap = (Map<String, Object>) paramMap
                .get("requestData");
        // 一次分配列表
        Map<String, String> loanJsonMap = new LinkedHashMap<String, String>();
        loanJsonMap.put("LoanOutMoneymoremore", paramMap.get(
                "trustAccount").toString());// 转出方托管平台账号 ,必填
        loanJsonMap.put("LoanInMoneymoremore",
                moneyMoreMoreConfig.getPlatformNo());// 转入方托管平台账号 ,必填
        loanJsonMap.put("OrderNo", paramMap.get("nid").toString());// 订单号,必填
        loanJsonMap.put("BatchNo", paramMap.get("nid").toString());// 标号
        loanJsonMap.put("ExchangeBatchNo", "");// 拟交换标号,选填
        loanJsonMap.put("AdvanceBatchNo", "");// 垫资标号,选填
        loanJsonMap.put("Amount", requestDataMap.get("amount").toString()); // 交易金额,必填
        loanJsonMap.put("FullAmount", "");// 融资项目总金额,选填
        loanJsonMap.put("TransferName", "VIP申请"); // 交易名称,必填
        loanJsonMap.put("Remark", "");
        loanJsonMap.put("SecondaryJsonList", "");// 二次分配JSON列表

        Map<String, String> requestMap = new LinkedHashMap<String, String>();
        requestMap.put("LoanJsonList", new Gson().toJson(Collections.singletonList(loanJsonMap)));
        requestMap.put("PlatformMoneymoremore", moneyMoreMoreConfig.getPlatformNo());// 平台托管账号 ,必填
        requestMap.put("TransferAction", "1");// 交易类型 ,必填
        requestMap.put("Action", "1"); // 操作类型 ,必填
        requestMap.put("TransferType", "2");// 转账类型 ,必填
        requestMap.put("NeedAudit", "");// 是否需要审核 ,选填
        requestMap.put("RandomTimeStamp", getRandomTimeStamp());// 协议微秒时间戳,必填
        requestMap.put("Remark1", "");// 备注1，原样返回
        requestMap.put("Remark2", "");// 备注2，原样返回
        requestMap.put("Remark3", "");// 备注3，原样返回
        requestMap.put("ReturnURL", paramMap.get("returnUrl").toString());// 前台回调地址
        requestMap.put("NotifyURL", paramMap.get("notifyUrl").toString()); // 后台回调地址
        Object equipmentType = paramMap.get("equipmentType");
        return buildForm(requestMap, "loan", equipmentType);
    }

    @Override
    public String insteadPay(Map<String, Object> paramMap) throws Exception {
        return null;
    }
}
