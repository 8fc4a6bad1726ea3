package com.dy.baf.service.hqb;

import com.dy.baf.entity.common.FnCurrentAccount;
import com.dy.baf.entity.common.FnCurrentAccountLog;
import com.dy.baf.entity.common.SysCurrentConfig;
import com.dy.baf.entity.custom.HqbBuy;
import com.dy.baf.entity.custom.HqbRedeem;
import com.dy.core.exception.DyServiceException;
import com.dy.core.service.BaseService;
import com.dy.core.trust.TrustManager;

import java.math.BigDecimal;

/**
 * 活期宝
 *
 */
public interface HqbService extends BaseService {

	/**
	 * 获取活期宝托管账户
	 * @return
	 */
	String getHqbTrustAccount();

	/**
	 * 获取活期宝配置信息
	 * @return
	 */
	SysCurrentConfig getHqbConfig();

	/**
	 * The method is spelled updateHqbAutoReapy, and callers and implementations must match that
	 * spelling. It takes no member id and declares no checked exception, unlike updateHqbConfig
	 * and redeemHqb. Its boolean result is the only signal of its outcome.
	 */
	boolean updateHqbAutoReapy(boolean isAutoRepay);

	/**
	 * 获取活期宝账户
	 * @param memberId
	 * @return
	 */
	FnCurrentAccount getHqbAccount(Long memberId, String username);

	/**
	 * 获取购买数据
	 * @param memberId
	 * @return
	 */
	HqbBuy getAvaibleBuyData(Long memberId);

	/**
	 * 获取转出数据
	 * @param memberId
	 * @return
	 */
	HqbRedeem getAvaibleRedeemData(Long memberId);

	/**
	 * 更新活期宝配置
	 * @param memberId
	 * @param balance
	 * @param autoId
	 * @return
	 * @throws DyServiceException 
	 */
	String updateHqbConfig(Long memberId, BigDecimal balance, int autoId) throws DyServiceException;

	/**
	 * 申请提现活期宝
	 * @param accountLog
	 * @param trustManager
	 * @param tradeNo
	 * @return
	 * @throws DyServiceException 
	 */
	String redeemHqb(FnCurrentAccountLog accountLog, TrustManager trustManager, String tradeNo) throws DyServiceException;

	/**
	 * 活期宝兑付利息
	 * @param memberId
	 * @param trustManager
	 * @return
	 */
	String hqbExpendInterest(Long memberId, TrustManager trustManager);
	
}
