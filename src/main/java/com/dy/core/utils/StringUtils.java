/*
 * Null-safe string checks: emptiness, blankness, URL decoding, and regular-expression validation
 * of amounts, digit strings, mobile and landline numbers and URLs. Each validator returns false
 * for null, and the patterns are compiled once and shared.
 */
package com.dy.core.utils;

import java.net.URLDecoder;
import java.util.regex.Pattern;

/**
 * 字符串工具类
 */
public class StringUtils {

    /**
     * Digits with an optional one- or two-digit fraction: 10, 10.5 and 10.05 pass, while .5, 10.
     * and -1 fail.
     */
    private static final Pattern MONEY = Pattern.compile("^\\d+(\\.\\d{1,2})?$");
    private static final Pattern NUMERIC = Pattern.compile("^\\d+$");
    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    /**
     * Optional area code of 0 plus two or three digits with an optional hyphen, a 7- or 8-digit
     * number, then an optional hyphenated extension: 010-12345678-123 passes.
     */
    private static final Pattern TEL_PHONE = Pattern.compile("^(0\\d{2,3}-?)?\\d{7,8}(-\\d{1,6})?$");
    private static final Pattern URL = Pattern.compile("^(https?|ftp)://[^\\s/$.?#][^\\s]*$", Pattern.CASE_INSENSITIVE);

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }

    /** null、空串或只含空白时为 true */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }

    /** URL 解码，null 返回 null */
    public static String decode(String str, String charset) {
        if (str == null) {
            return null;
        }
        try {
            return URLDecoder.decode(str, charset);
        } catch (Exception e) {
            // An unsupported charset or a malformed % sequence returns the input unchanged.
            return str;
        }
    }

    /** 非负金额，最多两位小数 */
    public static boolean isMoney(String str) {
        return str != null && MONEY.matcher(str).matches();
    }

    /** 只含数字，空串不是 */
    public static boolean isNumeric(String str) {
        return str != null && NUMERIC.matcher(str).matches();
    }

    /** 手机号码：1 开头 11 位 */
    public static boolean checkPhone(String str) {
        return str != null && PHONE.matcher(str).matches();
    }

    /** 固定电话：可带区号和分机号 */
    public static boolean checkTelPhone(String str) {
        return str != null && TEL_PHONE.matcher(str).matches();
    }

    /** http/https/ftp 地址 */
    public static boolean checkUrl(String str) {
        return str != null && URL.matcher(str).matches();
    }
}
