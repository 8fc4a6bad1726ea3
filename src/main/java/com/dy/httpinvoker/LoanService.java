package com.dy.httpinvoker;

import com.dy.baf.entity.custom.LoanFullVerifyCondition;
import com.dy.baf.entity.custom.LoanParam;
import com.dy.core.entity.DyResponse;
import com.dy.core.entity.Page;
import com.dy.core.exception.DyServiceException;
import com.dy.core.trust.TrustManager;

import java.math.BigDecimal;
import java.util.List;

/**
 * Most operations return DyResponse and declare Exception, so callers must catch or rethrow it.
 */
public interface LoanService {
    DyResponse verifyAmountApply(Long memberId, Integer type, BigDecimal status, Long amount, String fee, String cash, Long id);
    DyResponse applyLoan(LoanParam loanParam) throws Exception;
    DyResponse editLoan(LoanParam loanParam) throws Exception;
    DyResponse cancelLoan(Long loanId, Long type, String total, String amount) throws Exception;
    DyResponse userCancelLoan(Long loanId) throws Exception;
    DyResponse verifyLoan(Long id, Integer status, Long type, String remark, String total, Long fee, String amount) throws Exception;
    /**
     * Declaring Exception already covers DyServiceException, so one catch of Exception handles
     * both.
     */
    Object reverifyLoan(LoanFullVerifyCondition condition) throws DyServiceException,Exception;
    int autoTender(Long id, Long status, TrustManager type, String amount);
    int preReVerify(Long total, Long fee, String amount, Long cash) throws DyServiceException;
    /**
     * Shares its first three parameter types with getWebrepayList below, but the last is Integer
     * here and String there.
     */
    Page getWebrepayPage(Long total, String fee, String amount,Integer cash);
    List getWebrepayList(Long total, String fee, String amount, String cash);
    DyResponse applyExperience(LoanParam total)throws Exception;
    Page getExperiencePage(Integer total);
}
