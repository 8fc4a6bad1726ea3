/*
 * Connects the platform's account operations to an external payment gateway that takes signed
 * key-value requests. User-facing operations such as register, recharge, tender, withdraw and
 * credit assignment fill an insertion-ordered map, sign it with the merchant key through
 * ChinapnrSignUtil.sign and return the form produced by the inherited buildForm. Background
 * operations (loan release, repayment, advance payment, transfers and queries) post the signed map
 * straight to the configured service URL. Before posting, they write a trust log with status -2
 * and update it once the call returns. All of them read the one static chinapnrConfig built in the
 * static block, and many first resolve the merchant sub-account through getSysAccts("MERDT").
 * Notifications coming back are checked by validateReturnNotify against the PgKeyFile.
 */
package com.dy.core.trust.chinapnr;

import com.dy.baf.entity.common.FnBounty;
import com.dy.baf.entity.common.FnLoan;
import com.dy.baf.entity.common.FnLoanFeeLog;
import com.dy.baf.entity.common.FnLoanInfo;
import com.dy.baf.entity.common.FnTender;
import com.dy.baf.entity.common.FnTenderRecover;
import com.dy.baf.entity.common.FnTenderTransfer;
import com.dy.baf.entity.common.MbMemberBank;
import com.dy.baf.entity.common.MbRatingCompany;
import com.dy.baf.entity.common.TrustLog;
import com.dy.baf.entity.common.TrustTenderLog;
import com.dy.baf.entity.custom.Fee;
import com.dy.baf.entity.custom.FeeCondition;
import com.dy.baf.entity.custom.RecoverInfo;
import com.dy.baf.entity.custom.RepayInfo;
import com.dy.baf.entity.custom.Tender;
import com.dy.baf.entity.custom.TenderCondition;
import com.dy.core.dao.dml.DmlItem;
import com.dy.core.dao.query.QueryItem;
import com.dy.core.dao.query.Where;
import com.dy.core.entity.DyResponse;
import com.dy.core.entity.NameValue;
import com.dy.core.exception.DyServiceException;
import com.dy.core.trust.AbstractTrust;
import com.dy.core.trust.chinapnr.callback.ChinapnrBindBankCardCallback;
import com.dy.core.trust.chinapnr.callback.ChinapnrCallback;
import com.dy.core.trust.chinapnr.callback.ChinapnrCorpRegisterCallback;
import com.dy.core.trust.chinapnr.callback.ChinapnrRechargeCallback;
import com.dy.core.trust.chinapnr.callback.ChinapnrWithdrawCallback;
import com.dy.core.trust.entity.SysAccountEntity;
import com.dy.core.trust.entity.TrustAccount;
import com.dy.core.trust.entity.TrustConfig;
import com.dy.core.trust.entity.TrustLoan;
import com.dy.core.trust.entity.TrustReverify;
import com.dy.core.trust.entity.TrustTender;
import com.dy.core.trust.entity.TrustUser;
import com.dy.core.trust.yeepay.YeepayRequestDetail;
import com.dy.core.utils.DateUtil;
import com.dy.core.utils.DyHttpClient;
import com.dy.core.utils.JsonUtils;
import com.dy.core.utils.NumberUtils;
import com.dy.core.utils.PropertiesUtil;
import com.dy.core.utils.RepayUtil;
import com.dy.core.utils.RequestUtil;
import com.dy.core.utils.serializer.SerializerUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.Serializable;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * <P>Description: 汇付账户接口</p>
 */
public class Chinapnr extends AbstractTrust implements Serializable {

    private static final long serialVersionUID = 1826200646293365018L;
    private static Logger logger = Logger.getLogger(Chinapnr.class);
    /**
     * Shared by every instance and filled once in the static block below. init hands back this
     * same object, so any setter called on the returned config changes what every method here
     * reads.
     */
    public static final ChinapnrConfig chinapnrConfig;

    static {

        // Most settings come from this classpath properties file. Only the display name is read
        // through PropertiesUtil.
        Properties properties = new Properties();
        try {
            // An IOException during loading is ignored, so every getProperty call below then
            // returns null. The key-file fallbacks further down still supply the two key paths in
            // that case.
            properties.load(Thread.currentThread().getContextClassLoader().getResourceAsStream(
                    "com/dy/core/trust/chinapnr/chinapnr.properties"));
        }
        catch (IOException e) {
        }

        chinapnrConfig = new ChinapnrConfig();
        chinapnrConfig.setType("chinapnr");
        chinapnrConfig.setName(PropertiesUtil.getProperty("trust.chinapnr.name"));
        chinapnrConfig.setWebUrl(properties.getProperty("trust.chinapnr.weburl"));
        // The gateway URL and the service URL are both read from trust.chinapnr.url. Form posts
        // and background posts therefore go to the same address unless one of them is reset later.
        chinapnrConfig.setGatewayUrl(properties.getProperty("trust.chinapnr.url"));
        chinapnrConfig.setMobileurl(properties.getProperty("trust.chinapnr.mobileurl"));
        chinapnrConfig.setServiceUrl(properties.getProperty("trust.chinapnr.url"));
        chinapnrConfig.setKeyFile(properties.getProperty("trust.chinapnr.keyFile"));
        chinapnrConfig.setPgKeyFile(properties.getProperty("trust.chinapnr.PgKeyFile"));
        chinapnrConfig.setMerId(properties.getProperty("trust.chinapnr.MerId"));
        chinapnrConfig.setMerCustId(properties.getProperty("trust.chinapnr.MerCustId"));
        chinapnrConfig.setCashFeeType(properties.getProperty("trust.chinapnr.cash_fee_type"));
        chinapnrConfig.setMaxTenderRate(properties.getProperty("trust.chinapnr.max_tender_rate"));
        chinapnrConfig.setMaxBorrowerRate(properties.getProperty("trust.chinapnr.max_borrower_rate"));
        chinapnrConfig.setRechargeFeeMode(properties.getProperty("trust.chinapnr.recharge_fee_mode"));
        chinapnrConfig.setCashChanel(properties.getProperty("trust.chinapnr.cash_chanel"));
        chinapnrConfig.setIsNotifyBiz(properties.getProperty("trust.chinapnr.is_notify_biz"));
        // The fee payer is derived from a single letter. "U" gives USER, and any other value,
        // including an unset one, gives PLATFORM. The same rule applies to the recharge fee mode
        // on the next line.
        chinapnrConfig.setWithdrawFeeType("U".equals(chinapnrConfig.getCashFeeType()) ? "USER" : "PLATFORM");
        chinapnrConfig.setRechargeFeeType("U".equals(chinapnrConfig.getRechargeFeeMode()) ? "USER" : "PLATFORM");

        // With no configured path, the merchant private key falls back to MerPrK.key on the
        // classpath, turned into a file path with getPath(). Every ChinapnrSignUtil.sign call in
        // this class passes this path as the key file.
        if (StringUtils.isEmpty(chinapnrConfig.getKeyFile())) {
            chinapnrConfig.setKeyFile(Thread.currentThread().getContextClassLoader()
                    .getResource("com/dy/core/trust/chinapnr/MerPrK.key").getPath());
        }
        else {
            chinapnrConfig.setKeyFile(chinapnrConfig.getKeyFile());
        }

        // The same fallback applies to PgPubk.key. This is the PgKeyFile that validateReturnNotify
        // passes to checkSign when it verifies returned notifications.
        if (StringUtils.isEmpty(chinapnrConfig.getPgKeyFile())) {
            chinapnrConfig.setPgKeyFile(Thread.currentThread().getContextClassLoader()
                    .getResource("com/dy/core/trust/chinapnr/PgPubk.key").getPath());
        }
        else {
            chinapnrConfig.setPgKeyFile(chinapnrConfig.getPgKeyFile());
        }

        // Registers the two auto-transfer authorisation operate types in the inherited
        // returnToNotify collection. Their requests, built by authorizeAutoTransfer and
        // cancelAuthorizeAutoTransfer, carry only a RetUrl and no BgRetUrl. Their notify field
        // list likewise contains RetUrl but not BgRetUrl.
        returnToNotify.add("authorizeAutoTransfer");
        returnToNotify.add("cancelAuthorizeAutoTransfer");
    }

    @Override
    public TrustConfig init(Map<String, String> operateTypeMap, Map<String, Class<?>> callbackMap) {
        callbackMap.put("default", ChinapnrCallback.class);
        callbackMap.put("corpRegister", ChinapnrCorpRegisterCallback.class);
        callbackMap.put("bindBankCard", ChinapnrBindBankCardCallback.class);
        callbackMap.put("unBindBankCard", ChinapnrBindBankCardCallback.class);
        callbackMap.put("withdraw", ChinapnrWithdrawCallback.class);
        callbackMap.put("merchanWithdraw", ChinapnrWithdrawCallback.class);
        callbackMap.put("recharge", ChinapnrRechargeCallback.class);
        return chinapnrConfig;
    }

    @Override
    public String validateReturnNotify(HttpServletRequest request, String operateType, String type) {
        String result = null;
        String params = "";
        // RespType splits withdraw notifications into two shapes. With RespType "Cash", the list
        // that starts with RespType is used. With anything else, including no RespType, the
        // CmdId-based list with fee fields is used.
        String RespType = request.getParameter("RespType");

        if ("register".equals(operateType)) {
            params = "CmdId,RespCode,MerCustId,UsrId,UsrCustId,BgRetUrl,TrxId,RetUrl,MerPriv";
        }
        else if ("recharge".equals(operateType) || "merchanRecharge".equals(operateType)) {
            params = "CmdId,RespCode,MerCustId,UsrCustId,OrdId,OrdDate,TransAmt,TrxId,RetUrl,BgRetUrl,MerPriv";
        }
        else if ("bindBankCard".equals(operateType)) {
            params = "CmdId,RespCode,MerCustId,OpenAcctId,OpenBankId,UsrCustId,TrxId,BgRetUrl,MerPriv";
        }
        else if (("withdraw".equals(operateType) && !"Cash".equals(RespType)) || "merchanWithdraw".equals(operateType)) {
            params = "CmdId,RespCode,MerCustId,OrdId,UsrCustId,TransAmt,OpenAcctId,OpenBankId,FeeAmt,FeeCustId,FeeAcctId,ServFee,ServFeeAcctId,RetUrl,BgRetUrl,MerPriv,RespExt";
        }
        else if ("withdraw".equals(operateType) && "Cash".equals(RespType)) {
            params = "RespType,RespCode,MerCustId,OrdId,UsrCustId,TransAmt,OpenAcctId,OpenBankId,RetUrl,BgRetUrl,MerPriv,RespExt";
        }
        else if ("tender".equals(operateType) || "tenderRoam".equals(operateType) || "autoTender".equals(operateType)) {
            params = "CmdId,RespCode,MerCustId,OrdId,OrdDate,TransAmt,UsrCustId,TrxId,IsFreeze,FreezeOrdId,FreezeTrxId,RetUrl,BgRetUrl,MerPriv,RespExt";
        }
        else if ("authorizeAutoTransfer".equals(operateType) || "cancelAuthorizeAutoTransfer".equals(operateType)) {
            params = "CmdId,RespCode,MerCustId,UsrCustId,TenderPlanType,TransAmt,RetUrl,MerPriv";
        }
        else if ("useAcctPay".equals(operateType) || "vipApply".equals(operateType)) {
            params = "CmdId,RespCode,OrdId,UsrCustId,MerCustId,TransAmt,InAcctId,InAcctType,RetUrl,BgRetUrl,MerPriv";
        }
        else if ("corpRegister".equals(operateType)) {
            params = "CmdId,RespCode,MerCustId,UsrId,UsrName,UsrCustId,AuditStat,TrxId,OpenBankId,CardId,BgRetUrl,RespExt";
        }
        else if ("buyTransfer".equals(operateType)) {
            params = "CmdId,RespCode,MerCustId,SellCustId,CreditAmt,CreditDealAmt,Fee,BuyCustId,OrdId,OrdDate,RetUrl,BgRetUrl,MerPriv,RespExt";
        }
        else if ("signLoan".equals(operateType)) {
            params = "CmdId,RespCode,OrdId,UsrCustId,MerCustId,TransAmt,InAcctId,InAcctType,RetUrl,BgRetUrl,MerPriv";
        }
        else if ("turn".equals(operateType)) {
            params = "CmdId,RespCode,OrdId,UsrCustId,MerCustId,TransAmt,InUsrCustId,RetUrl,BgRetUrl,MerPriv,RespExt";
        }
        else if ("completetransaction".equals(operateType) && "Loans".equals(request.getParameter("CmdId"))) {
            params = "CmdId,RespCode,MerCustId,OrdId,OrdDate,OutCustId,OutAcctId,TransAmt,Fee,InCustId,InAcctId,SubOrdId,SubOrdDate,"
                    + "FeeObjFlag,IsDefault,IsUnFreeze,UnFreezeOrdId,FreezeTrxId,BgRetUrl,MerPriv,RespExt";
        }
        else if ("completetransaction".equals(operateType) && "UsrUnFreeze".equals(request.getParameter("CmdId"))) {
            params = "CmdId,RespCode,MerCustId,OrdId,OrdDate,TrxId,BgRetUrl,MerPriv";
        }
        else if ("queryCardInfo".equals(operateType)) {
            params = "CmdId,RespCode,MerCustId,UsrCustId,CardId";
        }
        else if ("repay".equals(operateType)) {
            params = "CmdId,RespCode,MerCustId,ProId,OrdId,OrdDate,OutCustId,SubOrdId,SubOrdDate,OutAcctId,PrincipalAmt,InterestAmt,Fee,InCustId,InAcctId,"
                    + "FeeObjFlag,DzObject,BgRetUrl,MerPriv,RespExt";
        }
        if (StringUtils.isEmpty(params)) {
            return result = "Error operate type";
        }
        // The LinkedHashMap keeps the order of the names above. A parameter absent from the
        // request is entered as an empty string rather than left out, so it still takes its place
        // in the map given to checkSign.
        Map<String, String> req = new LinkedHashMap<String, String>();
        for (String data : params.split(",")) {
            req.put(data, request.getParameter(data) == null ? "" : request.getParameter(data));
        }
        // For buyTransfer, the RetUrl value is replaced by its UTF-8-decoded form. BgRetUrl is
        // replaced by the same fixed address that creditAssignment puts into its request, before
        // verification.
        if ("buyTransfer".equals(operateType)) {
            req.put("RetUrl", com.dy.core.utils.StringUtils.decode(request.getParameter("RetUrl"), "UTF-8"));
            req.put("BgRetUrl", "https://www.baidu.com/");
        }
        try {
            // result changes from null only when checkSign throws. Its arguments are the returned
            // ChkValue, the PgKeyFile path and the ordered field map.
            ChinapnrSignUtil.checkSign(request.getParameter("ChkValue"), chinapnrConfig.getPgKeyFile(), req);
        }
        catch (Exception e) {
            result = e.getMessage();
        }
        return result;
    }

