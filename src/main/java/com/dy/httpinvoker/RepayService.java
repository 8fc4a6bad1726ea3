/*
 * Declares repayment operations. The data and submit calls return DyResponse and declare both
 * DyServiceException and Exception. webPay, getWebpayAmount, repayExperience and the three void
 * methods declare no checked exception.
 */
package com.dy.httpinvoker;

import com.dy.baf.entity.common.FnLoanRepayPeriod;
import com.dy.baf.entity.custom.RecoverInfo;
import com.dy.baf.entity.custom.WebpayAmount;
import com.dy.core.entity.DyResponse;
import com.dy.core.exception.DyServiceException;
import com.dy.core.trust.AbstractTrust;

import java.math.BigDecimal;
import java.util.List;

public interface RepayService {

    DyResponse getRepayData(Long loanId, Long loanPeriodId) throws DyServiceException, Exception;

    List<RecoverInfo> getRecoverData(Long loanId, Integer period, Long recoverMember, String money, Integer isPage) throws DyServiceException, Exception;

    DyResponse repaySubmit(Long loanId, Long loanPeriodId, Long tradeNo) throws DyServiceException, Exception;

    DyResponse getAdvanceRepayData(Long loanId, Long loanPeriodId) throws DyServiceException, Exception;

    DyResponse repayAdvanceSubmit(Long loanId, Long loanPeriodId, Long tradeNo) throws DyServiceException, Exception;

    int webPay(FnLoanRepayPeriod loanPeriod, Long orderNo);

    void addAutoRepayLog(Long repayId,String errorMessage);

    WebpayAmount getWebpayAmount(Integer webpay, Long payment, BigDecimal money, BigDecimal interestAmount);

    /**
     * This getRecoverData overload adds a leading boolean recoverAll and a trailing boolean
     * isTrust to the five parameters of the other form. Both forms return a List of RecoverInfo.
     */
    List<RecoverInfo> getRecoverData(boolean recoverAll, Long loanId, Integer period, Long recoverMember, String money, Integer isPage, boolean isTrust) throws DyServiceException, Exception;

    void autoRepayTime(AbstractTrust trust);

    void fundsAutoRepay();

    DyResponse repayExperience(RecoverInfo recoverInfo);
}
