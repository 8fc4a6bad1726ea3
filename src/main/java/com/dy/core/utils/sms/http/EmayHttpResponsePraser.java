package com.dy.core.utils.sms.http;

import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Map;

/**
 * One implementation per result type T; the caller hands over every part of the response and gets
 * T back.
 */
public interface EmayHttpResponsePraser<T> {
    /**
     * 解析返回消息
     *
     * @param cookieStr   cookie字符串
     * @param resultCode  消息处理结果
     * @param code        http状态码
     * @param headerField 消息头域
     * @param list        文本流，每一项相当于一行
     * @param os          字节流
     * @return 解析结果
     */
    T prase(String cookieStr, EmayHttpResultCode resultCode, int code, Map<String, String> headerField, List<String> list, ByteArrayOutputStream os);
}
