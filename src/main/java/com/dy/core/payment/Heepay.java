/*
 * Builds a signed request for the payment gateway at PAY_URL and checks the signature on its
 * notifications. builRequestMap puts the form fields and signs last. makeRequestSign and
 * validateNotifySign each build a fixed "name=value&...&key=" string, independent of map order,
 * and return or compare its lower-case MD5 hex.
 */
package com.dy.core.payment;

import java.math.BigDecimal;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 汇付宝支付接口
 */
public class Heepay {

    public static final String URL_RETURN = "/payment/heepay/return";
    public static final String URL_NOTIFY = "/payment/heepay/notify";
    public static final String PAY_URL = "http://211.103.157.45/PayHeepay/Payment/Index.aspx";

    /**
     * 构建请求信息
     */
    public static Map<String, Object> builRequestMap(String basePath,
                                                     String account, String password, BigDecimal amount, String ind, String ip) {

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        Map<String, Object> paramMap = new LinkedHashMap<String, Object>();
        // These are integer values, signed as their decimal text; for example, pay_type is signed
        // as "20".
        paramMap.put("version", 1);
        paramMap.put("pay_type", 20);
        paramMap.put("pay_code", 0);
        paramMap.put("agent_id", account);
        paramMap.put("agent_bill_id", ind);
        // Uses two decimals, so 10 is signed as "10.00". More than two decimals throws
        // ArithmeticException, because setScale(2) is given no rounding mode.
        paramMap.put("pay_amt", amount.setScale(2));
        paramMap.put("notify_url", basePath + URL_NOTIFY);
        paramMap.put("return_url", basePath + URL_RETURN);
        paramMap.put("user_ip", ip.replace(".","_"));
        paramMap.put("agent_bill_time", dateFormat.format(new Date()));
        paramMap.put("goods_name", "recharge");
        paramMap.put("goods_num", 1);
        paramMap.put("remark", "Heepay");
        paramMap.put("goods_note", "");
        // Put last because the signature reads nine of the fields above. pay_code, goods_name,
        // goods_num, remark and goods_note are sent but not signed.
        paramMap.put("sign", makeRequestSign(password, paramMap));

        return paramMap;
    }

    /**
     * 构建请求标志
     */
    public static String makeRequestSign(String key,
                                         Map<String, Object> paramMap) {
        StringBuilder strSign = new StringBuilder();
        strSign.append("version=").append(paramMap.get("version"))
                .append("&").append("agent_id=").append(paramMap.get("agent_id")).append("&")
                .append("agent_bill_id=").append(paramMap.get("agent_bill_id")).append("&")
                .append("agent_bill_time=").append(paramMap.get("agent_bill_time"))
                .append("&").append("pay_type=").append(paramMap.get("pay_type"))
                .append("&").append("pay_amt=").append(paramMap.get("pay_amt"))
                .append("&").append("notify_url=").append(paramMap.get("notify_url"))
                .append("&").append("return_url=").append(paramMap.get("return_url"))
                .append("&").append("user_ip=").append(paramMap.get("user_ip"))
                .append("&").append("key=").append(key);

        // MD5 here returns upper-case hex, so this call is what makes the signature lower case.
        return MD5(strSign.toString()).toLowerCase();
    }

    /**
     * 返回通知检验签名
     */
    public static boolean validateNotifySign(String key,
                                             Map<String, Object> paramMap) {
        StringBuilder strSign = new StringBuilder();
        // Builds a fixed order of seven notification fields plus the key. Any absent field appends
        // "null", and the hash no longer matches.
        strSign.append("result=").append(paramMap.get("result"))
                .append("&").append("agent_id=").append(paramMap.get("agent_id"))
                .append("&").append("jnet_bill_no=").append(paramMap.get("jnet_bill_no"))
                .append("&").append("agent_bill_id=").append(paramMap.get("agent_bill_id"))
                .append("&").append("pay_type=").append(paramMap.get("pay_type"))
                .append("&").append("pay_amt=").append(paramMap.get("pay_amt"))
                .append("&").append("remark=").append(paramMap.get("remark"))
                .append("&").append("key=").append(key);

        // Matches only a lower-case sign value; a missing or non-String sign gives false.
        return MD5(strSign.toString()).toLowerCase().equals(
                paramMap.get("sign"));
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
                // The mask after >>> 4 undoes the sign extension of byte0, leaving only the high
                // four bits; the next line takes the low four bits.
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(str);

        } catch (Exception e) {
            // Any exception yields an empty string, which then stands as the signature.
            return "";
        }

    }
}