    @Override
    public Object register(HttpServletRequest request, Map<String, Object> paramMap) throws Exception {

        Long userId = (Long) paramMap.get("userId");
        TrustUser trustUser = getTrustUser(userId);
        Map<String, String> requestMap = new LinkedHashMap<String, String>();
        requestMap.put("Version", "10");
        requestMap.put("CmdId", "UserRegister");
        requestMap.put("MerCustId", chinapnrConfig.getMerCustId());
        requestMap.put("BgRetUrl", "https://www.baidu.com/");
        requestMap.put("RetUrl", paramMap.get("returnUrl").toString());
        requestMap.put("UsrId", "");
        requestMap.put("UsrName", "");
        requestMap.put("IdType", "00");
        requestMap.put("IdNo", trustUser.getIdCardNo());
        requestMap.put("UsrMp", trustUser.getMobile());
        requestMap.put("UsrEmail", StringUtils.isBlank(trustUser.getEmail()) ? "" : trustUser.getEmail());
        requestMap.put("MerPriv", paramMap.get("nid").toString());
        requestMap.put("ChkValue", ChinapnrSignUtil.sign(chinapnrConfig.getMerId(), chinapnrConfig.getKeyFile(),
                requestMap));
        // CharSet is added only after ChkValue is computed, so it travels with the form but is not
        // in the map passed to sign. Most form builders below follow the same order.
        requestMap.put("CharSet", "UTF-8");
        Object equipmentType = paramMap.get("equipmentType");
        return buildForm(requestMap, equipmentType);
    }

    @Override
    public Object corpRegister(HttpServletRequest request, Map<String, Object> paramMap) throws Exception {
        Long userId = (Long) paramMap.get("userId");
        MbRatingCompany company = getRatingCompany(userId);
        Map<String, String> requestMap = new LinkedHashMap<String, String>();
        requestMap.put("Version", "10");
        requestMap.put("CmdId", "CorpRegister");
        requestMap.put("MerCustId", chinapnrConfig.getMerCustId());
        requestMap.put("UsrId", "");
        requestMap.put("UsrName", "");
        requestMap.put("InstuCode", "");
        requestMap.put("BusiCode", company.getBusinessLicense());
        requestMap.put("TaxCode", "");
        requestMap.put("MerPriv", paramMap.get("nid").toString());
        requestMap.put("GuarType", "");
        requestMap.put("BgRetUrl", paramMap.get("notifyUrl").toString());
        requestMap.put("ReqExt", "");
        requestMap.put("ChkValue", ChinapnrSignUtil.sign(chinapnrConfig.getMerId(), chinapnrConfig.getKeyFile(),
                requestMap));
        // GuarCorpE is a JSON object with one empty GuarCorpEarnestAmt member. It is put after
        // signing, like CharSet, so ChkValue does not cover it.
        Map<String, String> GuarCorpEMap = new HashMap<String, String>();
        GuarCorpEMap.put("GuarCorpEarnestAmt", "");
        requestMap.put("GuarCorpE", new Gson().toJson(GuarCorpEMap));
        requestMap.put("CharSet", "UTF-8");
        Object equipmentType = paramMap.get("equipmentType");
        return buildForm(requestMap, equipmentType);
    }

    @Override
    public Object merchanRecharge(HttpServletRequest request, Map<String, Object> paramMap) throws Exception {
        paramMap.put("trustAccount", chinapnrConfig.getMerCustId());
        return recharge(request, paramMap);
    }

    @Override
    public Object bindBankCard(HttpServletRequest request, Map<String, Object> paramMap) throws Exception {
        Map<String, String> requestMap = new LinkedHashMap<String, String>();
        requestMap.put("Version", "10");
        requestMap.put("CmdId", "UserBindCard");
        requestMap.put("MerCustId", chinapnrConfig.getMerCustId());
        requestMap.put("UsrCustId", paramMap.get("trustAccount").toString());
        requestMap.put("BgRetUrl", paramMap.get("notifyUrl").toString());
        requestMap.put("MerPriv", paramMap.get("nid").toString());
        requestMap.put("ChkValue", ChinapnrSignUtil.sign(chinapnrConfig.getMerId(), chinapnrConfig.getKeyFile(),
                requestMap));
        requestMap.put("CharSet", "UTF-8");
        Object equipmentType = paramMap.get("equipmentType");
        return buildForm(requestMap, equipmentType);
    }

    /**
     * The UserLogin map gets no ChkValue and no CharSet. The form built from it is therefore
     * unsigned. equipmentType still chooses between the mobile and gateway URLs.
     */
    public Object userLogin(HttpServletRequest request, Map<String, Object> paramMap) throws Exception {
        Map<String, String> requestMap = new LinkedHashMap<String, String>();
        requestMap.put("Version", "10");
        requestMap.put("CmdId", "UserLogin");
        requestMap.put("MerCustId", chinapnrConfig.getMerCustId());
        requestMap.put("UsrCustId", paramMap.get("trustAccount").toString());
        Object equipmentType = paramMap.get("equipmentType");
        return buildForm(requestMap, equipmentType);
    }

    /**
     * Builds a signed AcctModify form holding only the merchant and user customer ids.
     */
    public Object AcctModify(HttpServletRequest request, Map<String, Object> paramMap) throws Exception {
        Map<String, String> requestMap = new LinkedHashMap<String, String>();
        requestMap.put("Version", "10");
        requestMap.put("CmdId", "AcctModify");
        requestMap.put("MerCustId", chinapnrConfig.getMerCustId());
        requestMap.put("UsrCustId", paramMap.get("trustAccount").toString());
        requestMap.put("ChkValue", ChinapnrSignUtil.sign(chinapnrConfig.getMerId(), chinapnrConfig.getKeyFile(),
                requestMap));
        Object equipmentType = paramMap.get("equipmentType");
        return buildForm(requestMap, equipmentType);
    }

    @Override
    public Object unBindBankCard(HttpServletRequest request, Map<String, Object> paramMap) throws Exception {
        DyResponse dyResponse = new DyResponse();
        Map<String, String> requestMap = new LinkedHashMap<String, String>();
        String bankId = request.getParameter("bankId");
        if (com.dy.core.utils.StringUtils.isBlank(bankId)) {
            dyResponse.setStatus(DyResponse.ERROR);
            dyResponse.setDescription("请求参数非法");
            return dyResponse;
        }

        //从账户获取对应银行卡id的信息
        QueryItem queryItem = new QueryItem("member", "bank");
        queryItem.setWhere(new Where("id", bankId));
        queryItem.setWhere(new Where("status", 1));

        MbMemberBank bank = super.getTrustRequestService().getOne(queryItem, MbMemberBank.class);
        if (bank == null) {
            dyResponse.setStatus(DyResponse.ERROR);
            dyResponse.setDescription("银行卡不存在");
            return dyResponse;
        }

        requestMap.put("Version", "10");
        requestMap.put("CmdId", "DelCard");
        requestMap.put("MerCustId", chinapnrConfig.getMerCustId());
        requestMap.put("UsrCustId", paramMap.get("trustAccount").toString());
        requestMap.put("CardId", bank.getAccount());
        requestMap.put("ChkValue", ChinapnrSignUtil.sign(chinapnrConfig.getMerId(), chinapnrConfig.getKeyFile(),
                requestMap));

        // An exception from the call is logged and leaves response null. The check below then
        // treats it the same as no reply.
        ChinapnrResponse response = null;
        try {
            response = invokeService(chinapnrConfig.getServiceUrl(), requestMap, bank.getAccount(), 110,
                    ChinapnrResponse.class);
        }
        catch (Exception e) {
            logger.error("chinapnr unbandcard fail", e);
        }
        // Response codes 000 and 544 both count as success. With a null response, the error
        // carries a null code and the fixed call-failure text.
        if (response == null || (!"000".equals(response.getRespCode()) && !"544".equals(response.getRespCode()))) {
            String code = response == null ? null : response.getRespCode();
            String desc = response == null ? "调用第三方接口失败" : response.getRespDesc();
            logger.error("chinapnr unbandcard fail, error info[" + code + "]" + desc);
            dyResponse.setStatus(DyResponse.ERROR);
            dyResponse.setDescription(desc);
            return dyResponse;
        }
        dyResponse.setStatus(DyResponse.OK);
        dyResponse.setDescription("删除银行卡成功");
        dyResponse.setData(bankId);
        // After a successful deletion, the card number is left in the caller's paramMap, and
        // bankId is returned as the response data.
        paramMap.put("cardNo", bank.getAccount());
        return dyResponse;

    }

    @Override
    public Object recharge(HttpServletRequest request, Map<String, Object> paramMap) throws Exception {

        Map<String, String> requestMap = new LinkedHashMap<String, String>();
        Double amount = NumberUtils.toDouble(request.getParameter("amount"));
        requestMap.put("Version", "10");
        requestMap.put("CmdId", "NetSave");
        requestMap.put("MerCustId", chinapnrConfig.getMerCustId());
        requestMap.put("UsrCustId", paramMap.get("trustAccount").toString());
        requestMap.put("OrdId", paramMap.get("nid").toString());
        requestMap.put("OrdDate", DateUtil.getCurrentDateStr());
        requestMap.put("GateBusiId", "B2C");
        requestMap.put("OpenBankId", "");
        requestMap.put("DcFlag", "D");
        requestMap.put("TransAmt", NumberUtils.format(amount));
        requestMap.put("RetUrl", paramMap.get("returnUrl").toString());
        requestMap.put("BgRetUrl", "https://www.baidu.com/");
        requestMap.put("OpenAcctId", "");
        requestMap.put("CertId", "");
        requestMap.put("MerPriv", paramMap.get("userId").toString());
        requestMap.put("ChkValue", ChinapnrSignUtil.sign(chinapnrConfig.getMerId(), chinapnrConfig.getKeyFile(),
                requestMap));
        requestMap.put("CharSet", "UTF-8");
        Object equipmentType = paramMap.get("equipmentType");
        return buildForm(requestMap, equipmentType);
    }

    /**
     * Builds a UsrFreezeBg form. Unlike recharge, TransAmt is the raw "amount" request parameter,
     * not parsed or reformatted. The sub-account type and id are sent empty.
     */
    public Object usrFreezeBg(HttpServletRequest request, Map<String, Object> paramMap) throws Exception {
        Map<String, String> requestMap = new LinkedHashMap<String, String>();

        requestMap.put("Version", "10");
        requestMap.put("CmdId", "UsrFreezeBg");
        requestMap.put("MerCustId", chinapnrConfig.getMerCustId());
        requestMap.put("UsrCustId", paramMap.get("trustAccount").toString());
        requestMap.put("SubAcctType", "");
        requestMap.put("SubAcctId", "");
        requestMap.put("OrdId", paramMap.get("nid").toString());
        requestMap.put("OrdDate", DateUtil.getCurrentDateStr());
        requestMap.put("TransAmt", request.getParameter("amount"));
        requestMap.put("RetUrl", paramMap.get("returnUrl").toString());
        requestMap.put("BgRetUrl", "https://www.baidu.com/");
        requestMap.put("MerPriv", paramMap.get("userId").toString());
        requestMap.put("ChkValue", ChinapnrSignUtil.sign(chinapnrConfig.getMerId(), chinapnrConfig.getKeyFile(),
                requestMap));
        requestMap.put("CharSet", "UTF-8");
        Object equipmentType = paramMap.get("equipmentType");
        return buildForm(requestMap, equipmentType);
    }

    /**
     * Builds a UsrUnFreeze form with an empty TrxId. SubAcctType and SubAcctId are put after
     * signing, together with CharSet, so they are sent but not signed.
     */
    public Object usrUnFreeze(HttpServletRequest request, Map<String, Object> paramMap) throws Exception {
        Map<String, String> requestMap = new LinkedHashMap<String, String>();

        requestMap.put("Version", "10");
        requestMap.put("CmdId", "UsrUnFreeze");
        requestMap.put("MerCustId", chinapnrConfig.getMerCustId());
        requestMap.put("OrdId", paramMap.get("nid").toString());
        requestMap.put("OrdDate", DateUtil.getCurrentDateStr());
        requestMap.put("TrxId", "");
        requestMap.put("RetUrl", paramMap.get("returnUrl").toString());
        requestMap.put("BgRetUrl", "https://www.baidu.com/");
        requestMap.put("MerPriv", paramMap.get("userId").toString());
        requestMap.put("ChkValue", ChinapnrSignUtil.sign(chinapnrConfig.getMerId(), chinapnrConfig.getKeyFile(),
                requestMap));
        requestMap.put("SubAcctType", "");
        requestMap.put("SubAcctId", "");
        requestMap.put("CharSet", "UTF-8");
        Object equipmentType = paramMap.get("equipmentType");
        return buildForm(requestMap, equipmentType);
    }

