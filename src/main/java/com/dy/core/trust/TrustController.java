/*
 * Routes hosted-account payment operations between the web pages, a third-party custody gateway
 * and the business services. When the class loads, a static block picks the gateway class named by
 * the "trust.type" property and builds the operation lookup maps. The gateway then fills the
 * callback map and returns its config. trustOperation builds a parameter map and calls the
 * matching TrustRequestService method by reflection. It lets a callback add data, asks the gateway
 * method with the same name for a form, and records a TrustLog under a generated nid. The gateway
 * later calls the return and notify URLs built from that nid; those handlers validate the call,
 * parse it through a callback, call the TrustReturnService or TrustNotifyService method with that
 * name, and update the log status. trustDirectOperation does the request and the notify step
 * inside one call.
 */
package com.dy.core.trust;

import com.dy.baf.entity.common.MbApproveRealname;
import com.dy.baf.entity.common.MbMember;
import com.dy.baf.entity.common.MbMemberBank;
import com.dy.baf.entity.common.TrustBackLog;
import com.dy.baf.entity.common.TrustLog;
import com.dy.baf.service.trust.TrustNotifyService;
import com.dy.baf.service.trust.TrustRequestService;
import com.dy.baf.service.trust.TrustReturnService;
import com.dy.core.dao.query.QueryItem;
import com.dy.core.dao.query.Where;
import com.dy.core.entity.DyResponse;
import com.dy.core.entity.User;
import com.dy.core.trust.chinapnr.Chinapnr;
import com.dy.core.trust.entity.BankMap;
import com.dy.core.trust.entity.TrustNotify;
import com.dy.core.trust.entity.TrustReturn;
import com.dy.core.trust.fuiou.Fuiou;
import com.dy.core.trust.moneymoremore.MoneyMoreMore;
import com.dy.core.trust.soopay.Soopay;
import com.dy.core.trust.sumapay.Sumapay;
import com.dy.core.trust.yeepay.Yeepay;
import com.dy.core.utils.DateUtil;
import com.dy.core.utils.IpUtil;
import com.dy.core.utils.JsonUtils;
import com.dy.core.utils.PropertiesUtil;
import com.dy.core.utils.serializer.SerializerUtil;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.apache.shiro.util.CollectionUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.support.RedirectAttributes;

/**
 * Every handler works against static state that is built once, when the class loads. The gateway
 * instance, its config and the lookup maps below are shared by all requests and threads. The
 * operation handlers set the request service on that shared gateway again on each call.
 */
@Controller("dyTrustController")
/**
 *  托管控制器
 *
 */
public class TrustController extends BaseTrustController {
    private static Logger logger = Logger.getLogger(TrustController.class);

    // 支付接口类型集合
    private static Map<String, String> paymentTypeMap;
    // 托管类型集合
    private static Map<String, Class<?>> trustTypeMap;
    // 第三方回调集合
    private static Map<String, Class<?>> callbackMap;
    // 业务操作类型集合
    private static Map<String, String> operateTypeMap;
    // 业务操作类型值集合
    private static Map<String, Integer> operateTypeValueMap;

    static {
        // When isTrust is false, none of the maps is created and they all stay null.
        // validateTrustConfig and validateTrustReturnNotify then reject every operation, because
        // they treat a null operateTypeMap as an unsupported type.
        if (isTrust) {
            // 初始化支付类型
            paymentTypeMap = new HashMap<String, String>();
            // Maps the configured gateway key to the value sent as the "trustType" parameter to
            // the request service and the gateway. Its keys must match those of trustTypeMap and
            // the "trust.type" property, or the parameter becomes null.
            paymentTypeMap.put("yeepay", "yeepayTrust");
            paymentTypeMap.put("moneymoremore", "mmmTrust");
            paymentTypeMap.put("fuiou", "fuiouTrust");
            paymentTypeMap.put("soopay", "soopayTrust");
            paymentTypeMap.put("sumapay", "sumapayTrust");
            paymentTypeMap.put("chinapnr", "chinapnrTrust");
            // 初始化托管类型
            trustTypeMap = new HashMap<String, Class<?>>();
            // The "trust.type" property selects one of these classes. It is created with its
            // no-argument constructor and cast to AbstractTrust. An unknown key makes get return
            // null, so newInstance throws, the error is logged below and trustManager stays null.
            trustTypeMap.put("fuiou", Fuiou.class);
            trustTypeMap.put("yeepay", Yeepay.class);
            trustTypeMap.put("soopay", Soopay.class);
            trustTypeMap.put("sumapay", Sumapay.class);
            trustTypeMap.put("chinapnr", Chinapnr.class);
            trustTypeMap.put("moneymoremore", MoneyMoreMore.class);
            // 初始化操作类型
            operateTypeMap = new HashMap<String, String>();
            // Maps the operateType URL segment to the method name looked up by reflection on the
            // request, return and notify services and on the gateway. Most entries map to the same
            // name, but "turn" becomes "transfer", "buyTransfer" becomes "creditAssignment" and
            // "completetransaction" becomes "completeTransaction". The keys also act as the list
            // of accepted operation types.
            operateTypeMap.put("register", "register");
            operateTypeMap.put("recharge", "recharge");
            operateTypeMap.put("withdraw", "withdraw");
            operateTypeMap.put("bindBankCard", "bindBankCard");
            operateTypeMap.put("unBindBankCard", "unBindBankCard");
            operateTypeMap.put("queryCardInfo", "queryCardInfo");
            operateTypeMap.put("turn", "transfer");
            operateTypeMap.put("tender", "tender");
            operateTypeMap.put("tenderRoam", "tenderRoam");
            operateTypeMap.put("resetPassword", "resetPassword");
            operateTypeMap.put("repay", "repay");
            operateTypeMap.put("advanceRepay", "advanceRepay");
            operateTypeMap.put("authorize", "authorize");
            operateTypeMap.put("buyTransfer", "creditAssignment");
            operateTypeMap.put("authorizeAutoTransfer", "authorizeAutoTransfer");
            operateTypeMap.put("cancelAuthorizeAutoTransfer","cancelAuthorizeAutoTransfer");
            operateTypeMap.put("resetMobile", "resetMobile");
            operateTypeMap.put("authorizeAutoRepayment","authorizeAutoRepayment");
            operateTypeMap.put("cancelAuthorizeAutoRepayment","cancelAuthorizeAutoRepayment");
            operateTypeMap.put("autoRepay", "autoRepay");
            operateTypeMap.put("autoTender", "autoTender");
            operateTypeMap.put("signLoan", "signLoan");
            operateTypeMap.put("useAcctPay", "useAcctPay");
            operateTypeMap.put("corpRegister", "corpRegister");
            operateTypeMap.put("completetransaction","completeTransaction");
            operateTypeMap.put("merchanRecharge","merchanRecharge");
            operateTypeMap.put("trustLogin", "trustLogin");
            operateTypeMap.put("merchanWithdraw", "merchanWithdraw");
            operateTypeMap.put("buyHqb", "buyHqb");
            operateTypeMap.put("redeemHqb","redeemHqb");
            operateTypeMap.put("hqbAutoRepay","hqbAutoRepay");
            operateTypeMap.put("vipApply", "vipApply");

            // Maps the numeric operation type written to TrustLog.setType. Operation types
            // accepted by operateTypeMap but absent here, such as "queryCardInfo", "authorize",
            // "autoTender", "signLoan" or "trustLogin", leave the log type null.
            operateTypeValueMap = new HashMap<String, Integer>();
            operateTypeValueMap.put("register", 1);
            operateTypeValueMap.put("recharge", 2);
            operateTypeValueMap.put("withdraw", 5);
            operateTypeValueMap.put("bindBankCard", 3);
            operateTypeValueMap.put("unBindBankCard", 4);
            operateTypeValueMap.put("tender", 6);
            operateTypeValueMap.put("repay", 7);
            operateTypeValueMap.put("advanceRepay", 8);
            operateTypeValueMap.put("resetPassword", 9);
            operateTypeValueMap.put("turn", 10);
            operateTypeValueMap.put("buyTransfer", 11);
            operateTypeValueMap.put("authorizeAutoTransfer", 12);
            operateTypeValueMap.put("cancelAuthorizeAutoTransfer", 13);
            operateTypeValueMap.put("resetMobile", 14);
            operateTypeValueMap.put("authorizeAutoRepayment", 15);
            operateTypeValueMap.put("cancelAuthorizeAutoRepayment", 16);
            operateTypeValueMap.put("tenderRoam", 17);
            operateTypeValueMap.put("autoRepay", 18);
            operateTypeValueMap.put("useAcctPay", 19);
            operateTypeValueMap.put("corpRegister", 20);
            operateTypeValueMap.put("merchanRecharge", 21);
            operateTypeValueMap.put("merchanWithdraw", 22);
            operateTypeValueMap.put("buyHqb", 23);
            operateTypeValueMap.put("redeemHqb", 24);
            operateTypeValueMap.put("hqbAutoRepay", 25);
            operateTypeValueMap.put("vipApply", 26);

            // 手工复核
            operateTypeValueMap.put("reverify", 30);

            // trustManager is assigned before init runs. If only init throws, the gateway exists
            // but trustConfig stays null. If creating the gateway fails, callbackMap is never
            // created. Either way the exception is only logged and the class still loads.
            try {
                String type = PropertiesUtil.getProperty("trust.type");
                trustManager = (AbstractTrust) trustTypeMap.get(type).newInstance();
                // 初始化托管回调集合
                callbackMap = new HashMap<String, Class<?>>();
                // 初始化配置属性信息
                trustConfig = trustManager.init(operateTypeMap, callbackMap);
            } catch (Exception e) {
                logger.error("Init trust manager fail:", e);
            }
        }
    }

