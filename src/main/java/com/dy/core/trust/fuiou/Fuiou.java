/*
 * Implements AbstractTrust for one payment gateway. A static block loads URLs, merchant
 * identifiers and RSA keys into one shared FuiouConfig. The instance methods build request maps
 * from caller parameters and account data. Register, recharge and withdraw are signed and rendered
 * as a form that targets the gateway URL, while the balance query and direct transfer are signed,
 * posted to the service URL and parsed into FuiouResponse. Incoming callbacks are checked by
 * validateReturnNotify against the public key, and the remaining operations return null, false or
 * true without contacting the gateway.
 */
package com.dy.core.trust.fuiou;

import com.dy.baf.entity.custom.RecoverInfo;
import com.dy.baf.entity.custom.RepayInfo;
import com.dy.core.entity.DyResponse;
import com.dy.core.trust.AbstractTrust;
import com.dy.core.trust.entity.SysAccountEntity;
import com.dy.core.trust.entity.TrustAccount;
import com.dy.core.trust.entity.TrustConfig;
import com.dy.core.trust.entity.TrustReverify;
import com.dy.core.trust.entity.TrustUser;
import com.dy.core.trust.fuiou.callback.FuiouCallback;
import com.dy.core.trust.fuiou.callback.FuiouRegisterCallback;
import com.dy.core.trust.yeepay.YeepayRequestDetail;
import com.dy.core.utils.DyHttpClient;
import com.dy.core.utils.NumberUtils;
import com.dy.core.utils.PropertiesUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class Fuiou extends AbstractTrust implements Serializable {
	private static final long serialVersionUID = -535151225650616210L;
	private static Logger logger = Logger.getLogger(Fuiou.class);
	/**
	 * Built once when the class loads and shared by every instance; init returns this same object,
	 * so its fields act as global gateway settings.
	 */
	public static final FuiouConfig fuiouConfig;

	static {
		Properties properties = new Properties();
		try {
			// An IOException while reading is swallowed, which leaves the properties empty so
			// every later getProperty call yields null.
			properties.load(Thread.currentThread().getContextClassLoader()
					.getResourceAsStream("com/dy/core/trust/fuiou/fuiou.properties"));
		} catch (IOException e) {
		}

		fuiouConfig = new FuiouConfig();
		fuiouConfig.setType("fuiou");
		// The display name comes from the general PropertiesUtil settings, while every other value
		// here comes from the gateway's own properties file.
		fuiouConfig.setName(PropertiesUtil.getProperty("trust.fuiou.name"));
		fuiouConfig.setWebUrl(properties.getProperty("trust.fuiou.weburl"));
		fuiouConfig.setGatewayUrl(properties.getProperty("trust.fuiou.gatewayurl"));
		fuiouConfig.setServiceUrl(properties.getProperty("trust.fuiou.serviceurl"));
		fuiouConfig.setPlatformNo(properties.getProperty("trust.fuiou.platformNo"));
		fuiouConfig.setUserId(properties.getProperty("trust.fuiou.userId"));
		fuiouConfig.setPassword(properties.getProperty("trust.fuiou.password"));
		InputStream publicStream = null;
		InputStream privateStream = null;
		try {
			String publicKey = properties.getProperty("trust.fuiou.publicKey");
			// An empty or absent setting selects the bundled public.key resource on the classpath;
			// otherwise the value is opened as a file path.
			if (StringUtils.isEmpty(publicKey))
				publicStream = Fuiou.class.getClassLoader().getResourceAsStream("com/dy/core/trust/fuiou/public.key");
			else
				publicStream = new FileInputStream(new File(publicKey));
			int rc = 0;
			byte[] buff = new byte[100];
			ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
			// Copies the whole stream in 100-byte chunks and stops once read returns a
			// non-positive count, which is -1 at end of stream.
			while ((rc = publicStream.read(buff, 0, 100)) > 0)
				byteArrayOutputStream.write(buff, 0, rc);
			// The bytes are decoded with the platform default charset and parsed as Base64 key
			// text; getPublicKey returns null on a malformed key instead of throwing, so the
			// problem only shows when verifySign later fails.
			fuiouConfig.setPublicKey(FuiouSingUtil.getPublicKey(new String(byteArrayOutputStream.toByteArray())));
			String privateKey = properties.getProperty("trust.fuiou.privateKey");
			if (StringUtils.isEmpty(privateKey))
				privateStream = Fuiou.class.getClassLoader().getResourceAsStream("com/dy/core/trust/fuiou/private.key");
			else
				privateStream = new FileInputStream(new File(privateKey));
			rc = 0;
			buff = new byte[100];
			byteArrayOutputStream = new ByteArrayOutputStream();
			while ((rc = privateStream.read(buff, 0, 100)) > 0)
				byteArrayOutputStream.write(buff, 0, rc);
			// A null private key here makes FuiouSingUtil.sign return null, so outgoing requests
			// would then carry a null signature.
			fuiouConfig.setPrivateKey(FuiouSingUtil.getPrivateKey(new String(byteArrayOutputStream.toByteArray())));
		} catch (IOException e) {
			// Only IOExceptions, including FileNotFoundException for a configured path, are caught
			// here; whichever key was not yet set stays null.
			logger.error("Read golden account signature certificate fail:", e);
		} finally {
			if (publicStream != null)
				try {
					publicStream.close();
				} catch (IOException e) {
				}
		}
	}

	/**
	 * Values are ordered by sorted key name, joined with '|' (null or empty values leave an empty
	 * slot) and signed with the private key. For example {mchnt_cd=A, amt=100} sorts to amt,
	 * mchnt_cd and signs "100|A". The signature is added to the caller's map only after signing,
	 * so it is never part of the signed text. An empty map makes substring(1) throw. The action
	 * becomes gatewayUrl/action.action and the inherited three-argument buildForm produces the
	 * result.
	 */
	private String buildForm(Map<String, String> requestMap, String action,
			Object equipmentType) throws Exception {
		List<String> keyList = new ArrayList<String>();
		keyList.addAll(requestMap.keySet());
		Collections.sort(keyList);
		StringBuffer signData = new StringBuffer();
		for (String key : keyList) {
			signData.append("|").append(
					StringUtils.isEmpty(requestMap.get(key)) ? "" : requestMap
							.get(key));
		}
		requestMap.put("signature", FuiouSingUtil.sign(
				signData.substring(1),fuiouConfig.getPrivateKey()));
		return buildForm(fuiouConfig.getGatewayUrl() + "/" + action
				+ ".action", requestMap, equipmentType);
	}

	/**
	 * Uses the same sorted, '|'-joined signing as buildForm, then posts the map to
	 * serviceUrl/service.action and lets DyHttpClient.doPost map the reply into clazz; the
	 * caller's map gains a signature entry.
	 */
	private <T> T invokeService(String service,
			Map<String, String> requestMap, Class<T> clazz)
			throws Exception {
		List<String> keyList = new ArrayList<String>();
		keyList.addAll(requestMap.keySet());
		Collections.sort(keyList);
		StringBuffer signData = new StringBuffer();
		for (String key : keyList) {
			signData.append("|").append(
					StringUtils.isEmpty(requestMap.get(key)) ? "" : requestMap
							.get(key));
		}
		requestMap.put("signature", FuiouSingUtil.sign(
				signData.substring(1),fuiouConfig.getPrivateKey()));
		return DyHttpClient.doPost(fuiouConfig.getServiceUrl() + "/"
				+ service + ".action", requestMap, clazz);
	}

	/**
	 * Registers callback handler classes, a dedicated one for "register" and a "default" one for
	 * everything else, and hands back the shared static config.
	 */
	public TrustConfig init(Map<String, String> operateTypeMap, Map<String, Class<?>> callbackMap) {
		callbackMap.put("default", FuiouCallback.class);
		callbackMap.put("register", FuiouRegisterCallback.class);
		return fuiouConfig;
	}

	/**
	 * Rebuilds the signed text from the callback parameters in the fixed order for the operation,
	 * which is alphabetical like the sorted-key order used when signing requests. It then verifies
	 * that text against the "signature" parameter and returns null on success or "Error sign"
	 * otherwise. An unrecognised operateType leaves params empty, so the signed text becomes the
	 * empty string.
	 */
	public String validateReturnNotify(HttpServletRequest request, String operateType, String type) {
		String params = "";
		if ("register".equals(operateType))
			params = "bank_nm,capAcntNo,certif_id,city_id,cust_nm,email,mchnt_cd,mchnt_txn_ssn,mobile_no,parent_bank_id,resp_code,user_id_from";
		else if ("recharge".equals(operateType))
			params = "amt,login_id,mchnt_cd,mchnt_txn_ssn,rem,resp_code";
		else if ("withdraw".equals(operateType))
			params = "amt,login_id,mchnt_cd,mchnt_txn_ssn,resp_code";
		StringBuffer signData = new StringBuffer();
		for (String key : params.split(",")) {
			signData.append("|").append(
					StringUtils.isEmpty(request.getParameter(key)) ? "" : request
							.getParameter(key));
		}
		if (!FuiouSingUtil.verifySign(signData.substring(1),
				request.getParameter("signature"),fuiouConfig.getPublicKey())) {
			return "Error sign";
		}
		return null;
	}

	/**
	 * Expects paramMap to hold userId as a Long and non-null nid, returnUrl and notifyUrl; a
	 * missing entry throws NullPointerException from toString and a non-Long userId throws
	 * ClassCastException.
	 */
	public Object register(HttpServletRequest request, Map<String, Object> paramMap) throws Exception {
		Long userId = (Long) paramMap.get("userId");
		TrustUser trustUser = getTrustUser(userId);
		Map<String, String> requestMap = new LinkedHashMap<String, String>();
		requestMap.put("mchnt_cd", fuiouConfig.getPlatformNo());
		requestMap.put("mchnt_txn_ssn", paramMap.get("nid").toString());
		requestMap.put("user_id_from", userId.toString());
		requestMap.put("mobile_no", trustUser.getMobile());
		requestMap.put("cust_nm", trustUser.getRealName());
		requestMap.put("certif_id", trustUser.getIdCardNo());
		requestMap.put("email", trustUser.getEmail());
		// The empty city and bank fields are still put in the map so they fill empty slots in the
		// '|'-joined signed text.
		requestMap.put("city_id", "");
		requestMap.put("parent_bank_id", "");
		requestMap.put("bank_nm", "");
		requestMap.put("capAcntNo", "");
		requestMap.put("page_notify_url", paramMap.get("returnUrl").toString());
		requestMap.put("back_notify_url", paramMap.get("notifyUrl").toString());
		Object equipmentType = paramMap.get("equipmentType");
		return buildForm(requestMap, "webReg",equipmentType);
	}

	public Object recharge(HttpServletRequest request, Map<String, Object> paramMap) throws Exception {
		Map<String, String> requestMap = new LinkedHashMap<String, String>();
		requestMap.put("mchnt_cd", fuiouConfig.getPlatformNo());
		requestMap.put("mchnt_txn_ssn", paramMap.get("nid").toString());
		requestMap.put("login_id", paramMap.get("trustAccount").toString());
		// The "amount" request parameter is multiplied by 100 through NumberUtils.mul and
		// truncated by longValue: "12.34" gives 1234.00, sent as "1234", and "12.345" also gives
		// 1234. A missing or non-numeric parameter throws from the BigDecimal constructor.
		BigDecimal amount = NumberUtils.mul(
				new BigDecimal(request.getParameter("amount")),
				NumberUtils.ONE_HUNDRED);
		requestMap.put("amt", amount.longValue() + "");
		requestMap.put("page_notify_url", paramMap.get("returnUrl").toString());
		requestMap.put("back_notify_url", paramMap.get("notifyUrl").toString());
		Object equipmentType = paramMap.get("equipmentType");
		return buildForm(requestMap, "500002",equipmentType);
	}

	/**
	 * Same as recharge except that the amount comes from the "money" request parameter and the
	 * form targets a different gateway action.
	 */
	public Object withdraw(HttpServletRequest request, Map<String, Object> paramMap) throws Exception {
		Map<String, String> requestMap = new LinkedHashMap<String, String>();
		requestMap.put("mchnt_cd", fuiouConfig.getPlatformNo());
		requestMap.put("mchnt_txn_ssn", paramMap.get("nid").toString());
		requestMap.put("login_id", paramMap.get("trustAccount").toString());
		BigDecimal amount = NumberUtils.mul(
				new BigDecimal(request.getParameter("money")),
				NumberUtils.ONE_HUNDRED);
		requestMap.put("amt", amount.longValue() + "");
		requestMap.put("page_notify_url", paramMap.get("returnUrl").toString());
		requestMap.put("back_notify_url", paramMap.get("notifyUrl").toString());
		Object equipmentType = paramMap.get("equipmentType");
		return buildForm(requestMap, "500003",equipmentType);
	}

	/**
	 * This operation and the stubs that follow it return null without calling the gateway, so
	 * callers get no form or result from them.
	 */
	@Override
    public Object bindBankCard(HttpServletRequest request, Map<String, Object> paramMap)
            throws Exception {
        return null;
    }
    
	@Override
    public Object unBindBankCard(HttpServletRequest request, Map<String, Object> paramMap)
            throws Exception {
        return null;
    }
    
	@Override
	public Object transfer(HttpServletRequest request, Map<String, Object> paramMap) throws Exception {
		return null;
	}

	public Object tender(HttpServletRequest request, Map<String, Object> paramMap) throws Exception {
		return null;
	}

	public Object tenderRoam(HttpServletRequest request, Map<String, Object> paramMap) throws Exception {
		return null;
	}

	public Object repay(HttpServletRequest request, Map<String, Object> paramMap) throws Exception {
		return null;
	}

	public Object advanceRepay(HttpServletRequest request, Map<String, Object> paramMap) throws Exception {
		return null;
	}

	public Object creditAssignment(HttpServletRequest request, Map<String, Object> paramMap) throws Exception {
		return null;
	}

	public Object resetPassword(HttpServletRequest request, Map<String, Object> paramMap) throws Exception {
		return null;
	}

	public Object authorize(HttpServletRequest request, Map<String, Object> paramMap) throws Exception {
		return null;
	}

	public SysAccountEntity getSysAccts(String accType) throws Exception {
		return null;
	}

	public Object reverify(HttpServletRequest request, Map<String, Object> paramMap) throws Exception {
		return null;
	}

	/**
	 * Queries the balance with a fresh serial from generateNid(0L) and today's date as yyyyMMdd.
	 * Only a reply with code "0000" and at least one result fills the account, using the first
	 * result. Any other reply, or an exception (which is logged), yields an empty TrustAccount
	 * instead of null.
	 */
	public TrustAccount getTrustAccountInfo(String trustAccountNo, boolean isAutoLoan) {
		Map<String, String> requestMap = new LinkedHashMap<String, String>();
		requestMap.put("mchnt_cd", fuiouConfig.getPlatformNo());
		requestMap.put("mchnt_txn_ssn", generateNid(0L));
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
		requestMap.put("mchnt_txn_dt", dateFormat.format(new Date()));
		requestMap.put("cust_no", trustAccountNo);
		TrustAccount trustAccount = new TrustAccount();
		try {
			FuiouResponse response = invokeService("BalanceAction", requestMap, FuiouResponse.class);
			if (response != null && response.getPlain() != null && "0000".equals(response.getPlain().getResponseCode())
					&& response.getPlain().getResults() != null
					&& response.getPlain().getResults().size() > 0) {
				FuiouResponsePlainResult result = response.getPlain().getResults().get(0);
				trustAccount.setPaymentLog("fuiou.png");
				trustAccount.setTrustAccount(trustAccountNo);
				// Balances arrive in hundredths and are divided by 100 to two places: a ct_balance
				// of "123456" becomes "1234.56". The getters turn empty values into "0", so only
				// non-numeric text throws, and that lands in the catch below.
				trustAccount.setBalance(NumberUtils.div(new BigDecimal(result.getCtBalance()),
						NumberUtils.ONE_HUNDRED, 2).toString());
				trustAccount.setAvailableamount(NumberUtils.div(new BigDecimal(result.getCaBalance()),
						NumberUtils.ONE_HUNDRED, 2).toString());
				trustAccount.setFreezeamount(NumberUtils.div(new BigDecimal(result.getCfBalance()),
						NumberUtils.ONE_HUNDRED, 2).toString());
				trustAccount.setResetPassword(null);
			}
		} catch (Exception e) {
			logger.error("Get fuiou account info fail:", e);
		}
		return trustAccount;
	}

	public boolean completeTransaction(String requestNo, String mode, String basePath, final Map<String, String> params) {
		// Always reports that the transaction was not completed.
		return false;
	}

	public DyResponse reverify(TrustReverify trustReverify, Integer status, String basePath) {
		return null;
	}

	/**
	 * Moves money from the platform account (the configured userId) into trustAccount through the
	 * transferBmu service. Returns null on success, a fixed failure message when the reply is
	 * missing or its code is not "0000", or the exception message when the call throws.
	 */
	public String directTransfer(String trustAccount, String amount,
			String notifyUrl, Map<String, Object> paramMap) {
		Map<String, String> requestMap = new LinkedHashMap<String, String>();
		requestMap.put("mchnt_cd", fuiouConfig.getPlatformNo());
		requestMap.put("mchnt_txn_ssn", generateNid(0L));
		requestMap.put("out_cust_no", fuiouConfig.getUserId());
		requestMap.put("in_cust_no", trustAccount);
		// Uses the same ×100 truncation as recharge ("50" becomes "5000"); it runs before the try,
		// so a null or malformed amount throws to the caller instead of coming back as a message.
		BigDecimal transferAmount = NumberUtils.mul(new BigDecimal(amount),
				NumberUtils.ONE_HUNDRED);
		requestMap.put("amt", transferAmount.longValue() + "");
		requestMap.put("contract_no", "");
		requestMap.put("rem", "");
		try {
			FuiouResponse response = invokeService("transferBmu",
					requestMap, FuiouResponse.class);
			if (response == null || response.getPlain() == null || !"0000".equals(response.getPlain().getResponseCode())) {
				return "充值失败";
			}
		} catch (Exception e) {
			logger.error("Direct transfer fail:",e);
			return e.getMessage();
		}
		return null;
	}

	public Object querySingleBusiness(String mode, String requestNo) {
		return null;
	}

	/**
	 * Always reports success without sending anything to the gateway.
	 */
	public boolean autoTender(Map<String, String> paramMap) {
		return true;
	}

	public Object resetMobile(HttpServletRequest request, Map<String, Object> paramMap) throws Exception {
		return null;
	}

	/**
	 * Returns null in place of a result map, like the remaining stubs down to getCardInfo.
	 */
	@Override
	public Map<String, String> autoRepay(String basePath, RepayInfo repayInfo,
			List<RecoverInfo> recoverList,
			List<YeepayRequestDetail> detailList, BigDecimal merchantFee)
			throws Exception {
		return null;
	}

	@Override
	public Object signLoan(HttpServletRequest request,
			Map<String, Object> paramMap) throws Exception {
		return null;
	}

	@Override
	public Object corpRegister(HttpServletRequest request,
			Map<String, Object> paramMap) throws Exception {
		return null;
	}

	@Override
	public Object merchanRecharge(HttpServletRequest request,
			Map<String, Object> paramMap) throws Exception {
		return null;
	}

	@Override
	public Object trustLogin(HttpServletRequest request,
			Map<String, Object> paramMap) throws Exception {
		return null;
	}

	@Override
	public Object merchanWithdraw(HttpServletRequest request,
			Map<String, Object> paramMap) throws Exception {
		return null;
	}

	@Override
	public Object vipApply(HttpServletRequest request,
			Map<String, Object> paramMap) throws Exception {
		return null;
	}

	@Override
	public String insteadPay(Map<String, Object> paramMap) throws Exception {
		return null;
	}

	@Override
	public Object custom(Map<String, String> paramMap, Map<String, String> noSignMap)
			throws Exception {
		return null;
	}

	@Override
	public Object customAssembly(Map<String, String> paramMap) throws Exception {
		return null;
	}

	@Override
	public List<Map<String, String>> getCardInfo(String trustAccountNo, String CardId) {
		return null;
	}
}