    @Override
    public Object tender(HttpServletRequest request, Map<String, Object> paramMap) throws Exception {

        Map<String, Object> data = (Map<String, Object>) paramMap.get("requestData");

        TrustLoan trustLoan = (TrustLoan) data.get("trustLoan");
        // A missing or unparsable "amount" parameter becomes 0.0 through the default, so TransAmt
        // then equals certAmount alone.
        Double account = RequestUtil.getDouble(request, "amount", 0.0);

        TrustUser trustUser = getTrustUser(trustLoan.getMemberId());

        // An absent certAmount counts as zero. When present it must be a BigDecimal, or the cast
        // throws.
        BigDecimal certAmount = data.get("certAmount") == null ? BigDecimal.ZERO : (BigDecimal) data.get("certAmount");

        List<Map<String, String>> borrowerDetails = new ArrayList<Map<String, String>>();

        Map<String, String> map = new LinkedHashMap<String, String>();
        map.put("BorrowerCustId", trustUser.getTrustAccount());
        map.put("BorrowerAmt",
                NumberUtils.format(Double.valueOf(account.doubleValue() + certAmount.doubleValue())));
        map.put("BorrowerRate", chinapnrConfig.getMaxBorrowerRate());
        map.put("ProId", "");
        borrowerDetails.add(map);
        Map<String, String> requestMap = new LinkedHashMap<String, String>();

        requestMap.put("Version", "20");
        requestMap.put("CmdId", "InitiativeTender");
        requestMap.put("MerCustId", chinapnrConfig.getMerCustId());
        requestMap.put("OrdId", paramMap.get("nid").toString());
        requestMap.put("OrdDate", DateUtil.getCurrentDateStr());
        requestMap.put("TransAmt",
                NumberUtils.format(Double.valueOf(account.doubleValue() + certAmount.doubleValue())));
        requestMap.put("UsrCustId", paramMap.get("trustAccount").toString());
        requestMap.put("MaxTenderRate", chinapnrConfig.getMaxTenderRate());
        Gson gson = new Gson();
        requestMap.put("BorrowerDetails", gson.toJson(borrowerDetails));
        requestMap.put("IsFreeze", "Y");
        requestMap.put("FreezeOrdId", paramMap.get("nid").toString());
        requestMap.put("RetUrl", paramMap.get("returnUrl").toString());
        requestMap.put("BgRetUrl", "https://www.baidu.com/");
        requestMap.put("MerPriv", "");
        // 使用体验金
        if (data.get("VocherAmt") != null && StringUtils.isNotBlank(data.get("VocherAmt").toString())) {
            Map<String, String> vocher = new LinkedHashMap<String, String>();
            vocher.put("AcctId", "MDT000001");
            vocher.put("VocherAmt", NumberUtils.format((BigDecimal) data.get("VocherAmt")));
            requestMap.put("ReqExt", "{\"Vocher\":" + gson.toJson(vocher) + "}");
        }
        else {
            requestMap.put("ReqExt", "");
        }
        requestMap.put("ChkValue", ChinapnrSignUtil.sign(chinapnrConfig.getMerId(), chinapnrConfig.getKeyFile(),
                requestMap));
        requestMap.put("CharSet", "UTF-8");
        Object equipmentType = paramMap.get("equipmentType");
        return buildForm(requestMap, equipmentType);
    }

    @Override
    public Object tenderRoam(HttpServletRequest request, Map<String, Object> paramMap) throws Exception {
        Map<String, Object> data = (Map<String, Object>) paramMap.get("requestData");

        TrustLoan trustLoan = (TrustLoan) data.get("trustLoan");
        BigDecimal amount = new BigDecimal(data.get("amount").toString());

        TrustUser trustUser = getTrustUser(trustLoan.getMemberId());

        BigDecimal certAmount = data.get("certAmount") == null ? BigDecimal.ZERO : (BigDecimal) data.get("certAmount");

        List<Map<String, String>> borrowerDetails = new ArrayList<Map<String, String>>();

        Map<String, String> map = new LinkedHashMap<String, String>();
        map.put("BorrowerCustId", trustUser.getTrustAccount());
        map.put("BorrowerAmt",
                NumberUtils.format(Double.valueOf(amount.doubleValue() + certAmount.doubleValue())));
        map.put("BorrowerRate", chinapnrConfig.getMaxBorrowerRate());
        map.put("ProId", "");
        borrowerDetails.add(map);
        Map<String, String> requestMap = new LinkedHashMap<String, String>();

        requestMap.put("Version", "20");
        requestMap.put("CmdId", "InitiativeTender");
        requestMap.put("MerCustId", chinapnrConfig.getMerCustId());
        requestMap.put("OrdId", paramMap.get("nid").toString());
        requestMap.put("OrdDate", DateUtil.getCurrentDateStr());
        requestMap.put("TransAmt",
                NumberUtils.format(Double.valueOf(amount.doubleValue() + certAmount.doubleValue())));
        requestMap.put("UsrCustId", paramMap.get("trustAccount").toString());
        requestMap.put("MaxTenderRate", chinapnrConfig.getMaxTenderRate());
        requestMap.put("BorrowerDetails", new Gson().toJson(borrowerDetails));
        requestMap.put("IsFreeze", "N");
        requestMap.put("FreezeOrdId", paramMap.get("nid").toString());
        requestMap.put("RetUrl", paramMap.get("returnUrl").toString());
        requestMap.put("BgRetUrl", "https://www.baidu.com/");
        requestMap.put("MerPriv", "");

        Gson gson = new Gson();
        // 使用体验金
        if (data.get("VocherAmt") != null && StringUtils.isNotBlank(data.get("VocherAmt").toString())) {
            Map<String, String> vocher = new LinkedHashMap<String, String>();
            vocher.put("AcctId", "MDT000001");
            vocher.put("VocherAmt", NumberUtils.format((BigDecimal) data.get("VocherAmt")));
            requestMap.put("ReqExt", "{\"Vocher\":" + gson.toJson(vocher) + "}");
        }
        else {
            requestMap.put("ReqExt", "");
        }

        requestMap.put("ChkValue", ChinapnrSignUtil.sign(chinapnrConfig.getMerId(), chinapnrConfig.getKeyFile(),
                requestMap));
        requestMap.put("CharSet", "UTF-8");
        Object equipmentType = paramMap.get("equipmentType");
        return buildForm(requestMap, equipmentType);
    }

    /**
     * Builds a version 20 TenderCancle form for the order nid with an empty TransAmt. The
     * returnUrl is used for the return path.
     */
    public Object cancelTender(HttpServletRequest request, Map<String, Object> paramMap) throws Exception {
        Map<String, String> requestMap = new LinkedHashMap<String, String>();
        requestMap.put("Version", "20");
        requestMap.put("CmdId", "TenderCancle");
        requestMap.put("MerCustId", chinapnrConfig.getMerCustId());
        requestMap.put("OrdId", paramMap.get("nid").toString());
        requestMap.put("OrdDate", DateUtil.getCurrentDateStr());
        requestMap.put("TransAmt", "");
        requestMap.put("UsrCustId", paramMap.get("trustAccount").toString());
        requestMap.put("RetUrl", paramMap.get("returnUrl").toString());
        requestMap.put("BgRetUrl", "https://www.baidu.com/");
        requestMap.put("MerPriv", "");
        requestMap.put("ChkValue", ChinapnrSignUtil.sign(chinapnrConfig.getMerId(), chinapnrConfig.getKeyFile(),
                requestMap));
        requestMap.put("CharSet", "UTF-8");
        Object equipmentType = paramMap.get("equipmentType");
        return buildForm(requestMap, equipmentType);
    }

    /**
     * Builds an AutoTenderPlan form with plan type "W" and an empty TransAmt. No BgRetUrl is sent,
     * matching this operate type's notify field list and its entry in returnToNotify.
     */
    public Object authorizeAutoTransfer(HttpServletRequest request, Map<String, Object> paramMap) throws Exception {
        Map<String, String> requestMap = new LinkedHashMap<String, String>();

        requestMap.put("Version", "10");
        requestMap.put("CmdId", "AutoTenderPlan");
        requestMap.put("MerCustId", chinapnrConfig.getMerCustId());
        requestMap.put("UsrCustId", paramMap.get("trustAccount").toString());
        requestMap.put("TenderPlanType", "W");
        requestMap.put("TransAmt", "");
        requestMap.put("RetUrl", paramMap.get("returnUrl").toString());
        requestMap.put("MerPriv", paramMap.get("nid").toString());
        requestMap.put("ChkValue", ChinapnrSignUtil.sign(chinapnrConfig.getMerId(), chinapnrConfig.getKeyFile(),
                requestMap));
        requestMap.put("CharSet", "UTF-8");
        Object equipmentType = paramMap.get("equipmentType");
        return buildForm(requestMap, equipmentType);
    }

    /**
     * Builds the matching AutoTenderPlanClose form. MerPriv carries the nid, as in
     * authorizeAutoTransfer.
     */
    public Object cancelAuthorizeAutoTransfer(HttpServletRequest request, Map<String, Object> paramMap)
            throws Exception {
        Map<String, String> requestMap = new LinkedHashMap<String, String>();

        requestMap.put("Version", "10");
        requestMap.put("CmdId", "AutoTenderPlanClose");
        requestMap.put("MerCustId", chinapnrConfig.getMerCustId());
        requestMap.put("UsrCustId", paramMap.get("trustAccount").toString());
        requestMap.put("RetUrl", paramMap.get("returnUrl").toString());
        requestMap.put("MerPriv", paramMap.get("nid").toString());
        requestMap.put("ChkValue", ChinapnrSignUtil.sign(chinapnrConfig.getMerId(), chinapnrConfig.getKeyFile(),
                requestMap));
        requestMap.put("CharSet", "UTF-8");
        Object equipmentType = paramMap.get("equipmentType");
        return buildForm(requestMap, equipmentType);
    }

    @Override
    public Object withdraw(HttpServletRequest request, Map<String, Object> paramMap) throws Exception {
        Map<String, String> requestMap = new LinkedHashMap<String, String>();
        Double transAmt = NumberUtils.toDouble(request.getParameter("money"));
        Double feeAmt = 0d;
        SysAccountEntity sysEntity = getSysAccts("MERDT");
        if (!sysEntity.getResult()) {
            DyResponse dyResponse = new DyResponse();
            dyResponse.setStatus(DyResponse.ERROR);
            dyResponse.setDescription("查询商户子账户异常");
            return dyResponse;
        }

        requestMap.put("Version", "20");
        requestMap.put("CmdId", "Cash");
        requestMap.put("MerCustId", chinapnrConfig.getMerCustId());
        requestMap.put("OrdId", paramMap.get("nid").toString());
        requestMap.put("UsrCustId", paramMap.get("trustAccount").toString());
        requestMap.put("TransAmt", NumberUtils.format(transAmt));

        if (feeAmt > 0) {
            requestMap.put("ServFee", NumberUtils.format(feeAmt));
            requestMap.put("ServFeeAcctId", sysEntity.getAccount().get("SubAcctId"));
        }
        requestMap.put("OpenAcctId", "");
        requestMap.put("RetUrl", paramMap.get("returnUrl").toString());
        requestMap.put("BgRetUrl", "https://www.baidu.com/");
        requestMap.put("Remark", "");
        requestMap.put("MerPriv", "");
        // ReqExt is sent as a JSON array holding one object. The object has FeeObjFlag from
        // cash_fee_type and CashChl from cash_chanel, plus FeeAcctId set to the MERDT sub-account
        // only when the flag is "M".
        Map<String, String> reqExt = new HashMap<String, String>();
        String feeObjFlag = chinapnrConfig.getCashFeeType();
        reqExt.put("FeeObjFlag", feeObjFlag);
        if ("M".equals(feeObjFlag)) {
            reqExt.put("FeeAcctId", sysEntity.getAccount().get("SubAcctId"));
        }
        reqExt.put("CashChl", chinapnrConfig.getCashChanel());
        Gson gson = new Gson();
        requestMap.put("ReqExt", "[" + gson.toJson(reqExt) + "]");
        requestMap.put("ChkValue", ChinapnrSignUtil.sign(chinapnrConfig.getMerId(), chinapnrConfig.getKeyFile(),
                requestMap));
        requestMap.put("CharSet", "UTF-8");
        Object equipmentType = paramMap.get("equipmentType");
        return buildForm(requestMap, equipmentType);
    }

    @Override
    public Object transfer(HttpServletRequest request, Map<String, Object> paramMap) throws Exception {
        Map<String, String> requestMap = new LinkedHashMap<String, String>();
        requestMap.put("Version", "20");
        requestMap.put("CmdId", "UsrTransfer");
        requestMap.put("OrdId", paramMap.get("nid").toString());
        requestMap.put("UsrCustId", paramMap.get("trustAccount").toString());
        requestMap.put("MerCustId", chinapnrConfig.getMerCustId());
        requestMap.put("TransAmt", request.getParameter("money"));
        requestMap.put("InUsrCustId", "");
        requestMap.put("RetUrl", paramMap.get("returnUrl").toString());
        requestMap.put("BgRetUrl", "https://www.baidu.com/");
        requestMap.put("MerPriv", "");
        requestMap.put("ReqExt", "");
        requestMap.put("ChkValue", ChinapnrSignUtil.sign(chinapnrConfig.getMerId(), chinapnrConfig.getKeyFile(),
                requestMap));
        requestMap.put("CharSet", "UTF-8");
        Object equipmentType = paramMap.get("equipmentType");
        return buildForm(requestMap, equipmentType);
    }

    @Override
    public TrustAccount getTrustAccountInfo(String trustAccountNo, boolean isAutoLoan) {

        TrustAccount trustAccount = new TrustAccount();

        Map<String, String> req = new LinkedHashMap<String, String>();
        ChinapnrResponse response = null;
        try {
            req.put("Version", "10");
            req.put("CmdId", "QueryBalanceBg");
            req.put("MerCustId", chinapnrConfig.getMerCustId());
            req.put("UsrCustId", trustAccountNo);
            req.put("ChkValue", ChinapnrSignUtil.sign(chinapnrConfig.getMerId(), chinapnrConfig.getKeyFile(), req));
            response = DyHttpClient.doPost(chinapnrConfig.getServiceUrl(), req, ChinapnrResponse.class);

            if (response == null) {
                return null;
            }
            else {

                trustAccount.setPaymentLog("chinapnr.jpg");
                trustAccount.setTrustAccount(trustAccountNo);
                trustAccount.setBalance(response.getAcctBal() != null ? response.getAcctBal().replaceAll(",", "")
                        : response.getAcctBal());
                trustAccount.setAvailableamount(response.getAvlBal() != null ? response.getAvlBal()
                        .replaceAll(",", "") : response.getAvlBal());
                trustAccount.setFreezeamount(response.getFrzBal() != null ? response.getFrzBal().replaceAll(",", "")
                        : response.getFrzBal());
                trustAccount.setResetMobile(null);
                trustAccount.setResetPassword(null);
                trustAccount.setAuto(isAutoLoan);
                trustAccount.setAutoTenderAuthorize(true);
            }
        }
        catch (Exception e) {
            logger.error(e.getMessage(), e);
        }
        return trustAccount;
    }

