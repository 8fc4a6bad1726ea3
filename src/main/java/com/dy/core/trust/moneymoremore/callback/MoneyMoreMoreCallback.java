/*
 * Shared callback handling for the MoneyMoreMore trust service. It turns request parameters into a
 * TrustReturn for the return path and a TrustNotify for the notify path, and subclasses override
 * initNotifyData to add their own fields on top of initTrustNotify. Both paths treat ResultCode
 * "88" as success and need paramMap to hold operateType; the notify path also needs basePath. On
 * the return path, the operation type is first mapped to a message category, and the text for the
 * result code is then looked up in that category.
 */
package com.dy.core.trust.moneymoremore.callback;

import com.dy.core.trust.AbstractTrust;
import com.dy.core.trust.AbstractTrustCallback;
import com.dy.core.trust.entity.TrustNotify;
import com.dy.core.trust.entity.TrustReturn;
import com.dy.core.trust.moneymoremore.MoneyMoreMoreReturnCode;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;

/** 
 * @ClassName: MoneyMoreMoreCallback 
 * @Despriction: 回调通用处理 
 */
public class MoneyMoreMoreCallback extends AbstractTrustCallback {

	/**
	 * Returns null; no request data is prepared at this step.
	 */
	@Override
	public Object initData(AbstractTrust trust, HttpServletRequest request, Map<String, Object> paramMap) {
		
		return null;
	}

	@Override
	public TrustReturn initReturnData(AbstractTrust trust, HttpServletRequest request, Map<String, Object> paramMap) {
		
		return initTrustReturn(trust, request, paramMap);
	}

	@Override
	public TrustNotify initNotifyData(AbstractTrust trust, HttpServletRequest request, Map<String, Object> paramMap) {
		
		return initTrustNotify(trust, request, paramMap);
	}

	public TrustReturn initTrustReturn(AbstractTrust trust, HttpServletRequest request, Map<String, Object> paramMap){
		TrustReturn trustReturn = new TrustReturn();
		trustReturn.setRemoteIp(this.getRemoteIp(request));
		trustReturn.setCode(request.getParameter("ResultCode"));
		trustReturn.setTrustUserId(request.getParameter("MoneymoremoreId"));
		// Only the exact string "88" counts as success; a missing ResultCode gives false.
		trustReturn.setSuccess("88".equals(trustReturn.getCode()));
		trustReturn.setErrorMsg(request.getParameter("Message"));
		// paramMap must contain operateType, or toString throws a NullPointerException.
		String operateType = paramMap.get("operateType").toString();
		
		if("vipApply".equals(operateType)){
			operateType = "LOAN";
		}
		if("corpRegister".equals(operateType)){
			operateType = "register";
		}
		// The message is looked up from the operation category and result code, and it replaces
		// the raw Message parameter set above.
		trustReturn.setErrorMsg(getReturnMessage(operateType, trustReturn.getCode()));
		return trustReturn;
	}
	
	public TrustNotify initTrustNotify(AbstractTrust trust, HttpServletRequest request, Map<String, Object> paramMap){
		TrustNotify trustNotify = new TrustNotify();
    	trustNotify.setTrustManager(trust);
		trustNotify.setNid(request.getParameter("OrderNo"));

		// Falls back to Remark1 when OrderNo is absent or empty.
		if(StringUtils.isEmpty(trustNotify.getNid())){
			trustNotify.setNid(request.getParameter("Remark1"));
		}
		trustNotify.setRemoteIp(this.getRemoteIp(request));
		// basePath must be present in paramMap, for the same reason as operateType.
		trustNotify.setBasePath(paramMap.get("basePath").toString());
		trustNotify.setCode(request.getParameter("ResultCode"));
		trustNotify.setMessage(request.getParameter("Message"));
		trustNotify.setTrustUserId(request.getParameter("MoneymoremoreId"));
		trustNotify.setSuccess("88".equals(trustNotify.getCode()));
		String operateType = paramMap.get("operateType").toString();
		
		if("vipApply".equals(operateType)){
			operateType = "LOAN";
		}
		trustNotify.setErrorMsg(request.getParameter("Message"));
		// returnMsg is fixed to SUCCESS whatever the result code is.
		trustNotify.setReturnMsg("SUCCESS");
		return trustNotify;
	}
	
    /**
     * Maps an operation type to the category used by MoneyMoreMoreReturnCode and then upper-cases
     * it. For example, "tender" becomes "loan" and then "LOAN", "LOAN" from vipApply stays "LOAN",
     * and an unlisted type such as "recharge" only becomes "RECHARGE".
     */
    private String getReturnMessage(String operateType, String errorCode){
    	String type = operateType;
    	if("turn".equals(operateType)){
    		type = "loan";
    	}
    	if("tender".equals(operateType)){
    		type = "loan";
    	}
    	if("tenderRoam".equals(operateType)){
    		type = "loan";
    	}
    	if("signLoan".equals(operateType)){
    		type = "loan";
    	}
    	if("buyTransfer".equals(operateType) || "repay".equals(operateType) || "advanceRepay".equals(operateType)){
    		type = "loan";
    	}
    	if("bindBankCard".equals(operateType)){
    		type = "fastpay";
    	}
    	if("reverify".equals(operateType)){
    		type = "VERIFY";
    	}
		
    	return MoneyMoreMoreReturnCode.getMessage(type.toUpperCase(), errorCode);
    }

}
