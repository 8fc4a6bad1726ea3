/*
 * Connects the platform's trust-account operations to a remote custody gateway. A static
 * initializer loads the gateway settings and the signing certificate into one shared config object
 * that every instance reads. Browser-driven operations fill a YeepayRequest, turn it into XML,
 * sign it and hand the result to the inherited buildForm, which targets the gateway path for that
 * operation. Server-side operations go through invokeService instead, which posts service name,
 * XML and signature and can write a trust log before the call and update it afterwards. Money
 * movements are built as lists of detail rows (target user, amount, business type) plus named
 * extend parameters, then routed through cpTransaction or a direct service call.
 */
package com.dy.core.trust.yeepay;

import com.dy.baf.entity.common.FnTender;
import com.dy.baf.entity.common.FnTenderTransfer;
import com.dy.baf.entity.common.MbRatingCompany;
import com.dy.baf.entity.common.SysCurrentConfig;
import com.dy.baf.entity.common.TrustLog;
import com.dy.baf.entity.custom.RecoverInfo;
import com.dy.baf.entity.custom.RepayInfo;
import com.dy.core.entity.DyResponse;
import com.dy.core.trust.AbstractTrust;
import com.dy.core.trust.entity.SysAccountEntity;
import com.dy.core.trust.entity.TrustAccount;
import com.dy.core.trust.entity.TrustConfig;
import com.dy.core.trust.entity.TrustLoan;
import com.dy.core.trust.entity.TrustReverify;
import com.dy.core.trust.entity.TrustTender;
import com.dy.core.trust.entity.TrustUser;
import com.dy.core.trust.yeepay.callback.YeepayBindBankCardCallback;
import com.dy.core.trust.yeepay.callback.YeepayCallback;
import com.dy.core.trust.yeepay.callback.YeepayRechargeCallback;
import com.dy.core.trust.yeepay.callback.YeepayTenderCallback;
import com.dy.core.trust.yeepay.callback.YeepayWithdrawCallback;
import com.dy.core.utils.DateUtil;
import com.dy.core.utils.DyHttpClient;
import com.dy.core.utils.NumberUtils;
import com.dy.core.utils.PropertiesUtil;
import com.google.gson.Gson;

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
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;
import org.apache.shiro.SecurityUtils;
import org.apache.shiro.mgt.DefaultSecurityManager;

/**
 * Declares no instance fields of its own. All gateway settings live in the static yeepayConfig, so
 * every instance builds requests from the same values.
 */
public class Yeepay extends AbstractTrust implements Serializable {

	private static final long serialVersionUID = -7643223683901480657L;

	private static Logger logger = Logger.getLogger(Yeepay.class);

	/**
	 * Filled once by the static initializer below. init hands it back as the TrustConfig, and the
	 * request builders read the platform number, URLs, fee modes and certificate from it.
	 */
	public static final YeepayConfig yeepayConfig;

