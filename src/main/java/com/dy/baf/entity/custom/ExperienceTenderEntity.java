/*
 * Bundles what one loan needs during review and repayment setup: member flags, the loan's totals
 * and times, the tender and fee records tied to frozen amounts, and the borrower's repayment
 * entry. It only stores and returns values. Each setter keeps the very object or list it is given,
 * so a caller that later changes that list changes what this entity returns. Unlike
 * LoanFullVerifyInfo in this package, it holds one tender-recover record and one repayment period
 * instead of lists, and it has no trust account field.
 */
package com.dy.baf.entity.custom;

import com.dy.baf.entity.common.FnLoan;
import com.dy.baf.entity.common.FnLoanFeeLog;
import com.dy.baf.entity.common.FnLoanInfo;
import com.dy.baf.entity.common.FnLoanRepay;
import com.dy.baf.entity.common.FnLoanRepayPeriod;
import com.dy.baf.entity.common.FnTender;
import com.dy.baf.entity.common.FnTenderRecover;
import com.dy.core.entity.BaseEntity;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class ExperienceTenderEntity extends BaseEntity implements Serializable{
    /**
     * isVip is an Integer rather than a boolean and may be null, so unboxing it into an int, or
     * comparing it with a primitive, throws NullPointerException when it is unset.
     */
    private Integer isVip; 						 												//是否为VIP用户
    private Integer creditPoint;														//会员信用积分

    //标信息
    private Integer period;                    				//期数
    /**
     * Both times are Long and null until set; this class fixes no unit, so writers and readers
     * must agree on one.
     */
    private Long reVerifyTime;            			//复审时间
    private Long expireTime;                  				//过期时间
    /**
     * Every money field is BigDecimal and null until set, so arithmetic or compareTo on one needs
     * a null check first; nothing here checks that the totals agree with each other.
     */
    private BigDecimal freezeAmount;           				//冻结金额
    private BigDecimal awardAmountTotal;                  										//奖励总额
    private BigDecimal amountTotal;            				//总借款额
    private BigDecimal interestTotal;         				//总利息
    private BigDecimal principalTotal;        				//本金总额
    /**
     * The loan and loanInfo objects are stored by reference, so changes made through either getter
     * also change what every other holder of the same object sees.
     */
    private FnLoan loan;                                    //标
    private FnLoanInfo loanInfo;                            //标信息
    private BigDecimal rankFee;                             //排名费用

    //复审解冻投标金额信息
    private List<FnLoanFeeLog> loanFeeLogList;               //标费用记录
    /**
     * Null until set; an empty list is stored as given, so loops over it need only a null check.
     */
    private List<FnTender> tenderList;                      //投标记录
    /**
     * A single recover record, not a list, even though tenderList can hold many tenders.
     */
    private FnTenderRecover tenderRecover;
    /**
     * Fee is not imported, so it resolves to the class of that name in this package.
     */
    private List<Fee> feeList;

    //借款人《还款表》相关信息
    private FnLoanRepay loanRepay;                          //借款还款信息
    private Integer repayTypeId;                                        //还款方式
    /**
     * One repayment period object rather than the whole schedule of periods.
     */
    private FnLoanRepayPeriod loanRepayPeriod;              //还款期数
    public Integer getIsVip() {
        return isVip;
    }

    public void setIsVip(Integer isVip) {
        this.isVip = isVip;
    }

    public Integer getCreditPoint() {
        return creditPoint;
    }

    public void setCreditPoint(Integer creditPoint) {
        this.creditPoint = creditPoint;
    }

    public Integer getPeriod() {
        return period;
    }

    public void setPeriod(Integer period) {
        this.period = period;
    }

    public Long getReVerifyTime() {
        return reVerifyTime;
    }

    public void setReVerifyTime(Long reVerifyTime) {
        this.reVerifyTime = reVerifyTime;
    }

    public Long getExpireTime() {
        return expireTime;
    }

    public void setExpireTime(Long expireTime) {
        this.expireTime = expireTime;
    }

    public BigDecimal getFreezeAmount() {
        return freezeAmount;
    }

    public void setFreezeAmount(BigDecimal freezeAmount) {
        this.freezeAmount = freezeAmount;
    }

    public BigDecimal getAwardAmountTotal() {
        return awardAmountTotal;
    }

    public void setAwardAmountTotal(BigDecimal awardAmountTotal) {
        this.awardAmountTotal = awardAmountTotal;
    }

    public BigDecimal getAmountTotal() {
        return amountTotal;
    }

    public void setAmountTotal(BigDecimal amountTotal) {
        this.amountTotal = amountTotal;
    }

    public BigDecimal getInterestTotal() {
        return interestTotal;
    }

    public void setInterestTotal(BigDecimal interestTotal) {
        this.interestTotal = interestTotal;
    }

    public BigDecimal getPrincipalTotal() {
        return principalTotal;
    }

    public void setPrincipalTotal(BigDecimal principalTotal) {
        this.principalTotal = principalTotal;
    }

    public FnLoan getLoan() {
        return loan;
    }

    public void setLoan(FnLoan loan) {
        this.loan = loan;
    }

    public FnLoanInfo getLoanInfo() {
        return loanInfo;
    }

    public void setLoanInfo(FnLoanInfo loanInfo) {
        this.loanInfo = loanInfo;
    }

    public BigDecimal getRankFee() {
        return rankFee;
    }

    public void setRankFee(BigDecimal rankFee) {
        this.rankFee = rankFee;
    }

    public List<FnLoanFeeLog> getLoanFeeLogList() {
        return loanFeeLogList;
    }

    public void setLoanFeeLogList(List<FnLoanFeeLog> loanFeeLogList) {
        this.loanFeeLogList = loanFeeLogList;
    }

    public List<FnTender> getTenderList() {
        return tenderList;
    }

    public void setTenderList(List<FnTender> tenderList) {
        this.tenderList = tenderList;
    }

    public FnTenderRecover getTenderRecover() {
        return tenderRecover;
    }

    public void setTenderRecover(FnTenderRecover tenderRecover) {
        this.tenderRecover = tenderRecover;
    }

    public List<Fee> getFeeList() {
        return feeList;
    }

    public void setFeeList(List<Fee> feeList) {
        this.feeList = feeList;
    }

    public FnLoanRepay getLoanRepay() {
        return loanRepay;
    }

    public void setLoanRepay(FnLoanRepay loanRepay) {
        this.loanRepay = loanRepay;
    }

    public Integer getRepayTypeId() {
        return repayTypeId;
    }

    public void setRepayTypeId(Integer repayTypeId) {
        this.repayTypeId = repayTypeId;
    }

    public FnLoanRepayPeriod getLoanRepayPeriod() {
        return loanRepayPeriod;
    }

    public void setLoanRepayPeriod(FnLoanRepayPeriod loanRepayPeriod) {
        this.loanRepayPeriod = loanRepayPeriod;
    }
}
