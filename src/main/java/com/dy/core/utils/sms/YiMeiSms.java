/*
 * Sends one message through a provider that takes the number as the phone field and answers in
 * plain text, where only "0" means accepted and yields null.
 */
package com.dy.core.utils.sms;

/**
 * 亿美短信：POST 表单（UTF-8）account、password、phone、content（前加【签名】）到 url；
 * 服务商返回纯文本 "0" 表示已受理，返回 null；其它返回内容即错误信息，原样返回。
 */
public class YiMeiSms {

    public String send(String url, String account, String password, String signName, String phone,
            String content) throws Exception {
        String answer = SmsText.post(url, account, password, "phone", phone, signName, content);
        String code = answer == null ? "" : answer.trim();
        if ("0".equals(code)) {
            return null;
        }
        return code.isEmpty() ? "亿美短信无返回" : code;
    }
}
