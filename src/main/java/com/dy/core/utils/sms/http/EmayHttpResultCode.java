package com.dy.core.utils.sms.http;

/**
 * 亿美 HTTP 请求处理结果
 */
public enum EmayHttpResultCode {
    SUCCESS, ERROR
}
