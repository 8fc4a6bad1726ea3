/*
 * Builds the notify for a bank-card binding from the shared fields of YeepayCallback, then adds
 * the card's bank, its number and a card status.
 */
package com.dy.core.trust.yeepay.callback;

import com.dy.core.trust.AbstractTrust;
import com.dy.core.trust.entity.TrustNotify;
import com.dy.core.trust.yeepay.YeepayNoify;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * 用户绑卡回调
 * 
 */
public class YeepayBindBankCardCallback extends YeepayCallback {

    @Override
    public TrustNotify initNotifyData(AbstractTrust trust,
            HttpServletRequest request, Map<String, Object> paramMap) {

        YeepayNoify notify = getNotify(request);
        TrustNotify trustNotify = initTrustNotify(trust, request, paramMap);
        // Card status is set to 1 whatever the notify's result code; a request without a notify
        // parameter has already thrown inside initTrustNotify.
        trustNotify.setCardStatus(1);
        trustNotify.setBank(notify.getBank());
        trustNotify.setCardNo(notify.getCardNo());
        trustNotify.setTrustUserId(notify.getPlatformUserNo());
        return trustNotify;
    }

}
