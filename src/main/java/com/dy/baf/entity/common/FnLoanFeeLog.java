/*
 * Ties a loan and a fee configuration to an operation type. It keeps the fee settings as they were
 * at that moment in a serialized snapshot string.
 */
package com.dy.baf.entity.common;

import com.dy.core.entity.BaseEntity;

/**
 * 借款费用记录
 */
public class FnLoanFeeLog extends BaseEntity {
    private static final long serialVersionUID = 1L;

    //借款ID
    private Long loanId;
    //操作类型
    private String operateType;
    //费用ID
    private Long feeId;
    //费用快照(序列化)
    private String feeSnapshots;

    public Long getLoanId() {
        return loanId;
    }

    public void setLoanId(Long loanId) {
        this.loanId = loanId;
    }

    public String getOperateType() {
        return operateType;
    }

    public void setOperateType(String operateType) {
        this.operateType = operateType;
    }

    public Long getFeeId() {
        return feeId;
    }

    public void setFeeId(Long feeId) {
        this.feeId = feeId;
    }

    /**
     * The snapshot is a plain String, so later edits to a fee record's configs do not change a
     * snapshot already stored here.
     */
    public String getFeeSnapshots() {
        return feeSnapshots;
    }

    public void setFeeSnapshots(String feeSnapshots) {
        this.feeSnapshots = feeSnapshots;
    }
}