    /**
     * These three services are looked up at request time by method name: the request service
     * before a form is built, the return service on the browser return, and the notify service on
     * the server notify.
     */
    @Autowired
    private TrustReturnService trustReturnService;
    @Autowired
    private TrustNotifyService trustNotifyService;
    @Autowired
    private TrustRequestService trustRequestService;

    /**
     * Spring calls this zero-argument autowired method while it wires the bean. It relies on
     * trustRequestService having been injected, and passes that service to the static gateway when
     * the gateway loaded.
     */
    @Autowired
    public void setTrustRequestService() {
        if (trustManager != null) {
            trustManager.setTrustRequestService(trustRequestService);
        }
    }

    /**
     * 托管操作<br>
     * 
     * @param request
     * @param operateType
     *            业务类型:register|recharge
     * @param equipmentType 设备类型：trust pc端；phone：移动端
     * @return 接口返回json信息
     * @throws Exception
     */
    @ResponseBody
    @RequestMapping("/{equipmentType:trust|phone|wap|wechat}/trust/{operateType}")
    public Object trustOperation(HttpServletRequest request, @PathVariable("operateType") String operateType, @PathVariable("equipmentType") String equipmentType) throws Exception {
        // Returns a JSON error response when the gateway failed to load or operateType is not a
        // key of operateTypeMap. Only keys of that map reach the reflective lookups below.
        Object errorMsg = validateTrustConfig(trustManager, operateType);
        if (errorMsg != null) {
            return errorMsg;
        }
        trustManager.setTrustRequestService(trustRequestService);

        // 验证码如果参数中存在，则需要验证，如果不存在则说明不需要验证
        if (request.getParameterMap().containsKey("valicode")) {
            // The captcha is checked only when a "valicode" parameter is present at all. The check
            // compares it case-insensitively with the session "verifyCode". A missing session code
            // fails, because equalsIgnoreCase(null) returns false.
            String valicode = request.getParameter("valicode");
            String sessionValicode = (String) getSessionAttribute("verifyCode");
            if (valicode == null || !valicode.equalsIgnoreCase(sessionValicode)) {
                return createErrorJsonResonse(getMessage("validate.verifyCodeError"));
            }
        }

        // 参数集合
        Map<String, Object> paramMap = new HashMap<String, Object>();
        // 用户id
        Long userId = getUserId();
        // 通知地址
        String basePath = getBasePath() + "/" + equipmentType + "/" + trustType + "/" + operateType;
        //手机端以loginToken作为用户id（会话中已有会员时以会话会员为准）
        if ("phone".equals(equipmentType)) {
            // The loginToken is parsed only when the session holds no user. Long.valueOf throws
            // NumberFormatException for a missing or non-numeric token, which ends the request.
            if (userId == null) {
                userId = Long.valueOf(request.getParameter("loginToken"));
            }
            basePath = getBasePath() + "/phone/"+ trustType + "/" + operateType;
        }

        // The nid links the gateway request, the return URL and the TrustLog row. generateNid
        // reads userId.toString(), so userId must be non-null by this point.
        String nid = generateNid(userId);
        // put base parameter
        paramMap.put("equipmentType", equipmentType);
        paramMap.put("siteUrl", getBasePath());
        // The return URL carries the nid in its path, and trustReturn reads it back from there.
        // The notify URL carries no nid, so the notify handlers get it from the gateway's callback
        // data. For example, a wap recharge notifies "{basePath}/wap/{trustType}/recharge/notify".
        paramMap.put("returnUrl", basePath + "/return/" + nid);
        paramMap.put("notifyUrl", basePath + "/notify");
        paramMap.put("nid", nid);
        paramMap.put("userId", userId);
        // Both lookups may load the member from the database and cache it as the session user when
        // the session has none, as on the phone path.
        paramMap.put("trustAccount", getTrustAccount(userId));// 获取托管账号
        paramMap.put("userName", getUserName(userId));// 用户登录名
        paramMap.put("remoteIp", IpUtil.ipStrToLong(getRemoteIp()));
        paramMap.put("withdrawFeeType", trustConfig.getWithdrawFeeType());
        paramMap.put("withdrawFeeType1", trustConfig.getWithdrawFeeType1());
        paramMap.put("isExtWithdraw", trustConfig.getIsExtWithdraw()); //是否外扣费
        paramMap.put("rechargeFeeType", trustConfig.getRechargeFeeType());
        paramMap.put("trustType", paymentTypeMap.get(trustType));
        // Becomes a boolean that is true only when the configured value is exactly "1". Any other
        // value, including null, gives false.
        paramMap.put("isNotifyBiz", "1".equals(trustConfig.getIsNotifyBiz()));
        paramMap.put("trustManager", trustManager);
        
        TrustLog trustLog = null;
        // 相关业务方法处理
        Method serviceMethod = null;
        try{
        	// The request service method named by operateTypeMap must take a single Map. When it
        	// has none, the lookup exception is swallowed and the flow skips straight to the
        	// callback and the gateway.
        	serviceMethod = trustRequestService.getClass().getMethod(operateTypeMap.get(operateType), new Class[] { Map.class });
        } catch(Exception e){
        	// 异常不做处理
        }
        if(serviceMethod!=null){
        	DyResponse response = null;
            // putIfAbsent copies request parameters without replacing server-set keys such as
            // userId, nid, trustAccount or trustManager, so a client cannot override them.
            getRequestMap(request).forEach(paramMap::putIfAbsent); // 请求参数不覆盖服务端设置的值
	        try{
		        paramMap.put("trustLog", new TrustLog());
	        	// Reflection wraps any service exception. Every exception here becomes the generic
	        	// "操作异常" error response instead of escaping.
	        	response=(DyResponse) serviceMethod.invoke(trustRequestService, new Object[] {paramMap});
	        }catch(Exception e){
	        	logger.error(e);
	        	response = createErrorJsonResonse("操作异常");
	        }
	        
	        // A null or non-OK service response goes back to the client as it is, and no form or
	        // log is produced.
	        if(response==null || response.getStatus()!=DyResponse.OK)return response;
	        paramMap.put("requestData", response.getData());
	        if(response.getData() instanceof Map<?, ?>){
	        	@SuppressWarnings("unchecked")
				Map<String, Object> dataMap = (Map<String, Object>) response.getData();
	        	
	        	// The log written below is taken from the service response's "trustLog" entry. The
	        	// empty TrustLog put into paramMap above is not reused here.
	        	if(dataMap.containsKey("trustLog"))trustLog = (TrustLog) dataMap.get("trustLog");
	        	
	        	// Stores the loan id in the session under "repayLoanId", where later pages can
	        	// find it.
	        	if(dataMap.containsKey("loanId"))
	        		setSessionAtrribute("repayLoanId",dataMap.get("loanId"));
	        }
        }

        // 回调操作
        Class<?> callBackClazz = callbackMap.get(operateType);
        // Only an exact operateType entry is used here; unlike the return and notify handlers,
        // there is no "default" fallback. initData may return a DyResponse to abort with that
        // error; anything else is passed to the gateway as "extraData".
        if (callBackClazz != null) {
            AbstractTrustCallback callback = (AbstractTrustCallback) callBackClazz.newInstance();
            callback.setTrustRequestService(trustRequestService);

            Object extraData = trustManager.initData(callback, request, paramMap);
            // 返回为错误信息
            if (extraData instanceof DyResponse) {
                return extraData;
            }
            paramMap.put("extraData", extraData);
        }
        
        // The gateway must declare a method with this name taking (HttpServletRequest, Map). When
        // it is missing, NoSuchMethodException propagates out of the handler.
        Method method = trustManager.getClass().getMethod(operateTypeMap.get(operateType), new Class[] { HttpServletRequest.class, Map.class });

        // A DyResponse from the gateway is returned directly, for example an error, and no log is
        // written. Any other object is the form, and its toString is stored in the log.
        Object formObj = method.invoke(trustManager, new Object[] { request, paramMap });
        if (formObj instanceof DyResponse) {
            return formObj;
        }
        
        trustLog = trustLog==null?new TrustLog():trustLog;
        trustLog.setMemberId(userId);
        trustLog.setMemberName(getUserName(userId));
        trustLog.setNid(nid);
        // Null for operation types that have no entry in operateTypeValueMap.
        trustLog.setType(operateTypeValueMap.get(operateType));
        trustLog.setPayment(trustType);
        trustLog.setFormContents(formObj.toString());
        trustLog.setSendIp(IpUtil.ipStrToLong(getRemoteIp()));
        trustLog.setSendTime(DateUtil.getCurrentTime());
        
        // The "1" is written to the log and as a session flag. trustReturn checks the session flag
        // so that it does not set localMessage to "Success" for this request.
        if ("1".equals(request.getParameter("depositCertificate"))) {
        	trustLog.setLocalMessage("1");
        	setSessionAtrribute("depositCertificate","1");
        }
        // The log row must be inserted before the form reaches the client. When addTrustLog
        // reports no rows, the gateway form is discarded and an error is returned.
        if (trustRequestService.addTrustLog(trustLog) <= 0) {
            return createErrorJsonResonse(getMessage("trust.addlog.fail"));
        }

        // Phone clients get the form object as the response data. Other clients get it wrapped as
        // {"form": formObj}.
        if ("phone".equals(equipmentType)) {
            //直接返回form内容，不包成form
            return createSuccessJsonResonse(formObj);
        }
        return createSuccessJsonResonse(null, Collections.singletonMap("form", formObj));
    }

