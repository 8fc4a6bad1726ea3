/*
 * Stands for the Fuiou (富友) escrow platform's server: a plain stand-in holding the platform's
 * test private key (stubs/keys/fuiou-platform.key) and the merchant's test public key
 * (stubs/keys/fuiou-merchant.pub), signing as the platform does and checking the app's signature.
 * Test keys only.
 * Served under /fuiou/: the browser gateway (gateway/<action>.action: webReg, 500002 recharge,
 * 500003 withdraw) and the service URL (service/<action>.action: BalanceAction, transferBmu). It
 * keeps, in memory, each platform user's balance (in fen) by login id, the mobile number given at
 * registration; a transfer out of an account that no member opened is the merchant's own account,
 * funded outside.
 */
package stubs.platform;

import com.sun.net.httpserver.HttpExchange;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 富友平台签名（SHA1withRSA，Base64；签名原文为按字段名升序以 "|" 连接的值）
 */
public class FuiouPlatform {

    /** 平台私钥（PKCS#8，Base64），路径相对项目根目录 */
    public static final String PLATFORM_KEY = "stubs/keys/fuiou-platform.key";
    /** 商户公钥（X.509，Base64） */
    public static final String MERCHANT_PUBLIC_KEY = "stubs/keys/fuiou-merchant.pub";

    /** 登录名（手机号）→ 余额（分） */
    private static final Map<String, Long> balances = new HashMap<String, Long>();

    /**
     * 平台签名（signature），app 用平台公钥验签
     */
    public static String sign(String src) throws Exception {
        return PlatformServer.sha1WithRsa(src, PlatformServer.privateKey(PLATFORM_KEY));
    }

    /**
     * 验证商户请求的 signature（商户私钥所签）
     */
    public static boolean verifyMerchant(String src, String signature) throws Exception {
        return PlatformServer.sha1WithRsaVerified(src, signature, PlatformServer.publicKey(MERCHANT_PUBLIC_KEY));
    }

    /**
     * 签名原文：字段按名称升序，值以 "|" 连接（空值为空段）
     */
    public static String joined(Map<String, String> fields) {
        List<String> names = new ArrayList<String>(fields.keySet());
        Collections.sort(names);
        StringBuilder text = new StringBuilder();
        for (String name : names) {
            text.append('|').append(fields.get(name) == null ? "" : fields.get(name));
        }
        return text.length() == 0 ? "" : text.substring(1);
    }

    /** /fuiou/gateway/<action>.action and /fuiou/service/<action>.action */
    static void handle(HttpExchange exchange, String action, Map<String, String> form) throws Exception {
        boolean service = action.startsWith("service/");
        action = action.substring(action.indexOf('/') + 1).replaceFirst("\\.action$", "");
        boolean signed = verifyMerchant(joined(withoutSignature(form)), form.get("signature"));
        Map<String, String> answer = new LinkedHashMap<String, String>();
        answer.put("mchnt_cd", form.get("mchnt_cd"));
        answer.put("mchnt_txn_ssn", form.get("mchnt_txn_ssn"));
        if (service) {
            List<String> results = new ArrayList<String>();
            String code = !signed ? "5001" : serve(action, form, results);
            PlatformServer.answer(exchange, 200, "text/xml", response(code, answer, results));
            return;
        }
        if (!signed || !("webReg".equals(action) || "500002".equals(action) || "500003".equals(action))) {
            PlatformServer.answer(exchange, signed ? 404 : 400, "text/plain", signed ? "no such action" : "5001 " + describe("5001"));
            return;
        }
        synchronized (balances) {
            // This stub settles every gateway request at once, with no page for the user to fill
            // in or confirm, and keeps the balances only in memory, so they are lost when the
            // server stops.
            answer.put("resp_code", gateway(action, form, answer));
        }
        answer.replaceAll((name, value) -> value == null ? "" : value);
        // 签名字段为应答中除 resp_desc 外的全部字段
        answer.put("signature", sign(joined(answer)));
        answer.put("resp_desc", describe(answer.get("resp_code")));
        try {
            PlatformServer.post(form.get("back_notify_url"), answer);
        } catch (Exception e) {
            System.err.println("fuiou notify to " + form.get("back_notify_url") + " failed: " + e);
        }
        PlatformServer.answer(exchange, 200, "text/html", PlatformServer.autoPostPage(form.get("page_notify_url"), answer));
    }

