package com.dy.httpinvoker;

import com.dy.baf.entity.common.FnLoanRepayPeriod;
import com.dy.baf.entity.custom.RecoverInfo;
import com.dy.baf.entity.custom.WebpayAmount;
import com.dy.core.entity.DyResponse;
import com.dy.core.exception.DyServiceException;
import com.dy.core.trust.AbstractTrust;

import java.math.BigDecimal;
import java.util.List;

/**
 * Several operations declare both DyServiceException and Exception, so catching Exception covers
 * them all.
 */
public interface RepayService {

    DyResponse getRepayData(Long total, Long fee) throws DyServiceException, Exception;

    List<RecoverInfo> getRecoverData(Long total, Integer fee, Long amount, String cash, Integer status) throws DyServiceException, Exception;

    DyResponse repaySubmit(Long total, Long fee, Long amount) throws DyServiceException, Exception;

    DyResponse getAdvanceRepayData(Long total, Long fee) throws DyServiceException, Exception;

    DyResponse repayAdvanceSubmit(Long total, Long fee, Long amount) throws DyServiceException, Exception;

    int webPay(FnLoanRepayPeriod total, Long fee);

    void addAutoRepayLog(Long total,String fee);

    WebpayAmount getWebpayAmount(Integer total, Long fee, BigDecimal amount, BigDecimal cash);

    /**
     * This overload is chosen when the first argument is a boolean and seven arguments are passed,
     * against the Long-first, five-argument form above.
     */
    List<RecoverInfo> getRecoverData(boolean total, Long fee, Integer amount, Long cash, String status, Integer id, boolean remark) throws DyServiceException, Exception;

    void autoRepayTime(AbstractTrust total);

    /**
     * Takes no arguments.
     */
    void fundsAutoRepay();

    DyResponse repayExperience(RecoverInfo total);
}