    /**
     * 托管返回操作
     * 
     * @param request 请求
     * @param trustType 托管类型
     * @param operateType 操作类型
     * @param nid 账单流水号
     * @return 
     * @throws Exception 异常
     */
    @RequestMapping(value = "/{equipmentType:trust|phone|wap|wechat}/{trustType}/{operateType}/return/{nid}", produces = "text/html;charset=UTF-8")
    public ModelAndView trustReturn(HttpServletRequest request,
    		@PathVariable("equipmentType") String equipmentType, 
    		@PathVariable("trustType") String trustType, @PathVariable("operateType") String operateType, @PathVariable("nid") String nid,
            RedirectAttributes attributes) throws Exception {

        // This is the browser-side return from the gateway. The nid in the path identifies the
        // TrustLog written by trustOperation.
        logger.info("第三方return回调开始：nid=[" + nid + "]");
        logger.info("回调参数：[" + request.getParameterMap() + "]");

        // 保存托管返回信息
        TrustLog trustLog = new TrustLog();
        // This TrustLog carries only the nid and the return fields. It is only ever passed to
        // updateTrustLog and is never inserted.
        trustLog.setNid(nid);
        // The raw parameter map is serialized before validation, so rejected returns are recorded
        // too.
        trustLog.setReturnContents(new String(new SerializerUtil().serialize(request.getParameterMap())));
        trustLog.setReturnTime(DateUtil.getCurrentTime());
        trustLog.setReturnIp(IpUtil.ipStrToLong(getRemoteIp()));

        // 返回参数验证
        Object errorMsg = validateTrustReturnNotify(trustManager, "RETURN", request, trustType, operateType);
        if (errorMsg != null) {
            trustLog.setLocalMessage(errorMsg.toString());
            trustRequestService.updateTrustLog(trustLog);
            return returnHtml("ERROR", errorMsg, attributes, equipmentType, operateType);
        }

        // 获取返回信息
        TrustReturn trustReturn = null;
        // Falls back to the "default" callback when the gateway registered none for this
        // operateType.
        Class<?> callBackClazz = callbackMap.get(operateType) == null ? callbackMap.get("default") : callbackMap.get(operateType);

        if (callBackClazz != null) {

            Map<String, Object> paramMap = new HashMap<String, Object>();
            paramMap.put("operateType", operateType);

            // The callback turns the gateway's request parameters into a TrustReturn. paramMap
            // gives it only the operateType.
            trustReturn = trustManager.initReturnData((TrustCallback) callBackClazz.newInstance(), request, paramMap);
            if (trustReturn != null) {
                trustLog.setReturnMessage(trustReturn.getErrorMsg());
            }
        }
        // On a failed return, the log is marked "Fail". A withdraw also runs the notify path at
        // once with this request. The page is then rendered with status "SUCCESS" and the
        // gateway's error message.
        if (!trustReturn.isSuccess()) {
            trustLog.setLocalMessage("Fail");
            trustRequestService.updateTrustLog(trustLog);
            if ("withdraw".equals(operateType)) {
                doTrustNotify(request, trustType, operateType);
            }
            return returnHtml("SUCCESS", trustReturn.getErrorMsg(), attributes, equipmentType, operateType);
        }

        DyResponse dresponse = null;
        Method serviceMethod = null;
        try{
        	// The return service method takes a TrustReturn. When it has none for this name, the
        	// business step is skipped and the return still counts as a success.
        	serviceMethod = trustReturnService.getClass().getMethod(operateTypeMap.get(operateType), new Class[] { TrustReturn.class });
        } catch(Exception e){
        	// 异常不做处理
        }
        if(serviceMethod!=null){
	        try {
	        	// The nid comes from the URL path, not from the gateway data.
	        	trustReturn.setNid(nid);
	        	// 调用业务
	        	dresponse=(DyResponse) serviceMethod.invoke(trustReturnService, new Object[] {trustReturn});
	        } catch (Exception e) {
	        	logger.error(e);
	        }
	        
	        // Any exception, a null result or a non-OK status marks the log "Fail" and shows the
	        // error page. The notify steps below are then skipped.
	        if(dresponse==null || dresponse.getStatus()!=DyResponse.OK)// 如果操作失败捕获异常后需要修改状态
	        {
	        	trustLog.setLocalMessage("Fail");
	        	trustRequestService.updateTrustLog(trustLog);
	        	return returnHtml("ERROR", "操作异常", attributes, equipmentType, operateType);
	    	}
        }
        // The deposit-certificate flag set by trustOperation is used once and removed. While it is
        // present, localMessage is left unset instead of becoming "Success".
        if (getSessionAttribute("depositCertificate") != null)
        {
        	removeSessionAttribute("depositCertificate");
        }
        else
        {
            trustLog.setLocalMessage("Success");
        }

        trustRequestService.updateTrustLog(trustLog);

        // 返回需要通知时，在此模拟出通知
        if (trustReturn.isSuccess() && TrustManager.returnToNotify.contains(operateType)) {
            // For operation types listed in TrustManager.returnToNotify, a notify is built from
            // the return's success flag and trust user id, then passed to the notify service
            // method with the same name. Its String result is not checked.
            TrustNotify trustNotify = new TrustNotify();
            trustNotify.setSuccess(trustReturn.isSuccess());
            trustNotify.setTrustUserId(trustReturn.getTrustUserId());
            Method method = trustNotifyService.getClass().getMethod(operateTypeMap.get(operateType), new Class[] { TrustNotify.class });
            method.invoke(trustNotifyService, new Object[] { trustNotify });
        }
        
        // 回调后立刻通知一次
        doTrustNotify(request, trustType, operateType);

        // The result of the immediate doTrustNotify call above is discarded. The page shows
        // success once the return itself was handled.
        return returnHtml("SUCCESS", "操作成功", attributes, equipmentType, operateType);
    }
    
