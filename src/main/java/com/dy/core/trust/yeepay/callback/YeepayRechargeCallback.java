/*
 * Builds the recharge notify: after the shared fields it records the payment product and divides
 * the reported fee between user and platform according to the notify's own fee mode.
 */
package com.dy.core.trust.yeepay.callback;

import com.dy.core.trust.AbstractTrust;
import com.dy.core.trust.entity.TrustNotify;
import com.dy.core.trust.yeepay.YeepayNoify;
import com.dy.core.utils.NumberUtils;

import java.math.BigDecimal;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;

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
        // USER puts the whole fee on the user with mode 1 and PLATFORM puts it on the platform
        // with mode 2; any other mode, or SPLIT with an empty fee, leaves the fee set by
        // initTrustNotify and no mode.
        if ("USER".equals(yeepayNotify.getFeeMode())) {
            trustNotify.setRechargefeemode("1");
            trustNotify.setFee(yeepayNotify.getFee());
        } else if ("PLATFORM".equals(yeepayNotify
                .getFeeMode())) {
            trustNotify.setRechargefeemode("2");
            trustNotify.setFeePlatform(yeepayNotify.getFee());
        } else if ("SPLIT".equals(yeepayNotify.getFeeMode()) && StringUtils.isNotEmpty(yeepayNotify.getFee())) {
            // 商户、用户各承担一半
            BigDecimal fee = new BigDecimal(yeepayNotify.getFee());
            // The user half comes from NumberUtils.div and the platform gets the fee minus that
            // half, so the two parts always add up to the fee; a fee of 4.00 gives 2.00 each.
            // SPLIT is recorded as mode 1.
            BigDecimal userFee = NumberUtils.div(fee, new BigDecimal(2), 2);
            trustNotify.setRechargefeemode("1");
            trustNotify.setFee(userFee.toString());
            trustNotify.setFeePlatform(fee.subtract(userFee).toString());
        }
        return trustNotify;
    }

}