    /** 页面网关：用户当即确认；返回应答码，应答字段放入 answer */
    private static String gateway(String action, Map<String, String> form, Map<String, String> answer) {
        if ("webReg".equals(action)) {
            String mobile = form.get("mobile_no");
            for (String name : new String[] { "user_id_from", "mobile_no", "cust_nm", "certif_id", "email", "city_id" }) {
                answer.put(name, form.get(name));
            }
            // 银行卡由用户在富友页面填写
            answer.put("parent_bank_id", or(form.get("parent_bank_id"), "ICBC"));
            answer.put("bank_nm", or(form.get("bank_nm"), "中国工商银行"));
            // When the form names no card, this stub makes one up: "6222" followed by the absolute
            // hash of the mobile number padded to 15 digits, so one mobile always gives the same
            // number rather than a card the user entered.
            answer.put("capAcntNo", or(form.get("capAcntNo"), "6222" + String.format("%015d", Math.abs((long) String.valueOf(mobile).hashCode()))));
            if (mobile == null || mobile.isEmpty() || form.get("cust_nm") == null || form.get("cust_nm").isEmpty()) {
                return "5002";
            }
            if (!balances.containsKey(mobile)) {
                balances.put(mobile, 0L);
            }
            return "0000";
        }
        String login = form.get("login_id");
        answer.put("login_id", login);
        answer.put("amt", form.get("amt"));
        if ("500002".equals(action)) {
            answer.put("rem", or(form.get("rem"), ""));
        }
        Long balance = balances.get(login);
        long amount = fen(form.get("amt"));
        if (balance == null) {
            return "5003";
        }
        if (amount <= 0) {
            return "5002";
        }
        if ("500003".equals(action) && balance < amount) {
            return "5004";
        }
        balances.put(login, "500002".equals(action) ? balance + amount : balance - amount);
        return "0000";
    }

    /** 接口：余额查询与转账；返回应答码，余额查询的结果放入 results */
    private static String serve(String action, Map<String, String> form, List<String> results) {
        synchronized (balances) {
            if ("BalanceAction".equals(action)) {
                Long balance = balances.get(form.get("cust_no"));
                if (balance == null) {
                    return "5003";
                }
                // ct_balance and ca_balance both give the single stored balance, and cf_balance
                // and cu_balance are fixed at 0, because this stub holds no frozen or pending
                // amounts for a user.
                results.add("<mchnt_txn_dt>" + form.get("mchnt_txn_dt") + "</mchnt_txn_dt><user_id>" + form.get("cust_no")
                        + "</user_id><ct_balance>" + balance + "</ct_balance><ca_balance>" + balance
                        + "</ca_balance><cf_balance>0</cf_balance><cu_balance>0</cu_balance>");
                return "0000";
            }
            if ("transferBmu".equals(action)) {
                Long in = balances.get(form.get("in_cust_no"));
                Long out = balances.get(form.get("out_cust_no"));
                long amount = fen(form.get("amt"));
                if (in == null) {
                    return "5003";
                }
                if (amount <= 0) {
                    return "5002";
                }
                if (out != null && out < amount) {
                    return "5004";
                }
                if (out != null) {
                    balances.put(form.get("out_cust_no"), out - amount);
                }
                balances.put(form.get("in_cust_no"), balances.get(form.get("in_cust_no")) + amount);
                return "0000";
            }
            return "5005";
        }
    }

    /** 接口应答：response/plain（resp_code、流水、results/result），附平台对 plain 的签名 */
    private static String response(String code, Map<String, String> answer, List<String> results) throws Exception {
        StringBuilder plain = new StringBuilder("<plain><resp_code>" + code + "</resp_code>");
        for (Map.Entry<String, String> field : answer.entrySet()) {
            plain.append('<').append(field.getKey()).append('>').append(escape(field.getValue())).append("</")
                    .append(field.getKey()).append('>');
        }
        if (!results.isEmpty()) {
            plain.append("<results>");
            for (String result : results) {
                plain.append("<result>").append(result).append("</result>");
            }
            plain.append("</results>");
        }
        plain.append("</plain>");
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><response>" + plain + "<signature>" + sign(plain.toString())
                + "</signature></response>";
    }

    private static String describe(String code) {
        switch (code) {
        case "0000": return "成功";
        case "5001": return "签名验证失败";
        case "5002": return "参数错误";
        case "5003": return "用户不存在";
        case "5004": return "余额不足";
        default: return "不支持的交易";
        }
    }

    private static Map<String, String> withoutSignature(Map<String, String> form) {
        Map<String, String> fields = new LinkedHashMap<String, String>(form);
        fields.remove("signature");
        return fields;
    }

    /** 金额（分），不是正整数时为 0 */
    private static long fen(String amount) {
        try {
            return Long.parseLong(amount);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String or(String value, String otherwise) {
        return value == null || value.isEmpty() ? otherwise : value;
    }

    private static String escape(String value) {
        return value == null ? "" : value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