    /***
     * 服务端通知主动调用
     * @param request 请求
     * @param trustType 托管类型
     * @param operateType 托管操作类型
     * @return 通知处理结果
     * @throws Exception
     */

    public Object doTrustNotify(HttpServletRequest request, String trustType, String operateType)
            throws Exception {
        // This is the same processing as the mapped trustNotify endpoint, called directly from
        // trustReturn with the browser's return request instead of a gateway notify request.
        logger.info("第三方notify通知开始，trustType:" + trustType + ",operateType:" + operateType);
        System.out.println("第三方notify通知开始，trustType:" + trustType + ",operateType:" + operateType);
        logger.debug(getRequestMap(request));

        // 写入后台notify日志记录
        addTrustBackLog(request);

        // 通用参数校验
        Object errorMsg = validateTrustReturnNotify(trustManager, "NOTIFY", request, trustType, operateType);
        // The validation result is a plain message string, and it is sent back to the caller as
        // the response body.
        if (errorMsg != null) {
            return errorMsg;
        }

        TrustNotify trustNotify = null;
        // Falls back to the "default" callback, as in trustReturn.
        Class<?> callBackClazz = callbackMap.get(operateType) == null ? callbackMap.get("default") : callbackMap.get(operateType);

        if (callBackClazz != null) {
            Map<String, Object> paramMap = new HashMap<String, Object>();
            paramMap.put("operateType", operateType);
            paramMap.put("withdrawFeeType", trustConfig.getWithdrawFeeType());
            paramMap.put("rechargeFeeType", trustConfig.getRechargeFeeType());
            paramMap.put("isNotifyBiz", "1".equals(trustConfig.getIsNotifyBiz()));
            paramMap.put("basePath", request.getScheme() + "://" + request.getServerName() + ":" + request.getServerPort()
                    + request.getContextPath());
            // 由第三方自定义回调函数
            trustNotify = trustManager.initNotifyData((TrustCallback) callBackClazz.newInstance(), request, paramMap);
        }

        // 获取写入log日志
        QueryItem trustLogItem = new QueryItem();
        // Finds the log row by the nid the callback extracted from the gateway data.
        trustLogItem.setModule("trust");
        trustLogItem.setFunction("log");
        trustLogItem.getWhere().add(Where.eq("nid", trustNotify.getNid()));
        // The row status the lookup expects depends on respType: 1 when it is true, -2 when it is
        // false. A successful notify moves the row from 1 to 3 or from -2 to 1. A repeated notify
        // for the same nid then finds no row and falls through to the message at the end. So each
        // notify is applied to the row once.
        if (trustNotify.isRespType()) {
            trustLogItem.getWhere().add(Where.eq("status", 1));
        } else {
            trustLogItem.getWhere().add(Where.eq("status", -2));
        }

        TrustLog trustLog = trustRequestService.getOne(trustLogItem, TrustLog.class);

        if (trustLog != null) {
            // Amount identifiers come from the stored log, and fee flags from the gateway config.
            // The notify service needs both with the callback data.
            trustNotify.setAmountNid(trustLog.getAmountNid());
            trustNotify.setAmountId(trustLog.getAmountId());
            trustNotify.setIsExtFee(trustConfig.getIsExtFee());
            trustNotify.setIsExtWithdraw(trustConfig.getIsExtWithdraw());            
            trustNotify.setTrustType(trustType);
            trustNotify.setBasePath(getBasePath());

            // 根据不同operateType调用不同方法
            Method method = trustNotifyService.getClass().getMethod(operateTypeMap.get(operateType), new Class[] { TrustNotify.class });

            // The notify service method with this name must take a TrustNotify and return a
            // String. Only an exact "SUCCESS" counts as handled.
            String notifyResult = (String) method.invoke(trustNotifyService, new Object[] { trustNotify });

            if ("SUCCESS".equals(notifyResult)) {
                // An amountId already on the log is kept. One produced by the notify service is
                // copied in only when the log had none.
                if (trustLog.getAmountId() == null) {
                    trustLog.setAmountId(trustNotify.getAmountId());
                }
                if(trustNotify.isRespType()){
                	trustLog.setStatus(3);
                }else{
                	trustLog.setStatus(1);
                }
                
                // 更新托管日志信息
                trustRequestService.updateTrustLog(trustLog);

                // Returns the acknowledgment text the callback prepared for the gateway.
                return trustNotify.getReturnMsg();
            } else {
                // The log status stays unchanged, so a retried notify can still match the row.
                return "FAIL";
            }
        }
        // Reached when no log row matches the nid and expected status, for example a duplicate
        // notify. The callback's message is returned.
        return trustNotify.getMessage();
    }
	
