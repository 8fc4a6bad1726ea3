/*
 * Sends one message through a provider that answers in plain text, where a positive integer means
 * accepted and yields null and anything else is returned as the error.
 */
package com.dy.core.utils.sms;

/**
 * 建周短信：POST 表单（UTF-8）account、password、mobile、content（前加【签名】）到 url；
 * 服务商返回纯文本正整数（批次号）表示已受理，返回 null；其它返回内容（如负数错误码）原样返回。
 */
public class JianZhouSms {

    public String send(String url, String account, String password, String signName, String phone,
            String content) throws Exception {
        String answer = SmsText.post(url, account, password, "mobile", phone, signName, content);
        String code = answer == null ? "" : answer.trim();
        // "0" fails as not positive and "-1" fails the digit check because of its sign.
        if (code.matches("\\d+") && Long.parseLong(code) > 0) {
            return null;
        }
        return code.isEmpty() ? "建周短信无返回" : code;
    }
}
