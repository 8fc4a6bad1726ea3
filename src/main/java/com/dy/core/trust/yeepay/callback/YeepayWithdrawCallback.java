/*
 * Builds the withdrawal notify from the shared fields and sets the fee from the notify.
 */
package com.dy.core.trust.yeepay.callback;

import com.dy.core.trust.AbstractTrust;
import com.dy.core.trust.entity.TrustNotify;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * 提现回调
 * 
 */
public class YeepayWithdrawCallback extends YeepayCallback {

    @Override
    public TrustNotify initNotifyData(AbstractTrust trust,
            HttpServletRequest request, Map<String, Object> paramMap) {

        TrustNotify trustNotify = initTrustNotify(trust, request, paramMap);
        // getNotify parses the XML a second time; without a notify parameter, initTrustNotify has
        // already thrown.
        trustNotify.setFee(getNotify(request).getFee());
        return trustNotify;

    }
}
