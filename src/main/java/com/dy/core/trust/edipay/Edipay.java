/*
 * Builds outgoing requests for the edipay trust channel from one shared static config, which the
 * class initializer fills from a properties file when the class loads. Of its operations, register
 * is the one that produces a request. It reads the user through the inherited getTrustUser and
 * joins their details into a pipe-delimited message. It encrypts that message with the configured
 * public key, adds a signature from generateSign and hands the fields to the inherited buildForm.
 * The other overrides return null or false. The config is static and final, so every instance and
 * caller sees the same values, set once per class loader.
 */
package com.dy.core.trust.edipay;

import com.dy.baf.entity.custom.RecoverInfo;
import com.dy.baf.entity.custom.RepayInfo;
import com.dy.core.entity.DyResponse;
import com.dy.core.trust.AbstractTrust;
import com.dy.core.trust.entity.SysAccountEntity;
import com.dy.core.trust.entity.TrustAccount;
import com.dy.core.trust.entity.TrustConfig;
import com.dy.core.trust.entity.TrustReverify;
import com.dy.core.trust.entity.TrustUser;
import com.dy.core.trust.yeepay.YeepayRequestDetail;
import com.dy.core.utils.DateUtil;
import com.dy.core.utils.PropertiesUtil;
import com.ju.utils.EncryptUtils;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class Edipay extends AbstractTrust implements Serializable {
	
	private static final long serialVersionUID = -342745175924853106L;
	
	/**
	 * Used in the shown code only by the static initializer, to record a failed properties load.
	 */
	private static Logger logger = Logger.getLogger(Edipay.class);
	
	/**
	 * Filled once in the static block below; because it is static, any change made through its
	 * setters is seen by every Edipay instance.
	 */
	public static final edipayConfig edipayConfig;
	
	static{
		Properties p = new Properties();
		try {
			// If the resource is absent, getResourceAsStream yields null and load throws, which
			// the catch logs; the block then continues with empty properties, so every
			// p.getProperty below returns null.
			p.load(Thread.currentThread().getContextClassLoader().getResourceAsStream("com/dy/core/trust/edipay/edipay.properties"));
		}catch (Exception e) {
			logger.error("Load edipay properties fail:", e);
		}
		edipayConfig = new edipayConfig();
		edipayConfig.setType("edipay");
		// The display name comes from the application-wide PropertiesUtil, not from
		// edipay.properties, so it is set even when that file fails to load.
		edipayConfig.setName(PropertiesUtil.getProperty("trust.edipay.name"));
		edipayConfig.setAgencyNo(p.getProperty("trust.edipay.agencyNo"));
		edipayConfig.setWebUrl(p.getProperty("trust.edipay.weburl"));
		// Gateway and service URL are read from the same key, so both hold the same address.
		edipayConfig.setGatewayUrl(p.getProperty("trust.edipay.url"));
		edipayConfig.setServiceUrl(p.getProperty("trust.edipay.url"));
		edipayConfig.setPublicKey(p.getProperty("trust.edipay.publicKey"));
		// An empty or absent publicKey falls back to the file-system path of the bundled
		// public.key resource, so the field holds either the configured value or a path; if that
		// resource is missing too, getResource returns null and getPath throws, failing class
		// initialization.
		if(StringUtils.isEmpty(edipayConfig.getPublicKey())){
			//使用默认值
			edipayConfig.setPublicKey(Thread.currentThread().getContextClassLoader().getResource("com/dy/core/trust/edipay/public.key").getPath());
		}else{
			//使用自定义值
			edipayConfig.setPublicKey(edipayConfig.getPublicKey());
		}
	}
	@Override
	public Object advanceRepay(HttpServletRequest request,Map<String, Object> paramMap) throws Exception {
		return null;
	}

	@Override
	public Object authorize(HttpServletRequest request, Map<String, Object> paramMap)throws Exception {
		return null;
	}

	@Override
	public Map<String, String> autoRepay(String basePath, RepayInfo repayInfo,List<RecoverInfo> recoverList, List<YeepayRequestDetail> detailList, BigDecimal merchantFee)throws Exception {
		return null;
	}

	@Override
	public boolean autoTender(Map<String, String> paramMap) {
		return false;
	}

	@Override
	public Object bindBankCard(HttpServletRequest request, Map<String, Object> paramMap)throws Exception {
		return null;
	}

	@Override
	public boolean completeTransaction(String requestNo, String mode, String basePath,Map<String, String> params) throws Exception {
		return false;
	}

	@Override
	public Object corpRegister(HttpServletRequest request, Map<String, Object> paramMap)throws Exception {
		return null;
	}

	@Override
	public Object creditAssignment(HttpServletRequest request,Map<String, Object> paramMap) throws Exception {
		return null;
	}

	@Override
	public String directTransfer(String trustAccount, String amount, String notifyUrl,Map<String, Object> paramMap) throws Exception {
		return null;
	}

	@Override
	public SysAccountEntity getSysAccts(String accType) throws Exception {
		return null;
	}

	@Override
	public TrustAccount getTrustAccountInfo(String trustAccountNo, boolean isAutoLoan) {
		return null;
	}

	@Override
	public TrustConfig init(Map<String, String> operateTypeMap,Map<String, Class<?>> callbackMap) {
		return null;
	}

	@Override
	public Object merchanRecharge(HttpServletRequest request, Map<String, Object> paramMap)throws Exception {
		return null;
	}

	@Override
	public Object merchanWithdraw(HttpServletRequest request, Map<String, Object> paramMap)throws Exception {
		return null;
	}

	@Override
	public Object querySingleBusiness(String mode, String requestNo) {
		return null;
	}

	@Override
	public Object recharge(HttpServletRequest request, Map<String, Object> paramMap)
			throws Exception {
		return null;
	}

	@Override
	public Object register(HttpServletRequest request, Map<String, Object> paramMap)throws Exception {
		// LinkedHashMap keeps the order agencyNo, tradeCode, orderId, msg, signature, which is the
		// order the fields reach buildForm.
		Map<String, String> requestMap = new LinkedHashMap<String, String>();
    	// paramMap must hold userId as a Long; a value of another type fails the cast with
    	// ClassCastException.
    	Long userId =(Long)paramMap.get("userId");
    	TrustUser trustUser = getTrustUser(userId);
    	// Message layout is time|realName|01|idCardNo|mobile, five fields and four pipes; a null
    	// user field is appended as the text null.
    	StringBuffer msgInfo = new StringBuffer();
    	msgInfo.append(DateUtil.getCurrentTimeStr()+"|");//请求时间	YYYYMMDDHHmmss
    	msgInfo.append(trustUser.getRealName()+"|");//真实姓名
    	msgInfo.append("01"+"|");//证件类型,01身份证
    	msgInfo.append(trustUser.getIdCardNo()+"|");//证件信息
    	msgInfo.append(trustUser.getMobile());//手机号码	
    	
    	requestMap.put("agencyNo", edipayConfig.getAgencyNo());
    	requestMap.put("tradeCode", "100107");
    	// nid becomes the order id; a missing nid throws NullPointerException here, before
    	// anything is encrypted.
    	requestMap.put("orderId", paramMap.get("nid").toString());
    	String msgStr = msgInfo.toString();
    	// Encrypts with whatever publicKey holds, either the configured value or the resource path
    	// set in the static block.
    	msgStr = EncryptUtils.encrypt(msgStr, edipayConfig.getPublicKey());
    	requestMap.put("msg", msgStr);
    	// Must run after msg is put, because generateSign reads the encrypted msg; called earlier,
    	// it would append null in its place.
    	requestMap.put("signature", generateSign(requestMap));
    	
        // equipmentType is passed to buildForm as is and may be null when the caller omits it.
        Object equipmentType = paramMap.get("equipmentType");
    	return buildForm(edipayConfig.getGatewayUrl(),requestMap,equipmentType);
	}

	@Override
	public Object repay(HttpServletRequest request, Map<String, Object> paramMap)throws Exception {
		return null;
	}

	@Override
	public Object resetMobile(HttpServletRequest request, Map<String, Object> paramMap)throws Exception {
		return null;
	}

	@Override
	public Object resetPassword(HttpServletRequest request, Map<String, Object> paramMap)throws Exception {
		return null;
	}

	@Override
	public Object reverify(HttpServletRequest request, Map<String, Object> paramMap)
			throws Exception {
		return null;
	}

	@Override
	public DyResponse reverify(TrustReverify trustReverify, Integer status, String basePath) {
		return null;
	}

	@Override
	public Object signLoan(HttpServletRequest request, Map<String, Object> paramMap)throws Exception {
		return null;
	}

	@Override
	public Object tender(HttpServletRequest request, Map<String, Object> paramMap)
			throws Exception {
		return null;
	}

	@Override
	public Object tenderRoam(HttpServletRequest request, Map<String, Object> paramMap)throws Exception {
		return null;
	}

	@Override
	public Object transfer(HttpServletRequest request, Map<String, Object> paramMap)
			throws Exception {
		return null;
	}

	@Override
	public Object trustLogin(HttpServletRequest request, Map<String, Object> paramMap)throws Exception {
		return null;
	}

	@Override
	public Object unBindBankCard(HttpServletRequest request,Map<String, Object> paramMap) throws Exception {
		return null;
	}

	@Override
	public String validateReturnNotify(HttpServletRequest request, String operateType,
			String type) {
		return null;
	}

	@Override
	public Object withdraw(HttpServletRequest request, Map<String, Object> paramMap)
			throws Exception {
		return null;
	}
	
	  /**
	   * Returns null for a null or empty map; otherwise concatenates agencyNo, orderId, tradeCode
	   * and msg in that fixed order, which differs from the map's insertion order. For agencyNo
	   * A1, orderId O9, tradeCode 100107 and msg X the result is A1O9100107X; a missing key
	   * contributes the text null.
	   */
	  private String generateSign(Map<String, String> map)
	  {
	    if ((map == null) || (map.size() < 1)) {
	      return null;
	    }
	    StringBuffer signBuffer = new StringBuffer();
	    signBuffer.append(map.get("agencyNo")).append(map.get("orderId")).append(map.get("tradeCode"))
	      .append(map.get("msg"));
	    
	    return signBuffer.toString();
	  }

	@Override
	public Object vipApply(HttpServletRequest httpServletRequest,
			Map<String, Object> paramMap) throws Exception {
		return null;
	}

	@Override
	public String insteadPay(Map<String, Object> paramMap) throws Exception {
		return null;
	}



	@Override
	public Object custom(Map<String, String> paramMap,
			Map<String, String> noSignMap) throws Exception {
		return null;
	}

	@Override
	public Object customAssembly(Map<String, String> paramMap) throws Exception {
		return null;
	}

	@Override
	public List<Map<String, String>> getCardInfo(String trustAccountNo,String CardId) {
		return null;
	}

}