    /**
     * 服务端通知<br>
     * 
     * @param request
     * @param trustType
     *            支付类型:迅付|易宝|SD等
     * @param operateType
     *            业务类型:register|recharge
     * @return 接口返回json信息
     * @throws Exception
     */
    @ResponseBody
    @RequestMapping("/{equipmentType:trust|phone|wap|wechat}/{trustType}/{operateType}/notify")
    public Object trustNotify(HttpServletRequest request,
            @PathVariable("trustType") String trustType, @PathVariable("operateType") String operateType)
            throws Exception {
        // This is the mapped server-to-server notify endpoint. Its body duplicates doTrustNotify,
        // so a change to either one must be made in both. The equipmentType segment is only
        // matched by the URL pattern and is never read.
        logger.info("第三方notify通知开始，trustType:" + trustType + ",operateType:" + operateType);
        System.out.println("第三方notify通知开始，trustType:" + trustType + ",operateType:" + operateType);
        
        logger.debug(getRequestMap(request));

        // 写入后台notify日志记录
        addTrustBackLog(request);

        // 通用参数校验
        Object errorMsg = validateTrustReturnNotify(trustManager, "NOTIFY", request, trustType, operateType);
        if (errorMsg != null) {
            return errorMsg;
        }

        TrustNotify trustNotify = null;
        // Same fallback to the "default" callback as in doTrustNotify.
        Class<?> callBackClazz = callbackMap.get(operateType) == null ? callbackMap.get("default") : callbackMap.get(operateType);

        if (callBackClazz != null) {
            Map<String, Object> paramMap = new HashMap<String, Object>();
            paramMap.put("operateType", operateType);
            paramMap.put("withdrawFeeType", trustConfig.getWithdrawFeeType());
            paramMap.put("rechargeFeeType", trustConfig.getRechargeFeeType());
            paramMap.put("isNotifyBiz", "1".equals(trustConfig.getIsNotifyBiz()));
            paramMap.put("basePath", request.getScheme() + "://" + request.getServerName() + ":" + request.getServerPort()
                    + request.getContextPath());
            // 由第三方自定义回调函数
            trustNotify = trustManager.initNotifyData((TrustCallback) callBackClazz.newInstance(), request, paramMap);
        }

        // 获取写入log日志
        QueryItem trustLogItem = new QueryItem();
        trustLogItem.setModule("trust");
        trustLogItem.setFunction("log");
        trustLogItem.getWhere().add(Where.eq("nid", trustNotify.getNid()));
        // Same status matching as in doTrustNotify: respType selects rows at status 1, otherwise
        // rows at -2.
        if (trustNotify.isRespType()) {
            trustLogItem.getWhere().add(Where.eq("status", 1));
        } else {
            trustLogItem.getWhere().add(Where.eq("status", -2));
        }

        TrustLog trustLog = trustRequestService.getOne(trustLogItem, TrustLog.class);

        if (trustLog != null) {
            trustNotify.setAmountNid(trustLog.getAmountNid());
            trustNotify.setAmountId(trustLog.getAmountId());
            trustNotify.setIsExtFee(trustConfig.getIsExtFee());
            trustNotify.setIsExtWithdraw(trustConfig.getIsExtWithdraw());            
            trustNotify.setTrustType(trustType);
            trustNotify.setBasePath(getBasePath());

            // 根据不同operateType调用不同方法
            Method method = trustNotifyService.getClass().getMethod(operateTypeMap.get(operateType), new Class[] { TrustNotify.class });

            String notifyResult = (String) method.invoke(trustNotifyService, new Object[] { trustNotify });

            // On "SUCCESS", the row moves to status 3 or 1, so the same notify is not applied
            // twice.
            if ("SUCCESS".equals(notifyResult)) {
                if (trustLog.getAmountId() == null) {
                    trustLog.setAmountId(trustNotify.getAmountId());
                }
                if(trustNotify.isRespType()){
                	trustLog.setStatus(3);
                }else{
                	trustLog.setStatus(1);
                }
                
                // 更新托管日志信息
                trustRequestService.updateTrustLog(trustLog);

                return trustNotify.getReturnMsg();
            } else {
                return "FAIL";
            }
        }
        // No row matched, so the callback's message goes back to the gateway.
        return trustNotify.getMessage();
    }
    
