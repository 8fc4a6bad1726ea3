/*
 * Builds the tender notify from the shared fields plus the tender order number.
 */
package com.dy.core.trust.yeepay.callback;

import com.dy.core.trust.AbstractTrust;
import com.dy.core.trust.entity.TrustNotify;
import com.dy.core.trust.yeepay.YeepayNoify;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * 投标回调
 * 
 */
public class YeepayTenderCallback extends YeepayCallback {

    @Override
    public TrustNotify initNotifyData(AbstractTrust trust,
            HttpServletRequest request, Map<String, Object> paramMap) {

        YeepayNoify notify = getNotify(request);
        TrustNotify trustNotify = initTrustNotify(trust, request, paramMap);
        trustNotify.setAmount(notify.getAmount());
        // The order number comes from tenderOrderNo, separate from nid, which holds the request
        // number.
        trustNotify.setOrderNo(notify.getTenderOrderNo());
        return trustNotify;
    }

}
