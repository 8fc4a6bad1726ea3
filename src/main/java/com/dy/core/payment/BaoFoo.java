/*
 * Builds a signed request for the payment gateway at PAY_URL and checks the signature on its
 * notifications. builRequestMap fills the form fields and then calls makeRequestSign, which joins
 * eight of them and the merchant key with "|" and hashes the result through MD5.
 * validateNotifySign rebuilds a labelled string from the notification fields and compares its hash
 * to Md5Sign. Every method is static and none keeps state.
 */
package com.dy.core.payment;

import java.math.BigDecimal;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 宝付支付v4接口
 */
public class BaoFoo {

    public static final String URL_RETURN = "/payment/baofoo/return";
    public static final String URL_NOTIFY = "/payment/baofoo/notify";
    public static final String PAY_URL = "https://gw.baofoo.com/payindex";

    /**
     * 构建请求信息
     */
    public static Map<String, Object> builRequestMap(String basePath,
                                                     String account, String password, String terminalId,
                                                     BigDecimal amount, String ind) {

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");

        Map<String, Object> paramMap = new LinkedHashMap<String, Object>();
        paramMap.put("MemberID", account);
        paramMap.put("TerminalID", terminalId);
        paramMap.put("InterfaceVersion", "4.0");
        paramMap.put("KeyType", "1");
        // Empty fields still take part in the signature, so PayID contributes nothing between its
        // two pipes.
        paramMap.put("PayID", "");
        paramMap.put("TradeDate", dateFormat.format(new Date()));
        paramMap.put("TransID", ind);
        // Sends the amount in cents with no decimals: 12.34 becomes 1234.00 and then 1234.
        // setScale(0) is given no rounding mode, so an amount with more than two decimals, such as
        // 12.345, throws ArithmeticException.
        paramMap.put("OrderMoney", amount.multiply(new BigDecimal("100"))
                .setScale(0));
        paramMap.put("ProductName", "");
        paramMap.put("Amount", "1");
        paramMap.put("Username", "");
        paramMap.put("AdditionalInfo", "");
        paramMap.put("PageUrl", basePath + URL_RETURN);
        paramMap.put("ReturnUrl", basePath + URL_NOTIFY);
        paramMap.put("NoticeType", "0");
        // This must come last, because makeRequestSign reads the other fields from this map, and
        // any field not yet put would be signed as "null".
        paramMap.put("Signature", makeRequestSign(password, paramMap));

        return paramMap;
    }

    /**
     * 构建请求标志
     */
    public static String makeRequestSign(String key,
                                         Map<String, Object> paramMap) {
        StringBuilder strSign = new StringBuilder();
        strSign.append(paramMap.get("MemberID")).append("|")
                .append(paramMap.get("PayID")).append("|")
                .append(paramMap.get("TradeDate")).append("|")
                .append(paramMap.get("TransID")).append("|")
                .append(paramMap.get("OrderMoney")).append("|")
                .append(paramMap.get("PageUrl")).append("|")
                .append(paramMap.get("ReturnUrl")).append("|")
                .append(paramMap.get("NoticeType")).append("|").append(key);

        return MD5(strSign.toString()).toLowerCase();
    }

    /**
     * 返回通知检验签名
     */
    public static boolean validateNotifySign(String key,
                                             Map<String, Object> paramMap) {
        StringBuilder strSign = new StringBuilder();
        // Labels are fixed text and values are read by these exact keys, which mix MemberID with
        // lower-camel resultDesc, factMoney and additionalInfo. An absent key appends "null", and
        // the hash then differs.
        strSign.append("MemberId").append(paramMap.get("MemberID"))
                .append("|TerminalID").append(paramMap.get("TerminalID"))
                .append("|TransID").append(paramMap.get("TransID"))
                .append("|Result").append(paramMap.get("Result"))
                .append("|ResultDesc").append(paramMap.get("resultDesc"))
                .append("|FactMoney").append(paramMap.get("factMoney"))
                .append("|AdditionalInfo")
                .append(paramMap.get("additionalInfo")).append("|SuccTime")
                .append(paramMap.get("SuccTime")).append("|Md5Sign").append(key);

        // Returns false if Md5Sign is missing, is not a String, or is not in lower case, because
        // String.equals compares exact characters.
        return MD5(strSign.toString()).toLowerCase().equals(
                paramMap.get("Md5Sign"));
    }

    /**
     * MD5编码
     */
    public static String MD5(String content) {

        String signstr = "";
        try {

            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(content.getBytes("UTF-8"));
            byte[] b = md5.digest();
            // 转换成16进制，每字节补足两位
            StringBuffer s = new StringBuffer();
            for (int i = 0; i < b.length; i++) {
                // OR-ing with 0xFFFFFF00 always gives eight hex digits, so substring(6) keeps the
                // last two along with any leading zero: byte 0x0A gives "ffffff0a", then "0a".
                String strTmp = Integer
                        .toHexString((b[i] & 0xFF) | 0xFFFFFF00).substring(6);
                s.append(strTmp);
            }
            signstr = s.toString();

        } catch (Exception e) {
            // Any exception, including an unsupported algorithm or encoding, yields an empty
            // string instead of propagating.
            signstr = "";
        }
        return signstr;

    }
}
