/*
 * Reads a request parameter as a Double and returns the caller's default when it is absent, blank
 * or not a number; surrounding spaces are trimmed before parsing.
 */
package com.dy.core.utils;

import javax.servlet.http.HttpServletRequest;

/**
 * 请求参数工具类
 */
public class RequestUtil {

    /** 取 Double 参数，为空或不是数字时返回默认值 */
    public static Double getDouble(HttpServletRequest request, String name, Double defaultValue) {
        String value = request.getParameter(name);
        if (StringUtils.isBlank(value)) {
            return defaultValue;
        }
        try {
            return Double.valueOf(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
