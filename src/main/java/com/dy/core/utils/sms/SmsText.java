package com.dy.core.utils.sms;

/**
 * 短信内容加签名
 */
class SmsText {

    /** 【签名】内容；签名为空时只有内容 */
    static String sign(String signName, String content) {
        String text = content == null ? "" : content;
        if (signName == null || signName.trim().isEmpty()) {
            return text;
        }
        return "【" + signName + "】" + text;
    }
}
