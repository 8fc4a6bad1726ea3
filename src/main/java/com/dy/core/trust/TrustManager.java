package com.dy.core.trust;

import com.dy.baf.entity.custom.RecoverInfo;
import com.dy.baf.entity.custom.RepayInfo;
import com.dy.core.entity.DyResponse;
import com.dy.core.trust.entity.SysAccountEntity;
import com.dy.core.trust.entity.TrustAccount;
import com.dy.core.trust.entity.TrustConfig;
import com.dy.core.trust.entity.TrustReverify;
import com.dy.core.trust.yeepay.YeepayRequestDetail;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * 第三方资金管理接口，所有第三方必须实现此接口
 * 
 */
public interface TrustManager {

	/**
	 * 操作类型常量
	 */
	public static final String OP_BUY_TRANSFER = "buyTransfer";// 购买债权
	/**
	 * Operation type values are compared as exact, case-sensitive strings, so changing a value,
	 * not just a constant name, changes every match against it.
	 */
	public static final String OP_TURN = "turn";// 债权转让
	/**
	 * Shares the 扣款 description with OP_USRACCTPAY, but the values differ ("repay" vs
	 * "useAcctPay"), so choose by value.
	 */
	public static final String OP_REPAY = "repay";// 扣款(满标放款等)
	public static final String OP_TENDER = "tender";// 投标
	/**
	 * Carries the same 投标 description as OP_TENDER but a separate value, in line with the separate
	 * tender and tenderRoam methods.
	 */
	public static final String OP_TENDER_ROAM = "tenderRoam";// 投标
	public static final String OP_REGISTER = "register";// 注册
	public static final String OP_RECHARGE = "recharge";// 充值
	public static final String OP_WITHDRAW = "withdraw";// 提现
	public static final String OP_ADVANCE_REPAY = "advanceRepay";// 垫付
	public static final String OP_BIND_BANK_CARD = "bindBankCard";// 绑定银行卡
	public static final String OP_RESET_PASSWORD = "resetPassword";// 重置密码
	public static final String OP_UNBIND_BANK_CARD = "unBindBankCard";// 解绑卡
	public static final String OP_QUERYCARDINFO = "queryCardInfo";// 查询绑卡信息
	public static final String OP_AUTHORIZE = "authorize";// 授权
	public static final String OP_REVERIFY = "reverify";// 复审 
	/**
	 * The auto-transfer pair ends in "Transfer", while the auto-repay pair below ends in
	 * "Repayment".
	 */
	public static final String OP_AUTHORIZEAUTOTRANSFER = "authorizeAutoTransfer";// 预授权自动扣款
	public static final String OP_CANCELAUTHORIZEAUTOTRANSFER = "cancelAuthorizeAutoTransfer";// 预授权取消自动扣款 
	/**
	 * The value is "authorizeAutoRepayment", longer than the constant name suggests.
	 */
	public static final String OP_AUTHORIZEAUTOREPAY = "authorizeAutoRepayment";// 预授权自动还款
	public static final String OP_CANCELAUTHORIZEAUTOREPAY = "cancelAuthorizeAutoRepayment";// 预授权取消自动还款  
	public static final String OP_RESETMOBILE = "resetMobile";// 更换手机号码
	/**
	 * "autoRepay", "repay" and "hqbAutoRepay" are three distinct operations; keep their values
	 * apart.
	 */
	public static final String OP_AUTOREPAY = "autoRepay";// 自动还款 
	public static final String OP_SIGNLOAN = "signLoan";// 放款签约
	/**
	 * The value is spelled "useAcctPay", not the constant name's "UsrAcct", so lookups must use
	 * this exact text.
	 */
	public static final String OP_USRACCTPAY = "useAcctPay";// 扣款
	public static final String OP_CORPREGISTER = "corpRegister";// 企业开户
	/**
	 * The value is all lowercase, unlike the completeTransaction method name, so matching must use
	 * the lowercase form.
	 */
	public static final String OP_COMPLETETRANSACTION = "completetransaction";// 账务处理
	public static final String OP_MERCHANRECHARGE = "merchanRecharge";// 商户充值
	public static final String OP_TRUSTLOGIN= "trustLogin";// 同步登陆
	public static final String OP_MERCHANWITHDRAW= "merchanWithdraw";// 商户提现 
	public static final String OP_BUY_HQB = "buyHqb";// 购买活钱宝 
	public static final String OP_REDEEM_HQB = "redeemHqb";// 赎回活钱宝
	public static final String OP_HQB_AUTO_REPAY = "hqbAutoRepay";// 活期宝自动扣款
	public static final String OP_VIP_APPLY = "vipApply";// vip申请
	