    @Override
    public boolean completeTransaction(String requestNo, String mode, String basePath, Map<String, String> params)
            throws Exception {
        //流转标的处理
        if (params != null && params.containsKey("roamTender")) {
            // A present but blank roamTender value returns true with no request sent.
            String roamTender = params.get("roamTender");
            if (StringUtils.isBlank(roamTender)) {
                return true;
            }

            // The JSON is read as a TrustTenderLog whose ids and freeze trx id are copied into a
            // TrustTender. It is then passed to reverifySingle with status 1, so the roam tender
            // goes out as a Loans call.
            TrustTenderLog trustTenderLog = new Gson().fromJson(roamTender, TrustTenderLog.class);
            TrustTender trustTender = new TrustTender();
            trustTender.setTenderId(trustTenderLog.getTenderId());
            trustTender.setTenderInd(trustTenderLog.getTrustNid());
            trustTender.setLoanId(trustTenderLog.getLoanId());
            trustTender.setContractNo(trustTenderLog.getContractNo());
            trustTender.setFreezeTrxId(trustTenderLog.getFreezeTrxId());
            trustTender.setTransferNid(trustTenderLog.getTransferNid());

            return reverifySingle(trustTender, 1, basePath, null);
        }
        //解冻处理
        else if ("CANCEL".equals(mode) && params != null && params.containsKey("#memberId#")
                && params.containsKey("#freezeTrxId#")) {
            // A new nid for the given member becomes the OrdId, and the frozen transaction named
            // by #freezeTrxId# is released. The post goes through invokeService with log type 101.
            // Only a null reply or a code other than 000 returns false.
            String nid = generateNid(Long.parseLong(params.get("#memberId#")));
            Map<String, String> req = new LinkedHashMap<String, String>();
            req.put("Version", "10");
            req.put("CmdId", "UsrUnFreeze");
            req.put("MerCustId", chinapnrConfig.getMerCustId());
            req.put("OrdId", nid);
            req.put("OrdDate", DateUtil.getCurrentDateStr());
            req.put("TrxId", params.get("#freezeTrxId#"));
            req.put("BgRetUrl", basePath + "/trust/chinapnr/completetransaction/notify");
            req.put("MerPriv", "");
            req.put("ChkValue", ChinapnrSignUtil.sign(chinapnrConfig.getMerId(), chinapnrConfig.getKeyFile(), req));

            ChinapnrResponse response = null;
            try {
                response = invokeService(chinapnrConfig.getServiceUrl(), req, nid, 101, ChinapnrResponse.class);
            }
            catch (Exception e) {
                logger.error("chinapnr unbandcard fail", e);
            }
            if (response == null || !"000".equals(response.getRespCode())) {
                if (response != null) {
                    logger.error("chinapnr unbandcard fail, error info[" + response.getRespCode() + "]"
                            + response.getRespDesc());
                }
                else {
                    logger.error("chinapnr unbandcard fail, error info no respon");
                }
                return false;
            }
        }
        return true;
    }

    @Override
    public SysAccountEntity getSysAccts(String accType) {
        SysAccountEntity entity = new SysAccountEntity();

        Map<String, String> req = new LinkedHashMap<String, String>();
        req.put("Version", "10");
        req.put("CmdId", "QueryAccts");
        req.put("MerCustId", chinapnrConfig.getMerCustId());
        req.put("ChkValue", ChinapnrSignUtil.sign(chinapnrConfig.getMerId(), chinapnrConfig.getKeyFile(), req));

        String accString = "";
        try {
            accString = DyHttpClient.doPost(chinapnrConfig.getServiceUrl(), req);
        }
        catch (Exception e) {
            logger.error("chinapnr queryAccts transaction fail", e);
        }
        Map<String, Object> map = JsonUtils.fromJson(accString, Map.class);
        String code = map == null ? null : (String) map.get("RespCode");
        if ("000".equals(code)) {
            @SuppressWarnings("unchecked")
            List<Map<String, String>> acctDetails = (List<Map<String, String>>) map.get("AcctDetails");
            for (Map<String, String> acct : acctDetails) {
                String subAcctId = acct.get("SubAcctId");
                if ("BASEDT".equals(subAcctId)) {
                    entity.setBaseAccount(acct);
                }
                else if ("DEP000001".equals(subAcctId)) {
                    entity.setDepositAccount(acct);
                }
                else if ("MDT000001".equals(subAcctId)) {
                    entity.setPrivateAccountOut(acct);
                }
                else if ("MDT000002".equals(subAcctId)) {
                    entity.setPrivateAccountIn(acct);
                }
                else if ("SDT000001".equals(subAcctId)) {
                    entity.setExclusiveAccount(acct);
                }
            }
            // Only "MERDT" sets the working account, and it uses the MDT000001 entry. Withdraw,
            // loan release, repayment, transfers and account payments read SubAcctId or AcctType
            // from that entry. If the reply holds no MDT000001 entry, account stays null while
            // result is true.
            if ("MERDT".equals(accType)) {
                entity.setAccount(entity.getPrivateAccountOut());
            }
            entity.setResult(true);
        }
        else {
            entity.setResult(false);
            logger.error(map == null ? "调用第三方接口失败" : map.get("RespDesc"));
        }
        return entity;
    }

    /**
     * 获取标的信息
     * @param loan_id
     * @return
     */
    private final TrustLoan getTrustLoan(Long loan_id) {
        try {
            // 读取标的信息
            QueryItem loanItem = new QueryItem("loan", "loan");
            loanItem.getWhere().add(Where.eq("id", loan_id));
            FnLoan fnLoan = super.getTrustRequestService().getOne(loanItem, FnLoan.class);
            if (fnLoan == null) {
                return null;
            }
            TrustLoan trustLoan = new TrustLoan();
            trustLoan.setInd(fnLoan.getInd());
            trustLoan.setAmount(fnLoan.getAmount());
            trustLoan.setId(fnLoan.getId());
            trustLoan.setMemberName(fnLoan.getMemberName());
            trustLoan.setName(fnLoan.getName());
            trustLoan.setMemberId(fnLoan.getMemberId());
            trustLoan.setSerialno(fnLoan.getSerialno());
            trustLoan.setProgress(fnLoan.getProgress());
            trustLoan.setCreditedAmount(fnLoan.getCreditedAmount());
            trustLoan.setPeriod(fnLoan.getPeriod());
            trustLoan.setApr(fnLoan.getApr());
            trustLoan.setRepayType(fnLoan.getRepayType());
            // 读取标的扩展信息
            loanItem = new QueryItem("loan", "loaninfo");
            loanItem.setWhere(Where.eq("loan_id", fnLoan.getId()));
            FnLoanInfo loanInfo = super.getTrustRequestService().getOne(loanItem, FnLoanInfo.class);
            if (loanInfo != null) {
                trustLoan.setAwardAmount(loanInfo.getAwardAmount());
                trustLoan.setAwardAmountTotal(loanInfo.getAwardAmountTotal());
                trustLoan.setAwardProportion(loanInfo.getAwardProportion());
                trustLoan.setAwardStatus(loanInfo.getAwardStatus());
                trustLoan.setFailAwardStatus(loanInfo.getFailAwardStatus());
                trustLoan.setPassword(loanInfo.getPassword());
                trustLoan.setAdditionalStatus(loanInfo.getAdditionalStatus());
                trustLoan.setAdditionalAmountMax(loanInfo.getAdditionalAmountMax());
            }
            return trustLoan;
        }
        catch (DyServiceException e) {
            logger.error("Get FnLoan info fail:", e);
            return null;
        }
    }

    /**
     * 批量复审
     */
    @Override
    public DyResponse reverify(TrustReverify trustReverify, Integer status, String basePath) {
        DyResponse response = new DyResponse();

        if (trustReverify == null || trustReverify.getTenderList() == null
                || trustReverify.getTenderList().size() <= 0) {
            response.setStatus(DyResponse.OK);
            return response;
        }
        boolean result = false;
        String errorMsg = null;
        StringBuffer failIds = new StringBuffer();
        for (TrustTender tender : trustReverify.getTenderList()) {
            try {
                if (reverifySingle(tender, status, basePath, errorMsg)) {
                    result = true;
                }
                else {
                    failIds.append(",").append(tender.getTenderId());
                }
            }
            catch (Exception e) {
                logger.error(e.getMessage(), e);
                failIds.append(",").append(tender.getTenderId());
            }
        }
        if (!result) {
            response.setStatus(DyResponse.ERROR);
            response.setDescription(errorMsg == null ? "trust.reverify.completeTransaction.fail" : errorMsg);
            return response;
        }
        response.setData(failIds.length() > 0 ? failIds.substring(1) : null);
        response.setStatus(DyResponse.OK);
        return response;
    }

    /**
     * Settles one tender. With status 1 it sends a Loans request moving the tender amount, less
     * award, from the investor account (OutCustId) to the borrower (InCustId). With any other
     * status it sends UsrUnFreeze for the tender's FreezeTrxId. It returns true only when the
     * gateway answers 000, and the outcome is recorded in a type 30 trust log.
     */
    private boolean reverifySingle(TrustTender trustTender, Integer status, String basePath, String errorMsg)
            throws DyServiceException {

        TrustLoan trustLoan = this.getTrustLoan(trustTender.getLoanId());

        // 读取借款人信息
        QueryItem loanMemberItem = new QueryItem("member", "member");
        loanMemberItem.setFields("trust_account,credit_point,is_vip");
        loanMemberItem.setWhere(Where.eq("id", trustLoan.getMemberId()));
        Map<String, Object> loanMemberMap = super.getTrustRequestService().getOne(loanMemberItem);

        QueryItem tenderItem = new QueryItem("loan", "tender");
        tenderItem.setWhere(new Where("id", trustTender.getTenderId().toString()));
        FnTender tender = super.getTrustRequestService().getOne(tenderItem, FnTender.class);

        QueryItem lonaItem = new QueryItem("loan", "loan");
        lonaItem.setWhere(new Where("id", trustTender.getLoanId().toString()));
        FnLoan loan = super.getTrustRequestService().getOne(lonaItem, FnLoan.class);

        // 读取投资人信息
        QueryItem tenderMemberItem = new QueryItem("member", "member");
        tenderMemberItem.setFields("trust_account,credit_point,is_vip");
        tenderMemberItem.setWhere(Where.eq("id", tender.getMemberId()));
        Map<String, Object> tenderMemberMap = super.getTrustRequestService().getOne(tenderMemberItem);

        // The borrower and investor rows must both hold trust_account, and the borrower row must
        // hold is_vip, or toString throws. Only is_vip 1 reads the VIP fee scale, which is later
        // passed to the fee calculation.
        String loanAccount = loanMemberMap.get("trust_account").toString();
        String tenderAccount = tenderMemberMap.get("trust_account").toString();
        Integer isVip = Integer.valueOf(loanMemberMap.get("is_vip").toString());

        BigDecimal vipFeeScale = null;
        if (isVip == 1) {
            // 读取VIP费率
            vipFeeScale = getTrustRequestService().getVipFeeScale(trustLoan.getMemberId());
        }
        BigDecimal amount = tender.getAmount();
        // The award is deducted from what moves to the borrower. Award status 1 uses the fixed
        // award amount, and status 2 takes a percentage of the tender. For example, a 10000 tender
        // at proportion 1.5 gives 150 and a transAmt of 9850. Any other status leaves the award at
        // zero.
        BigDecimal awardAmount = new BigDecimal(0);
        if (trustLoan.getAwardStatus().intValue() == 1) {
            // 固定金额
            awardAmount = trustLoan.getAwardAmount();
        }
        else if (trustLoan.getAwardStatus().intValue() == 2) {
            // 百分比
            awardAmount = amount.multiply(trustLoan.getAwardProportion()).divide(new BigDecimal(100));
        }
        BigDecimal transAmt = amount.subtract(awardAmount);

        // The loan's loan_success fee log rows give the fee settings. RepayUtil first works out
        // this tender's total amount and interest from apr, period and repay type. getLoanFee then
        // prices the fees with tender member id 0.
        QueryItem queryItem = new QueryItem("loan", "feelog");
        List<Where> whereList = new ArrayList<Where>();
        whereList.add(Where.eq("loan_id", trustLoan.getId()));
        whereList.add(Where.eq("operate_type", "loan_success"));
        queryItem.setWhere(whereList);
        List<FnLoanFeeLog> loanFeeLogList = super.getTrustRequestService().getList(queryItem, FnLoanFeeLog.class);
        TenderCondition repayCondition = new TenderCondition();
        repayCondition.setAmount(amount);
        repayCondition.setApr(trustLoan.getApr());
        repayCondition.setPeriod(trustLoan.getPeriod());
        repayCondition.setRepayType(trustLoan.getRepayType());
        Tender tenderRecover = RepayUtil.getRepayInfo(repayCondition);

        FeeCondition feeCondition = new FeeCondition();
        feeCondition.setPeriod(trustLoan.getPeriod());
        feeCondition.setRankFee(null);
        feeCondition.setVipStatus(isVip);
        feeCondition.setVipFeeScale(vipFeeScale);
        feeCondition.setAmount(tenderRecover.getAmountAll());
        feeCondition.setInterest(tenderRecover.getInterestAll());
        feeCondition.setPrincipal(amount);
        feeCondition.setTenderMemberId(0l);
        List<Fee> feeList = RepayUtil.getLoanFee(loanFeeLogList, feeCondition, null);
        BigDecimal tenderFee = new BigDecimal(0);

        // Only fees with a positive amount are summed into tenderFee, so zero or negative entries
        // do not lower it.
        if (feeList != null && feeList.size() > 0) {
            for (Fee fee : feeList) {
                if (NumberUtils.greaterThanZero(fee.getAmount())) {
                    tenderFee = tenderFee.add(fee.getAmount());
                }
            }
        }

        if (errorMsg != null) {
            //通知超过最大费率
            if (NumberUtils.greaterThan(tenderFee, NumberUtils.mul(amount, new BigDecimal(chinapnrConfig
                    .getMaxTenderRate())))) {
                errorMsg = "当前费率超过第三方限制费率，请先调整费率再审核";
                return false;
            }
        }

        // The order id for the whole request is generated against the borrower's member id.
        String nid = generateNid(trustLoan.getMemberId());

        Map<String, String> req = new LinkedHashMap<String, String>();

        if (status == 1) {

            //如果是证金标的需要获取证金信息
            if (1 == tender.getDepositCertificate()) {
                queryItem = new QueryItem("loan", "feelog");
                whereList = new ArrayList<Where>();
                whereList.add(Where.eq("loan_id", trustLoan.getId()));
                whereList.add(Where.eq("fee_id", 1115l)); //标的证金冻结
                queryItem.setWhere(whereList);
                List<FnLoanFeeLog> certificateFeeList = super.getTrustRequestService().getList(queryItem,
                        FnLoanFeeLog.class);
                if (certificateFeeList != null && certificateFeeList.size() > 0) {
                    FnLoanFeeLog certificateFee = certificateFeeList.get(0);
                    Map<String, Object> configMap = null;
                    try {
                        configMap = (Map<String, Object>) new SerializerUtil().unserialize(certificateFee
                                .getFeeSnapshots().getBytes());
                    }
                    catch (Exception e) {
                        //ingnore
                    }
                    if (configMap != null) {
                        String certFee = (String) configMap.get("tenderCertFee");
                        transAmt = transAmt.add(certFee == null ? BigDecimal.ZERO : new BigDecimal(certFee));
                        tenderFee = tenderFee.add(certFee == null ? BigDecimal.ZERO : new BigDecimal(certFee));
                    }
                }
            }

            // 读取是否获取奖励
            QueryItem query = new QueryItem("finance", "bounty");
            query.getWhere().add(Where.eq("member_id", tender.getMemberId()));
            query.getWhere().add(Where.eq("tender_id", tender.getId()));
            FnBounty bounty = super.getTrustRequestService().getOne(query, FnBounty.class);

            req.put("Version", "20");
            req.put("CmdId", "Loans");
            req.put("MerCustId", chinapnrConfig.getMerCustId());
            req.put("OrdId", nid);
            req.put("OrdDate", DateUtil.getCurrentDateStr());
            req.put("OutCustId", tenderAccount);
            req.put("TransAmt", NumberUtils.format(Double.valueOf(transAmt.doubleValue())));
            req.put("Fee", NumberUtils.format(Double.valueOf(tenderFee.doubleValue())));
            req.put("SubOrdId", tender.getInd());
            req.put("SubOrdDate", DateUtil.dateShortFormat(tender.getAddTime()));
            req.put("InCustId", loanAccount);
            // A positive fee is split to the MERDT sub-account through DivDetails with FeeObjFlag
            // "I". If the sub-account query fails, the method returns false before any trust log
            // is written or request sent.
            if (NumberUtils.greaterThanZero(tenderFee)) {//第三方平台手续费 分账
                SysAccountEntity sysEntity = getSysAccts("MERDT");
                if (!sysEntity.getResult()) {
                    return false;
                }
                List<Map<String, String>> feeMapList = new ArrayList<Map<String, String>>();
                Map<String, String> feeMap = new LinkedHashMap<String, String>();
                feeMap.put("DivCustId", chinapnrConfig.getMerCustId());
                feeMap.put("DivAcctId", sysEntity.getAccount().get("SubAcctId"));// 转入子账户
                feeMap.put("DivAmt", NumberUtils.format(Double.valueOf(tenderFee.doubleValue()))); // 分账金额
                feeMapList.add(feeMap);
                req.put("DivDetails", JsonUtils.object2JsonString(feeMapList));
                req.put("FeeObjFlag", "I");
            }
            req.put("IsDefault", "N");

            // Loans of category "3" are released with IsUnFreeze "N" and no freeze fields. Every
            // other category unfreezes the tender's FreezeTrxId under a new order id generated for
            // the investor.
            if ("3".equals(loan.getCategoryType())) {//流转标的判断
                req.put("IsUnFreeze", "N");
            }
            else {
                req.put("IsUnFreeze", "Y");
                req.put("UnFreezeOrdId", generateNid(tender.getMemberId()));
                req.put("FreezeTrxId", trustTender.getFreezeTrxId());
            }

            req.put("BgRetUrl", basePath + "/trust/chinapnr/completetransaction/notify");

            // MerPriv carries the status, so the completetransaction notification can read which
            // path produced it.
            req.put("MerPriv", String.valueOf(status));

            // Without a bounty amount, no ReqExt key is added at all (rather than an empty one).
            // This matters because ChkValue is computed over whatever keys the map holds.
            if (bounty != null && bounty.getAmount() != null) {
                Map<String, String> vocher = new LinkedHashMap<String, String>();
                vocher.put("LoansVocherAmt", NumberUtils.format(bounty.getAmount()));
                vocher.put("ProId", "");
                req.put("ReqExt", new Gson().toJson(vocher));
            }
            req.put("ChkValue", ChinapnrSignUtil.sign(chinapnrConfig.getMerId(), chinapnrConfig.getKeyFile(), req));
        }
        else {
            // The non-release path sends only the unfreeze of the tender's FreezeTrxId. The
            // completetransaction notify URL is used as BgRetUrl, like the Loans path.
            req.put("Version", "10");
            req.put("CmdId", "UsrUnFreeze");
            req.put("MerCustId", chinapnrConfig.getMerCustId());
            req.put("OrdId", nid);
            req.put("OrdDate", DateUtil.getCurrentDateStr());
            req.put("TrxId", trustTender.getFreezeTrxId());
            req.put("BgRetUrl", basePath + "/trust/chinapnr/completetransaction/notify");
            req.put("MerPriv", "");
            req.put("ChkValue", ChinapnrSignUtil.sign(chinapnrConfig.getMerId(), chinapnrConfig.getKeyFile(), req));
        }

        // The request is logged before posting with type 30, amount type 10 and status -2, tied to
        // the loan id and ind. It is updated to -1 with the code and decoded description on
        // failure, or to 1 with the reply on success.
        TrustLog trustLog = new TrustLog();
        trustLog.setMemberId(trustLoan.getMemberId());
        trustLog.setMemberName(trustLoan.getMemberName());
        trustLog.setNid(nid);
        trustLog.setType(30);
        trustLog.setPayment("chinapnr");
        trustLog.setFormContents(JsonUtils.object2JsonString(req));
        trustLog.setAmountId(trustLoan.getId());
        trustLog.setAmountNid(trustLoan.getInd());
        trustLog.setAmountType(10);
        trustLog.setStatus(-2);
        addTrustLog(trustLog);

        ChinapnrResponse response = null;
        try {
            response = DyHttpClient.doPost(chinapnrConfig.getServiceUrl(), req, ChinapnrResponse.class);
        }
        catch (Exception e) {
            logger.error("chinapnr unbandcard fail", e);
        }

        if (response == null || !"000".equals(response.getRespCode())) {
            if (response != null) {
                logger.error("chinapnr unbandcard fail, error info[" + response.getRespCode() + "]"
                        + response.getRespDesc());
            }
            else {
                logger.error("chinapnr unbandcard fail, error info no respon");
            }
            trustLog.setStatus(-1);
            trustLog.setReturnNumber(response == null ? null : response.getRespCode());
            trustLog.setReturnMessage(response == null ? "调用第三方接口失败"
                    : com.dy.core.utils.StringUtils.decode(response.getRespDesc(), "UTF-8"));
            trustLog.setReturnContents(JsonUtils.object2JsonString(response));
            trustLog.setReturnTime(DateUtil.getCurrentTime());
            getTrustRequestService().updateTrustLog(trustLog);
            return false;
        }
        trustLog.setStatus(1);
        trustLog.setReturnContents(JsonUtils.object2JsonString(response));
        trustLog.setReturnTime(DateUtil.getCurrentTime());
        getTrustRequestService().updateTrustLog(trustLog);
        return true;
    }

