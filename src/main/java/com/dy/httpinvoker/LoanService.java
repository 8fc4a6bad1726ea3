/*
 * Declares loan operations that mostly return DyResponse and declare Exception. Callers must
 * therefore handle checked failures from the apply, edit, cancel and verify calls.
 */
package com.dy.httpinvoker;

import com.dy.baf.entity.custom.LoanFullVerifyCondition;
import com.dy.baf.entity.custom.LoanParam;
import com.dy.core.entity.DyResponse;
import com.dy.core.entity.Page;
import com.dy.core.exception.DyServiceException;
import com.dy.core.trust.TrustManager;

import java.math.BigDecimal;
import java.util.List;

public interface LoanService {
    DyResponse verifyAmountApply(Long memberId, Integer type, BigDecimal useMoney, Long verifyAdminId, String verifyRemark, String remark, Long opAdminId);
    DyResponse applyLoan(LoanParam loanParam) throws Exception;
    DyResponse editLoan(LoanParam loanParam) throws Exception;
    DyResponse cancelLoan(Long loanId, Long memberId, String nid, String remark) throws Exception;
    DyResponse userCancelLoan(Long loanId) throws Exception;
    DyResponse verifyLoan(Long loanId, Integer status, Long verifyAdminId, String verifyRemark, String remark, Long rankValue, String remarkReverify) throws Exception;
    /**
     * reverifyLoan returns a plain Object, so callers must cast its result before using it as
     * anything more specific. Its throws clause lists DyServiceException alongside Exception.
     */
    Object reverifyLoan(LoanFullVerifyCondition condition) throws DyServiceException,Exception;
    int autoTender(Long id, Long status, TrustManager trustManager, String amount);
    int preReVerify(Long loanId, Long isExtVerify, String isUpdate, Long adminId) throws DyServiceException;
    /**
     * getWebrepayPage and getWebrepayList take nearly the same arguments, except that cash is an
     * Integer here and a String in the list form. The list form returns a raw List.
     */
    Page getWebrepayPage(Long total, String fee, String amount,Integer cash);
    List getWebrepayList(Long total, String fee, String amount, String cash);
    DyResponse applyExperience(LoanParam loanParam)throws Exception;
    Page getExperiencePage(Integer total);
}