	/**
	 * 参数名字
	 */
	public static final String NID = "nid"; // 流水ID
	/**
	 * Parameter keys share request maps, so every value must stay distinct or one entry would
	 * overwrite another.
	 */
	public static final String USER_ID = "userId"; // 用户ID 
	public static final String USER_NAME = "userName"; // 用户名 
	public static final String REMOTE_IP = "remoteIp";// 访问IP
	public static final String SITE_URL = "siteUrl"; // 本地网站站点
	public static final String RETURN_URL = "returnUrl"; // 第三方页面跳转返回URL
	public static final String NOTIFY_URL = "notifyUrl"; // 第三方异步通知返回URL
	public static final String EXTRA_DATA = "extraData"; // 额外数据 
	public static final String REQUEST_DATA = "requestData"; // 第三方请求数据
	public static final String TRUST_ACCOUNT = "trustAccount"; // 第三方账户
	/**
	 * The key string is "trustType", not "paymentType".
	 */
	public static final String PAYMENT_TYPE = "trustType"; // 第三方类型
	public static final String TRUST_MANAGER = "trustManager";// 第三方数据管理器
	public static final String RECHARGE_FEE_TYPE = "rechargeFeeType"; // 充值手续费类型
	public static final String WITHDRAW_FEE_TYPE = "withdrawFeeType";// 提现手续费类型
	/**
	 * A separate key from withdrawFeeType, so both can be present in one map at once.
	 */
	public static final String WITHDRAW_FEE_TYPE1 = "withdrawFeeType1";// 提现手续费类型1
	/**
	 * returnToNotify above is a static field of the interface, so every implementation reads and
	 * writes the same list. It starts empty.
	 */
	public static final String IS_NOTIFY_BIZ = "isNotifyBiz";// 是否需要通知业务

	/**
	 * 第三方支付平台Key
	 */
	public static final String FUIOU = "fuiou";
	/**
	 * Platform identifiers are lowercase and case-sensitive in string comparison.
	 */
	public static final String YEEPAY = "yeepay";
	public static final String SOOPAY = "soopay";
	public static final String SUMAPAY = "sumapay";
	public static final String CHINAPNR = "chinapnr";
	public static final String MONEYMOREMORE = "moneymoremore";
	public static final String EDIPAY = "edipay";
	
	/**
	 * 第三方回跳不需要通知业务的接口标识
	 */
	public static final List<String> returnToNotify = new ArrayList<String>();
	
	/**
	 * 初始化
	 */
	TrustConfig init(Map<String, String> operateTypeMap, Map<String, Class<?>> callbackMap);
	
	/**
	 * 同步异步通知验证
	 * 
	 * @param request 访问请求
	 * @param operateType 托管操作类型
	 * @param type 校验类型（RETURN|NOTIFY）
	 * @return String 验证失败返回错误信息 
	 */
	String validateReturnNotify(HttpServletRequest request, String operateType, String type);
	
	/**
	 * 注册接口 
	 * @param request http请求
	 * @param params 参数
	 * @return
	 * @throws Exception
	 */
	Object register(HttpServletRequest request,Map<String, Object> params) throws Exception;
	
	/**
	 * 充值接口 
	 * @param request http请求
	 * @param params 参数
	 * @return
	 * @throws Exception
	 */
	Object recharge(HttpServletRequest request,Map<String, Object> params) throws Exception;
	
	/**
	 * 提现接口
	 * @param request http请求
	 * @param params 参数
	 * @return
	 * @throws Exception
	 */
	Object withdraw(HttpServletRequest request,Map<String, Object> params) throws Exception;
	
	/**
	 * 绑定银行卡接口 
	 * @param request http请求
	 * @param params 参数
	 * @return
	 * @throws Exception
	 */
	Object bindBankCard(HttpServletRequest request, Map<String, Object> params) throws Exception;
	
	/**
	 * 解绑银行卡接口 
	 * @param request http请求
	 * @param params 参数
	 * @return
	 * @throws Exception
	 */
	Object unBindBankCard(HttpServletRequest request, Map<String, Object> params) throws Exception;
	
