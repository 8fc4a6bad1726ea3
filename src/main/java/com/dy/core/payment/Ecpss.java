/*
 * Builds a signed request for the payment gateway at PAY_URL and checks the signature on its
 * notifications. makeRequestSign joins MerNo, BillNo, Amount, ReturnURL and the key with "&" and
 * hashes them into upper-case MD5 hex. validateNotifySign does the same for BillNo, Amount and
 * Succeed, then compares the result with SignMD5info.
 */
package com.dy.core.payment;

import java.math.BigDecimal;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Ecpss 支付接口
 */
public class Ecpss {

    public static final String URL_RETURN = "/payment/ecpss/return";
    public static final String URL_NOTIFY = "/payment/ecpss/notify";
    public static final String PAY_URL = "https://pay.ecpss.com/sslpayment";

    /**
     * 构建请求信息
     */
    public static Map<String, Object> builRequestMap(String basePath,
                                                     String account, String password, BigDecimal amount, String ind) {

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");

        Map<String, Object> paramMap = new LinkedHashMap<String, Object>();
        paramMap.put("MerNo", account);
        paramMap.put("BillNo", ind);
        // Uses two decimals, so 10 becomes 10.00, and that text is what gets signed. More than two
        // decimals throws ArithmeticException, since setScale(2) is given no rounding mode.
        paramMap.put("Amount", amount.setScale(2));
        paramMap.put("ReturnURL", basePath + URL_RETURN);
        paramMap.put("AdviceURL", basePath + URL_NOTIFY);
        // The signature is computed before OrderTime and the later fields are put. This works
        // because only the four fields above enter the signature.
        paramMap.put("SignInfo", makeRequestSign(password, paramMap));
        paramMap.put("OrderTime", dateFormat.format(new Date()));
        paramMap.put("DefaultBankNumber", "");
        paramMap.put("Remark", "");
        paramMap.put("Products", "");

        return paramMap;
    }

    /**
     * 构建请求标志
     */
    public static String makeRequestSign(String key,
                                         Map<String, Object> paramMap) {
        StringBuilder strSign = new StringBuilder();
        strSign.append(paramMap.get("MerNo")).append("&")
                .append(paramMap.get("BillNo")).append("&")
                .append(paramMap.get("Amount")).append("&")
                .append(paramMap.get("ReturnURL")).append("&").append(key);

        return MD5(strSign.toString()).toUpperCase();
    }

    /**
     * 返回通知检验签名
     */
    public static boolean validateNotifySign(String key,
                                             Map<String, Object> paramMap) {
        StringBuilder strSign = new StringBuilder();
        strSign.append(paramMap.get("BillNo")).append("&")
                .append(paramMap.get("Amount")).append("&")
                .append(paramMap.get("Succeed")).append("&").append(key);

        // Matches only an upper-case SignMD5info; a missing value makes the result false.
        return MD5(strSign.toString()).toUpperCase().equals(
                paramMap.get("SignMD5info"));
    }

    /**
     * MD5编码
     */
    public static String MD5(String content) {

        char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
                'A', 'B', 'C', 'D', 'E', 'F'};
        try {
            MessageDigest mdInst = MessageDigest.getInstance("MD5");
            mdInst.update(content.getBytes("UTF-8"));

            byte[] md = mdInst.digest();
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                // The byte is sign-extended to an int, so the mask is needed after the shift: byte
                // 0xA5 becomes 0xFFFFFFA5, >>> 4 gives 0x0FFFFFFA, and & 0xf leaves 0xA, which
                // maps to 'A'.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(str);

        } catch (Exception e) {
            // Any exception yields an empty string, so the signature is then empty too.
            return "";
        }

    }
}
