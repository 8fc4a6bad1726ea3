package com.dy.baf.service.loan;

import com.dy.baf.entity.common.FnAccountLog;
import com.dy.baf.entity.common.FnAccountWithdraw;
import com.dy.baf.entity.common.MbMember;
import com.dy.baf.entity.custom.RechargeParam;
import com.dy.baf.entity.custom.WithdrawParam;
import com.dy.core.exception.DyServiceException;
import com.dy.core.service.BaseService;

import java.math.BigDecimal;

/**
 * getCash, verifyWithraw, recharge and handlerRemittance declare plain Exception. updateBounty and
 * verifySettle declare only DyServiceException, and adminRecharge declares both.
 * getAccountLogByNid declares no checked exception. The name verifyWithraw is spelled that way and
 * must be matched exactly.
 */
public interface FnAccountService extends BaseService{

	/**
	 * 申请提现
	 * @param param
	 * @return
	 * @throws Exception 
	 */
	public FnAccountWithdraw getCash(WithdrawParam param) throws Exception;

	/**
	 * 审核提现
	 * @param param
	 * @return
	 * @throws Exception 
	 */
	public int verifyWithraw(WithdrawParam param) throws Exception;

	/**
	 * 充值
	 * @param rechargeParam
	 * @return
	 * @throws Exception 
	 */
	public int recharge(RechargeParam rechargeParam) throws Exception;

	/**
	 * 更新标的外赏金/返利
	 * @param memberId
	 * @param reward
	 * @param remark 
	 * @param adminId
	 * @return
	 * @throws DyServiceException 
	 */
	int updateBounty(Long memberId, BigDecimal reward, String remark, Long adminId) throws DyServiceException;

	/**
	 * 结算审核
	 * @param memberId
	 * @param money 
	 * @param adminId
	 * @return
	 * @throws DyServiceException 
	 */
	int verifySettle(Long memberId, BigDecimal money, Long adminId)
			throws DyServiceException;

	/**
	 * 后台充值
	 * @param member
	 * @param serialNo
	 * @param amount
	 * @param remark
	 * @param adminId
	 * @param isTrust
	 * @return
	 * @throws DyServiceException
	 * @throws Exception 
	 */
	int adminRecharge(MbMember member, String serialNo, BigDecimal amount, String remark,
			Long adminId, boolean isTrust) throws DyServiceException, Exception;

	/**
	 * 通过流水号查询充值信息
	 * @param reqNo
	 * @return
	 */
	public FnAccountLog getAccountLogByNid(String reqNo);

	/**
	 * 处理网银汇款
	 * @param memberId
	 * @param verifyStatus
	 * @param result
	 * @param amount
	 * @param serialNo
	 * @param adminId
	 * @return
	 * @throws Exception 
	 */
	public int handlerRemittance(Long memberId, Object verifyStatus,
			Object result, BigDecimal amount, String serialNo, Long adminId) throws Exception;
}