	/**
	 * 查询卡信息接口 
	 * @param request http请求
	 * @param params 参数
	 * @return
	 * @throws Exception
	 */
	Object queryCardInfo(HttpServletRequest request, Map<String, Object> params) throws Exception;
	
	/**
	 * 转账 对应第三方单笔数据对账  <br/>
	 * @param request http请求
	 * @param params 参数
	 * @return 转账结果
	 * @throws Exception 转账失败会抛出异常
	 */
	Object transfer(HttpServletRequest request, Map<String, Object> params) throws Exception;
	
	/**
	 * 投标
	 * 
	 * @param request http请求
	 * @param params 参数
	 * @return 第三方返回数据
	 * @throws Exception 第三方异常
	 */
	Object tender(HttpServletRequest request, Map<String, Object> params) throws Exception;
	
	
	/**
	 * 投标
	 * 
	 * @param request http请求
	 * @param params 参数
	 * @return 第三方返回数据
	 * @throws Exception 第三方异常
	 */
	Object tenderRoam(HttpServletRequest request, Map<String, Object> params) throws Exception;
	
	/**
	 * 还款<br/>
	 * @param request http请求
	 * @param params 参数
	 * @return 第三方返回数据
	 * @throws Exception 第三方异常
	 */
	Object repay(HttpServletRequest request, Map<String, Object> params) throws Exception;
	
	/**
	 * 垫付还款<br/>
	 * @param request http请求
	 * @param params 参数
	 * @return 第三方返回数据
	 * @throws Exception 第三方异常
	 */
	Object advanceRepay(HttpServletRequest request, Map<String, Object> params) throws Exception;
	
	/**
	 * 债权转让接口<br/>
	 * @param request http请求
	 * @param params 参数
	 * @return 第三方返回数据
	 * @throws Exception 第三方异常
	 */
	Object creditAssignment(HttpServletRequest request, Map<String, Object> params) throws Exception;
	
	/**
	 * 重置密码<br/>
	 * @param request http请求
	 * @param params 参数
	 * @return 第三方返回数据
	 * @throws Exception 第三方异常
	 */
	Object resetPassword(HttpServletRequest request, Map<String, Object> params) throws Exception;
	
	/**
	 * 授权接口 
	 * @param request http请求
	 * @param params 参数
	 * @return
	 * @throws Exception
	 */
	Object authorize(HttpServletRequest request, Map<String, Object> params) throws Exception;
	
	/**
	 * 复审接口 
	 * @param request http请求
	 * @param params 参数
	 * @return
	 * @throws Exception
	 */
	Object reverify(HttpServletRequest request, Map<String, Object> params) throws Exception;
	
	/**
	 * 放款签约接口
	 * @param request http请求
	 * @param params 参数
	 * @return
	 * @throws Exception
	 */
	Object signLoan(HttpServletRequest request, Map<String, Object> params) throws Exception;
	
	/**
	 * 获取第三方账户信息<br/>
	 * 
	 * @param trustAccountNo 第三方账户
	 * @param isAutoLoan 是否投标托管账号
	 * @return 第三方账户信息
	 */
	TrustAccount getTrustAccountInfo(String trustAccountNo, boolean isAutoLoan);
	
	/**
	 * 获取所有系统第三方账户
	 * @return 第三方账户列表
	 */
	SysAccountEntity getSysAccts(String plat) throws Exception;
	
	/**
	 * 账务平衡系统与第三方余额
	 * @return 账务结果
	 */
	boolean completeTransaction(String requestNo, String mode, String basePath, Map<String, String> extraData) throws Exception;
	
	/**
	 * 复审
	 * @return 复审结果 
	 */
	DyResponse reverify(TrustReverify trustReverify, Integer status, String basePath);
		
	/**
	 * 转账功能，出账方和入账方都是自有用户。 
	 * @param trustAccount 入账方
	 * @param amount 总金额  
	 * @param notifyUrl 第三方异步通知返回URL
	 * @param extraData 额外数据
	 * @return 第三方返回数据 
	 */
	String directTransfer(String trustAccount, String amount, String notifyUrl, Map<String, Object> extraData) throws Exception;
	
	/**
	 * 验证转账额度是否超过限制总额<br/>
	 * @param trustAccount 入账方
	 * @param totalAmount 总金额 
	 * @param notifyUrl 第三方异步通知返回URL
	 * @param extraData 额外数据
	 * @return 返回超限的可用额度 
	 */
	BigDecimal directLimitTransfer(String trustAccount, BigDecimal totalAmount, String notifyUrl, Map<String, Object> extraData) throws Exception;
	
