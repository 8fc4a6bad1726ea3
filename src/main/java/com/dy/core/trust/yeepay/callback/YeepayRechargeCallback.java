package com.dy.core.trust.yeepay.callback;

import com.dy.core.trust.AbstractTrust;
import com.dy.core.trust.entity.TrustNotify;
import com.dy.core.trust.yeepay.YeepayNoify;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * 易宝充值回调
 * 
 */
public class YeepayRechargeCallback extends YeepayCallback {

    /**
     * 初始化充值后台通知数据
     */
    @Override
    public TrustNotify initNotifyData(AbstractTrust trust,
            HttpServletRequest request, Map<String, Object> paramMap) {

        YeepayNoify yeepayNotify = getNotify(request);

        TrustNotify trustNotify = initTrustNotify(trust, request, paramMap);

        trustNotify.setAmount(yeepayNotify.getAmount());
        trustNotify.setGateBusiId(yeepayNotify.getPayProduct());
        if ("USER".equals(yeepayNotify.getFeeMode())) {
            trustNotify.setRechargefeemode("1");
            trustNotify.setFee(yeepayNotify.getFee());
        } else if ("PLATFORM".equals(yeepayNotify
                .getFeeMode())) {
            trustNotify.setRechargefeemode("2");
            trustNotify.setFeePlatform(yeepayNotify.getFee());
        }
        return trustNotify;
    }

}
