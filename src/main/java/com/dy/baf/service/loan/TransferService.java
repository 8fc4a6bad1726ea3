package com.dy.baf.service.loan;

import com.dy.core.exception.DyServiceException;
import com.dy.core.service.BaseService;

import java.math.BigDecimal;

/**
 * transfer reports 1 for success and 0 for failure, but it can also throw. transfer takes orderNo
 * as a String, while buyTransfer takes tradeNo as a Long.
 */
public interface TransferService extends BaseService {
	
	/**
	 *  转让流程
	 * 
	 * @param fromMemberId 转让人ID
	 * @param toMemberId   受让人ID
	 * @param loanId       标ID
	 * @param isDay        我的转让界面点的转让
	 * @param money        受让人实际支付金额
	 * @return int         1 转让成功  0 转让失败
	 * @throws DyServiceException 
	 * @throws Exception 
	 */  
	public int transfer(Long fromMemberId,Long toMemberId,Long loanId,Integer isDay,
			BigDecimal money,String orderNo) throws DyServiceException, Exception;

	/**
	 * 
	 * B回账
	 * @param buyerId
	 * @param fromMemberId
	 * @param tradeNo
	 * @return
	 * @throws Exception 
	 */
	public int buyTransfer(Long buyerId, Long fromMemberId, Long tradeNo) throws Exception;
}
