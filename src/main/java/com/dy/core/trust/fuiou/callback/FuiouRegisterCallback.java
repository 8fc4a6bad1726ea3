/*
 * For registration notifies, reuses the base Fuiou notify parsing and then overwrites the user id
 * with the mobile number and adds the bank id and card number from the request.
 */
package com.dy.core.trust.fuiou.callback;

import com.dy.core.trust.AbstractTrust;
import com.dy.core.trust.entity.TrustNotify;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;

public class FuiouRegisterCallback extends FuiouCallback {

    @Override
    public TrustNotify initNotifyData(AbstractTrust trustManager, HttpServletRequest request, Map<String, Object> paramMap) {
        TrustNotify trustNotify = initTrustNotify(trustManager, request, paramMap);
        // Replaces the cust_no or login_id value that initTrustNotify set just above.
        trustNotify.setTrustUserId(request.getParameter("mobile_no"));
        trustNotify.setBank(request.getParameter("parent_bank_id"));
        trustNotify.setCardNo(request.getParameter("capAcntNo"));
        return trustNotify;
    }
}
