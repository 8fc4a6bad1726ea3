/*
 * Sends one message through a provider that answers in JSON, and reduces the answer to null on
 * acceptance or to an error text otherwise.
 */
package com.dy.core.utils.sms;

import java.util.Map;

import com.dy.core.utils.JsonUtils;

/**
 * 创蓝短信：POST 表单（UTF-8）account、password、mobile、content（前加【签名】）到 url；
 * 服务商返回 JSON {"code":"0"} 表示已受理，返回 null；否则返回其 errorMsg，没有时返回原文。
 */
public class ChuangLanSms {

    public String send(String url, String account, String password, String signName, String phone,
            String content) throws Exception {
        String answer = SmsText.post(url, account, password, "mobile", phone, signName, content);
        // An empty answer gets a fixed message so that callers never read null as success.
        if (answer == null || answer.trim().isEmpty()) {
            return "创蓝短信无返回";
        }
        Map<?, ?> result;
        try {
            result = JsonUtils.fromJson(answer, Map.class);
        } catch (Exception e) {
            return answer;
        }
        Object code = result == null ? null : result.get("code");
        // The code may arrive as a JSON number, which Gson reads as a Double, or as the string
        // "0"; both count as accepted.
        if (code instanceof Number ? ((Number) code).intValue() == 0 : "0".equals(code)) {
            return null;
        }
        Object errorMsg = result == null ? null : result.get("errorMsg");
        return errorMsg == null || errorMsg.toString().isEmpty() ? answer : errorMsg.toString();
    }
}
