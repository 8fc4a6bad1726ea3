package com.dy.baf.service.loan;

import com.dy.baf.entity.custom.LoanFullVerifyCondition;
import com.dy.baf.entity.custom.LoanParam;
import com.dy.core.exception.DyServiceException;
import com.dy.core.service.BaseService;

/**
 * applyLoan, applyExperience, editLoan, userCancelLoan and verifyLoan return void and report
 * failure only by exception. cancelLoan returns a String and reverifyLoan returns an Object.
 * preReVerify takes isExtVerify as a Long and isUpdate as a String, not as booleans.
 */
public interface FnLoanService extends BaseService {

	/**
	 * 申请借款
	 * @param loanParam
	 * @throws Exception 
	 */
	public void applyLoan(LoanParam loanParam) throws Exception;
	
	/**
	 * 申请体验金标
	 * @param loanParam
	 * @throws Exception 
	 */
	public void applyExperience(LoanParam loanParam) throws Exception;

	/**
	 * 编辑借款
	 * @param loanParam
	 * @throws Exception 
	 */
	public void editLoan(LoanParam loanParam) throws Exception;

	/**
	 * 撤回借款
	 * @param loanId
	 * @param memberId
	 * @param nid
	 * @param remark 
	 * @return
	 * @throws Exception 
	 */
	public String cancelLoan(Long loanId, Long memberId, String nid, String remark) throws Exception;

	/**
	 * 用户撤回
	 * @param loanId
	 * @throws Exception 
	 */
	public void userCancelLoan(Long loanId) throws Exception;
	
	/**
	 * 审核借款
	 * @param loanId //借款ID
	 * @param status 审核状态
	 * @param verifyAdminId //审核人ID
	 * @param verifyRemark //审核备注
	 * @param remark //
	 */
	public void verifyLoan(Long loanId, Integer status, Long verifyAdminId, String verifyRemark, String remark, Long rankValue, String remarkReverify) throws Exception;
	
	/**
	 * 复审借款
	 * @param condition
	 * @return
	 * @throws DyServiceException 
	 * @throws Exception 
	 */
	public Object reverifyLoan(LoanFullVerifyCondition condition) throws DyServiceException, Exception;

	/**
	 * 复审借款之前操作
	 * @param loanId
	 * @param isExtVerify
	 * @param isUpdate
	 * @param adminId
	 * @return
	 * @throws DyServiceException
	 */
	int preReVerify(Long loanId, Long isExtVerify, String isUpdate,
			Long adminId) throws DyServiceException;

}
