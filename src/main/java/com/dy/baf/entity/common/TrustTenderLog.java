/*
 * Links one investment record to the custody-side numbers produced for it: the custody serial,
 * contract number, freeze transaction id and transfer serial, plus the loan it belongs to.
 * Accessors are plain, and any field can be null because nothing sets defaults.
 */
package com.dy.baf.entity.common;

import com.dy.core.entity.BaseEntity;

/**
 * 资金托管投标日志
 */
public class TrustTenderLog extends BaseEntity {
    private static final long serialVersionUID = 1L;

    //投标ID
    private Long tenderId;
    //托管流水号
    private String trustNid;
    //借款ID
    private Long loanId;
    //合同号
    private String contractNo;
    //冻结流水号
    private String freezeTrxId;
    //转账流水号
    private String transferNid;

    public Long getTenderId() {
        return tenderId;
    }

    public void setTenderId(Long tenderId) {
        this.tenderId = tenderId;
    }

    public String getTrustNid() {
        return trustNid;
    }

    public void setTrustNid(String trustNid) {
        this.trustNid = trustNid;
    }

    public Long getLoanId() {
        return loanId;
    }

    public void setLoanId(Long loanId) {
        this.loanId = loanId;
    }

    public String getContractNo() {
        return contractNo;
    }

    public void setContractNo(String contractNo) {
        this.contractNo = contractNo;
    }

    public String getFreezeTrxId() {
        return freezeTrxId;
    }

    public void setFreezeTrxId(String freezeTrxId) {
        this.freezeTrxId = freezeTrxId;
    }

    public String getTransferNid() {
        return transferNid;
    }

    public void setTransferNid(String transferNid) {
        this.transferNid = transferNid;
    }
}
