/*
 * Carries the figures a redemption from hqb works with: the single-redemption limit, the times
 * used and allowed today, the current amount, rate and income figures, the member id and an
 * auto-repay flag. It only stores and returns them. Comparing useTimes with todayTimes, or a
 * requested amount with redeemAmount, is left entirely to callers.
 */
package com.dy.baf.entity.custom;

import com.dy.core.entity.BaseEntity;

import java.math.BigDecimal;

public class HqbRedeem extends BaseEntity {
    private static final long serialVersionUID = 530970571454639167L;
    private String ind;                                    //颜色标记
    private BigDecimal redeemAmount;         //单笔赎回限额
    private Integer useTimes;                //已使用次数
    /**
     * Both counters are Integer and may be null, so check them before unboxing them for a
     * comparison.
     */
    private Integer todayTimes;              //当日共可提现次数
    /**
     * Spelled currentAmout here and in its accessors, as is currentAmoutStart; anything binding by
     * property name must use that spelling.
     */
    private BigDecimal currentAmout;

    private BigDecimal currentPaymentApr;
    private BigDecimal extremelyIncome;
    private BigDecimal currentAmoutStart;
    /**
     * Primitive boolean, false until set. Its accessors are isAutoRepayOpen and setAutoRepayOpen,
     * so bean tools see a property named autoRepayOpen rather than isAutoRepayOpen.
     */
    private boolean isAutoRepayOpen;

    /**
     * Nullable wrapper id; null means it was never set.
     */
    private Long hqbMemberId;
    private BigDecimal currentIncomeAmountLast;

    public String getInd() {
        return ind;
    }

    public void setInd(String ind) {
        this.ind = ind;
    }

    public BigDecimal getRedeemAmount() {
        return redeemAmount;
    }

    public void setRedeemAmount(BigDecimal redeemAmount) {
        this.redeemAmount = redeemAmount;
    }

    public Integer getUseTimes() {
        return useTimes;
    }

    public void setUseTimes(Integer useTimes) {
        this.useTimes = useTimes;
    }

    public Integer getTodayTimes() {
        return todayTimes;
    }

    public void setTodayTimes(Integer todayTimes) {
        this.todayTimes = todayTimes;
    }

    public BigDecimal getCurrentAmout() {
        return currentAmout;
    }

    public void setCurrentAmout(BigDecimal currentAmout) {
        this.currentAmout = currentAmout;
    }

    public BigDecimal getCurrentPaymentApr() {
        return currentPaymentApr;
    }

    public void setCurrentPaymentApr(BigDecimal currentPaymentApr) {
        this.currentPaymentApr = currentPaymentApr;
    }

    public BigDecimal getExtremelyIncome() {
        return extremelyIncome;
    }

    public void setExtremelyIncome(BigDecimal extremelyIncome) {
        this.extremelyIncome = extremelyIncome;
    }

    public BigDecimal getCurrentAmoutStart() {
        return currentAmoutStart;
    }

    public void setCurrentAmoutStart(BigDecimal currentAmoutStart) {
        this.currentAmoutStart = currentAmoutStart;
    }

    public boolean isAutoRepayOpen() {
        return isAutoRepayOpen;
    }

    public void setAutoRepayOpen(boolean autoRepayOpen) {
        isAutoRepayOpen = autoRepayOpen;
    }

    public Long getHqbMemberId() {
        return hqbMemberId;
    }

    public void setHqbMemberId(Long hqbMemberId) {
        this.hqbMemberId = hqbMemberId;
    }

    public BigDecimal getCurrentIncomeAmountLast() {
        return currentIncomeAmountLast;
    }

    public void setCurrentIncomeAmountLast(BigDecimal currentIncomeAmountLast) {
        this.currentIncomeAmountLast = currentIncomeAmountLast;
    }
}