    /**
     * 统一还款
     */
    @Override
    public Object repay(HttpServletRequest request, Map<String, Object> paramMap) throws Exception {
        @SuppressWarnings("unchecked")
        Map<String, Object> requestData = (Map<String, Object>) paramMap.get("requestData");
        @SuppressWarnings("unchecked")
        List<RecoverInfo> recoverList = (List<RecoverInfo>) requestData.get("requestDetailList");
        BigDecimal merchantFee = (BigDecimal) requestData.get("merchantFee");
        String memberTrustAcct = paramMap.get("trustAccount").toString();
        String siteUrl = paramMap.get("siteUrl").toString();
        // isAdvanceRepay is the Boolean that advanceRepay puts in paramMap. When absent it counts
        // as false.
        boolean isAdvanceRepay = paramMap.get("isAdvanceRepay") != null ? (Boolean) paramMap.get("isAdvanceRepay")
                : false;
        DyResponse response = new DyResponse();

        // 获取商账户
        SysAccountEntity sysEntity = getSysAccts("MERDT");
        // MapUtils.getString returns null for a null account map, so reading subAcctId before
        // checking the result flag does not throw.
        String subAcctId = MapUtils.getString(sysEntity.getAccount(), "SubAcctId");
        if (!sysEntity.getResult()) {
            response.setStatus(DyResponse.ERROR);
            response.setDescription("还款失败, 查询商户子账户异常");
            return response;
        }

        boolean result = false;
        ChinapnrResponse chinapnrResponse = null;
        for (RecoverInfo recoverInfo : recoverList) {
            try {
                chinapnrResponse = repaySingle(recoverInfo, memberTrustAcct, subAcctId, siteUrl, isAdvanceRepay);
            }
            catch (Exception e) {
                logger.error("repaySingle error", e);
                chinapnrResponse = null;
            }

            if (chinapnrResponse == null || !"000".equals(chinapnrResponse.getRespCode())) {
                String code = chinapnrResponse == null ? null : chinapnrResponse.getRespCode();
                logger.error("chinapnr unbandcard fail, error info[" + code + "]"
                        + (chinapnrResponse == null ? null : chinapnrResponse.getRespDesc()));
            }
            else {
                result = true;
            }
        }

        // 线上还款
        if (NumberUtils.greaterThanZero(merchantFee)) {
            return webRepay(paramMap, memberTrustAcct, sysEntity, merchantFee, siteUrl);
        }

        if (!result) {
            response.setStatus(DyResponse.ERROR);
            response.setDescription("还款失败");
            return response;
        }

        response.setStatus(DyResponse.OK);
        response.setDescription("还款成功");
        return response;
    }

    /**
     * Sends one version 30 Repayment from the borrower account to one investor and returns the raw
     * reply, successful or not. For example, take interest 100, a 20 fee with deduct target 1 and
     * pay target 3, and a 5 fee with deduct target 2. Then loanFee is 20, tenderFee is 5, and Fee
     * is 25, while interest becomes 95 after the tenderFee is taken off.
     */
    private ChinapnrResponse repaySingle(RecoverInfo recoverInfo, String memberTrustAcct, String subAcctId,
            String basePath, boolean isAdvanceRepay) throws Exception {
        BigDecimal loanFee = BigDecimal.ZERO;
        BigDecimal tenderFee = BigDecimal.ZERO;
        // Advance repayment starts interest at zero, so only fees with deduct target 1 and pay
        // target 2 can add interest in that case.
        BigDecimal interest = isAdvanceRepay ? BigDecimal.ZERO : recoverInfo.getInterest();

        // Positive amounts with deduct target 1 and pay target 3 go to loanFee. Deduct target 1
        // with pay target 2 is added to interest without a sign check. Positive amounts with
        // deduct target 2 go to tenderFee. Any other combination is ignored.
        for (Fee fee : recoverInfo.getFeeList()) {
            if (fee.getDeductTargetMember() == 1) {
                if (fee.getPayTargetMember() == 3) {
                    // 借款管理费
                    if (NumberUtils.greaterThanZero(fee.getAmount())) {
                        loanFee = NumberUtils.add(loanFee, fee.getAmount());
                    }
                }
                else if (fee.getPayTargetMember() == 2) {
                    // 投资者利息管理费
                    interest = NumberUtils.add(interest, fee.getAmount());
                }
            }
            else if (fee.getDeductTargetMember() == 2) {
                // 投资人本金
                if (NumberUtils.greaterThanZero(fee.getAmount())) {
                    tenderFee = NumberUtils.add(tenderFee, fee.getAmount());
                }
            }
        }

        BigDecimal principal = recoverInfo.getPrincipal();
        // 商家手续费
        BigDecimal merchantFee = NumberUtils.add(loanFee, tenderFee);
        // 如果当前有利息，使用利息作为手续费扣除对象
        if (NumberUtils.greaterThanZero(interest)) {
            interest = NumberUtils.sub(interest, tenderFee);
        }
        // 如果当前没有利息，使用本金作为手续费扣除对象
        else {
            principal = NumberUtils.sub(principal, tenderFee);
        }
        // 还款方式为4时，本金减半，利息加半
        if (recoverInfo.getRepayTpye().intValue() == 4) {
            principal = NumberUtils.div(principal, new BigDecimal(2));
            interest = interest.add(principal);
        }

        String nid = generateNid(recoverInfo.getTenderMemberId());

        Map<String, String> req = new LinkedHashMap<String, String>();
        req.put("Version", "30");
        req.put("CmdId", "Repayment");
        req.put("MerCustId", chinapnrConfig.getMerCustId());
        req.put("OrdId", nid);
        req.put("OrdDate", DateUtil.getCurrentDateStr());
        req.put("OutCustId", memberTrustAcct);
        req.put("SubOrdId", recoverInfo.getInd());
        req.put("SubOrdDate", DateUtil.dateShortFormat(recoverInfo.getAddTime()));
        req.put("OutAcctId", "");
        req.put("PrincipalAmt", NumberUtils.format(Double.valueOf(principal.doubleValue())));// 还款本金
        // 本金和利息都为零时，将商家的费用加在利息上面
        if (principal.compareTo(BigDecimal.ZERO) <= 0 && interest.compareTo(BigDecimal.ZERO) <= 0) {
            interest = interest.add(merchantFee);
        }
        req.put("InterestAmt", NumberUtils.format(Double.valueOf(interest.doubleValue())));// 收益金额
        req.put("Fee", NumberUtils.format(Double.valueOf(merchantFee.doubleValue())));// 扣除平台手续费
        req.put("InCustId", recoverInfo.getTenderTrustAccount());
        req.put("InAcctId", "");
        // A positive fee is split to the merchant sub-account. FeeObjFlag is "I" only for an
        // advance repayment with no principal left and non-negative interest. Otherwise it is "O".
        if (NumberUtils.greaterThanZero(merchantFee)) {
            // 收取手续费信息
            List<Map<String, String>> feeMapList = new ArrayList<Map<String, String>>();
            Map<String, String> feeMap = new LinkedHashMap<String, String>();
            feeMap.put("DivCustId", chinapnrConfig.getMerCustId());
            feeMap.put("DivAcctId", subAcctId);// 转入子账户
            feeMap.put("DivAmt", NumberUtils.format(Double.valueOf(merchantFee.doubleValue()))); // 分账金额
            feeMapList.add(feeMap);
            req.put("DivDetails", JsonUtils.object2JsonString(feeMapList));
            if (isAdvanceRepay && principal.compareTo(BigDecimal.ZERO) <= 0
                    && interest.compareTo(BigDecimal.ZERO) >= 0) {
                req.put("FeeObjFlag", "I"); // 手续费对象标记
            }
            else {
                req.put("FeeObjFlag", "O"); // 手续费对象标记
            }
        }
        req.put("BgRetUrl", basePath + "/trust/chinapnr/completetransaction/notify");
        req.put("MerPriv", "");
        req.put("ChkValue", ChinapnrSignUtil.sign(chinapnrConfig.getMerId(), chinapnrConfig.getKeyFile(), req));

        // Logged with type 7 and amount type 2 against the recover id and ind, as insteadPay and
        // webRepay also do. The log then moves from -2 to 1 or -1.
        TrustLog trustLog = new TrustLog();
        trustLog.setMemberId(recoverInfo.getTenderMemberId());
        trustLog.setMemberName(recoverInfo.getTenderMemberName());
        trustLog.setNid(nid);
        trustLog.setType(7);
        trustLog.setPayment("chinapnr");
        trustLog.setFormContents(JsonUtils.object2JsonString(req));
        trustLog.setAmountId(recoverInfo.getRecoverId());
        trustLog.setAmountNid(recoverInfo.getInd());
        trustLog.setAmountType(2);
        trustLog.setStatus(-2);
        addTrustLog(trustLog);

        ChinapnrResponse response = null;
        try {
            response = DyHttpClient.doPost(chinapnrConfig.getServiceUrl(), req, ChinapnrResponse.class);
        }
        catch (Exception e) {
            logger.error("chinapnr unbandcard fail", e);
        }

        if (response != null && "000".equals(response.getRespCode())) {
            trustLog.setStatus(1);
            trustLog.setReturnContents(JsonUtils.object2JsonString(response));
            trustLog.setReturnTime(DateUtil.getCurrentTime());
            getTrustRequestService().updateTrustLog(trustLog);
        }
        else {
            String code = response == null ? null : response.getRespCode();
            String desc = response == null ? "调用第三方接口失败"
                    : com.dy.core.utils.StringUtils.decode(response.getRespDesc(), "UTF-8");
            logger.error("chinapnr unbandcard fail, error info[" + code + "]" + desc);
            trustLog.setStatus(-1);
            trustLog.setReturnNumber(code);
            trustLog.setReturnMessage(desc);
            trustLog.setReturnContents(JsonUtils.object2JsonString(response));
            trustLog.setReturnTime(DateUtil.getCurrentTime());
            getTrustRequestService().updateTrustLog(trustLog);
        }
        return response;
    }

