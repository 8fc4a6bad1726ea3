/*
 * Declares operations on a loan's reserve money, each keyed by loadId: verifying a use
 * application, freezing, and unfreezing an amount. All return void, so failure surfaces only
 * through DyServiceException.
 */
package com.dy.baf.service.loan;

import com.dy.core.exception.DyServiceException;
import com.dy.core.service.BaseService;

import java.math.BigDecimal;

public interface FnLoanAmountService extends BaseService {


    //验证保留金
    public void verifyAmountApply(Long loadId, Integer useType, BigDecimal useMoney, Long verifyAdminId, String verifyRemark, String remark, Long opAdminId) throws DyServiceException;
    
    /**
     * 冻结保留金
     *
     * @param loadId
     * @param freezeStatus
     * @param status
     */
    public void freezeAmount(Long loadId, Integer freezeStatus, BigDecimal useMoney, Integer status, String log) throws DyServiceException;

    /**
     * 解冻保留金
     *
     * @param loadId
     * @param applyMember
     * @param status
     */
    public void unFreezeAmount(Long loadId, Integer applyMember, BigDecimal useMoney, Integer status, String remark) throws DyServiceException;


}