	/**
	 * 查询单笔业务数据如投标出借等<br/>
	 * @param type 操作类型 
	 * @param ordId 订单号 
	 * @return 单笔记录信息
	 */
	Object querySingleBusiness(String type, String ordId);
	
	/**
	 * 自动投标 <br/>
	 * @param data 数据 
	 * @return 是否成功 
	 */
	boolean autoTender(Map<String, String> data);
	
	/**
	 * 自动还款 <br/>
	 * 
	 * @param basePath 本地网站站点
	 * @param borrowRepay 还款信息
	 * @param borrowRecoverList 回款列表
	 * @param subOrdList 还款明细
	 * @param merchantFee 平台收入
	 * @return 还款结果
	 */
	Map<String, String> autoRepay(String basePath, RepayInfo borrowRepay, List<RecoverInfo> borrowRecoverList, List<YeepayRequestDetail> subOrdList, BigDecimal merchantFee) throws Exception;
	
	/**
	 * 更换手机号<br/>
	 * @param request 访问请求 
	 * @param params 参数信息 
	 * @return 操作结果 
	 */
	Object resetMobile(HttpServletRequest request, Map<String, Object> params) throws Exception;
	
	/**
	 * 企业开户<br/>
	 * @param request 访问请求 
	 * @param params 参数信息 
	 * @return 操作结果 
	 */
	Object corpRegister(HttpServletRequest request, Map<String, Object> params) throws Exception;

	/**
	 * 商户充值<br/>
	 * @param request 访问请求 
	 * @param params 参数信息 
	 * @return 操作结果 
	 */
	Object merchanRecharge(HttpServletRequest request,
			Map<String, Object> params) throws Exception;
	
	/**
	 * 登陆同步<br/>
	 * @param request 访问请求 
	 * @param params 参数信息 
	 * @return 操作结果 
	 */
	Object trustLogin(HttpServletRequest request,
			Map<String, Object> params) throws Exception;

	/**
	 * 商户提现<br/>
	 * @param request 访问请求
	 * @param params 参数信息
	 * @return
	 * @throws Exception 操作结果
	 */
	Object merchanWithdraw(HttpServletRequest request,
			Map<String, Object> params) throws Exception;
	
	/**
	 * 技术保障费自动还款<br/>
	 * @param request 访问请求
	 * @param params 参数信息
	 * @return
	 * @throws Exception 操作结果
	 */
	Object hqbAutoRepay(HttpServletRequest request, Map<String, Object> params) throws Exception;

	/**
	 * 购买活期宝
	 * @param request
	 * @param params
	 * @return
	 * @throws Exception
	 */
	Object buyHqb(HttpServletRequest request, Map<String, Object> params) throws Exception;

	/**
	 * 赎回活期宝
	 * @param fromTrustAccount 出账方
	 * @param toTrustAccount 入账方
	 * @param amount 金额
	 * @param fee 手续费
	 * @param params 扩展数据 
	 * @return
	 * @throws Exception
	 */
	Map<String, Object> redeemHqb(String fromTrustAccount, String toTrustAccount, BigDecimal amount, BigDecimal fee, Map<String, Object> params) throws Exception;

	/**
	 * VIP特权申请
	 * @param request
	 * @param params
	 * @return
	 */
	Object vipApply(HttpServletRequest request, Map<String, Object> params) throws Exception;
	/**
	 * 给受托人扣款
	 * @param params
	 * @return
	 * @throws Exception
	 */
	String insteadPay(Map<String,Object> params) throws Exception;
	
	/**
	 * 自定义第三方接口
	 * @param params 参数信息 
	 * @param extra 扩展数据 
	 * @return 操作结果
	 * @throws Exception 操作结果
	 */
	Object custom(Map<String, String> params, Map<String, String> extra) throws Exception;
	
	/**
	 * 自定义参数与接口映射关系
	 * @param requestData 参数信息 
	 * @return 参数与接口映射实体
	 * @throws Exception 操作结果
	 */
	Object customAssembly(Map<String, String> requestData) throws Exception;
	
	/**
	 * 获取用户绑卡信息
	 * @return 绑卡信息列表
	 */
	List<Map<String, String>> getCardInfo(String trustAccountNo,String cardId);
}
