package com.dy.httpinvoker;

import com.dy.baf.entity.common.FnLoan;
import com.dy.baf.entity.common.MbMember;
import com.dy.baf.entity.custom.TenderVo;

import java.math.BigDecimal;

/**
 * Most operations return an int, and the two invest overloads share a name.
 */
public interface FinanceService {

    int getCash(MbMember mbMember, BigDecimal total, BigDecimal fee, BigDecimal amount, Long approve);

    int verifyWithraw(Long id, Integer verify, Long status, Long memberId, Long effective, String remark);

    int recharge(MbMember mbMember, String fee, BigDecimal payTypeId, BigDecimal channelId, String platformFee, Integer
            actualCash, Long remark);

    int invest(MbMember mbMember, FnLoan total, BigDecimal fee, Long amount, String actualCash, Integer id);

    /**
     * This overload differs from the one above only by the trailing String, so a call picks it by
     * passing seven arguments instead of six.
     */
    int invest(MbMember mbMember, FnLoan cash, BigDecimal total, Long fee, String amount, Integer cashId, String
            status);

    int investRoam(TenderVo amount);

    int transfer(Long total, Long fee, Long amount, Integer cash, BigDecimal id, String status);

    int buyTransfer(Long total, Long fee, Long amount);

    int updateBounty(Long total, BigDecimal fee, String amount, Long cash);

    int verifySettle(Long total, BigDecimal fee, Long amount);

    int adminRecharge(MbMember mbMember, String total, BigDecimal fee, String amount, Long cash, boolean status);

    /**
     * The second and third parameters are Object, so the compiler accepts any argument type there.
     */
    int handlerRemittance(Long total, Object fee, Object amount, BigDecimal cash, String status, Long id);

    int investExperience(MbMember mbMember, FnLoan loan, BigDecimal amount, Long source, String url, String status);
}