    /**
     * 获取当前托管信息
     * 
     * @return
     */
    @ResponseBody
    @RequestMapping(value = "/{equipmentType:trust|phone|wap|wechat}/trust/getTrustType", method = RequestMethod.POST)
    public DyResponse getTrustInfo() {
        // The site, name and logo are chosen by the configured trustType. An unrecognised type
        // returns empty strings. Only the first three branches read a name from that gateway's
        // static config; the others send null.
        String url = "";
        String name = "";
        String logo = "";
        if ("yeepay".equals(trustType)) {
            url = "www.yeepay.com";
            name = Yeepay.yeepayConfig.getName();
            logo = "yeepay.jpg";
        } else if ("moneymoremore".equals(trustType)) {
            url = "www.moneymoremore.com";
            name = MoneyMoreMore.moneyMoreMoreConfig.getName();
            logo = "mmm_logo.jpg";
        } else if ("fuiou".equals(trustType)) {
            url = "www.fuiou.com";
            name = Fuiou.fuiouConfig.getName();
            logo = "fuiou.png";
        }else if("soopay".equals(trustType)){
        	url = "www.soopay.com";
            name = null;
            logo = "soopay.gif";
        }else if("sumapay".equals(trustType)){
        	url = "www.sumapay.com";
            name = null;
            logo = "sumapay.gif";
        }else if("chinapnr".equals(trustType)){
        	url = "www.chinapnr.com";
            name = null;
            logo = "chinapnr.jpg";
        }

        Map<String, String> trustInfo = new HashMap<String, String>();
        
		try {
			// The session member is reloaded by id to read its group. Group 3 adds the corporate
			// flag and group status. Any exception, including a missing member row, is logged and
			// the basic info is still returned.
			MbMember user = (MbMember) getSessionAttribute("sessionUser");
			if(user != null && user.getId() != null){
				QueryItem userItem = new QueryItem(Where.eq("id", user.getId()));
				user = (MbMember) getOneByEntity(userItem, "member", "member", MbMember.class);
				if(user.getGroup() != null && user.getGroup() == 3){
					trustInfo.put("corp_register", "1");//企业用户
					trustInfo.put("group_status", user.getGroupStatus());
				}
			}
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		
        trustInfo.put("url", url);
        trustInfo.put("name", name);
        trustInfo.put("logo", logo);
        return createSuccessJsonResonse(trustInfo);
    }
    

    /**
     * 校验托管配置信息
     * 
     * @param trust
     *            托管规则
     * @param operateType
     *            托管操作类型(注册|充值)
     * @return 校验信息
     */
    private Object validateTrustConfig(AbstractTrust trust, String operateType) {
        // Both checks always run. When both fail, the operate-type message wins because it is
        // assigned last.
        String errorMsg = null;
        // 托管类型配置信息
        if (trust == null) {
            errorMsg = "不受支持的第三方托管类型，请检查system.properties的trust.type配置项";
        }
        // 托管操作信息
        if (operateTypeMap == null || !operateTypeMap.containsKey(operateType)) {
            errorMsg = "不受支持的操作类型";
        }
        return errorMsg == null ? null : createErrorJsonResonse(errorMsg);
    }

    /**
     * 托管返回及服务器通知校验信息
     * 
     * @param trust 托管
     * @param type 校验类型（RETURN|NOTIFY）
     * @param request 请求
     * @param trustType 托管类型
     * @param operateType 托管操作类型
     * @return 校验色信息
     */
    private Object validateTrustReturnNotify(AbstractTrust trust, String type, HttpServletRequest request, String trustType, String operateType) {

        String errorMsg = null;
        // Checks run in order and the last failing one sets the message. The gateway's
        // validateReturnNotify is called only when the operateType and trustType both pass; null
        // means the call is valid.
        if (operateTypeMap == null || !operateTypeMap.containsKey(operateType)) {
            errorMsg = "Error operate type";
        }
        // 托管类型配置信息
        if (StringUtils.isEmpty(trustType) || !trustType.equals(TrustController.trustType)) {
            errorMsg = "Error trust type";
        }
        if (errorMsg == null) {
            errorMsg = trust.validateReturnNotify(request, operateType, type);
        }

        return errorMsg;
    }

    /**
     * 获取用户id
     * 
     * @return
     */
    private Long getUserId() {
        // Recognises the two session user types. Anything else, including an empty session, gives
        // null, which then breaks generateNid.
        Object sessionUser = getSessionAttribute("sessionUser");
        if (sessionUser instanceof MbMember) {
            return ((MbMember) sessionUser).getId();
        } else if (sessionUser instanceof User) {
            return ((User) sessionUser).getId();
        }
        return null;
    }

    /**
     * 获取用户名
     * 
     * @param userId
     * @return
     */
    private String getUserName(Long userId) throws Exception {
        // With no session user but a known id, for example from the phone loginToken, the member
        // is loaded and cached in the session. Later lookups in the same session then read it from
        // there.
        Object sessionUser = getSessionAttribute("sessionUser");
        if(sessionUser == null && userId != null){
    		// 用户名称
    		MbMember member = (MbMember) getOneByEntity(new QueryItem(Where.eq("id", userId)), "member", "member", MbMember.class);
    		setSessionAtrribute("sessionUser", member);
    		return member.getName();
    	}
        if (sessionUser instanceof MbMember) {
            return ((MbMember) sessionUser).getName();
        } else if (sessionUser instanceof User) {
            return ((User) sessionUser).getUserName();
        }
        return ((MbMember) sessionUser).getName();
    }

    /**
     * 获取第三方托管用户账号
     * 
     * @param userId
     * @return
     */
    private String getTrustAccount(Long userId) throws Exception {
    	
        // A non-member session user, such as a User, gets a null trust account. A session member
        // without a trust account is reloaded from the database, so an account opened since login
        // is picked up. The copy is stored back into the session either way.
        Object sessionUser = getSessionAttribute("sessionUser");
        MbMember member;
        if(sessionUser == null && userId != null){
    		// 用户名称
    		member = (MbMember) getOneByEntity(new QueryItem(Where.eq("id", userId)), "member", "member", MbMember.class);
    		setSessionAtrribute("sessionUser", member);
    		return member.getTrustAccount();
    	}
        
        if(!(sessionUser instanceof MbMember)){
        	return null;
        }
        
        member = (MbMember) sessionUser;
        //如果session中用户信息中没有托管账号
        if(StringUtils.isEmpty(member.getTrustAccount())){
        	member = (MbMember) getOneByEntity(new QueryItem(Where.eq("id", userId)), "member", "member", MbMember.class);
        }
        setSessionAtrribute("sessionUser", member);
        return member.getTrustAccount();
    }

    /**
     * Builds length decimal digits from a new Random each time. Each digit is 0 to 8, because
     * nextInt(9) stops below 9. A length of 0 gives an empty string.
     */
    public final String random(int length) {
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < length; i++) {
            result.append(new Random().nextInt(9));
        }
        return result.toString();
    }

