/*
 * Represents one installment of a loan's repayment schedule. It is tied to the loan and to its
 * borrower by id, numbered by periodNo, and carries an Integer status.
 */
package com.dy.baf.entity.common;

import com.dy.core.entity.BaseEntity;

/**
 * 借款还款期数
 */
public class FnLoanRepayPeriod extends BaseEntity {
    private static final long serialVersionUID = 1L;

    //编号
    private Long id;
    //借款ID
    private Long loanId;
    //借款人ID
    private Long memberId;
    //期数
    private Integer periodNo;
    //状态(0:待还,1:已还)
    private Integer status;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getLoanId() {
        return loanId;
    }

    public void setLoanId(Long loanId) {
        this.loanId = loanId;
    }

    public Long getMemberId() {
        return memberId;
    }

    public void setMemberId(Long memberId) {
        this.memberId = memberId;
    }

    /**
     * Period numbers are not checked for order, range or duplicates, so two rows with the same
     * loanId and periodNo can both be built.
     */
    public Integer getPeriodNo() {
        return periodNo;
    }

    public void setPeriodNo(Integer periodNo) {
        this.periodNo = periodNo;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
