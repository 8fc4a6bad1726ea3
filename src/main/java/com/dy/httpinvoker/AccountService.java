/*
 * Declares operations on a member's amount, with no implementation here. Five of them take the
 * same six arguments (member id, BigDecimal number, category, remark, source and service charge)
 * and return an int. Only the freeze and unfreeze pair declare the checked DyServiceException.
 */
package com.dy.httpinvoker;

import com.dy.core.exception.DyServiceException;

import java.math.BigDecimal;

public interface AccountService {

    int addAmount(Long memberId, BigDecimal number, Long category, String remark, String source, Long serviceCharge);

    int reduceAmount(Long memberId, BigDecimal number, Long category, String remark, String source, Long serviceCharge);

    int freezeAmount(Long memberId, BigDecimal number, Long category, String remark, String source, Long serviceCharge) throws DyServiceException;

    int unfreezeAmount(Long memberId, BigDecimal number, Long category, String remark, String source, Long serviceCharge) throws DyServiceException;

    Double getAccountLogList(Long page, Long memberId);

    Double getBalanceTotal(Long memberId, Long minNum);

    int recoverAmount(Long memberId, BigDecimal number, Long category, String remark, String source, Long serviceCharge);
}
