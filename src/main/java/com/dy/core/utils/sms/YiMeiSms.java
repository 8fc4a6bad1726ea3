package com.dy.core.utils.sms;

import java.util.LinkedHashMap;
import java.util.Map;

import com.dy.core.utils.DyHttpClient;

/**
 * 亿美短信：POST 表单（UTF-8）account、password、phone、content（前加【签名】）到 url；
 * 服务商返回纯文本 "0" 表示已受理，返回 null；其它返回内容即错误信息，原样返回。
 */
public class YiMeiSms {

    public String send(String url, String account, String password, String signName, String phone,
            String content) throws Exception {
        Map<String, String> form = new LinkedHashMap<String, String>();
        form.put("account", account);
        form.put("password", password);
        form.put("phone", phone);
        form.put("content", SmsText.sign(signName, content));
        String answer = DyHttpClient.doPost(url, form);
        String code = answer == null ? "" : answer.trim();
        if ("0".equals(code)) {
            return null;
        }
        return code.isEmpty() ? "亿美短信无返回" : code;
    }
}
