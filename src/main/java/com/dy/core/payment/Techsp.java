/*
 * Builds and verifies MD5-signed messages for a payment gateway form post. builRequestMap fills an
 * ordered parameter map for one payment order, signs it with makeRequestSign and stores the result
 * as signMsg. validateNotifySign rebuilds a signature over a fixed list of notification fields and
 * compares it with the received signMsg. Both signatures are the uppercase hex MD5 of
 * 'name=value&' pairs followed by 'key=' and the merchant secret.
 */
package com.dy.core.payment;

import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

/**
 * description: 通联支付
 */
public class Techsp {

    /**
     * These two paths are appended to basePath in builRequestMap to form the browser return
     * address and the server notification address.
     */
    public static final String URL_RETURN = "/payment/techsp/return";
    public static final String URL_NOTIFY = "/payment/techsp/notify";

    public static final String PAY_URL = "https://service.allinpay.com/gateway/index.do";

    /**
     * 通联支付网关表单提交
     * @param basePath
     * @param account
     * @param password
     * @param amount
     * @param ind
     * @return
     */
    public static Map<String, Object> builRequestMap(String basePath, String account, String password, BigDecimal amount, String ind){
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        // A LinkedHashMap keeps insertion order, and that order fixes the order of pairs in the
        // signature string, so reordering these puts changes signMsg.
        Map<String, Object> paramMap = new LinkedHashMap<String, Object>();
        paramMap.put("inputCharset", 1);
        paramMap.put("pickupUrl", basePath+URL_RETURN);
        paramMap.put("receiveUrl", basePath+URL_NOTIFY);
        paramMap.put("version", "v1.0");
        // Empty values still create their keys in the map, but makeRequestSign leaves them out of
        // the signature.
        paramMap.put("language", "");
        paramMap.put("signType", "0");
        paramMap.put("merchantId", account);
        paramMap.put("payerName", "");
        paramMap.put("payerEmail", "");
        paramMap.put("payerTelephone", "");
        paramMap.put("payerIDCard", "");
        paramMap.put("pid", "");
        paramMap.put("orderNo", ind);
        // Converts to the smallest currency unit as a whole number, so 12.34 becomes 1234.
        // setScale(0) has no rounding mode, so an amount with more than two decimals, such as
        // 12.345, throws ArithmeticException.
        paramMap.put("orderAmount", amount.multiply(new BigDecimal("100")).setScale(0));
        paramMap.put("orderCurrency", "");
        // The order time is formatted as 14 digits, from year down to second, in the JVM default
        // time zone at the moment of the call.
        paramMap.put("orderDatetime", dateFormat.format(new Date()));
        paramMap.put("orderExpireDatetime", "");
        paramMap.put("productName", "");
        paramMap.put("productPrice", "");
        paramMap.put("productNum", "");
        paramMap.put("productId", "");
        paramMap.put("productDesc", "");
        paramMap.put("ext1", "");
        paramMap.put("ext2", "");
        paramMap.put("extTL", "");
        paramMap.put("payType", "0");
        paramMap.put("issuerId", "");
        paramMap.put("pan", "");
        paramMap.put("tradeNature", "GOODS");
        // The signature is computed before signMsg is put, so signMsg itself is never part of the
        // signed string.
        paramMap.put("signMsg", Techsp.makeRequestSign(password, paramMap));
        return paramMap;
    }

    /**
     * 生成发送数据签名
     * @param key key
     * @param paramMap 所有参数
     * @return
     */
    public static String makeRequestSign(String key, Map<String, Object> paramMap){
        StringBuilder strSign = new StringBuilder();
        // Pairs follow the map's own iteration order, so the caller's map type decides the signed
        // order.
        for (String temp : paramMap.keySet()) {
            Object value = paramMap.get(temp);
            // Null or empty values are dropped together with their names. For example, {a=1, b=,
            // c=x} with key k signs 'a=1&b... ' as 'a=1&c=x&key=k'.
            if(value==null || StringUtils.isEmpty(value.toString()))
                continue;
            strSign.append(temp).append("=").append(value).append("&");
        }
        strSign.append("key=").append(key);
        return MD5(strSign.toString()).toUpperCase();
    }

    /**
     * 通联支付网关通知
     * @param key
     * @param paramMap
     * @return
     */
    public static boolean validateNotifySign(String key, Map<String, Object> paramMap){
        // Only these fields are signed, in this order. Any other received parameter has no effect
        // on the check.
        String[] v3_keys = {"merchantId", "version", "language", "signType",
                "payType", "issuerId", "paymentOrderId", "orderNo", "orderDatetime",
                "orderAmount", "payDatetime", "payAmount", "ext1", "ext2",
                "payResult", "errorCode", "returnDatetime"};
        StringBuilder strSign = new StringBuilder();
        for(String temp : v3_keys)
            if(paramMap.get(temp)!=null && !StringUtils.isBlank(paramMap.get(temp).toString()))
                strSign = strSign.append(temp)
                        .append("=").append(paramMap.get(temp)).append("&");
        strSign.append("key=").append(key);
        Object signMsg = paramMap.get("signMsg");
        // A missing or non-String signMsg fails validation before any hashing.
        if(!(signMsg instanceof String))
            return false;
        Charset utf8 = Charset.forName("UTF-8");
        // MessageDigest.isEqual compares the whole byte arrays without stopping at the first
        // difference. The received signature must be uppercase hex to match.
        return MessageDigest.isEqual(MD5(strSign.toString()).toUpperCase().getBytes(utf8),
                ((String) signMsg).getBytes(utf8));
    }

    public static String MD5(String content) {
        char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            // The digest covers the UTF-8 bytes of the string.
            messageDigest.update(content.getBytes("UTF-8"));
            byte[] digest = messageDigest.digest();
            int len = digest.length;
            char str[] = new char[len * 2];
            int k = 0;
            for(int i=0; i<len; i++) {
                byte b = digest[i];
                // Each byte yields two hex digits, high nibble first. Masking with 0xf drops the
                // sign bits that >>> carries from the int promotion, so byte 0xA5 (-91) becomes
                // 'A5' and the result has 32 characters.
                str[k++] = hexDigits[b >>> 4 & 0xf];
                str[k++] = hexDigits[b & 0xf];
            }
            return new String(str);
        } catch (Exception e) {
            // Any failure returns an empty string instead of propagating the exception.
            return "";
        }
    }
}