    /**
     * 生成流水号
     * 
     * @return
     */
    private String generateNid(Long userId) {
        // The nid is a 15-character timestamp, then 3 random digits, then 2 digits from the user
        // id, 20 characters in all.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyMMddHHmmssSSS");
        String userIdStr = userId.toString();
        
        if (userIdStr == null || userIdStr.length() == 0) {
        	userIdStr = random(2);
        } else if (userIdStr.length() == 1) {
            userIdStr = random(1) + userIdStr;
        } else if (userIdStr.length() > 2) {
        	userIdStr = userIdStr.substring(userIdStr.length() - 2, userIdStr.length());
        }
        
        return dateFormat.format(new Date()) + random(3) + userIdStr;
    }

    /**
     * 后台回调日志写入方法
     * 
     * @param request 请求
     */
    private void addTrustBackLog(HttpServletRequest request) {

        // Records the servlet path and the serialized parameters of every notify call before
        // validation. Any failure is only logged, so it never stops the notify processing.
        try {
            TrustBackLog trustBackLog = new TrustBackLog();
            trustBackLog.setAddIp(IpUtil.ipStrToLong(getRemoteIp()));
            trustBackLog.setAddTime(DateUtil.getCurrentTime());
            trustBackLog.setReturnUrl(request.getServletPath());
            trustBackLog.setReturnContents(new String(new SerializerUtil().serialize(request.getParameterMap())));
            trustRequestService.addTrustBackLog(trustBackLog);
        } catch (Exception e) {
            logger.error("Add trust back log fail", e);
        }
    }
    
    
    /**
     * 获取请求参数Map,单值参数取出数组中的唯一值
     */
    public Map<String, Object> getRequestMap(HttpServletRequest request) {
        // Unwraps single-valued parameters to a String and keeps other arrays as String[]. For
        // example, a=1&b=2&b=3 gives {a:"1", b:["2","3"]}, and a zero-length array stays an array.
        Map<String, Object> result = new HashMap<String, Object>();
        Map<String, String[]> paramMap = request.getParameterMap();
        for (String key : paramMap.keySet()) {
            Object value = paramMap.get(key);
            if (value == null) {
                continue;
            }
            if (value instanceof String[]) {
                String[] valueArray = (String[]) value;
                if (valueArray == null || valueArray.length != 1) {
                    result.put(key, value);
                    continue;
                }
                result.put(key, valueArray[0]);
            } else {
                result.put(key, value);
            }
        }
        return result;
    }
    
    /**
     * 托管操作直接返回结果<br>
     * 与trustOperation存在区别之处在于，此处的返回为模拟返回。通知也直连处理
     * 
     * @param request
     * @param operateType
     *            业务类型:register|recharge
     * @return 接口返回json信息
     * @throws Exception
     */
    @ResponseBody
    @RepeatRequst
    @RequestMapping("/{equipmentType:trust|phone|wap|wechat}/trustDirect/{operateType}")
    public Object trustDirectOperation(HttpServletRequest request, @PathVariable("equipmentType") String equipmentType, @PathVariable("operateType") String operateType) throws Exception {
        // Follows trustOperation up to the callback step. After that, the gateway result is
        // handled in the same request, and the notify service runs at once instead of waiting for
        // a gateway callback.
        Object errorMsg = validateTrustConfig(trustManager, operateType);
        if (errorMsg != null) {
            return errorMsg;
        }
        trustManager.setTrustRequestService(trustRequestService);

        // 验证码如果参数中存在，则需要验证，如果不存在则说明不需要验证
        if (request.getParameterMap().containsKey("valicode")) {
            String valicode = request.getParameter("valicode");
            String sessionValicode = (String) getSessionAttribute("verifyCode");
            if (valicode == null || !valicode.equalsIgnoreCase(sessionValicode)) {
                return createErrorJsonResonse(getMessage("validate.verifyCodeError"));
            }
        }

        // 用户id
        Long userId = getUserId();
        String nid = generateNid(userId);
        // 填充相应数据
        String basePath = getBasePath() + "/trust/" + trustType + "/" + operateType;
        // 参数集合
        Map<String, Object> paramMap = new HashMap<String, Object>();

        // put base parameter
        paramMap.put("siteUrl", getBasePath());
        // The paths always use the "/trust/" segment, whatever the equipmentType. Unlike
        // trustOperation, the map has no equipmentType, isNotifyBiz or isExtWithdraw entries.
        paramMap.put("returnUrl", basePath + "/return/" + nid);
        paramMap.put("notifyUrl", basePath + "/notify");
        paramMap.put("nid", nid);
        paramMap.put("userId", userId);
        paramMap.put("trustAccount", getTrustAccount(userId));// 获取托管账号
        paramMap.put("userName", getUserName(userId));// 用户登录名
        paramMap.put("remoteIp", IpUtil.ipStrToLong(getRemoteIp()));
        paramMap.put("trustType", paymentTypeMap.get(trustType));
        paramMap.put("withdrawFeeType", trustConfig.getWithdrawFeeType());
        paramMap.put("rechargeFeeType", trustConfig.getRechargeFeeType());
        paramMap.put("trustManager", trustManager);

        // 相关业务方法处理
        TrustLog trustLog = null;
        Method serviceMethod = null;
        try {
            // Optional, as in trustOperation: without a Map-taking service method, this step is
            // skipped.
            serviceMethod = trustRequestService.getClass().getMethod(operateTypeMap.get(operateType), new Class[] { Map.class });
        } catch (Exception e) {
            // 异常不做处理
        }
        if (serviceMethod != null) {
            DyResponse response = null;
            // Request parameters are added without replacing server-set keys.
            getRequestMap(request).forEach(paramMap::putIfAbsent); // 请求参数不覆盖服务端设置的值
            try {
                paramMap.put("trustLog", new TrustLog());
                response = (DyResponse) serviceMethod.invoke(trustRequestService, new Object[] { paramMap });
            } catch (Exception e) {
                logger.error(e);
                response = createErrorJsonResonse("操作异常");
            }

            if (response == null || response.getStatus() != DyResponse.OK) {
                return response;
            }
            paramMap.put("requestData", response.getData());

            if (response.getData() instanceof Map<?, ?>) {
                @SuppressWarnings("unchecked")
                Map<String, Object> dataMap = (Map<String, Object>) response.getData();
                if (dataMap.containsKey("trustLog")) {
                    trustLog = (TrustLog) dataMap.get("trustLog");
                    // The service's TrustLog replaces the empty one in paramMap, so the gateway,
                    // the notify service and the insert below all share one instance.
                    paramMap.put("trustLog", trustLog);
                }
            }
        }

        // 回调操作
        Class<?> callBackClazz = callbackMap.get(operateType);
        // Only an exact operateType callback is used. A DyResponse from initData aborts the call.
        if (callBackClazz != null) {
            AbstractTrustCallback callback = (AbstractTrustCallback) callBackClazz.newInstance();
            callback.setTrustRequestService(trustRequestService);

            Object extraData = trustManager.initData(callback, request, paramMap);
            // 返回为错误信息
            if (extraData instanceof DyResponse) {
                return extraData;
            }
            paramMap.put("extraData", extraData);
        }

        trustLog = trustLog == null ? new TrustLog() : trustLog;

        // 直接调用托管接口处理
        Method method = trustManager.getClass().getMethod(operateTypeMap.get(operateType), new Class[] { HttpServletRequest.class, Map.class });

        // Here the gateway method must return a DyResponse, and the JSON of that response is what
        // gets logged and returned.
        DyResponse formObj = (DyResponse) method.invoke(trustManager, new Object[] { request, paramMap });
        // Only an OK gateway result triggers the notify service method with the same name, which
        // here takes the whole paramMap instead of a TrustNotify.
        if (formObj.getStatus() == DyResponse.OK) {
            // 通知操作
            Method notifyMethod = trustNotifyService.getClass().getMethod(operateTypeMap.get(operateType), new Class[] { Map.class });
            String notifyResult = (String) notifyMethod.invoke(trustNotifyService, new Object[] { paramMap });

            // A "SUCCESS" from the notify sets status 1 before the log is first inserted.
            // Otherwise the log keeps whatever status it already had.
            if ("SUCCESS".equals(notifyResult)) {
                trustLog.setStatus(1);
            }
        }

        trustLog.setMemberId(userId);
        trustLog.setMemberName(getUserName(userId));
        trustLog.setNid(nid);
        trustLog.setType(operateTypeValueMap.get(operateType));
        trustLog.setPayment(trustType);
        // Stores the gateway's DyResponse as JSON, whereas trustOperation stores the form's
        // toString.
        trustLog.setFormContents(JsonUtils.object2JsonString(formObj));
        trustLog.setSendIp(IpUtil.ipStrToLong(getRemoteIp()));
        trustLog.setSendTime(DateUtil.getCurrentTime());
        // As in trustOperation, the gateway result is returned only once the log row has been
        // inserted.
        if (trustRequestService.addTrustLog(trustLog) <= 0) {
            return createErrorJsonResonse(getMessage("trust.addlog.fail"));
        }

        return formObj;
    }
    
