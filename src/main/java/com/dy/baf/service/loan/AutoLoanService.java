/*
 * Declares automatic tendering on a loan in two overloads. One takes only the two ids, and the
 * other also receives a TrustManager and an order number.
 */
package com.dy.baf.service.loan;

import com.dy.core.exception.DyServiceException;
import com.dy.core.service.BaseService;
import com.dy.core.trust.TrustManager;

/**
 * 自动出借服务
 *
 */
public interface AutoLoanService extends BaseService{

	/**
	 * 自动投标
	 * @param id
	 * @param loanId
	 * @return 
	 */
	public boolean doAutoLoan(Long id, Long loanId) throws DyServiceException;
	
	public boolean doAutoLoan(Long id, Long loanId, TrustManager trustManager, String orderNo) throws DyServiceException;
}
