/*
 * Holds the amounts checked or shown when buying into hqb. The fields under the HqbMember marker
 * hold the member's daily income and current and balance amounts; the fields under the hqb marker
 * hold a starting current amount and a minimum tender amount. It only stores values, and no method
 * relates one to another.
 */
package com.dy.baf.entity.custom;

import com.dy.core.entity.BaseEntity;

import java.math.BigDecimal;

public class HqbBuy extends BaseEntity {
    /**
     * Fixed serialVersionUID: serialized copies stay readable only while this value is unchanged.
     */
    private static final long serialVersionUID = 6172951071199493694L;

    /*HqbMember*/
    private BigDecimal dayIncome;
    private BigDecimal currentAmount;
    private BigDecimal balanceAmount;

    /*hqb*/
    private BigDecimal currentAmoutStart;
    private BigDecimal minTenderAmount;

    public BigDecimal getDayIncome() {
        return dayIncome;
    }

    public void setDayIncome(BigDecimal dayIncome) {
        this.dayIncome = dayIncome;
    }

    public BigDecimal getCurrentAmount() {
        return currentAmount;
    }

    public void setCurrentAmount(BigDecimal currentAmount) {
        this.currentAmount = currentAmount;
    }

    public BigDecimal getBalanceAmount() {
        return balanceAmount;
    }

    public void setBalanceAmount(BigDecimal balanceAmount) {
        this.balanceAmount = balanceAmount;
    }

    public BigDecimal getCurrentAmoutStart() {
        return currentAmoutStart;
    }

    public void setCurrentAmoutStart(BigDecimal currentAmoutStart) {
        this.currentAmoutStart = currentAmoutStart;
    }

    public BigDecimal getMinTenderAmount() {
        return minTenderAmount;
    }

    public void setMinTenderAmount(BigDecimal minTenderAmount) {
        this.minTenderAmount = minTenderAmount;
    }
}
