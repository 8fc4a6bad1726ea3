/*
 * Serializable wrapper carrying the TrustTender list for a re-review step. The list is stored by
 * reference and may be null.
 */
package com.dy.core.trust.entity;

import java.util.List;

/**
 * 托管复审信息
 */
public class TrustReverify implements java.io.Serializable {
    private static final long serialVersionUID = 1L;

    private List<TrustTender> tenderList;

    public List<TrustTender> getTenderList() {
        return tenderList;
    }

    public void setTenderList(List<TrustTender> tenderList) {
        this.tenderList = tenderList;
    }
}