    /**
     * Sends one version 30 Repayment per FnTenderRecover. OutCustId is the member account and
     * OutAcctId is the MERDT sub-account. The merchant customer and that same sub-account are the
     * receiving side. The total fee is spread over the recovers in proportion to each
     * webProvidePrincipal. It returns OK if at least one post succeeded.
     */
    private Object webRepay(Map<String, Object> paramMap, String memberTrustAcct, SysAccountEntity sysEntity,
            BigDecimal merchantFee, String siteUrl) throws Exception {
        Map<String, String> req = new LinkedHashMap<String, String>();
        @SuppressWarnings("unchecked")
        Map<String, Object> requestData = (Map<String, Object>) paramMap.get("requestData");
        @SuppressWarnings("unchecked")
        List<FnTenderRecover> recovers = (List<FnTenderRecover>) requestData.get("recovers");

        DyResponse dyResponse = new DyResponse();
        boolean result = false;

        int idx = 1;
        BigDecimal fee = merchantFee;
        BigDecimal webProvideAmountTotal = BigDecimal.ZERO;
        String nid = null;
        // The fee to spread is merchantFee minus the sum of all webProvidePrincipal values. For
        // example, a merchantFee of 1030 with recovers of 600 and 400 leaves a fee of 30 and a
        // total of 1000.
        for (FnTenderRecover recover : recovers) {
            fee = fee.subtract(recover.getWebProvidePrincipal());
            webProvideAmountTotal = NumberUtils.add(webProvideAmountTotal, recover.getWebProvidePrincipal());
        }
        BigDecimal currentFee = null;
        BigDecimal percentage = null;
        for (FnTenderRecover recover : recovers) {
            nid = generateNid(recover.getLoanMemberId());
            req = new LinkedHashMap<String, String>();
            req.put("Version", "30");
            req.put("CmdId", "Repayment");
            req.put("MerCustId", chinapnrConfig.getMerCustId());
            req.put("ProId", "");
            req.put("OrdId", nid);
            req.put("OrdDate", DateUtil.getCurrentDateStr());
            req.put("OutCustId", memberTrustAcct);
            req.put("SubOrdId", recover.getInd());
            req.put("SubOrdDate", DateUtil.dateShortFormat(recover.getAddTime()));
            req.put("OutAcctId", MapUtils.getString(sysEntity.getAccount(), "SubAcctId"));
            // When the provided amount exceeds a positive principal, the principal is sent as
            // PrincipalAmt and the excess as rounded InterestAmt. For example, principal 500 with
            // 600 provided sends 500 and 100. Otherwise the whole provided amount is principal and
            // interest is "0.00".
            if (recover.getPrincipal().compareTo(BigDecimal.ZERO) > 0
                    && recover.getWebProvidePrincipal().compareTo(recover.getPrincipal()) > 0) {
                // 代还金额大于本金, 则代偿本金为本金部分, 利息为多出部分

                // 代还本金
                req.put("PrincipalAmt", recover.getPrincipal().toString());
                // 代还利息
                req.put("InterestAmt",
                        NumberUtils.round(recover.getWebProvidePrincipal().subtract(recover.getPrincipal()))
                                .toString());
            }
            else {
                // 代还金额小于等于本金, 则代偿本金为全部
                // 代还本金
                req.put("PrincipalAmt", recover.getWebProvidePrincipal().toString());
                // 代还利息
                req.put("InterestAmt", "0.00");
            }
            // Every recover but the last gets the fee times its share, rounded. The last gets
            // whatever remains, so the parts add up to the total. For example, with a fee of 30
            // and shares 0.6 and 0.4, the first gets 18 and the last gets 12.
            if (idx == recovers.size()) {
                req.put("Fee", fee.toString());
            }
            else {
                percentage = NumberUtils.div(recover.getWebProvidePrincipal(), webProvideAmountTotal);
                currentFee = NumberUtils.round(NumberUtils.mul(fee, percentage));
                fee = NumberUtils.sub(fee, currentFee);
                req.put("Fee", currentFee.toString());
            }
            idx++;
            // 商家
            req.put("InCustId", chinapnrConfig.getMerCustId());
            req.put("InAcctId", MapUtils.getString(sysEntity.getAccount(), "SubAcctId"));
            // The fee is compared as text, so any Fee string other than exactly "0.00" adds a
            // DivDetails split to the merchant sub-account with FeeObjFlag "O".
            if (!"0.00".equals(req.get("Fee"))) {
                // 收取手续费信息
                List<Map<String, String>> feeMapList = new ArrayList<Map<String, String>>();
                Map<String, String> feeMap = new LinkedHashMap<String, String>();
                feeMap.put("DivCustId", chinapnrConfig.getMerCustId());
                feeMap.put("DivAcctId", MapUtils.getString(sysEntity.getAccount(), "SubAcctId"));// 转入子账户
                feeMap.put("DivAmt", req.get("Fee")); // 分账金额
                feeMapList.add(feeMap);
                req.put("DivDetails", JsonUtils.object2JsonString(feeMapList));
                req.put("FeeObjFlag", "O");
            }
            req.put("DzObject", "");
            req.put("BgRetUrl", "https://www.baidu.com/");
            req.put("MerPriv", "");
            req.put("ChkValue", ChinapnrSignUtil.sign(chinapnrConfig.getMerId(), chinapnrConfig.getKeyFile(), req));

            // 记录交易数据
            TrustLog trustLog = new TrustLog();
            trustLog.setMemberId(recover.getLoanMemberId());
            trustLog.setMemberName(recover.getLoanMemberName());
            trustLog.setNid(nid);
            trustLog.setType(7);
            trustLog.setPayment("chinapnr");
            trustLog.setFormContents(JsonUtils.object2JsonString(req));
            trustLog.setAmountId(recover.getId());
            trustLog.setAmountNid(recover.getWebProvideNid());
            trustLog.setAmountType(2);
            trustLog.setStatus(-2);
            addTrustLog(trustLog);

            ChinapnrResponse response = null;
            try {
                response = DyHttpClient.doPost(chinapnrConfig.getServiceUrl(), req, ChinapnrResponse.class);
            }
            catch (Exception e) {
                logger.error("chinapnr unbandcard fail", e);
            }

            if (response == null || !"000".equals(response.getRespCode())) {
                String code = response == null ? null : response.getRespCode();
                String desc = response == null ? "调用第三方接口失败"
                        : com.dy.core.utils.StringUtils.decode(response.getRespDesc(), "UTF-8");
                logger.error("chinapnr unbandcard fail, error info[" + code + "]" + desc);
                trustLog.setStatus(-1);
                trustLog.setReturnNumber(code);
                trustLog.setReturnMessage(desc);
                trustLog.setReturnContents(JsonUtils.object2JsonString(response));
                trustLog.setReturnTime(DateUtil.getCurrentTime());
                getTrustRequestService().updateTrustLog(trustLog);
            }
            else {
                result = true;
                trustLog.setStatus(1);
                trustLog.setReturnContents(JsonUtils.object2JsonString(response));
                trustLog.setReturnTime(DateUtil.getCurrentTime());
                getTrustRequestService().updateTrustLog(trustLog);
            }
        }

        if (result) {
            dyResponse.setStatus(DyResponse.OK);
            dyResponse.setDescription("还款成功");
        }
        else {
            dyResponse.setStatus(DyResponse.ERROR);
            dyResponse.setDescription("还款失败");
        }

        return dyResponse;
    }

    @Override
    public Object advanceRepay(HttpServletRequest request, Map<String, Object> paramMap) throws Exception {
        paramMap.put("isAdvanceRepay", true);
        return repay(request, paramMap);
    }

    /**
     * 债权转让
     */
    @Override
    public Object creditAssignment(HttpServletRequest request, Map<String, Object> paramMap) throws Exception {
        Map<String, String> req = new LinkedHashMap<String, String>();

        @SuppressWarnings("unchecked")
        Map<String, Object> data = (Map<String, Object>) paramMap.get("requestData");

        SysAccountEntity sysEntity = getSysAccts("MERDT");
        if (!sysEntity.getResult()) {
            DyResponse dyResponse = new DyResponse();
            dyResponse.setStatus(DyResponse.ERROR);
            dyResponse.setDescription("查询商户子账户异常");
            return dyResponse;
        }
        TrustUser transferUser = (TrustUser) data.get("transferUser");
        FnTender tender = (FnTender) data.get("tender");
        FnTenderTransfer tenderTransfer = (FnTenderTransfer) data.get("tenderTransfer");
        TrustUser borrowUser = (TrustUser) data.get("borrowUser");
        BigDecimal principalYes = (BigDecimal) data.get("principalYes");

        BigDecimal fee = tenderTransfer.getAmount().multiply(tenderTransfer.getTransferFee());
        // The credit is the tender's recover principal minus principal already repaid, with a null
        // principalYes counted as zero. For example, 10000 minus 3000 gives 7000 for CreditAmt,
        // BidCreditAmt and BorrowerCreditAmt.
        BigDecimal capitalWait = tender.getRecoverPrincipal().subtract(principalYes == null ? BigDecimal.ZERO : principalYes);
        req.put("Version", "30");
        req.put("CmdId", "CreditAssign");
        req.put("MerCustId", chinapnrConfig.getMerCustId());
        req.put("SellCustId", transferUser.getTrustAccount());
        req.put("CreditAmt", NumberUtils.format(Double.valueOf(capitalWait.doubleValue())));
        req.put("CreditDealAmt", NumberUtils.format(Double.valueOf(tenderTransfer.getAmount().doubleValue())));

        Map<String, Object> BidDetails = new LinkedHashMap<String, Object>();
        BidDetails.put("BidOrdId", tender.getInd());
        BidDetails.put("BidOrdDate", DateUtil.getCurrentDateStr());
        BidDetails.put("BidCreditAmt", NumberUtils.format(Double.valueOf(capitalWait.doubleValue())));

        Map<String, String> BorrowerDetails = new LinkedHashMap<String, String>();
        BorrowerDetails.put("BorrowerCustId", borrowUser.getTrustAccount());
        BorrowerDetails.put("BorrowerCreditAmt", NumberUtils.format(Double.valueOf(capitalWait.doubleValue())));
        BorrowerDetails.put("PrinAmt", NumberUtils.format(principalYes));
        BorrowerDetails.put("ProId", "");

        List<Map<String, String>> borrowDetailList = new ArrayList<Map<String, String>>();
        borrowDetailList.add(BorrowerDetails);
        BidDetails.put("BorrowerDetails", borrowDetailList);
        // BidDetails is sent as an object whose BidDetails array holds the single bid, and that
        // bid holds a one-element borrower list.
        req.put("BidDetails", "{\"BidDetails\":[" + new Gson().toJson(BidDetails) + "]}");

        req.put("Fee", NumberUtils.format(Double.valueOf(fee.doubleValue())));

        // A positive fee adds a one-element DivDetails array naming the MERDT sub-account.
        // Otherwise DivDetails is sent as an empty string, which stays in the signed map either
        // way.
        if (fee.doubleValue() > 0) {
            Map<String, String> DivDetails = new LinkedHashMap<String, String>();
            DivDetails.put("DivAcctId", sysEntity.getAccount().get("SubAcctId"));
            DivDetails.put("DivAmt", NumberUtils.format(Double.valueOf(fee.doubleValue())));
            req.put("DivDetails", "[" + new Gson().toJson(DivDetails) + "]");
        }
        else {
            req.put("DivDetails", "");
        }
        req.put("BuyCustId", paramMap.get("trustAccount").toString());
        req.put("OrdId", paramMap.get("nid").toString());
        req.put("OrdDate", DateUtil.getCurrentDateStr());
        req.put("RetUrl", paramMap.get("returnUrl").toString());
        req.put("BgRetUrl", "https://www.baidu.com/");

        // MerPriv carries the tender id.
        req.put("MerPriv", tender.getId().toString());
        req.put("ChkValue", ChinapnrSignUtil.sign(chinapnrConfig.getMerId(), chinapnrConfig.getKeyFile(), req));
        Object equipmentType = paramMap.get("equipmentType");
        return buildForm(req, equipmentType);
    }

    /**
     * Runs one withdraw-status query for a fixed order id and discards the result.
     */
    public static void main(String[] args) {
        new Chinapnr().querySingleBusiness("2", "160323101521668101311113234");
    }

