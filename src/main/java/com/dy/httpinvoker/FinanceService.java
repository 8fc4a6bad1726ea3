/*
 * Declares money operations that all return an int and none of which declares a checked exception.
 * Several take the MbMember and FnLoan entities directly rather than their ids, so callers must
 * supply those objects.
 */
package com.dy.httpinvoker;

import com.dy.baf.entity.common.FnLoan;
import com.dy.baf.entity.common.MbMember;
import com.dy.baf.entity.custom.TenderVo;

import java.math.BigDecimal;

public interface FinanceService {

    int getCash(MbMember mbMember, BigDecimal total, BigDecimal fee, BigDecimal amount, Long approve);

    int verifyWithraw(Long id, Integer verify, Long status, Long memberId, Long effective, String remark);

    int recharge(MbMember mbMember, String fee, BigDecimal payTypeId, BigDecimal channelId, String platformFee, Integer
            actualCash, Long remark);

    int invest(MbMember mbMember, FnLoan fnLoan, BigDecimal amount, Long orderNo, String remark, Integer type);

    /**
     * The two invest overloads share their first six parameter types and differ only by the
     * trailing String isShow, so passing seven arguments selects this form.
     */
    int invest(MbMember mbMember, FnLoan fnLoan, BigDecimal amount, Long orderNo, String nid, Integer loanType, String
            isShow);

    int investRoam(TenderVo tenderVo);

    int transfer(Long fromMemberId, Long toMemberId, Long loanId, Integer isDay, BigDecimal money, String orderNo);

    int buyTransfer(Long buyerId, Long fromMemberId, Long tradeNo);

    int updateBounty(Long memberId, BigDecimal reward, String remark, Long adminId);

    int verifySettle(Long memberId, BigDecimal money, Long adminId);

    int adminRecharge(MbMember mbMember, String serialNo, BigDecimal amount, String remark, Long adminId, boolean isTrust);

    /**
     * verifyStatus and result are typed Object, so the compiler checks nothing about what is
     * passed for them.
     */
    int handlerRemittance(Long memberId, Object verifyStatus, Object result, BigDecimal amount, String serialNo, Long adminId);

    int investExperience(MbMember mbMember, FnLoan loan, BigDecimal amount, Long source, String url, String status);
}
