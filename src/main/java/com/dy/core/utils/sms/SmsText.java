/*
 * Package-private helper for the SMS senders: puts the sign name in 【】 before the text and posts
 * account, password, number and text as a UTF-8 form through DyHttpClient.
 */
package com.dy.core.utils.sms;

import java.util.LinkedHashMap;
import java.util.Map;

import com.dy.core.utils.DyHttpClient;

/**
 * 短信内容加签名，并按服务商的表单发送
 */
class SmsText {

    /** 【签名】内容；签名为空时只有内容 */
    private static String sign(String signName, String content) {
        String text = content == null ? "" : content;
        if (signName == null || signName.trim().isEmpty()) {
            return text;
        }
        return "【" + signName + "】" + text;
    }

    /** POST 表单（UTF-8）account、password、号码（字段名 phoneName）、content（前加【签名】）到 url，返回应答文本 */
    static String post(String url, String account, String password, String phoneName, String phone, String signName,
            String content) throws Exception {
        // LinkedHashMap keeps the fields in this order in the request body; phoneName lets each
        // provider name its own number field.
        Map<String, String> form = new LinkedHashMap<String, String>();
        form.put("account", account);
        form.put("password", password);
        form.put(phoneName, phone);
        form.put("content", sign(signName, content));
        return DyHttpClient.doPost(url, form);
    }
}