	static {
		// Settings come from a classpath properties file. An IOException while reading is
		// swallowed, so any key that did not load later comes back as null from getProperty.
		Properties props = new Properties();
		try {
			props.load(Thread.currentThread().getContextClassLoader()
					.getResourceAsStream("com/dy/core/trust/yeepay/yeepay.properties"));
		} catch (IOException e) {}
		yeepayConfig = new YeepayConfig();
		// Unlike every other setting here, the name is read through PropertiesUtil and not from
		// the gateway properties file.
		yeepayConfig.setName(PropertiesUtil.getProperty("trust.yeepay.name"));
		yeepayConfig.setWebUrl(props.getProperty("trust.yeepay.weburl"));
		// A trailing slash is added when missing, so buildForm can append an operation path
		// directly. A configured value ending in gw becomes gw/, and appending toRecharge then
		// gives gw/toRecharge.
		String gatewayUrl = props.getProperty("trust.yeepay.gatewayurl");
		if (! gatewayUrl.endsWith("/")) {
			gatewayUrl += "/";
		}
		yeepayConfig.setGatewayUrl(gatewayUrl);
		yeepayConfig.setMobileurl(props.getProperty("trust.yeepay.mobileurl"));
		yeepayConfig.setServiceUrl(props.getProperty("trust.yeepay.serviceurl"));
		// Both fee modes are upper-cased here, so the USER comparisons at the end of this block
		// match whatever case the file uses. For example, user becomes USER and yields the USER
		// fee type.
		yeepayConfig
				.setCashFeeMode(props.getProperty("trust.yeepay.cashfeemode").toUpperCase());
		yeepayConfig
				.setRechargeFeeMode(props.getProperty("trust.yeepay.rechargefeemode")
						.toUpperCase());
		yeepayConfig.setRechargeFee(props.getProperty("trust.yeepay.rechargefee"));
		String caseFee = props.getProperty("trust.yeepay.cashfee");
		// A missing or empty cash fee becomes zero. Any other text is parsed as a BigDecimal
		// during class initialization.
		yeepayConfig
				.setCaseFee(StringUtils.isEmpty(caseFee) ? BigDecimal.ZERO
						: new BigDecimal(caseFee));
		yeepayConfig.setPfxFile(props.getProperty("trust.yeepay.pfxFile"));
		yeepayConfig.setPfxPassword(props.getProperty("trust.yeepay.pfxPassword"));
		yeepayConfig.setPlatformNo(props.getProperty("trust.yeepay.platformNo"));
		yeepayConfig.setPfxMerchantNo(props.getProperty("trust.yeepay.pfxMerchantNo"));
		// Only the exact upper-cased mode USER gives the USER fee type. Any other configured mode
		// gives PLATFORM.
		yeepayConfig.setWithdrawFeeType("USER".equals(yeepayConfig.getCashFeeMode())?"USER":"PLATFORM");
		yeepayConfig.setRechargeFeeType("USER".equals(yeepayConfig.getRechargeFeeMode())?"USER":"PLATFORM");
		yeepayConfig.setIsExtFee(props.getProperty("trust.yeepay.isExtFee"));
		yeepayConfig.setIsExtWithdraw(props.getProperty("trust.yeepay.isExtWithdraw"));
		// 读取签名证书
		InputStream in = null;
		try {
			// With no configured path, the bundled classpath certificate is used and its resource
			// path is stored back into the config. Otherwise the configured path is opened as a
			// file on disk.
			if (StringUtils.isEmpty(yeepayConfig.getPfxFile())) {
				yeepayConfig.setPfxFile("com/dy/core/trust/yeepay/yeepay.pfx");
				in = Thread.currentThread().getContextClassLoader()
						.getResourceAsStream(yeepayConfig.getPfxFile());
			} else {
				in = new FileInputStream(new File(yeepayConfig.getPfxFile()));
			}
			// Copies the certificate stream into memory in 100-byte chunks until read reports no
			// more bytes. This way the signer gets a byte array and never needs the stream again.
			int rc = 0;
			byte[] buff = new byte[100];
			ByteArrayOutputStream bs = new ByteArrayOutputStream();
			while ((rc = in.read(buff, 0, 100)) > 0) {
				bs.write(buff, 0, rc);
			}
			// These raw certificate bytes, together with the configured password, are what every
			// sign call in this class receives.
			yeepayConfig.setPfxData(bs.toByteArray());
		} catch (IOException e) {
			// A read failure is only logged. setPfxData is then never called, and class loading
			// continues without certificate bytes.
			logger.error("Read yeepay signature certificate fail:", e);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {}
			}
		}
	}

	// 生成请求参数
	private Map<String, String> generateRequestMap(YeepayRequest reqObj, YeepayConfig config)
			throws Exception {
		// Builds the two-field form body for browser operations. The request is turned into XML
		// once, and that same string is both sent as req and signed as sign, so the signature
		// always covers exactly the text the gateway receives. LinkedHashMap keeps req ahead of
		// sign in the form.
		Map<String, String> data = new LinkedHashMap<String, String>();
		String req = objToXmlStr(reqObj);
		data.put("req", req);
		data.put("sign",
				YeepaySignUtil.sign(req, config.getPfxData(), config.getPfxPassword()));
		return data;
	}
	
	private String buildForm(Map<String, String> data, String trxType, Object equipmentType) throws Exception {
		// The device type phone or wap selects the mobile base URL. Any other value, including
		// null, selects the web gateway URL. In both cases trxType, such as toRegister, is
		// appended to form the target.
		if ("phone".equals(equipmentType) || "wap".equals(equipmentType)) {
			//易宝手机接口有特殊之处，对应参数需要先UTF-8然后urlencode编码（phone 端由 AbstractTrust.buildForm 编码）
			return buildForm(yeepayConfig.getMobileurl() + trxType, data, equipmentType);
		} else {			
			return buildForm(yeepayConfig.getGatewayUrl() + trxType, data, equipmentType);
		}
	}

	// 调用服务
	private <T> T invokeService(String service, YeepayRequest reqObj, Class<T> respClazz, Integer type)
			throws Exception {
		// Server-to-server call. It posts service, req and sign to the service URL and maps the
		// reply onto respClazz through DyHttpClient.doPost. The signature covers only the req XML,
		// not the service name.
		Map<String, String> data = new LinkedHashMap<String, String>();
		String req = objToXmlStr(reqObj);
		data.put("service", service);
		data.put("req", req);
		data.put(
				"sign",
				YeepaySignUtil.sign(req, yeepayConfig.getPfxData(),
						yeepayConfig.getPfxPassword()));
		Long trustLogId = null;
		// A null type skips logging entirely; ACCOUNT_INFO and QUERY are called this way. Any
		// other value becomes the log type of a record created with status -2 before the request
		// is sent.
		if (type != null) {
			// 添加日志
			TrustLog log = new TrustLog();
			log.setMemberId(getUserId());
			log.setMemberName(getUserName());
			log.setNid(reqObj.getRequestNo());
			log.setStatus(-2);//等待响应
			log.setPayment("yeepay");
			log.setType(type);
			// The logged form is the JSON of the whole posted map, including service and sign.
			log.setFormContents(new Gson().toJson(data));
			trustLogId = addTrustLog(log);
		}
		// If doPost throws, the exception leaves this method before the update below. The log
		// record then keeps its waiting status of -2.
		T resp = DyHttpClient.doPost(yeepayConfig.getServiceUrl(), data, respClazz);
		// The update runs only when addTrustLog returned a positive id. Status 1 is written
		// whatever code the response carries, so callers must still check the response code
		// themselves.
		if (trustLogId != null && trustLogId > 0) {
			// 更新日志
			TrustLog log = new TrustLog();
			log.setId(trustLogId);
			log.setStatus(1);//调用成功
			log.setReturnContents(new Gson().toJson(resp));
			updateTrustLog(log);
		}
		return resp;
	}

	@Override
	public TrustConfig init(Map<String, String> operateTypeMap,
			Map<String, Class<?>> callbackMap) {
		// Registers the callback class for each operation name. The same static config object is
		// returned to every caller, and operateTypeMap is not touched here.
		callbackMap.put("default", YeepayCallback.class);
		callbackMap.put("recharge", YeepayRechargeCallback.class);
		callbackMap.put("bindBankCard", YeepayBindBankCardCallback.class);
		callbackMap.put("tender", YeepayTenderCallback.class);
		callbackMap.put("withdraw", YeepayWithdrawCallback.class);
		return yeepayConfig;
	}

	@Override
	public String validateReturnNotify(HttpServletRequest request,
			String operateType, String type) {
		// A NOTIFY callback carries its XML in the notify parameter and a RETURN callback in resp,
		// both signed in sign. For any other type the XML stays null and is passed to verifySign
		// as it is. The method returns null when the signature checks out against pfxMerchantNo
		// and "Sign error" otherwise.
		String xmlData = null;
		String sign = request.getParameter("sign");
		if ("NOTIFY".equals(type)) {
			xmlData = request.getParameter("notify");
		} else if ("RETURN".equals(type)) {
			xmlData = request.getParameter("resp");
		}

		if (YeepaySignUtil.verifySign(xmlData, sign, yeepayConfig.getPfxMerchantNo())) {
			return null;
		} else {
			return "Sign error";
		}
	}

	@Override
	public Object register(HttpServletRequest request,
			Map<String, Object> params) throws Exception {
		// userId must be stored in params as a Long, or the cast fails. The trust user it loads
		// supplies the identity fields sent below.
		Long userId = (Long) params.get("userId");
		TrustUser trustUser = getTrustUser(userId);
		YeepayRequest data = new YeepayRequest();
		data.setPlatformNo(yeepayConfig.getPlatformNo());
		SimpleDateFormat df = new SimpleDateFormat("yyMMdd");
		// The account number is Y, then today's date as yyMMdd, then the user id left-padded with
		// zeros to five digits. User 42 gets Y followed by six date digits and 00042. An id longer
		// than five digits is kept whole, because leftPad only pads and never cuts.
		data.setPlatformUserNo("Y" + df.format(new Date())
				+ StringUtils.leftPad(userId.toString(), 5, "0"));
		data.setRequestNo(params.get("nid").toString());
		data.setNickName(trustUser.getNickName());
		data.setRealName(trustUser.getRealName());
		data.setIdCardType("G2_IDCARD");// 身份证
		data.setIdCardNo(trustUser.getIdCardNo());
		data.setMobile(trustUser.getMobile());
		data.setEmail(trustUser.getEmail());
		data.setCallbackUrl(params.get("returnUrl").toString());
		data.setNotifyUrl(params.get("notifyUrl").toString());
		Object equipmentType = params.get("equipmentType");
		
		return buildForm(generateRequestMap(data, yeepayConfig), "toRegister", equipmentType);
	}

	@Override
	public Object recharge(HttpServletRequest request,
			Map<String, Object> params) throws Exception {
		// The payer account comes from params, but the amount is read straight from the HTTP
		// request parameter amount.
		String trustAccount = params.get("trustAccount").toString();
		YeepayRequest data = new YeepayRequest();
		data.setPlatformNo(yeepayConfig.getPlatformNo());
		data.setPlatformUserNo(trustAccount);
		data.setRequestNo(params.get("nid").toString());
		data.setAmount(request.getParameter("amount"));
		data.setFeeMode(yeepayConfig.getRechargeFeeMode());
		data.setCallbackUrl(params.get("returnUrl").toString());
		data.setNotifyUrl(params.get("notifyUrl").toString());
		// Writes the configured recharge fee and fee mode back into params, so the caller can read
		// them after the form is returned.
		params.put("rechargeFee", yeepayConfig.getRechargeFee());
		params.put("rechargeFeeMode", yeepayConfig.getRechargeFeeMode());
		Object equipmentType = params.get("equipmentType");
		return buildForm(generateRequestMap(data, yeepayConfig), "toRecharge", equipmentType);
	}

	@Override
	public Object withdraw(HttpServletRequest request,
			Map<String, Object> params) throws Exception {
		// The amount comes from the HTTP parameter money, not amount as in recharge. Expired is
		// cleared and the withdrawal type is fixed to NORMAL.
		String trustAccount = params.get("trustAccount").toString();
		YeepayRequest data = new YeepayRequest();
		data.setPlatformNo(yeepayConfig.getPlatformNo());
		data.setPlatformUserNo(trustAccount);
		data.setRequestNo(params.get("nid").toString());
		data.setFeeMode(yeepayConfig.getCashFeeMode());
		data.setExpired(null);
		data.setCallbackUrl(params.get("returnUrl").toString());
		data.setNotifyUrl(params.get("notifyUrl").toString());
		data.setWithdrawType("NORMAL");
		data.setAmount(request.getParameter("money"));
		Object equipmentType = params.get("equipmentType");
		return buildForm(generateRequestMap(data, yeepayConfig), "toWithdraw", equipmentType);
	}

	@Override
	public Object bindBankCard(HttpServletRequest request,
			Map<String, Object> params) throws Exception {
		// Sends only the platform number, request number, account and the two URLs. The card
		// details themselves are entered on the gateway page.
		String trustAccount = params.get("trustAccount").toString();
		YeepayRequest data = new YeepayRequest();
		data.setPlatformNo(yeepayConfig.getPlatformNo());
		data.setRequestNo(params.get("nid").toString());
		data.setNotifyUrl(params.get("notifyUrl").toString());
		data.setCallbackUrl(params.get("returnUrl").toString());
		data.setPlatformUserNo(trustAccount);
		Object equipmentType = params.get("equipmentType");
		return buildForm(generateRequestMap(data, yeepayConfig), "toBindBankCard", equipmentType);
	}

	@Override
	public Object unBindBankCard(HttpServletRequest request,
			Map<String, Object> params) throws Exception {
		// Unlike binding, no notify URL is set here; only the browser callback URL is sent.
		String trustAccount = params.get("trustAccount").toString();
		YeepayRequest data = new YeepayRequest();
		data.setPlatformNo(yeepayConfig.getPlatformNo());
		data.setRequestNo(params.get("nid").toString());
		data.setCallbackUrl(params.get("returnUrl").toString());
		data.setPlatformUserNo(trustAccount);
		Object equipmentType = params.get("equipmentType");
		return buildForm(generateRequestMap(data, yeepayConfig), "toUnbindBankCard", equipmentType);
	}

	@Override
	public Object transfer(HttpServletRequest request,
			Map<String, Object> params) throws Exception {
		// 目标用户类型
		YeepayRequestDetail requestDetail = new YeepayRequestDetail();
		// A single MEMBER row pays the request's amount parameter to the account found under
		// requestData.trustAccount. The payer is params.trustAccount, set later by cpTransaction,
		// and no extend list is sent.
		requestDetail.setAmount(request.getParameter("amount"));
		requestDetail.setTargetUserType("MEMBER");
		requestDetail.setTargetPlatformUserNo(((Map<String, Object>)params.get("requestData")).get("trustAccount").toString());
		requestDetail.setBizType("TRANSFER");
		
		return cpTransaction(request, params, "TRANSFER", Collections.singletonList(requestDetail), null);
	}

	@Override
	public Object tender(HttpServletRequest request,
			Map<String, Object> params) throws Exception {
		// requestData must hold the TrustLoan under trustLoan and a fee that parses as a decimal.
		// The bid amount comes from the HTTP parameter amount.
		Map<String, Object> data = (Map<String, Object>)params.get("requestData");
		TrustLoan trustLoan = (TrustLoan)data.get("trustLoan");
		BigDecimal fee = new BigDecimal(data.get("fee").toString());
		String name = params.get("userName").toString();
		String amount = request.getParameter("amount").toString();
		//招标金额
		BigDecimal money = new BigDecimal(amount);
		//奖励金额
		BigDecimal awardAmount = new BigDecimal(0);
		// Award status 1 takes the loan's fixed award amount. Status 2 takes amount times
		// awardProportion divided by one hundred, so a bid of 10000 at a proportion of 1.5 gives
		// 150. Any other status leaves the award at zero.
		if (trustLoan.getAwardStatus() == 1) {
			//1-全额奖励
			awardAmount = trustLoan.getAwardAmount();
		} else if (trustLoan.getAwardStatus() == 2) {
			//2-按比例奖励
			awardAmount = money.multiply(trustLoan.getAwardProportion()).divide(NumberUtils.ONE_HUNDRED);
		}
		//转帐金额
		money = money.subtract(fee);
		// The borrower's row is the bid minus fee minus award. With 10000, a fee of 20 and an
		// award of 150, that gives 9830.
		money = money.subtract(awardAmount);
		//手续费
		BigDecimal rechargeAmount = data.get("certAmount") == null ?
				BigDecimal.ZERO :
					(BigDecimal)data.get("certAmount");
		TrustUser trustUser = getTrustUser(trustLoan.getMemberId());
		List<YeepayRequestDetail> requestDetailList = new ArrayList<YeepayRequestDetail>();
		//目标用户类型
		YeepayRequestDetail requestDetail = new YeepayRequestDetail();
		requestDetail.setTargetUserType("MEMBER");
		requestDetail.setTargetPlatformUserNo(trustUser.getTrustAccount());
		// The amount is written through doubleValue, so 9830 is sent as 9830.0.
		requestDetail.setAmount(String.valueOf(money.doubleValue()));
		requestDetail.setBizType("TENDER");
		requestDetailList.add(requestDetail);
		requestDetail = new YeepayRequestDetail();
		requestDetail.setTargetUserType("MERCHANT");
		requestDetail.setTargetPlatformUserNo(yeepayConfig.getPlatformNo());
		// The commission is fee plus certAmount written with BigDecimal's own text. A fee of 20.00
		// and certAmount 2 are sent as 22.00.
		requestDetail.setAmount(String.valueOf(fee.add(rechargeAmount)));//投资方支付给平台 投资服务费+线下充值手续费
		requestDetail.setBizType("COMMISSION");
		requestDetailList.add(requestDetail);
		//易宝扩展参数
		List<YeepayRequestExtend> requestExtendList = new ArrayList<YeepayRequestExtend>();
		// The extend parameters describe the loan, not this bid. They carry its serial number,
		// name, total loan amount, the bidding user's name as description, and the borrower's
		// account.
		YeepayRequestExtend requestExtend = new YeepayRequestExtend();
		requestExtend.setName("tenderOrderNo");
		requestExtend.setValue(trustLoan.getSerialno().toString());		
		requestExtendList.add(requestExtend);
		requestExtend = new YeepayRequestExtend();
		requestExtend.setName("tenderName");
		requestExtend.setValue(trustLoan.getName());
		requestExtendList.add(requestExtend);
		requestExtend = new YeepayRequestExtend();
		requestExtend.setName("tenderAmount");
		requestExtend.setValue(trustLoan.getAmount().toString());
		requestExtendList.add(requestExtend);
		requestExtend = new YeepayRequestExtend();
		requestExtend.setName("tenderDescription");
		requestExtend.setValue(name);
		requestExtendList.add(requestExtend);
		requestExtend = new YeepayRequestExtend();
		requestExtend.setName("borrowerPlatformUserNo");
		requestExtend.setValue(trustUser.getTrustAccount());
		requestExtendList.add(requestExtend);
		return cpTransaction(request, params, "TENDER", requestDetailList, requestExtendList);
	}
	@Override
	public Object tenderRoam(HttpServletRequest request,
			Map<String, Object> params) throws Exception {
		// Same flow as tender, except that the bid amount comes from requestData.amount instead of
		// the HTTP request. This lets the call be built without a form submission carrying the
		// amount.
		Map<String, Object> data = (Map<String, Object>)params.get("requestData");
		TrustLoan trustLoan = (TrustLoan)data.get("trustLoan");
		BigDecimal fee = new BigDecimal(data.get("fee").toString());
		String name = params.get("userName").toString();
		String amount = data.get("amount").toString();
		//招标金额
		BigDecimal money = new BigDecimal(amount);
		//奖励金额
		BigDecimal awardAmount = new BigDecimal(0);
		if (trustLoan.getAwardStatus() == 1) {
			//1-全额奖励
			awardAmount = trustLoan.getAwardAmount();
		} else if (trustLoan.getAwardStatus() == 2) {
			//2-按比例奖励
			awardAmount = money.multiply(trustLoan.getAwardProportion()).divide(NumberUtils.ONE_HUNDRED);
		}
		//转帐金额
		money = money.subtract(fee);
		// The transfer to the borrower is again amount minus fee minus award, computed exactly as
		// in tender.
		money = money.subtract(awardAmount);
		TrustUser trustUser = getTrustUser(trustLoan.getMemberId());
		//手续费
		BigDecimal rechargeAmount = data.get("certAmount") == null ?
				BigDecimal.ZERO :
					(BigDecimal)data.get("certAmount");
		List<YeepayRequestDetail> requestDetailList = new ArrayList<YeepayRequestDetail>();
		//目标用户类型
		YeepayRequestDetail requestDetail = new YeepayRequestDetail();
		requestDetail.setTargetUserType("MEMBER");
		requestDetail.setTargetPlatformUserNo(trustUser.getTrustAccount());
		requestDetail.setAmount(String.valueOf(money.doubleValue()));
		requestDetail.setBizType("TENDER");
		requestDetailList.add(requestDetail);
		
		requestDetail = new YeepayRequestDetail();
		requestDetail.setTargetUserType("MERCHANT");
		requestDetail.setTargetPlatformUserNo(yeepayConfig.getPlatformNo());
		// Unlike tender, the commission goes through doubleValue here, so a sum of 22.00 is sent
		// as 22.0.
		requestDetail.setAmount(String.valueOf(fee.add(rechargeAmount).doubleValue()));//投资方支付给平台 投资服务费+线下充值手续费
		requestDetail.setBizType("COMMISSION");
		requestDetailList.add(requestDetail);
		 
		//易宝扩展参数
		List<YeepayRequestExtend> requestExtendList = new ArrayList<YeepayRequestExtend>();
		YeepayRequestExtend requestExtend = new YeepayRequestExtend();
		requestExtend.setName("tenderOrderNo");
		requestExtend.setValue(trustLoan.getSerialno().toString());		
		requestExtendList.add(requestExtend);
		requestExtend = new YeepayRequestExtend();
		requestExtend.setName("tenderName");
		requestExtend.setValue(trustLoan.getName());
		requestExtendList.add(requestExtend);
		requestExtend = new YeepayRequestExtend();
		requestExtend.setName("tenderAmount");
		requestExtend.setValue(trustLoan.getAmount().toString());
		requestExtendList.add(requestExtend);
		requestExtend = new YeepayRequestExtend();
		requestExtend.setName("tenderDescription");
		requestExtend.setValue(name);
		requestExtendList.add(requestExtend);
		requestExtend = new YeepayRequestExtend();
		requestExtend.setName("borrowerPlatformUserNo");
		requestExtend.setValue(trustUser.getTrustAccount());
		requestExtendList.add(requestExtend);
		return cpTransaction(request, params, "TENDER", requestDetailList, requestExtendList);
	}
	@Override
	public Object creditAssignment(HttpServletRequest request,
			Map<String, Object> params) throws Exception {
		Map<String, Object> data = (Map<String, Object>)params.get("requestData");
		// requestData must provide tenderTransfer, transferUser, the original tender under tender,
		// and serialno.
		FnTenderTransfer tenderTransfer = (FnTenderTransfer)data.get("tenderTransfer");
		//抵扣投资金额
		BigDecimal money = tenderTransfer.getAmount();
		//手续费
		BigDecimal fee = NumberUtils.round(NumberUtils.mul(tenderTransfer.getAmount(), tenderTransfer.getTransferFee()), 2);
		//转让用户
		TrustUser transferUser = (TrustUser)data.get("transferUser");
		//原来的投资
		FnTender tender = (FnTender)data.get("tender");
		List<YeepayRequestDetail> requestDetailList = new ArrayList<YeepayRequestDetail>();
		//转帐金额
		money = money.subtract(fee);
		//目标用户类型
		YeepayRequestDetail requestDetail = new YeepayRequestDetail();
		requestDetail.setTargetUserType("MEMBER");
		requestDetail.setTargetPlatformUserNo(transferUser.getTrustAccount());
		requestDetail.setAmount(String.valueOf(money.doubleValue()));
		requestDetail.setBizType("CREDIT_ASSIGNMENT");
		requestDetailList.add(requestDetail);
		// A commission row to the platform is added only for a strictly positive fee. A zero fee
		// sends the member row alone.
		if (fee.compareTo(BigDecimal.ZERO) == 1) {
			requestDetail = new YeepayRequestDetail();
			requestDetail.setTargetUserType("MERCHANT");
			requestDetail.setTargetPlatformUserNo(yeepayConfig.getPlatformNo());
			requestDetail.setAmount(fee.toString());
			requestDetail.setBizType("COMMISSION");
			requestDetailList.add(requestDetail);
		}
		//易宝扩展参数
		List<YeepayRequestExtend> requestExtendList = new ArrayList<YeepayRequestExtend>();
		YeepayRequestExtend requestExtend = new YeepayRequestExtend();
		requestExtend.setName("tenderOrderNo");
		// The extend list ties the assignment to the loan serial number, the transferring user's
		// account, and the original tender's ind as originalRequestNo.
		requestExtend.setValue(data.get("serialno").toString());		
		requestExtendList.add(requestExtend);
		requestExtend = new YeepayRequestExtend();
		requestExtend.setName("creditorPlatformUserNo");
		requestExtend.setValue(transferUser.getTrustAccount());
		requestExtendList.add(requestExtend);
		requestExtend = new YeepayRequestExtend();
		requestExtend.setName("originalRequestNo");
		requestExtend.setValue(tender.getInd());
		requestExtendList.add(requestExtend);
		
		return cpTransaction(request, params, "CREDIT_ASSIGNMENT", requestDetailList, requestExtendList);
	}

	@Override
	public Object resetPassword(HttpServletRequest request,
			Map<String, Object> params) throws Exception {
		// Only the request number, account and callback URL are sent. No notify URL is set for
		// password resets.
		YeepayRequest data = new YeepayRequest();
		data.setRequestNo(params.get("nid").toString());
		data.setPlatformNo(yeepayConfig.getPlatformNo());
		data.setPlatformUserNo(params.get("trustAccount").toString());
		data.setCallbackUrl(params.get("returnUrl").toString());
		Object equipmentType = params.get("equipmentType");
		return buildForm(generateRequestMap(data, yeepayConfig), "toResetPassword", equipmentType);
	}

	@Override
	public Object authorize(HttpServletRequest request,
			Map<String, Object> params) throws Exception {
		return null;
	}
	
	@Override
	public Object reverify(HttpServletRequest request,
			Map<String, Object> params) throws Exception {
		return null;
	}

	@Override
	public Object repay(HttpServletRequest request, Map<String, Object> params)
			throws Exception {
		// The caller builds the repayment rows. This method appends a commission row to that same
		// list when merchantFee is above zero, so the list passed in must be mutable; a fixed-size
		// or singleton list would reject the add.
		Map<String, Object> data = (Map<String, Object>)params.get("requestData");
		List<YeepayRequestDetail> requestDetailList = (List<YeepayRequestDetail>)data.get("requestDetailList");
		BigDecimal merchantFee = (BigDecimal)data.get("merchantFee");
		String nid = (String)data.get("loanSerialno");
		//添加手续费
		if (NumberUtils.greaterThanZero(merchantFee)) {
			YeepayRequestDetail requestDetail = new YeepayRequestDetail();
			requestDetail.setTargetUserType("MERCHANT");
			requestDetail.setTargetPlatformUserNo(yeepayConfig.getPlatformNo());
			requestDetail.setAmount(String.valueOf(merchantFee.doubleValue()));
			requestDetail.setBizType("COMMISSION");
			requestDetailList.add(requestDetail);
		}
		//易宝扩展参数
		YeepayRequestExtend requestExtend = new YeepayRequestExtend();
		requestExtend.setName("tenderOrderNo");
		requestExtend.setValue(nid);
		
		// The loan serial number becomes the only extend parameter, tenderOrderNo, and the whole
		// set is sent as a REPAYMENT through the confirmed-transaction form.
		return cpTransaction(request, params, "REPAYMENT", requestDetailList, Collections.singletonList(requestExtend));
	}
	@Override
	public Object advanceRepay(HttpServletRequest request,
			Map<String, Object> params) throws Exception {
		// Builds the same REPAYMENT request as repay from the same requestData keys. The
		// mutable-list requirement for requestDetailList applies here too.
		Map<String, Object> data = (Map<String, Object>)params.get("requestData");
		List<YeepayRequestDetail> requestDetailList = (List<YeepayRequestDetail>)data.get("requestDetailList");
		BigDecimal merchantFee = (BigDecimal)data.get("merchantFee");
		String nid = (String)data.get("loanSerialno");
		//添加手续费
		if (NumberUtils.greaterThanZero(merchantFee)) {
			YeepayRequestDetail requestDetail = new YeepayRequestDetail();
			requestDetail.setTargetUserType("MERCHANT");
			requestDetail.setTargetPlatformUserNo(yeepayConfig.getPlatformNo());
			requestDetail.setAmount(String.valueOf(merchantFee.doubleValue()));
			requestDetail.setBizType("COMMISSION");
			requestDetailList.add(requestDetail);
		}
		//易宝扩展参数
		YeepayRequestExtend requestExtend = new YeepayRequestExtend();
		requestExtend.setName("tenderOrderNo");
		requestExtend.setValue(nid);
		
		return cpTransaction(request, params, "REPAYMENT", requestDetailList, Collections.singletonList(requestExtend));
	}

	@Override
	public TrustAccount getTrustAccountInfo(String trustAccountNo, boolean isAutoLoan) {
		// Queries the balance without a trust log. Any exception is logged and turned into a null
		// return, so callers must handle null.
		YeepayRequest request = new YeepayRequest();
		request.setPlatformNo(yeepayConfig.getPlatformNo());
		request.setPlatformUserNo(trustAccountNo);
		YeepayResponse response = null;
		try {
			response = invokeService("ACCOUNT_INFO", request, YeepayResponse.class, null);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		if (response == null) {
			return null;
		}
		// Every non-null response is mapped; its code is not examined here. The payment logo is
		// fixed, and the auto-tender authorization flag is always set true whatever the gateway
		// reports.
		TrustAccount trustAccount = new TrustAccount();
		trustAccount.setPaymentLog("yeepay.jpg");
		trustAccount.setTrustAccount(trustAccountNo);
		trustAccount.setBalance(response.getBalance());
		trustAccount.setAvailableamount(response.getAvailableAmount());
		trustAccount.setFreezeamount(response.getFreezeAmount());
		trustAccount.setAuto(response.isAutoTender());
		trustAccount.setAutoTenderAuthorize(true);
		trustAccount.setCardNo(response.getCardNo());
		trustAccount.setCardStatus(response.getCardStatus());
		trustAccount.setBank(response.getBank());
		trustAccount.setActiveStatus(response.getActiveStatus());
		trustAccount.setMemberType(response.getMemberType());
		return trustAccount;
	}

	@Override
	public boolean completeTransaction(String nid, String mode, String basePath,
			Map<String, String> params) {
		// mode is passed through unchanged; reverify sends CONFIRM or CANCEL. The notify URL is
		// basePath plus a fixed path.
		YeepayRequest request = new YeepayRequest();
		request.setPlatformNo(yeepayConfig.getPlatformNo());
		request.setRequestNo(nid);
		request.setMode(mode);
		request.setNotifyUrl(basePath+"/trust/yeepay/completetransaction/notify");
		YeepayResponse response = null;
		try {
			// The call is logged with type 101. The method returns true only when a response
			// arrives with code 1, and any other outcome is logged with the return-code message.
			response = invokeService("COMPLETE_TRANSACTION", request, YeepayResponse.class, 101);
		} catch (Exception e) {
			logger.error("Yeepay complete transaction fail", e);
		}
		if (response == null || ! "1".equals(response.getCode())) {
			String code = response == null ? null : response.getCode();
			logger.error("Yeepay complete transaction fail, error info["+code+"]"+(response == null ? "" : YeepayReturnCode.getMessage(code)));
			return false;
		}
		return true;
	}
	
	/**
	 * Runs one CANCEL for a hard-coded request number, without a base path or params. It is meant
	 * as a stand-alone run.
	 */
	public static void main(String[] args) {
		// 服务调用日志取会话用户，独立运行时需要 SecurityManager
		SecurityUtils.setSecurityManager(new DefaultSecurityManager());
		Yeepay y = new Yeepay();
		y.completeTransaction("16012716502954674423", "CANCEL", null, null);
	}

	@Override
	public DyResponse reverify(TrustReverify reverify, Integer status,
			String basePath) {
		DyResponse result = new DyResponse();
		// A null reverify or an empty tender list counts as success, with no data attached.
		if (reverify == null || reverify.getTenderList() == null || reverify.getTenderList().size()<=0) {
			result.setStatus(DyResponse.OK);
			return result;
		}
		boolean flag = false;
		StringBuffer ids = new StringBuffer();		
		//获取修改状态
		String mode = status == 1 ? "CONFIRM" : "CANCEL";
		// Each tender is completed one by one, and failures do not stop the loop. flag records
		// whether at least one completion succeeded.
		for (TrustTender tender : reverify.getTenderList()) {
			if (completeTransaction(tender.getTenderInd(), mode, basePath, null)) {
				flag = true;
			} else {
				ids.append(",").append(tender.getTenderId());//失败订单
			}
		}
		
		// The overall result is an error only when no tender succeeded. Partial success still
		// returns OK.
		if (!flag) {
			result.setStatus(DyResponse.ERROR);
			result.setDescription("trust.reverify.completeTransaction.fail");
			return result;
		}
		 
		// Data is the comma-joined list of failed tender ids, with the leading comma dropped. If
		// tenders 7, 8 and 9 run and 8 and 9 fail, the buffer holds ,8,9 and data becomes 8,9.
		// When all succeed, data is null.
		result.setData((ids.length() > 0 ? ids.substring(1) : null));
		result.setStatus(DyResponse.OK);
		return result;
	}

	/**
	 * Sends a member-initiated TRANSFER of the given rows as an AUTO_TRANSACTION with log type
	 * 102. It returns true whenever any response arrives; the response code is not checked.
	 */
	private boolean autoTransaction(String nid, String basePath, String trustAccount,
			List<YeepayRequestDetail> requestDetailList) {
		YeepayRequest request = new YeepayRequest();
		request.setRequestNo(nid);
		request.setPlatformNo(yeepayConfig.getPlatformNo());
		request.setPlatformUserNo(trustAccount);
		request.setUserType("MEMBER");
		request.setBizType("TRANSFER");
		request.setDetails(requestDetailList);
		request.setNotifyUrl(basePath+"/trust/yeepay/autoTransaction/notify");
		YeepayResponse response = null;
		try {
			response = invokeService("AUTO_TRANSACTION", request, YeepayResponse.class, 102);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		if (response == null) {
			return false;
		}
		return true;
	}

	/**
	 * Common builder for transactions the user confirms on the gateway page. The payer is
	 * params.trustAccount as a MEMBER. params must hold nid, trustAccount, notifyUrl and
	 * returnUrl, because toString is called on each of them. The extend list may be null, as in
	 * transfer.
	 */
	private Object cpTransaction(HttpServletRequest request, Map<String, Object> params, String bizType,
			List<YeepayRequestDetail> requestDetailList,
			List<YeepayRequestExtend> requestExtendList)
			throws Exception {
		YeepayRequest data = new YeepayRequest();
		data.setRequestNo(params.get("nid").toString());
		data.setPlatformNo(yeepayConfig.getPlatformNo());
		data.setPlatformUserNo(params.get("trustAccount").toString());
		data.setUserType("MEMBER");
		data.setBizType(bizType);
		data.setExpired(null);
		data.setDetails(requestDetailList);
		data.setExtend(requestExtendList);
		data.setNotifyUrl(params.get("notifyUrl").toString());
		data.setCallbackUrl(params.get("returnUrl").toString());
		Object equipmentType = params.get("equipmentType");
		return buildForm(generateRequestMap(data, yeepayConfig), "toCpTransaction", equipmentType);
	}
	@Override
	public String directTransfer(String trustAccounts, String amounts, String notifyUrl, Map<String, Object> map) {
		// Returns null on success and a message text on any failure, so callers test for null.
		if (StringUtils.isEmpty(trustAccounts) || StringUtils.isEmpty(amounts)) {
			return "参数错误，trustAccount/amount不能为空";
		}
		// Accounts and amounts are paired by position: accounts A,B with amounts 10,20 pay A 10
		// and B 20. split drops trailing empty entries, so A,B, also counts as two. The amounts
		// are sent as the raw split text, not parsed or trimmed.
		String[] arrAmount = amounts.split(",");
		String[] arrTrustAccount = trustAccounts.split(",");
		if (arrTrustAccount.length !=  arrAmount.length) {
			return "trustAccount/amount列表不一致";
		}
		YeepayRequest request = new YeepayRequest();
		// A caller-supplied map.ind is reused as the request number. Otherwise a new number is
		// generated and, if a map was given, written back under ind so the caller can match the
		// later notification.
		if (map != null && map.get("ind") != null) {
			request.setRequestNo(map.get("ind").toString());
		} else {
			request.setRequestNo(generateNid(0L));
			if (map != null) {
				map.put("ind", request.getRequestNo());
			}
		}
		request.setPlatformNo(yeepayConfig.getPlatformNo());
		// The platform itself is the payer, as a MERCHANT, for every transfer row.
		request.setPlatformUserNo(yeepayConfig.getPlatformNo());
		request.setUserType("MERCHANT");
		request.setBizType("TRANSFER");
		List<YeepayRequestDetail> requestDetailList = new ArrayList<YeepayRequestDetail>();
		for(int i=0; i<arrTrustAccount.length; i++) {
			YeepayRequestDetail requestDetail = new YeepayRequestDetail();
			requestDetail.setAmount(arrAmount[i]);
			requestDetail.setTargetUserType("MEMBER");
			requestDetail.setTargetPlatformUserNo(arrTrustAccount[i]);
			requestDetail.setBizType("TRANSFER");
			requestDetailList.add(requestDetail);
		}
		request.setDetails(requestDetailList);
		 
		request.setNotifyUrl(notifyUrl);
		YeepayResponse response = null;
		try {
			// Logged with type 103. A missing response and a code other than 1 each produce their
			// own message text.
			response = invokeService("DIRECT_TRANSACTION", request, YeepayResponse.class, 103);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		if (response == null) {
			return "调用第三方接口失败";
		}
		if (! "1".equals(response.getCode())) {
			return YeepayReturnCode.getMessage(response.getCode());
		}
		return null;
	}
	
	public Object authorizeAutoTransfer(HttpServletRequest request, Map<String, Object> params) throws Exception
	{
		// Sends the user to the gateway page that authorizes automatic transfers from their
		// account. Both callback and notify URLs are required in params.
		String trustAccount = params.get("trustAccount").toString();
		YeepayRequest data = new YeepayRequest();
		data.setPlatformNo(yeepayConfig.getPlatformNo());
		data.setRequestNo(params.get("nid").toString());
		data.setPlatformUserNo(trustAccount);
		data.setCallbackUrl(params.get("returnUrl").toString());
		data.setNotifyUrl(params.get("notifyUrl").toString());
		Object equipmentType = params.get("equipmentType");
		return buildForm(generateRequestMap(data, yeepayConfig), "toAuthorizeAutoTransfer", equipmentType);
	}
	
	public Object authorizeAutoRepayment(HttpServletRequest request, Map<String, Object> params) throws Exception
	{
		String trustAccount = params.get("trustAccount").toString();
		YeepayRequest data = new YeepayRequest();
		data.setPlatformNo(yeepayConfig.getPlatformNo());
		data.setRequestNo(params.get("nid").toString());
		data.setPlatformUserNo(trustAccount);
		data.setCallbackUrl(params.get("returnUrl").toString());
		data.setNotifyUrl(params.get("notifyUrl").toString());

		Map<String, Object> requestData = (Map<String, Object>)params.get("requestData");
		// requestData.loanSerialno is sent as orderNo, so this authorization carries that loan's
		// number.
		data.setOrderNo(requestData.get("loanSerialno").toString());

		Object equipmentType = params.get("equipmentType");
		return buildForm(generateRequestMap(data, yeepayConfig), "toAuthorizeAutoRepayment", equipmentType);
	}

	public DyResponse cancelAuthorizeAutoTransfer(HttpServletRequest request, Map<String, Object> params)	throws Exception
	{
		DyResponse dyResp = new DyResponse();
		
		YeepayRequest req = new YeepayRequest();
		req.setPlatformNo(yeepayConfig.getPlatformNo());
		req.setPlatformUserNo(params.get("trustAccount").toString());
		req.setRequestNo(params.get("nid").toString());

		YeepayResponse response = null;
		try {
			// Logged with type 104. A missing response returns ERROR straight away; any other
			// failed code is only logged before the result is built below.
			response = invokeService("CANCEL_AUTHORIZE_AUTO_TRANSFER", req, YeepayResponse.class, 104);
		} catch (Exception e) {
			logger.error("Yeepay complete cancelAuthorizeAutoTransfer fail", e);
		}
		if (response == null || ! "1".equals(response.getCode())) {
			String code = response == null ? null : response.getCode();
			logger.error("Yeepay complete cancelAuthorizeAutoTransfer fail, error info["+code+"]"+YeepayReturnCode.getMessage(code));
			if (response == null) {
				return new DyResponse(DyResponse.ERROR, "调用第三方接口失败", null);
			}
		}
		// Code 1 maps to OK with a success message. Any other code becomes the numeric status
		// itself, so code 101 gives status 101, with the description taken from YeepayReturnCode.
		dyResp.setStatus(response.getCode().equals("1")? DyResponse.OK : Integer.valueOf(response.getCode()));
		dyResp.setDescription("1".equals(response.getCode())? "取消自动投标授权成功" : YeepayReturnCode.getMessage(response.getCode()));
		
		return dyResp;
	}

	public DyResponse cancelAuthorizeAutoRepayment(HttpServletRequest request, Map<String, Object> params)
			throws Exception {
		YeepayRequest req = new YeepayRequest();
		req.setRequestNo(params.get("nid").toString());
		req.setPlatformNo(yeepayConfig.getPlatformNo());
		req.setPlatformUserNo(params.get("trustAccount").toString());
		Map<String, Object> requestData = (Map<String, Object>) params.get("requestData");
		req.setOrderNo(requestData.get("loanSerialno").toString());
		
		YeepayResponse response = null;
		try {
			// Logged with type 105. Failure handling follows cancelAuthorizeAutoTransfer, but
			// requestData.loanSerialno is also sent as orderNo.
			response = invokeService("CANCEL_AUTHORIZE_AUTO_REPAYMENT", req, YeepayResponse.class, 105);
		} catch (Exception e) {
			logger.error("Yeepay complete cancelAuthorizeAutoRepayment fail", e);
		}
		if (response == null || ! "1".equals(response.getCode())) {
			String code = response == null ? null : response.getCode();
			logger.error("Yeepay complete cancelAuthorizeAutoRepayment fail, error info["+code+"]"+YeepayReturnCode.getMessage(code));
			if (response == null) {
				return new DyResponse(DyResponse.ERROR, "调用第三方接口失败", null);
			}
		}
		DyResponse dyResp = new DyResponse();
		dyResp.setStatus(response.getCode().equals("1")? DyResponse.OK : Integer.valueOf(response.getCode()));
		// The description is the return-code message prefixed with 操作, and this applies even when
		// the code is 1.
		dyResp.setDescription("操作"+ YeepayReturnCode.getMessage(response.getCode()));
		
		return dyResp;
	}

	@Override
	public Object querySingleBusiness(String mode, String nid) {
		YeepayRequest request = new YeepayRequest();
		request.setPlatformNo(yeepayConfig.getPlatformNo());
		request.setRequestNo(nid);
		request.setMode(mode);
		YeepayResponse response = null;
		try {
			response = invokeService("QUERY", request, YeepayResponse.class, null);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		if (response == null) {
			return null;
		}
		return response;
	}

	@Override
	public boolean autoTender(Map<String, String> params) {
		// Every value comes from the string map: nid, tenderTrustAccount as payer,
		// loanTrustAccount as receiver, amount, fee, the loan fields, and basePath for the
		// callback URLs.
		YeepayRequest request = new YeepayRequest();
		request.setRequestNo(params.get("nid"));
		request.setPlatformNo(yeepayConfig.getPlatformNo());
		request.setPlatformUserNo(params.get("tenderTrustAccount"));
		request.setUserType("MEMBER");
		request.setBizType("TENDER");
		request.setExpired(null);
		
		List<YeepayRequestDetail> requestDetailList = new ArrayList<YeepayRequestDetail>();
		//目标用户类型
		YeepayRequestDetail requestDetail = new YeepayRequestDetail();
		requestDetail.setTargetUserType("MEMBER");
		requestDetail.setTargetPlatformUserNo(params.get("loanTrustAccount"));
		requestDetail.setAmount(params.get("amount"));
		requestDetail.setBizType("TENDER");
		requestDetailList.add(requestDetail);
		// The platform commission row is always added, carrying whatever fee string the map holds.
		requestDetail = new YeepayRequestDetail();
		requestDetail.setTargetUserType("MERCHANT");
		requestDetail.setTargetPlatformUserNo(yeepayConfig.getPlatformNo());
		requestDetail.setAmount(params.get("fee"));
		requestDetail.setBizType("COMMISSION");
		requestDetailList.add(requestDetail);
		
		//易宝扩展参数
		List<YeepayRequestExtend> requestExtendList = new ArrayList<YeepayRequestExtend>();
		YeepayRequestExtend requestExtend = new YeepayRequestExtend();
		requestExtend.setName("tenderOrderNo");
		requestExtend.setValue(params.get("loanSerialno"));		
		requestExtendList.add(requestExtend);
		requestExtend = new YeepayRequestExtend();
		requestExtend.setName("tenderName");
		requestExtend.setValue(params.get("loanName"));
		requestExtendList.add(requestExtend);
		requestExtend = new YeepayRequestExtend();
		requestExtend.setName("tenderAmount");
		requestExtend.setValue(params.get("loanAmount"));
		requestExtendList.add(requestExtend);
		requestExtend = new YeepayRequestExtend();
		requestExtend.setName("tenderDescription");
		requestExtend.setValue(params.get("tenderMemberName"));
		requestExtendList.add(requestExtend);
		requestExtend = new YeepayRequestExtend();
		requestExtend.setName("borrowerPlatformUserNo");
		requestExtend.setValue(params.get("loanTrustAccount"));
		requestExtendList.add(requestExtend);
		// Besides the extend parameters sent by tender, tenderSumLimit is set to the loan amount.
		requestExtend = new YeepayRequestExtend();
		requestExtend.setName("tenderSumLimit");
		requestExtend.setValue(params.get("loanAmount"));
		requestExtendList.add(requestExtend);
		
		request.setDetails(requestDetailList);
		request.setExtend(requestExtendList);
		request.setNotifyUrl(params.get("basePath")+"/trust/yeepay/autoTender/notify");
		request.setCallbackUrl(params.get("basePath")+"/trust/yeepay/autoTender/return");
		YeepayResponse response = null;
		try {
			// Logged with type 106. The method returns true only for response code 1, and the
			// response description is logged on failure.
			response = invokeService("AUTO_TRANSACTION", request, YeepayResponse.class, 106);
		} catch (Exception e) {
			logger.error("Yeepay auto tender fail:", e);
		}
		if (response == null || !"1".equals(response.getCode())) {
			logger.error("Yeepay auto tender fail :"+ (response == null ? "" : response.getDescription()));
			return false;
		}
		return true;
	}

	@Override
	public Object resetMobile(HttpServletRequest request, Map<String, Object> params)
			throws Exception {
		YeepayRequest data = new YeepayRequest();
		data.setRequestNo(params.get("nid").toString());
		data.setPlatformNo(yeepayConfig.getPlatformNo());
		data.setPlatformUserNo(params.get("trustAccount").toString());
		data.setCallbackUrl(params.get("returnUrl").toString());
		data.setNotifyUrl(params.get("notifyUrl").toString());
		Object equipmentType = params.get("equipmentType");
		return buildForm(generateRequestMap(data, yeepayConfig), "toResetMobile", equipmentType);
	}

	@Override
	public SysAccountEntity getSysAccts(String accType) throws Exception {
		return null;
	}

	@Override
	public Map<String, String> autoRepay(String basePath, RepayInfo repayInfo,
			List<RecoverInfo> recoverList,List<YeepayRequestDetail> requestDetailList, BigDecimal merchantFee )
			throws Exception {
	 
		// Returns a map that may hold nid and errorMsg. A successful call yields only nid, a
		// rejected code yields both, and a call that threw yields only errorMsg.
		Map<String, String> result = new HashMap<String, String>();
		//添加手续费
		if (NumberUtils.greaterThanZero(merchantFee)) {
			YeepayRequestDetail requestDetail = new YeepayRequestDetail();
			requestDetail.setTargetUserType("MERCHANT");
			requestDetail.setTargetPlatformUserNo(yeepayConfig.getPlatformNo());
			requestDetail.setAmount(String.valueOf(merchantFee));
			requestDetail.setBizType("COMMISSION");
			requestDetailList.add(requestDetail);
		}
		YeepayRequestExtend requestExtend = new YeepayRequestExtend();
		requestExtend.setName("tenderOrderNo");
		requestExtend.setValue(repayInfo.getLoanSerialno().toString());
		// A fresh request number is generated for every auto-repayment, so repeated calls never
		// reuse one.
		String nid = generateNid(0L);
		YeepayRequest request = new YeepayRequest();
		request.setRequestNo(nid);
		request.setPlatformNo(yeepayConfig.getPlatformNo());
		request.setPlatformUserNo(repayInfo.getTrustAccount());
		request.setUserType("MEMBER");
		request.setBizType("REPAYMENT");
		request.setDetails(requestDetailList);
		request.setExtend(Collections.singletonList(requestExtend));
		request.setNotifyUrl(basePath+"/trust/yeepay/autoRepay/notify");
		//添加日志
		TrustLog log = new TrustLog();
		log.setMemberId(repayInfo.getMemberId());
		log.setMemberName(repayInfo.getMemberName());
		log.setNid(nid);
		log.setType(18);
		log.setPayment("yeepay");
		log.setFormContents(objToXmlStr(request));
		log.setAmount(repayInfo.getAmountTotalAll());
		log.setAmountId(repayInfo.getRepayPeriodId());
		log.setAmountNid(repayInfo.getInd());
		log.setAmountType(18);
		log.setStatus(1);
		long trustLogId = addTrustLog(log);
		if (trustLogId <= 0) {
			//添加日志表 失败
			result.put("errorMsg", YeepayReturnCode.getMessage("trust.addlog.fail"));
			return result;
		}
		YeepayResponse response = null;
		try {
			// invokeService writes a second log record of its own, type 107. nid is put into the
			// result only if the call returns without throwing.
			response = invokeService("AUTO_TRANSACTION", request, YeepayResponse.class, 107);
			result.put("nid", nid);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
		if (response == null) {
			result.put("errorMsg", "调用第三方接口失败");
			return result;
		}
		// The response code is recorded on the type 18 log through the trust request service, and
		// the response code is stored again as the return contents.
		log.setReturnNumber(response.getCode());
		log.setReturnContents(response.getCode());
		log.setReturnTime(DateUtil.getCurrentTime());
		getTrustRequestService().updateTrustLog(log);
		// Any code other than 1 is turned into errorMsg through YeepayReturnCode, while nid stays
		// in the result.
		if (response == null || ! "1".equals(response.getCode())) {
			result.put("errorMsg", YeepayReturnCode.getMessage(response.getCode()));
			return result;
		}
		return result;
	}

	@Override
	public Object signLoan(HttpServletRequest request, Map<String, Object> params)
			throws Exception {
		// Builds a TENDER whose payer is params.trustAccount: a zero commission row to the same
		// member, and a commission of amount to the platform.
		String amount = params.get("amount").toString();
		List<YeepayRequestDetail> requestDetailList = new ArrayList<YeepayRequestDetail>();
		YeepayRequestDetail requestDetail = new YeepayRequestDetail();
		requestDetail.setTargetUserType("MEMBER");
		requestDetail.setTargetPlatformUserNo(params.get("trustAccount").toString());
		requestDetail.setAmount("0.00");
		requestDetail.setBizType("COMMISSION");
		requestDetailList.add(requestDetail);
		requestDetail = new YeepayRequestDetail();
		requestDetail.setTargetUserType("MERCHANT");
		requestDetail.setTargetPlatformUserNo(yeepayConfig.getPlatformNo());
		requestDetail.setAmount(amount);
		requestDetail.setBizType("COMMISSION");
		requestDetailList.add(requestDetail);
		
		//易宝扩展参数
		List<YeepayRequestExtend> requestExtendList = new ArrayList<YeepayRequestExtend>();
		YeepayRequestExtend requestExtend = new YeepayRequestExtend();
		requestExtend.setName("tenderOrderNo");
		// The request number nid also serves as tenderOrderNo, and amount fills both tenderAmount
		// and tenderSumLimit.
		requestExtend.setValue(params.get("nid").toString());
		requestExtendList.add(requestExtend);
		requestExtend = new YeepayRequestExtend();
		requestExtend.setName("tenderName");
		requestExtend.setValue("借款存证");
		requestExtendList.add(requestExtend);
		requestExtend = new YeepayRequestExtend();
		requestExtend.setName("tenderAmount");
		requestExtend.setValue(amount);
		requestExtendList.add(requestExtend);
		requestExtend = new YeepayRequestExtend();
		requestExtend.setName("tenderDescription");
		requestExtend.setValue("借款存证");
		requestExtendList.add(requestExtend);
		requestExtend = new YeepayRequestExtend();
		requestExtend.setName("borrowerPlatformUserNo");
		requestExtend.setValue(params.get("trustAccount").toString());
		requestExtendList.add(requestExtend);
		requestExtend = new YeepayRequestExtend();
		requestExtend.setName("tenderSumLimit");
		requestExtend.setValue(amount);
		requestExtendList.add(requestExtend);
		return cpTransaction(request, params, "TENDER", requestDetailList, requestExtendList);
	}
	
	@Override
	public Object corpRegister(HttpServletRequest request,
			Map<String, Object> params) throws Exception {
		// Uses the rating company record for userId. The account number is built the same way as
		// in register: Y, the yyMMdd date, then the zero-padded id.
		Long userId = (Long) params.get("userId");
		MbRatingCompany company = getRatingCompany(userId);
		YeepayRequest data = new YeepayRequest();
		data.setPlatformNo(yeepayConfig.getPlatformNo());
		SimpleDateFormat df = new SimpleDateFormat("yyMMdd");
		String trustAccount = "Y" + df.format(new Date())
				+ StringUtils.leftPad(userId.toString(), 5, "0");
		data.setPlatformUserNo(trustAccount);
		data.setRequestNo(params.get("nid").toString());
		data.setEnterpriseName(company.getName());
		data.setBankLicense(company.getBankLicense());
		data.setOrgNo(company.getOrgNo());
		data.setBusinessLicense(company.getBusinessLicense());
		data.setTaxNo(company.getTaxNo());
		data.setLegal(company.getLegalName());
		data.setLegalIdNo(company.getLegalIdcard());
		data.setContact(company.getManagerName());
		data.setContactPhone(company.getManagerTel());
		data.setEmail(company.getManagerEmail());
		// ENTERPRISE tells the gateway to open a company account, and the page path is
		// toEnterpriseRegister instead of toRegister.
		data.setMemberClassType("ENTERPRISE");
		data.setCallbackUrl(params.get("returnUrl").toString());
		data.setNotifyUrl(params.get("notifyUrl").toString());
		Object equipmentType = params.get("equipmentType");
		return buildForm(generateRequestMap(data, yeepayConfig), "toEnterpriseRegister", equipmentType);
	}

	@Override
	public Object merchanRecharge(HttpServletRequest request,
			Map<String, Object> params) throws Exception {
		//没实现
		return null;
	}

	@Override
	public Object trustLogin(HttpServletRequest request,
			Map<String, Object> params) throws Exception {
		//没有实现
		return null;
	}

	@Override
	public Object merchanWithdraw(HttpServletRequest request,
			Map<String, Object> params) throws Exception {
		//没有实现
		return null;
	}
	
	@Override
	public List<Map<String, String>> getCardInfo(String trustAccountNo, String CardId) {
		//没有实现
		return null;
	}
	@Override
	public String insteadPay(Map<String, Object> params) throws Exception {
		//没有实现
		return null;
	}
	@Override
	public Object custom(Map<String, String> params, Map<String, String> noSignMap) throws Exception {
		//没有实现
		return null;
	}
	
	@Override
	public Object customAssembly(Map<String, String> params) throws Exception {
		return null;
	}

	@Override
	public Object hqbAutoRepay(HttpServletRequest request,
			Map<String, Object> params) throws Exception {
		// Sends the user to the same authorization page as authorizeAutoRepayment. Here, though,
		// the account and orderNo come from requestData, not from params.trustAccount and
		// loanSerialno.
		Map<String, Object> data = (Map<String, Object>) params.get("requestData");
		YeepayRequest yeepayRequest = new YeepayRequest();
		yeepayRequest.setPlatformNo(yeepayConfig.getPlatformNo());
		yeepayRequest.setRequestNo(params.get("nid").toString());
		yeepayRequest.setPlatformUserNo(data.get("trustAccount").toString());
		yeepayRequest.setCallbackUrl(params.get("returnUrl").toString());
		yeepayRequest.setNotifyUrl(params.get("notifyUrl").toString());
		yeepayRequest.setOrderNo(data.get("orderNo").toString());
		return buildForm(generateRequestMap(yeepayRequest, yeepayConfig), "toAuthorizeAutoRepayment", params.get("equipmentType"));
	}

	@Override
	public Object buyHqb(HttpServletRequest request,
			Map<String, Object> params) throws Exception 
	{
		Map<String, Object> data = (Map<String, Object>)params.get("requestData");
		// The extend parameters come from the SysCurrentConfig in requestData. Its ind is
		// tenderOrderNo, its title serves as both name and description, and its current amount is
		// formatted with NumberUtils.FORMAT.
		SysCurrentConfig hqb = (SysCurrentConfig)data.get("hqbConfig");
		List<YeepayRequestExtend> requestExtendList = new ArrayList<YeepayRequestExtend>();
		YeepayRequestExtend requestExtend = new YeepayRequestExtend();
		requestExtend.setName("tenderOrderNo");
		requestExtend.setValue(hqb.getInd());		
		requestExtendList.add(requestExtend);
		requestExtend = new YeepayRequestExtend();
		requestExtend.setName("tenderName");
		requestExtend.setValue(hqb.getCurrentTitle());
		requestExtendList.add(requestExtend);
		requestExtend = new YeepayRequestExtend();
		requestExtend.setName("tenderAmount");
		requestExtend.setValue(NumberUtils.format(hqb.getCurrentAmount(),NumberUtils.FORMAT));
		requestExtendList.add(requestExtend);
		requestExtend = new YeepayRequestExtend();
		requestExtend.setName("tenderDescription");
		requestExtend.setValue(hqb.getCurrentTitle());
		requestExtendList.add(requestExtend);
		requestExtend = new YeepayRequestExtend();
		requestExtend.setName("borrowerPlatformUserNo");
		requestExtend.setValue(data.get("trustAccount").toString());
		requestExtendList.add(requestExtend);
		//目标用户类型
		YeepayRequestDetail requestDetail = new YeepayRequestDetail();
		requestDetail.setTargetUserType("MEMBER");
		requestDetail.setTargetPlatformUserNo(data.get("trustAccount").toString());
		requestDetail.setAmount(request.getParameter("amount"));
		requestDetail.setBizType("TENDER");
		return cpTransaction(request, params, "TENDER", 
				Collections.singletonList(requestDetail), requestExtendList);
	}

	@Override
	public Map<String, Object> redeemHqb(String trustAccount,
			String hqbTrustAccount, BigDecimal amount, BigDecimal fee,
			Map<String, Object> params) throws Exception 
	{
		// trustAccount pays amount to hqbTrustAccount as a REPAYMENT. A commission row to the
		// platform is added only when fee is above zero.
		List<YeepayRequestDetail> requestDetailList = new ArrayList<YeepayRequestDetail>();
		YeepayRequestDetail requestDetail = new YeepayRequestDetail();
		requestDetail.setTargetUserType("MEMBER");
		requestDetail.setTargetPlatformUserNo(hqbTrustAccount);
		requestDetail.setAmount(NumberUtils.format(amount));
		requestDetail.setBizType("REPAYMENT");
		requestDetailList.add(requestDetail);
		
		if (NumberUtils.greaterThanZero(fee)) {
			requestDetail = new YeepayRequestDetail();
			requestDetail.setTargetUserType("MERCHANT");
			requestDetail.setTargetPlatformUserNo(yeepayConfig.getPlatformNo());
			requestDetail.setAmount(String.valueOf(fee));
			requestDetail.setBizType("COMMISSION");
			requestDetailList.add(requestDetail);
		}
		YeepayRequestExtend requestExtend = new YeepayRequestExtend();
		requestExtend.setName("tenderOrderNo");
		requestExtend.setValue(params.get("ind").toString());
		// A new request number is generated per call and returned under ind. params must hold ind
		// for tenderOrderNo and basePath for the notify URL.
		String nid = generateNid(0L);
		YeepayRequest request = new YeepayRequest();
		request.setRequestNo(nid);
		request.setPlatformNo(yeepayConfig.getPlatformNo());
		request.setPlatformUserNo(trustAccount);
		request.setUserType("MEMBER");
		request.setBizType("REPAYMENT");
		request.setDetails(requestDetailList);
		request.setExtend(Collections.singletonList(requestExtend));
		request.setNotifyUrl(params.get("basePath").toString()+"/trust/yeepay/redeemHqb/notify");

		//封装返回结果
		Map<String, Object> result = new HashMap<String, Object>();
		// ind, payment and the request JSON go into the result before the call, so the caller gets
		// them even when the call fails.
		result.put("ind", nid);
		result.put("payment", "yeepay");
		result.put("formContents", new Gson().toJson(request));
		
		YeepayResponse response = null;
		try {
			// Logged with type 108. An exception leaves response null, so its message under error
			// is then replaced by the generic failure text below.
			response = invokeService("AUTO_TRANSACTION", request, YeepayResponse.class, 108);
		} catch (Exception e) {
			logger.error(e);
			result.put("error", e.getMessage());
		}
		if (response == null) {
			result.put("error", "调用第三方接口失败");
		} else if (! "1".equals(response.getCode())) {
			result.put("error", response.getDescription());
		}
		// The code and description are null when no response arrived. The description key is
		// spelled returnCotents, and readers must use that exact key.
		result.put("returnCode",response == null ? null : response.getCode());
		result.put("returnCotents",response == null ? null : response.getDescription());
		return result;
	}

	@Override
	public Object vipApply(HttpServletRequest request,
			Map<String, Object> params) throws Exception {
		Map<String, Object> data = (Map<String, Object>)params.get("requestData");
		//目标用户类型
		YeepayRequestDetail requestDetail = new YeepayRequestDetail();
		// The member named by params.trustAccount pays requestData.amount to the platform account
		// as a single MERCHANT TRANSFER row, with no extend list.
		requestDetail.setAmount(data.get("amount").toString());
		requestDetail.setTargetUserType("MERCHANT");
		requestDetail.setTargetPlatformUserNo(yeepayConfig.getPlatformNo());
		requestDetail.setBizType("TRANSFER");
		return cpTransaction(request, params, "TRANSFER", Collections.singletonList(requestDetail), null);
	}
}
