package com.dy.baf.service.loan;

import com.dy.baf.entity.common.FnLoanRepayPeriod;
import com.dy.baf.entity.custom.RecoverInfo;
import com.dy.baf.entity.custom.RepayInfo;
import com.dy.baf.entity.custom.WebpayAmount;
import com.dy.core.entity.DyResponse;
import com.dy.core.exception.DyServiceException;
import com.dy.core.service.BaseService;
import com.dy.core.trust.AbstractTrust;

import java.math.BigDecimal;
import java.util.List;

/**
 * 回款 还款service
 *
 */
public interface FnRepayService extends BaseService {

	/**
	 * 获取回款用户信息
	 * @param recoverAll
	 * @param loanId
	 * @param period
	 * @param recoverMember
	 * @param money
	 * @param isPage
	 * @param isTrust
	 * @return
	 * @throws DyServiceException
	 * @throws Exception 
	 */
	List<RecoverInfo> getRecoverData(boolean recoverAll, Long loanId,
			Integer period, Long recoverMember, String money, Integer isPage, boolean isTrust)
			throws DyServiceException, Exception;

	/**
	 * 获取还款用户信息
	 * @param loanId
	 * @param loanPeriodId
	 * @return
	 * @throws DyServiceException 
	 * @throws Exception 
	 */
	RepayInfo getRepayData(Long loanId, Long loanPeriodId)
			throws DyServiceException, Exception;

	/**
	 * 获取回款信息(UPS使用) 包含关联人的信息
	 * @param recoverAll
	 * @param loanId
	 * @param period
	 * @param recoverMember
	 * @param money
	 * @param isPage
	 * @return
	 * @throws DyServiceException
	 * @throws Exception 
	 */
	List<RecoverInfo> getRecoverData(boolean recoverAll, Long loanId,
			Integer period, Long recoverMember, String money, Integer isPage)
			throws DyServiceException, Exception;

	/**
	 * 第三方存管还款
	 * @param loanId
	 * @param loanPeriodId
	 * @param tradeNo
	 * @throws DyServiceException 
	 * @throws Exception 
	 */
	public void repaySubmit(Long loanId, Long loanPeriodId, Long tradeNo) throws DyServiceException, Exception;

	/**
	 * web端代偿还款
	 * @param loanId
	 * @param loanPeriodId
	 * @return
	 * @throws DyServiceException 
	 * @throws Exception 
	 */
	public RepayInfo getAdvanceRepayData(Long loanId, Long loanPeriodId)
			throws DyServiceException, Exception;

	/**
	 * 第三方托管代偿还款
	 * @param loanId
	 * @param loanPeriodId
	 * @param tradeNo
	 * @throws DyServiceException 
	 * @throws Exception 
	 */
	public void repayAdvanceSubmit(Long loanId, Long loanPeriodId, Long tradeNo)
			throws DyServiceException, Exception;

	/**
	 * API端代偿还款
	 * @param loanPeriod
	 * @param orderNo
	 * @throws DyServiceException 
	 * @throws Exception 
	 */
	public void webPay(FnLoanRepayPeriod loanPeriod, Long orderNo) throws DyServiceException, Exception;

	/**
	 * 自动还款插入流标
	 * @param repayId
	 * @param errorMessage
	 */
	public void addAutoRepayLog(Long repayId, String errorMessage);

	/**
	 * 获取借款人提交的金额
	 * @param webpay
	 * @param payment
	 * @param money
	 * @param interestAmount
	 * @return
	 * @throws DyServiceException 
	 */
	public WebpayAmount getWebpayAmount(Integer webpay, Long payment, BigDecimal money,
			BigDecimal interestAmount) throws DyServiceException;

	/**
	 * 根据定时进行自动还款处理
	 * @param trust
	 */
	public void autoRepayTime(AbstractTrust trust);

	/**
	 * 资金方自动还款
	 */
	public void fundsAutoRepay();

	/**
	 * Unlike the other repay methods, this one returns a DyResponse. Callers have to check that
	 * response as well as catch Exception. The trade and order numbers elsewhere in this interface
	 * are Long, not String.
	 */
	public DyResponse repayExperience(RecoverInfo recoverInfo) throws Exception;

}