    @Override
    public Object querySingleBusiness(String mode, String requestNo) {
        try {
            if ("1".equals(mode)) {
                return getRechargeList(requestNo);
            }
            else if ("2".equals(mode)) {
                // 提现查询
                Map<String, String> req = new LinkedHashMap<String, String>();
                req.put("Version", "10");
                req.put("CmdId", "QueryTransStat");
                req.put("MerCustId", chinapnrConfig.getMerCustId());
                req.put("OrdId", requestNo);
                req.put("OrdDate", new SimpleDateFormat("yyyyMMdd").format(new Date()));
                req.put("QueryTransType", "CASH");
                req.put("ChkValue", ChinapnrSignUtil.sign(chinapnrConfig.getMerId(), chinapnrConfig.getKeyFile(), req));
                return invokeService("", req, requestNo, null, Map.class);
            }
        }
        catch (Exception e) {
            return Collections.singletonMap("exception", e);
        }
        return null;
    }

    /**
     * Pages through today's SaveReconciliation records, 1000 per page, until the pages fetched
     * cover TotalItems. For example, 2500 items take three requests: after page 3, 2500 > 3000 is
     * false and the loop stops. A null reply returns the records gathered so far, and a missing
     * TotalItems ends after one page.
     */
    private Map<String, Object> getRechargeList(String requestNo) throws Exception {
        String beginDate = new SimpleDateFormat("yyyyMMdd").format(new Date());
        int pageNo = 1, pageSize = 1000;
        Integer totalItems;
        Map<String, Object> resultMap = new HashMap<String, Object>();
        do {
            Map<String, String> req = new LinkedHashMap<String, String>();
            req.put("Version", "10");
            req.put("CmdId", "SaveReconciliation");
            req.put("MerCustId", chinapnrConfig.getMerCustId());
            req.put("BeginDate", beginDate);
            req.put("EndDate", beginDate);
            req.put("PageNum", "" + pageNo);
            req.put("PageSize", "" + pageSize);
            req.put("ChkValue", ChinapnrSignUtil.sign(chinapnrConfig.getMerId(), chinapnrConfig.getKeyFile(), req));
            Map<String, Object> response = (Map<String, Object>) invokeService("", req, requestNo, null, Map.class);
            if (response == null) {
                return resultMap;
            }
            @SuppressWarnings("unchecked")
            List<Map<String, Object>> recordList = (List<Map<String, Object>>) response.get("SaveReconciliationDtoList");
            if (recordList != null && recordList.size() > 0) {
                for (Map<String, Object> map : recordList) {
                    resultMap.put((String) map.get("OrdId"), map);
                }
            }
            totalItems = response.get("TotalItems") == null ? 0 : Integer.valueOf(response.get("TotalItems")
                    .toString());
            pageNo++;
        }
        while (totalItems > (pageNo - 1) * pageSize);
        return resultMap;
    }

    @Override
    public String directTransfer(String trustAccount, String amount, String notifyUrl, Map<String, Object> paramMap) {
        if (StringUtils.isEmpty(trustAccount) || StringUtils.isEmpty(amount)) {
            return "参数错误，trustAccount/amount不能为空";
        }
        String[] amounts = amount.split(",");
        String[] trustAccounts = trustAccount.split(",");
        // Input made only of commas, such as ",", splits to an empty array and returns null
        // without any transfer.
        if (trustAccounts.length < 1) {
            return null;
        }
        if (trustAccounts.length != amounts.length) {
            return "trustAccount/amount列表不一致";
        }
        // 获取商户子账户
        SysAccountEntity sysEntity = getSysAccts("MERDT");
        if (!sysEntity.getResult()) {
            return "查询商户子账户异常";
        }
        boolean result = false;
        String errorMsg = "";
        Map<String, String> req = null;
        for (int i = 0; i < trustAccounts.length; i++) {
            // 流水号
            String nid = generateNid(Long.valueOf(0l));
            // The first transfer reuses paramMap's "ind" as its order id when present. Otherwise
            // the newly generated nid is stored there for the caller. Later transfers always get
            // fresh ids.
            if (i == 0 && paramMap != null && paramMap.get("ind") != null) {
                nid = paramMap.get("ind").toString();
            }
            else if (i == 0) {
                paramMap.put("ind", nid);
            }

            req = new LinkedHashMap<String, String>();
            req.put("Version", "10");
            req.put("CmdId", "Transfer");
            req.put("OrdId", nid);
            req.put("OutCustId", chinapnrConfig.getMerCustId());
            req.put("OutAcctId", sysEntity.getAccount().get("SubAcctId"));
            req.put("TransAmt", NumberUtils.format(Double.valueOf(amounts[i])));
            req.put("InCustId", trustAccounts[i]);
            req.put("InAcctId", "");
            req.put("RetUrl", "");
            req.put("BgRetUrl", "https://www.baidu.com/");
            req.put("MerPriv", "");
            req.put("ChkValue", ChinapnrSignUtil.sign(chinapnrConfig.getMerId(), chinapnrConfig.getKeyFile(), req));

            // 记录交易数据
            TrustLog trustLog = new TrustLog();
            trustLog.setNid(nid);
            trustLog.setType(10);
            // paramMap must hold userId and member_name, or building the trust log throws.
            trustLog.setMemberId(Long.valueOf(paramMap.get("userId").toString()));
            trustLog.setMemberName(paramMap.get("member_name").toString());
            trustLog.setPayment("chinapnr");
            trustLog.setFormContents(JsonUtils.object2JsonString(req));
            trustLog.setAmountType(10);
            trustLog.setStatus(-2);
            addTrustLog(trustLog);

            ChinapnrResponse response = null;
            try {
                response = DyHttpClient.doPost(chinapnrConfig.getServiceUrl(), req, ChinapnrResponse.class);

            }
            catch (Exception e) {
                logger.error("chinapnr directTransfer fail", e);
            }
            if (response == null || !"000".equals(response.getRespCode())) {
                String code = response == null ? null : response.getRespCode();
                errorMsg = response == null ? "调用第三方接口失败"
                        : com.dy.core.utils.StringUtils.decode(response.getRespDesc(), "UTF-8");
                logger.error("chinapnr directTransfer fail" + code + "," + errorMsg);
                trustLog.setStatus(-1);
                trustLog.setReturnNumber(code);
                trustLog.setReturnMessage(errorMsg);
                trustLog.setReturnContents(JsonUtils.object2JsonString(response));
                trustLog.setReturnTime(DateUtil.getCurrentTime());
                // A failure to update the log is only logged, so it does not change the transfer's
                // outcome or stop the loop.
                try {
                    getTrustRequestService().updateTrustLog(trustLog);
                }
                catch (Exception e) {
                    logger.error("chinapnr directTransfer.updateTrustLog error", e);
                }
            }
            else {
                result = true;
                trustLog.setStatus(1);
                trustLog.setReturnContents(JsonUtils.object2JsonString(response));
                trustLog.setReturnTime(DateUtil.getCurrentTime());
                try {
                    getTrustRequestService().updateTrustLog(trustLog);
                }
                catch (Exception e) {
                    logger.error("chinapnr directTransfer.updateTrustLog error", e);
                }
            }
        }

        if (!result) {
            return errorMsg;
        }
        return null;
    }

    /**
     * "phone" and "wap" equipment types post to the mobile URL, and every other value, including
     * null, posts to the gateway URL. The three-argument inherited buildForm renders the form.
     */
    private String buildForm(Map<String, String> requestMap, Object equipmentType) throws Exception {
        if ("phone".equals(equipmentType) || "wap".equals(equipmentType)) {
            return buildForm(chinapnrConfig.getMobileurl(), requestMap, equipmentType);
        }
        return buildForm(chinapnrConfig.getGatewayUrl(), requestMap, equipmentType);
    }

    @Override
    public BigDecimal directLimitTransfer(String trustAccount, BigDecimal amount, String notifyUrl,
            Map<String, Object> paramMap) throws Exception {
        //商户子账户之间转账有限额限制
        Map<String, Object> limitParam = getTrustRequestService().getTransferLimiteParam();
        BigDecimal settleYesAmount = BigDecimal.ZERO;
        BigDecimal noSettleAmount = amount;
        BigDecimal maxAmount = (BigDecimal) limitParam.get("pay_max_amount");
        Integer maxCount = (Integer) limitParam.get("pay_max_count");
        BigDecimal currentSettleAmout;
        String errorMsg = null;
        for (int i = 0; i < maxCount; i++) {
            currentSettleAmout = noSettleAmount;
            if (NumberUtils.greaterThan(noSettleAmount, maxAmount)) {
                currentSettleAmout = maxAmount;
            }
            // Clearing "ind" before each chunk makes directTransfer generate a new order id and
            // store it back, so chunks never share an order id.
            paramMap.put("ind", null);
            errorMsg = directTransfer(trustAccount, currentSettleAmout.toString(), notifyUrl, paramMap);
            if (StringUtils.isNotEmpty(errorMsg)) {
                logger.error("转账失败:" + errorMsg);
                break;
            }
            settleYesAmount = settleYesAmount.add(currentSettleAmout);
            noSettleAmount = noSettleAmount.subtract(currentSettleAmout);
            if (!NumberUtils.greaterThanZero(noSettleAmount)) {
                break;
            }
        }

        return settleYesAmount;
    }

    @Override
    public Object resetPassword(HttpServletRequest request, Map<String, Object> paramMap) throws Exception {
        return null;
    }

    @Override
    public Object authorize(HttpServletRequest request, Map<String, Object> paramMap) throws Exception {
        return null;
    }

    /**
     * This request-based reverify returns null without building anything. Batch settlement goes
     * through reverify(TrustReverify, Integer, String).
     */
    @Override
    public Object reverify(HttpServletRequest request, Map<String, Object> paramMap) throws Exception {
        return null;
    }

    @Override
    public boolean autoTender(Map<String, String> paramMap) {

        List<Map<String, String>> borrowerDetails = new ArrayList<Map<String, String>>();

        Map<String, String> map = new LinkedHashMap<String, String>();
        map.put("BorrowerCustId", paramMap.get("loanTrustAccount"));
        map.put("BorrowerAmt", paramMap.get("tenderAmount"));
        map.put("BorrowerRate", chinapnrConfig.getMaxBorrowerRate());
        map.put("ProId", "");
        borrowerDetails.add(map);
        Map<String, String> requestMap = new LinkedHashMap<String, String>();

        requestMap.put("Version", "20");
        requestMap.put("CmdId", "AutoTender");
        requestMap.put("MerCustId", chinapnrConfig.getMerCustId());
        requestMap.put("OrdId", paramMap.get("nid"));
        requestMap.put("OrdDate", DateUtil.getCurrentDateStr());
        requestMap.put("TransAmt", paramMap.get("tenderAmount"));
        requestMap.put("UsrCustId", paramMap.get("tenderTrustAccount"));
        requestMap.put("MaxTenderRate", chinapnrConfig.getMaxTenderRate());
        requestMap.put("BorrowerDetails", new Gson().toJson(borrowerDetails));
        if ("roam".equals(paramMap.get("loan_type"))) {
            requestMap.put("IsFreeze", "N");
        }
        else {
            requestMap.put("IsFreeze", "Y");
            requestMap.put("FreezeOrdId", paramMap.get("nid"));
        }
        requestMap.put("RetUrl", "");
        requestMap.put("BgRetUrl", paramMap.get("basePath") + "/trust/chinapnr/autoTender/notify");
        requestMap.put("ReqExt", "");
        requestMap.put("MerPriv", "");
        requestMap.put("ChkValue", ChinapnrSignUtil.sign(chinapnrConfig.getMerId(), chinapnrConfig.getKeyFile(), requestMap));
        requestMap.put("CharSet", "UTF-8");
        try {
            ChinapnrResponse response = invokeService(chinapnrConfig.getServiceUrl(), requestMap,
                    paramMap.get("nid"), 106, ChinapnrResponse.class);
            if (response != null && "000".equals(response.getRespCode())) {
                paramMap.put("trustNid", paramMap.get("nid"));
                paramMap.put("Amount", paramMap.get("tenderAmount"));
                paramMap.put("FreezeTrxId", response.getFreezeTrxId());
                paramMap.put("FreezeOrdId", response.getFreezeOrdId());
                return true;
            }
        }
        catch (Exception e) {
            logger.error("Auto tender fail:", e);
        }
        return false;
    }

    @Override
    public Object resetMobile(HttpServletRequest request, Map<String, Object> paramMap) throws Exception {
        return null;
    }

    @Override
    public Map<String, String> autoRepay(String basePath, RepayInfo repayInfo, List<RecoverInfo> recoverList,
            List<YeepayRequestDetail> detailList, BigDecimal merchantFee) throws Exception {

        Map<String, String> returnResult = new HashMap<String, String>();
        String memberTrustAcct = repayInfo.getTrustAccount();
        String siteUrl = basePath;
        boolean isAdvanceRepay = false;

        // 获取商账户
        SysAccountEntity sysEntity = getSysAccts("MERDT");
        String subAcctId = MapUtils.getString(sysEntity.getAccount(), "SubAcctId");
        if (!sysEntity.getResult()) {
            returnResult.put("errorMsg", "还款失败, 查询商户子账户异常");
            return returnResult;
        }

        if ("post_provide_payment".equals(repayInfo.getOperateType())) {
            // 代偿线上还款

            Map<String, Object> paramMap = new HashMap<String, Object>();
            paramMap.put("repay_id", repayInfo.getRepayPeriodId());
            paramMap.put("userId", repayInfo.getMemberId());
            paramMap.put("trustType", "chinapnrTrust");
            DyResponse response = super.getTrustRequestService().repay(paramMap);
            if (response.getStatus() != DyResponse.OK) {
                returnResult.put("errorMsg", response.getDescription().toString());
                return returnResult;
            }
            paramMap = new HashMap<String, Object>();
            paramMap.put("requestData", response.getData());
            paramMap.put("notifyUrl", basePath + "/trust/chinapnr/autoRepay/notify");

            response = (DyResponse) webRepay(paramMap, memberTrustAcct, sysEntity, repayInfo.getAmountTotalAll(),
                    siteUrl);
            if (response.getStatus() != DyResponse.OK) {
                returnResult.put("errorMsg", response.getDescription());
            }
        }
        else {
            // 还款
            boolean result = false;
            ChinapnrResponse chinapnrResponse = null;
            for (RecoverInfo recoverInfo : recoverList) {
                chinapnrResponse = repaySingle(recoverInfo, memberTrustAcct, subAcctId, siteUrl, isAdvanceRepay);
                if (chinapnrResponse == null || !"000".equals(chinapnrResponse.getRespCode())) {
                    String code = chinapnrResponse == null ? null : chinapnrResponse.getRespCode();
                    logger.error("chinapnr unbandcard fail, error info[" + code + "]"
                            + (chinapnrResponse == null ? null : chinapnrResponse.getRespDesc()));
                }
                else {
                    result = true;
                }
            }
            if (!result) {
                returnResult.put("errorMsg", "还款失败");
                return returnResult;
            }
        }

        return returnResult;
    }