	/**
	 * 用户绑卡同步，主要为处理快捷卡
	 */
	@SuppressWarnings("unused")
	private void doUserBindCard() throws Exception {
		// Reconciles the member's active local bank cards with the card list held by the gateway.
		// Cards known only to the gateway are added locally. Local cards missing at the gateway
		// are disabled, and quick-pay flags are cleared where the gateway no longer marks a card
		// "Y".
		MbMember user = (MbMember) getSessionAttribute("sessionUser");
		// 查询系统内用户绑卡数据
		QueryItem bankItem = new QueryItem();
		// Only active local cards, with status 1, take part in the comparison.
		bankItem.getWhere().add(Where.eq("member_id", user.getId()));
		bankItem.getWhere().add(Where.eq("status", 1));
		List<MbMemberBank> list = getListByEntity(bankItem, "member", "bank", MbMemberBank.class);
		List<MbMemberBank> bankTrustList = new ArrayList<MbMemberBank>();
		List<String> localList = new ArrayList<String>();

		for (MbMemberBank mbMemberBank : list) {
			localList.add(mbMemberBank.getAccount());
		}
		trustManager.setTrustRequestService(trustRequestService);
		// 获取托管用户绑定卡信息
		List<Map<String, String>> trustBankList = trustManager.getCardInfo(user.getTrustAccount(), null);

		// Maps CardId to ExpressFlag for each gateway card. The second loop uses it both to check
		// that a card exists and to read its quick-pay flag.
		Map<String, String> trustBankMap = new HashMap<String, String>();
		// 托管绑卡信息不存在于系统，新增系统绑卡记录(数据来源于托管平台信息)
		if (!CollectionUtils.isEmpty(trustBankList)) {
			for (Map<String, String> trustCard : trustBankList) {
				trustBankMap.put(trustCard.get("CardId"), trustCard.get("ExpressFlag"));
				// The real name is queried once per gateway card inside this loop, and only new
				// cards use it.
				QueryItem realnameItem = new QueryItem();
				realnameItem.setWhere(Where.eq("member_id", user.getId()));
				realnameItem.setFields("realname");
				MbApproveRealname realname = (MbApproveRealname) getOneByEntity(realnameItem, "member", "realname",
						MbApproveRealname.class);

				if (!localList.contains(trustCard.get("CardId"))) {
					MbMemberBank newBank = new MbMemberBank();
					newBank.setMemberId(user.getId());
					newBank.setMemberName(user.getName());
					newBank.setBankNid(trustCard.get("BankId"));
					// The gateway's "Y" flag becomes quick-pay 1; any other value becomes -1. The
					// bank name is resolved from BankId through BankMap.
					newBank.setIsQuickpay("Y".equals(trustCard.get("ExpressFlag"))?1:-1);
					newBank.setName(BankMap.get(trustCard.get("BankId")));
					newBank.setAccount(trustCard.get("CardId"));
					newBank.setRealname(realname.getRealname());
					newBank.setAddTime(DateUtil.getCurrentTime());
					newBank.setStatus(1);
					insert("member", "bank", newBank);
					bankTrustList.add(newBank);
				}
			}
		}
		// 托管信息不存用户卡信息，更新系统卡为不可用
		for (MbMemberBank mbMemberBank : list) {
			// A local card that is missing at the gateway is set to status -1 and skips the
			// quick-pay check.
			if(!trustBankMap.containsKey(mbMemberBank.getAccount())) {
				mbMemberBank.setUpdateTime(DateUtil.getCurrentTime());
				mbMemberBank.setStatus(-1);
				update("member", "bank", mbMemberBank);
				continue;
			}
			//托管端未标记快捷支付，更新系统银行卡快捷状态
			if(mbMemberBank.getIsQuickpay() == 1 && !("Y".equals(trustBankMap.get(mbMemberBank.getAccount())))){
				mbMemberBank.setUpdateTime(DateUtil.getCurrentTime());
				mbMemberBank.setIsQuickpay(-1);
				update("member", "bank", mbMemberBank);
			}
		}
	}
	
}