    @Override
    public Object signLoan(HttpServletRequest request, Map<String, Object> paramMap) throws Exception {
        String amount = paramMap.get("amount").toString();

        SysAccountEntity sysEntity = getSysAccts("MERDT");
        if (!sysEntity.getResult()) {
            DyResponse dyResponse = new DyResponse();
            dyResponse.setStatus(DyResponse.ERROR);
            dyResponse.setDescription("查询商户子账户异常");
            return dyResponse;
        }

        Map<String, String> requestMap = new LinkedHashMap<String, String>();
        requestMap.put("Version", "10");
        requestMap.put("CmdId", "UsrAcctPay");
        requestMap.put("OrdId", paramMap.get("nid").toString());
        requestMap.put("UsrCustId", paramMap.get("trustAccount").toString());
        requestMap.put("MerCustId", chinapnrConfig.getMerCustId());
        requestMap.put("TransAmt", amount);
        requestMap.put("InAcctId", sysEntity.getAccount().get("SubAcctId"));
        requestMap.put("InAcctType", sysEntity.getAccount().get("AcctType"));
        requestMap.put("RetUrl", paramMap.get("returnUrl").toString());
        requestMap.put("BgRetUrl", "https://www.baidu.com/");
        requestMap.put("MerPriv", "");
        requestMap.put("ChkValue", ChinapnrSignUtil.sign(chinapnrConfig.getMerId(), chinapnrConfig.getKeyFile(),
                requestMap));
        requestMap.put("CharSet", "UTF-8");

        Object equipmentType = paramMap.get("equipmentType");
        return buildForm(requestMap, equipmentType);
    }

    @Override
    public Object trustLogin(HttpServletRequest request, Map<String, Object> paramMap) throws Exception {
        Map<String, String> req = new LinkedHashMap<String, String>();
        req.put("Version", "10");
        req.put("CmdId", "UserLogin");
        req.put("MerCustId", chinapnrConfig.getMerCustId());
        req.put("UsrCustId", paramMap.get("trustAccount").toString());
        Object equipmentType = paramMap.get("equipmentType");
        return buildForm(chinapnrConfig.getServiceUrl(), req, equipmentType);
    }

    @Override
    public Object merchanWithdraw(HttpServletRequest request, Map<String, Object> paramMap) throws Exception {
        paramMap.put("trustAccount", chinapnrConfig.getMerCustId());
        return withdraw(request, paramMap);
    }

    @Override
    public Object vipApply(HttpServletRequest request, Map<String, Object> paramMap) throws Exception {
        SysAccountEntity sysEntity = getSysAccts("MERDT");
        if (!sysEntity.getResult()) {
            DyResponse dyResponse = new DyResponse();
            dyResponse.setStatus(DyResponse.ERROR);
            dyResponse.setDescription("查询商户子账户异常");
            return dyResponse;
        }
        Map<String, Object> requestDataMap = (Map<String, Object>) paramMap.get("requestData");

        Map<String, String> req = new LinkedHashMap<String, String>();
        req.put("Version", "10");
        req.put("CmdId", "UsrAcctPay");
        req.put("OrdId", paramMap.get("nid").toString());
        req.put("UsrCustId", paramMap.get("trustAccount").toString());
        req.put("MerCustId", chinapnrConfig.getMerCustId());
        req.put("TransAmt", requestDataMap.get("amount").toString());
        req.put("InAcctId", sysEntity.getAccount().get("SubAcctId"));
        req.put("InAcctType", sysEntity.getAccount().get("AcctType"));
        req.put("RetUrl", paramMap.get("returnUrl").toString());
        req.put("BgRetUrl", "https://www.baidu.com/");
        req.put("MerPriv", "");
        req.put("ChkValue", ChinapnrSignUtil.sign(chinapnrConfig.getMerId(), chinapnrConfig.getKeyFile(), req));

        Object equipmentType = paramMap.get("equipmentType");
        return buildForm(req, equipmentType);
    }

    @Override
    public Object queryCardInfo(HttpServletRequest request, Map<String, Object> paramMap) throws Exception {
        Map<String, String> req = new LinkedHashMap<String, String>();
        req.put("Version", "10");
        req.put("CmdId", "QueryCardInfo");
        req.put("MerCustId", chinapnrConfig.getMerCustId());
        req.put("UsrCustId", paramMap.get("trustAccount").toString());
        req.put("CardId", paramMap.get("cardId").toString());
        req.put("ChkValue", ChinapnrSignUtil.sign(chinapnrConfig.getMerId(), chinapnrConfig.getKeyFile(), req));
        ChinapnrCardInfo response = null;
        String nid = generateNid(Long.valueOf(paramMap.get("memberId").toString()));
        try {
            response = invokeService(chinapnrConfig.getServiceUrl(), req, nid, 101, ChinapnrCardInfo.class);
        }
        catch (Exception e) {
            logger.error("chinapnr queryCardInfo fail", e);
        }
        return response;
    }

    /**
     * When type is non-null, a trust log is added before posting and marked 1 with the reply
     * afterwards, whatever the reply code. The post goes to the configured service URL. An
     * exception from it propagates and leaves that log at -2. A null type posts without logging.
     */
    private <T> T invokeService(String service, Map<String, String> requestMap, String nid, Integer type,
            Class<T> clazz) throws Exception {
        Long trustLogId = null;
        if (type != null) {
            TrustLog trustLog = new TrustLog();
            trustLog.setMemberId(getUserId());
            trustLog.setMemberName(getUserName());
            trustLog.setNid(nid);
            trustLog.setStatus(-2);
            trustLog.setPayment("chinapnr");
            trustLog.setType(type);
            trustLog.setFormContents(new Gson().toJson(requestMap));
            trustLogId = addTrustLog(trustLog);
        }
        T result = DyHttpClient.doPost(chinapnrConfig.getServiceUrl(), requestMap, clazz);
        if (trustLogId != null && trustLogId > 0) {
            TrustLog trustLog = new TrustLog();
            trustLog.setId(trustLogId);
            trustLog.setStatus(1);
            trustLog.setReturnContents(new Gson().toJson(result));
            updateTrustLog(trustLog);
        }
        return result;
    }

    @Override
    public String insteadPay(Map<String, Object> paramMap) throws Exception {
        List<FnTenderRecover> recoverList = (List<FnTenderRecover>) paramMap.get("recoverList");
        String basePath = paramMap.get("siteUrl").toString();
        String memberTrustAcct = chinapnrConfig.getMerCustId();
        boolean result = false;

        //查询商户子账户
        SysAccountEntity sysEntity = getSysAccts("MERDT");
        String subAcctId = MapUtils.getString(sysEntity.getAccount(), "SubAcctId");
        if (!sysEntity.getResult()) {
            return "垫付失败, 查询商户子账户异常";
        }

        for (FnTenderRecover recover : recoverList) {
            String nid = generateNid(recover.getTenderMemberId());

            Map<String, String> req = new LinkedHashMap<String, String>();

            req.put("Version", "30");
            req.put("CmdId", "Repayment");
            req.put("MerCustId", chinapnrConfig.getMerCustId());
            req.put("ProId", "");
            req.put("OrdId", nid);
            req.put("OrdDate", DateUtil.getCurrentDateStr());
            req.put("OutCustId", memberTrustAcct);
            req.put("SubOrdId", recover.getInd());
            req.put("SubOrdDate", DateUtil.dateShortFormat(recover.getAddTime()));
            req.put("OutAcctId", subAcctId);
            req.put("PrincipalAmt", recover.getPrincipal().toString());
            // Zero or negative interest and fee are sent as "0.00", while positive values are sent
            // as their plain BigDecimal string.
            if (recover.getInterest().compareTo(BigDecimal.ZERO) > 0) {
                req.put("InterestAmt", recover.getInterest().toString());
            }
            else {
                req.put("InterestAmt", "0.00");
            }
            if (recover.getRecoverFee().compareTo(BigDecimal.ZERO) > 0) {
                req.put("Fee", recover.getRecoverFee().toString());
            }
            else {
                req.put("Fee", "0.00");
            }
            TrustUser trustUser = getTrustUser(recover.getTenderMemberId());
            req.put("InCustId", trustUser.getTrustAccount());
            req.put("InAcctId", "");
            if (recover.getRecoverFee().compareTo(BigDecimal.ZERO) > 0) {
                // 收取手续费信息
                List<Map<String, String>> feeMapList = new ArrayList<Map<String, String>>();
                Map<String, String> feeMap = new LinkedHashMap<String, String>();
                feeMap.put("DivCustId", chinapnrConfig.getMerCustId());
                feeMap.put("DivAcctId", MapUtils.getString(sysEntity.getAccount(), "SubAcctId"));// 转入子账户
                feeMap.put("DivAmt", req.get("Fee")); // 分账金额
                feeMapList.add(feeMap);
                req.put("DivDetails", JsonUtils.object2JsonString(feeMapList));
                req.put("FeeObjFlag", "I");
            }
            trustUser = getTrustUser(recover.getLoanMemberId());
            req.put("DzObject", trustUser.getTrustAccount());
            req.put("BgRetUrl", basePath + "/trust/chinapnr/insteadPay/notify");
            req.put("MerPriv", "");
            req.put("ChkValue", ChinapnrSignUtil.sign(chinapnrConfig.getMerId(), chinapnrConfig.getKeyFile(), req));

            TrustLog trustLog = new TrustLog();
            trustLog.setMemberId(recover.getTenderMemberId());
            trustLog.setMemberName(recover.getTenderMemberName());
            trustLog.setNid(nid);
            trustLog.setType(7);
            trustLog.setPayment("chinapnr");
            trustLog.setFormContents(JsonUtils.object2JsonString(req));
            trustLog.setAmountId(recover.getId());
            trustLog.setAmountNid(recover.getInd());
            trustLog.setAmountType(2);
            trustLog.setStatus(-2);
            addTrustLog(trustLog);

            ChinapnrResponse response = null;
            try {
                response = DyHttpClient.doPost(chinapnrConfig.getServiceUrl(), req, ChinapnrResponse.class);
            }
            catch (Exception e) {
                logger.error("chinapnr unbandcard fail", e);
            }

            if (response == null || !"000".equals(response.getRespCode())) {
                String code = response == null ? null : response.getRespCode();
                String desc = response == null ? "调用第三方接口失败"
                        : com.dy.core.utils.StringUtils.decode(response.getRespDesc(), "UTF-8");
                logger.error("chinapnr unbandcard fail, error info[" + code + "]" + desc);
                trustLog.setStatus(-1);
                trustLog.setReturnNumber(code);
                trustLog.setReturnMessage(desc);
                trustLog.setReturnContents(JsonUtils.object2JsonString(response));
                trustLog.setReturnTime(DateUtil.getCurrentTime());
                getTrustRequestService().updateTrustLog(trustLog);
            }
            else {
                result = true;
                trustLog.setStatus(1);
                trustLog.setReturnContents(JsonUtils.object2JsonString(response));
                trustLog.setReturnTime(DateUtil.getCurrentTime());
                getTrustRequestService().updateTrustLog(trustLog);
                // 垫付回款单关联垫付流水号
                DmlItem dmlItem = new DmlItem();
                dmlItem.setId(recover.getId());
                List<NameValue> params = new ArrayList<NameValue>();
                params.add(Where.eq("web_provide_nid", nid));
                dmlItem.setParams(params);
                dmlItem.setModule("loan");
                dmlItem.setFunction("recover");
                getTrustRequestService().update(dmlItem);
            }
        }
        if (!result) {
            return "垫付失败";
        }
        return null;
    }

    @Override
    public Object custom(Map<String, String> paramMap, Map<String, String> noSignMap) throws Exception {
        if (paramMap.containsKey("MerCustId")) {
            paramMap.put("MerCustId", chinapnrConfig.getMerCustId());
        }
        paramMap.put("ChkValue", ChinapnrSignUtil.sign(chinapnrConfig.getMerId(), chinapnrConfig.getKeyFile(),
                paramMap));
        if (noSignMap != null && !noSignMap.isEmpty()) {
            paramMap.putAll(noSignMap);
        }
        return DyHttpClient.doPost(chinapnrConfig.getServiceUrl(), paramMap, Map.class);
    }

    @Override
    public Object customAssembly(Map<String, String> paramMap) throws Exception {
        if (paramMap.containsKey("OrdId")) {
            paramMap.put("OrdId", paramMap.get("nid").toString());
        }
        if (paramMap.containsKey("MerCustId")) {
            paramMap.put("MerCustId", chinapnrConfig.getMerCustId());
        }
        if (paramMap.containsKey("RetUrl")) {
            paramMap.put("RetUrl", paramMap.get("returnUrl").toString());
        }
        if (paramMap.containsKey("BgRetUrl")) {
            paramMap.put("BgRetUrl", "https://www.baidu.com/");
        }
        paramMap.put("ChkValue", ChinapnrSignUtil.sign(chinapnrConfig.getMerId(), chinapnrConfig.getKeyFile(),
                paramMap));
        return buildForm(paramMap, "trust");
    }

    @Override
    public List<Map<String, String>> getCardInfo(String trustAccountNo, String CardId) {

        List<Map<String, String>> acctDetails = new ArrayList<Map<String, String>>();

        Map<String, String> requestMap = new LinkedHashMap<String, String>();

        requestMap.put("Version", "10");
        requestMap.put("CmdId", "QueryCardInfo");
        requestMap.put("MerCustId", chinapnrConfig.getMerCustId());
        requestMap.put("UsrCustId", trustAccountNo);
        if (StringUtils.isNotBlank(CardId)) {
            requestMap.put("CardId", CardId);
        }
        requestMap.put("ChkValue", ChinapnrSignUtil.sign(chinapnrConfig.getMerId(), chinapnrConfig.getKeyFile(),
                requestMap));

        try {

            String accString = DyHttpClient.doPost(chinapnrConfig.getServiceUrl(), requestMap);

            Map<String, Object> map = JsonUtils.fromJson(accString, Map.class);
            String code = (String) map.get("RespCode");
            if ("000".equals(code) && StringUtils.isNotBlank(map.get("UsrCardInfolist").toString())) {
                acctDetails = (List<Map<String, String>>) map.get("UsrCardInfolist");
            }

        }
        catch (Exception e) {
            logger.error("Auto tender fail:", e);
        }

        return acctDetails;
    }
}
