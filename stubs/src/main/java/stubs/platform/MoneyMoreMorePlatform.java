/*
 * Stands for the MoneyMoreMore (乾多多) escrow platform's server: a plain stand-in holding the
 * platform's test private key (stubs/keys/mmm-platform.key) and the merchant's test public key
 * (stubs/keys/mmm-merchant.pub), signing and encrypting as the platform does and checking what the
 * app signs and encrypts. Test keys only.
 * Served under /mmm/<action>.action: the browser gateway (toloanregisterbind, toloanrecharge,
 * toloanwithdraws, toloanfastpay, toloanauthorize, loan with Action 1) posts the signed notify to
 * NotifyURL and answers with a page that posts the signed return to ReturnURL; the server calls (loan
 * with Action 2, toloantransferaudit, balancequery, loanorderquery) answer as text a|b|c, a JSON object
 * or a JSON array. It keeps, in memory, each account's available and frozen amounts and authorisations,
 * the transfers waiting for audit by LoanNo and the orders by number; it charges no fees and only
 * members' accounts are checked for funds (the merchant's own account is funded outside).
 */
package stubs.platform;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;

import java.math.BigDecimal;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.crypto.Cipher;

/**
 * 乾多多平台签名与加解密（SHA1withRSA 签名、RSA/PKCS#1 加密，均为 Base64）
 */
public class MoneyMoreMorePlatform {

    /** 平台私钥（PKCS#8，Base64），路径相对项目根目录 */
    public static final String PLATFORM_KEY = "stubs/keys/mmm-platform.key";
    /** 商户公钥（X.509，Base64） */
    public static final String MERCHANT_PUBLIC_KEY = "stubs/keys/mmm-merchant.pub";

    /**
     * 平台签名（SignInfo），app 用平台公钥验签
     */
    public static String sign(String src) throws Exception {
        return PlatformServer.sha1WithRsa(src, privateKey());
    }

    /**
     * 验证商户请求的 SignInfo（商户私钥所签）
     */
    public static boolean verifyMerchant(String src, String signInfo) throws Exception {
        return PlatformServer.sha1WithRsaVerified(src, signInfo, merchantPublicKey());
    }

    /**
     * 用商户公钥加密返回给 app 的卡号
     */
    public static String encryptForMerchant(String cardNo) throws Exception {
        if (cardNo == null || cardNo.isEmpty()) {
            return cardNo;
        }
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, merchantPublicKey());
        return Base64.getEncoder().encodeToString(
                cipher.doFinal(cardNo.getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * 用平台私钥解密 app 以平台公钥加密的卡号
     */
    public static String decrypt(String cardNo) throws Exception {
        if (cardNo == null || cardNo.isEmpty()) {
            return cardNo;
        }
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, privateKey());
        return new String(cipher.doFinal(Base64.getMimeDecoder().decode(cardNo)),
                StandardCharsets.UTF_8);
    }

    private static final String OK = "88";

    /** The fields the merchant signs, per action, in the platform's order */
    private static final Map<String, String[]> REQUEST = new HashMap<String, String[]>();
    /** The fields the platform signs in its answer, per action, in order */
    private static final Map<String, String[]> ANSWER = new HashMap<String, String[]>();
    /** The code of a signature failure, per action */
    private static final Map<String, String> SIGN_ERROR = new HashMap<String, String>();

    static {
        String remarks = "RandomTimeStamp,Remark1,Remark2,Remark3,";
        action("toloanregisterbind", "RegisterType,AccountType,Mobile,Email,RealName,IdentificationNo,Image1,Image2,"
                + "LoanPlatformAccount,PlatformMoneymoremore," + remarks + "ReturnURL,NotifyURL",
                "AccountType,AccountNumber,Mobile,Email,RealName,IdentificationNo,LoanPlatformAccount,MoneymoremoreId,"
                + "PlatformMoneymoremore,AuthFee,AuthState," + remarks + "ResultCode", "08");
        action("toloanrecharge", "RechargeMoneymoremore,PlatformMoneymoremore,OrderNo,Amount,RechargeType,FeeType,CardNo,"
                + remarks + "ReturnURL,NotifyURL", "RechargeMoneymoremore,PlatformMoneymoremore,LoanNo,OrderNo,Amount,Fee,"
                + "FeePlatform,RechargeType,FeeType,CardNoList," + remarks + "ResultCode", "05");
        action("toloanwithdraws", "WithdrawMoneymoremore,PlatformMoneymoremore,OrderNo,Amount,FeePercent,FeeMax,FeeRate,CardNo,"
                + "CardType,BankCode,BranchBankName,Province,City," + remarks + "ReturnURL,NotifyURL",
                "WithdrawMoneymoremore,PlatformMoneymoremore,LoanNo,OrderNo,Amount,FeeMax,FeeWithdraws,FeePercent,Fee,"
                + "FreeLimit,FeeRate,FeeSplitting," + remarks + "ResultCode", "06");
        action("toloanfastpay", "MoneymoremoreId,PlatformMoneymoremore,Action,CardNo,WithholdBeginDate,WithholdEndDate,"
                + "SingleWithholdLimit,TotalWithholdLimit," + remarks + "ReturnURL,NotifyURL",
                "MoneymoremoreId,PlatformMoneymoremore,Action,CardType,BankCode,CardNo,BranchBankName,Province,City,"
                + "WithholdBeginDate,WithholdEndDate,SingleWithholdLimit,TotalWithholdLimit," + remarks + "ResultCode", "04");
        action("toloanauthorize", "MoneymoremoreId,PlatformMoneymoremore,AuthorizeTypeOpen,AuthorizeTypeClose," + remarks
                + "ReturnURL,NotifyURL", "MoneymoremoreId,PlatformMoneymoremore,AuthorizeTypeOpen,AuthorizeTypeClose,"
                + "AuthorizeType," + remarks + "ResultCode", "05");
        action("loan", "LoanJsonList,PlatformMoneymoremore,TransferAction,Action,TransferType,NeedAudit," + remarks
                + "ReturnURL,NotifyURL", "LoanJsonList,PlatformMoneymoremore,Action," + remarks + "ResultCode", "05");
        action("toloantransferaudit", "LoanNoList,PlatformMoneymoremore,AuditType," + remarks + "ReturnURL,NotifyURL",
                "LoanNoList,LoanNoListFail,PlatformMoneymoremore,AuditType," + remarks + "ResultCode", "05");
        action("balancequery", "PlatformId,PlatformType,PlatformMoneymoremore", null, "");
        action("loanorderquery", "PlatformMoneymoremore,Action,OrderNo", null, "");
    }

    private static void action(String name, String request, String answer, String signError) {
        REQUEST.put(name, request.split(","));
        ANSWER.put(name, answer == null ? null : answer.split(","));
        SIGN_ERROR.put(name, signError);
    }

    /** An account: available and frozen amounts, authorised auto transfers (1 tender, 2 repay, 3 secondary) */
    private static class Account {
        BigDecimal balance = BigDecimal.ZERO;
        BigDecimal frozen = BigDecimal.ZERO;
        Set<String> authorized = new TreeSet<String>();
    }

    private static final Gson GSON = new Gson();

    private static final Map<String, Account> accounts = new HashMap<String, Account>();

    /** Transfers by LoanNo (ActState 0 waiting for audit, 1 passed, 2 returned) */
    private static final Map<String, Map<String, Object>> transfers = new HashMap<String, Map<String, Object>>();

    /** Orders by "<query Action>:<OrderNo>" (1 transfer, 2 recharge, 3 withdraw) */
    private static final Map<String, Map<String, Object>> orders = new HashMap<String, Map<String, Object>>();

    private static long sequence = System.currentTimeMillis() % 100000000L;

    /** /mmm/<action>.action */
    static void handle(HttpExchange exchange, String action, Map<String, String> form) throws Exception {
        String name = action.replaceFirst("\\.action$", "");
        if (!REQUEST.containsKey(name)) {
            PlatformServer.answer(exchange, 404, "text/plain", "no such action");
            return;
        }
        Map<String, String> request = plain(form);
        Map<String, String> answer = new LinkedHashMap<String, String>();
        String code;
        boolean genuine = verifyMerchant(join(request, REQUEST.get(name)), form.get("SignInfo"));
        if (!genuine) {
            code = SIGN_ERROR.get(name);
            answer.put("Message", "签名验证失败");
        } else {
            // Each action takes effect at once, with no page for the user, on accounts held only
            // in memory, so everything is lost when the server stops.
            synchronized (accounts) {
                code = act(name, request, answer);
            }
        }
        boolean server = "loan".equals(name) ? "2".equals(request.get("Action")) : ANSWER.get(name) == null
                || "toloantransferaudit".equals(name);
        if ("balancequery".equals(name)) {
            PlatformServer.answer(exchange, 200, "text/plain", OK.equals(code) ? answer.get("Balances") : "");
        } else if ("loanorderquery".equals(name)) {
            PlatformServer.answer(exchange, 200, "application/json", OK.equals(code) ? answer.get("Orders") : "[]");
        } else if (server && "loan".equals(name) && !"1".equals(request.get("TransferAction"))) {
            // 还款等：每笔转账一条结果
            List<Map<String, Object>> results = new ArrayList<Map<String, Object>>();
            for (Map<String, Object> entry : OK.equals(code) ? list(answer.get("LoanJsonList")) : list("[{}]")) {
                Map<String, Object> result = new LinkedHashMap<String, Object>();
                for (String field : new String[] { "LoanNo", "OrderNo", "Amount" }) {
                    if (entry.get(field) != null) {
                        result.put(field, entry.get(field));
                    }
                }
                result.put("ResultCode", code);
                result.put("Message", answer.get("Message"));
                results.add(result);
            }
            PlatformServer.answer(exchange, 200, "application/json", GSON.toJson(results));
        } else if (server) {
            PlatformServer.answer(exchange, 200, "application/json", GSON.toJson(signed(name, request, answer, code)));
        } else if (!genuine) {
            PlatformServer.answer(exchange, 400, "text/plain", code + " 签名验证失败");
        } else {
            Map<String, String> fields = signed(name, request, answer, code);
            if (request.get("NotifyURL") != null && !request.get("NotifyURL").isEmpty()) {
                try {
                    PlatformServer.post(request.get("NotifyURL"), fields);
                } catch (Exception e) {
                    System.err.println("moneymoremore notify to " + request.get("NotifyURL") + " failed: " + e);
                }
            }
            PlatformServer.answer(exchange, 200, "text/html", PlatformServer.autoPostPage(request.get("ReturnURL"), fields));
        }
    }

    /** Does what the request asks; puts the answer's own values and returns the ResultCode. */
    private static String act(String name, Map<String, String> request, Map<String, String> answer) {
        String user = first(request, "MoneymoremoreId", "RechargeMoneymoremore", "WithdrawMoneymoremore", "PlatformId");
        Account account = known(user, request) ? account(user) : null;
        BigDecimal amount = amount(request.get("Amount"));
        if ("toloanregisterbind".equals(name)) {
            // Registration opens a new empty account straight away and ignores the identity fields
            // sent; its id is "m" plus the next sequence number, and that same number is returned
            // as AccountNumber.
            String id = "m" + (++sequence);
            accounts.put(id, new Account());
            answer.put("MoneymoremoreId", id);
            answer.put("AccountNumber", String.valueOf(sequence));
            // AuthFee and AuthState are fixed values here, whatever the request asks.
            answer.put("AuthFee", "0.00");
            answer.put("AuthState", "1");
        } else if ("loan".equals(name)) {
            return transfer(request, answer);
        } else if ("toloantransferaudit".equals(name)) {
            return audit(request, answer);
        } else if ("loanorderquery".equals(name)) {
            String kind = request.get("Action") == null || request.get("Action").isEmpty() ? "1" : request.get("Action");
            Map<String, Object> order = orders.get(kind + ":" + request.get("OrderNo"));
            answer.put("Orders", GSON.toJson(order == null ? new ArrayList<Object>() : Arrays.asList(order)));
        } else if (account == null) {
            return fail(answer, "balancequery".equals(name) ? "" : "01", "乾多多标识错误");
        } else if ("balancequery".equals(name)) {
            answer.put("Balances", account.balance + "|" + account.balance + "|" + account.frozen);
        } else if ("toloanfastpay".equals(name)) {
            String cardNo = request.get("CardNo");
            answer.put("CardType", "0");
            answer.put("BankCode", "2");
            // With no CardNo in the request, the card is made up as "6222" plus the absolute hash
            // of the user id padded to 15 digits; CardType and BankCode are fixed whatever the
            // card is.
            answer.put("CardNo", cardNo == null || cardNo.isEmpty() ? "6222" + String.format("%015d", Math.abs((long) user.hashCode())) : cardNo);
        } else if ("toloanauthorize".equals(name)) {
            account.authorized.addAll(Arrays.asList(String.valueOf(request.get("AuthorizeTypeOpen")).split(",")));
            account.authorized.removeAll(Arrays.asList(String.valueOf(request.get("AuthorizeTypeClose")).split(",")));
            account.authorized.remove("");
            answer.put("AuthorizeType", String.join(",", account.authorized));
        } else {
            boolean recharge = "toloanrecharge".equals(name);
            if (amount == null || amount.signum() <= 0) {
                return fail(answer, "04", "金额错误");
            }
            if (!recharge && account.balance.compareTo(amount) < 0) {
                return fail(answer, "07", "余额不足");
            }
            account.balance = recharge ? account.balance.add(amount) : account.balance.subtract(amount);
            answer.put("LoanNo", "LN" + (++sequence));
            // No fee is ever taken: the fee fields of the answer are fixed at 0.00, and
            // FeePercent, FeeMax, FeeRate and FeeType in the request are ignored, so the whole
            // amount moves.
            for (String field : new String[] { "Fee", "FeePlatform", "FeeWithdraws", "FreeLimit" }) {
                answer.put(field, "0.00");
            }
            Map<String, Object> order = new LinkedHashMap<String, Object>();
            order.put(recharge ? "RechargeMoneymoremore" : "WithdrawMoneymoremore", user);
            order.put("LoanNo", answer.get("LoanNo"));
            order.put("OrderNo", request.get("OrderNo"));
            order.put("Amount", request.get("Amount"));
            // Each recharge or withdrawal is recorded as finished (state 1) at once; this stub has
            // no pending state for them.
            order.put(recharge ? "RechargeState" : "WithdrawsState", "1");
            orders.put((recharge ? "2:" : "3:") + request.get("OrderNo"), order);
        }
        answer.put("Message", "成功");
        return OK;
    }

    /** loan: pays each transfer of LoanJsonList, or freezes it until audit when NeedAudit is empty. */
    private static String transfer(Map<String, String> request, Map<String, String> answer) {
        answer.put("LoanJsonList", request.get("LoanJsonList"));
        List<Map<String, Object>> entries = list(request.get("LoanJsonList"));
        if (entries == null || entries.isEmpty() || entries.size() > 200) {
            return fail(answer, "01", "转账列表错误");
        }
        Map<String, BigDecimal> totals = new HashMap<String, BigDecimal>();
        Set<String> orderNos = new HashSet<String>();
        for (Map<String, Object> entry : entries) {
            String out = text(entry, "LoanOutMoneymoremore"), orderNo = text(entry, "OrderNo");
            BigDecimal amount = amount(text(entry, "Amount")), secondary = BigDecimal.ZERO;
            if (!known(out, request)) {
                return fail(answer, "06", "付款人乾多多标识错误");
            }
            if (!known(text(entry, "LoanInMoneymoremore"), request)) {
                return fail(answer, "07", "收款人乾多多标识错误");
            }
            if (orderNo.isEmpty() || orders.containsKey("1:" + orderNo) || !orderNos.add(orderNo)) {
                return fail(answer, "18", "重复订单");
            }
            if (amount == null || amount.signum() <= 0) {
                return fail(answer, "10", "金额错误");
            }
            for (Map<String, Object> second : secondaries(entry)) {
                BigDecimal part = amount(text(second, "Amount"));
                if (part == null || part.signum() < 0 || !known(text(second, "LoanInMoneymoremore"), request)) {
                    return fail(answer, "29", "二次分配列表错误");
                }
                secondary = secondary.add(part);
            }
            if (secondary.compareTo(amount) > 0) {
                return fail(answer, "30", "二次分配金额超过转账金额");
            }
            if ("2".equals(request.get("Action")) && !out.equals(request.get("PlatformMoneymoremore"))
                    && !account(out).authorized.contains(request.get("TransferAction"))) {
                return fail(answer, "31", "自动转账未授权");
            }
            totals.put(out, amount.add(totals.containsKey(out) ? totals.get(out) : BigDecimal.ZERO));
        }
        for (Map.Entry<String, BigDecimal> total : totals.entrySet()) {
            // The merchant's own account (PlatformMoneymoremore) is never checked for funds, so it
            // can pay out more than it holds and its stored balance goes negative.
            if (!total.getKey().equals(request.get("PlatformMoneymoremore")) && account(total.getKey()).balance.compareTo(total.getValue()) < 0) {
                return fail(answer, "21", "乾多多账户可用余额不足");
            }
        }
        boolean audit = request.get("NeedAudit") == null || request.get("NeedAudit").isEmpty();
        List<Map<String, Object>> done = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> entry : entries) {
            Map<String, Object> transfer = new LinkedHashMap<String, Object>();
            transfer.put("LoanNo", "LN" + (++sequence));
            transfer.putAll(entry);
            done.add(new LinkedHashMap<String, Object>(transfer));
            Account out = account(text(entry, "LoanOutMoneymoremore"));
            BigDecimal amount = amount(text(entry, "Amount"));
            out.balance = out.balance.subtract(amount);
            out.frozen = out.frozen.add(amount);
            transfer.put("ActState", "0");
            transfers.put(text(transfer, "LoanNo"), transfer);
            orders.put("1:" + text(entry, "OrderNo"), transfer);
            if (!audit) {
                settle(transfer, true);
            }
        }
        answer.put("LoanJsonList", GSON.toJson(done));
        answer.put("Message", "成功");
        return OK;
    }

    /** toloantransferaudit: passes (AuditType 1) or returns (2) the waiting transfers of LoanNoList. */
    private static String audit(Map<String, String> request, Map<String, String> answer) {
        String type = request.get("AuditType");
        String[] loanNos = request.get("LoanNoList").split(",");
        if (!"1".equals(type) && !"2".equals(type)) {
            return fail(answer, "02", "审核类型错误");
        }
        List<String> failed = new ArrayList<String>();
        for (String loanNo : loanNos) {
            Map<String, Object> transfer = transfers.get(loanNo);
            if (loanNos.length > 200 || transfer == null || !"0".equals(transfer.get("ActState"))) {
                failed.add(loanNo);
            } else {
                settle(transfer, "1".equals(type));
            }
        }
        answer.put("LoanNoListFail", String.join(",", failed));
        if (!failed.isEmpty()) {
            return fail(answer, "01", "乾多多流水号列表错误");
        }
        answer.put("Message", "成功");
        return OK;
    }

    /** Ends a frozen transfer: paid to the payee and on to the secondary payees, or back to the payer. */
    private static void settle(Map<String, Object> transfer, boolean pass) {
        Account out = account(text(transfer, "LoanOutMoneymoremore"));
        BigDecimal amount = amount(text(transfer, "Amount"));
        out.frozen = out.frozen.subtract(amount);
        if (!pass) {
            out.balance = out.balance.add(amount);
        } else {
            Account in = account(text(transfer, "LoanInMoneymoremore"));
            in.balance = in.balance.add(amount);
            for (Map<String, Object> second : secondaries(transfer)) {
                in.balance = in.balance.subtract(amount(text(second, "Amount")));
                Account to = account(text(second, "LoanInMoneymoremore"));
                to.balance = to.balance.add(amount(text(second, "Amount")));
            }
        }
        transfer.put("TransferState", pass ? "1" : "0");
        transfer.put("ActState", pass ? "1" : "2");
    }

    private static String fail(Map<String, String> answer, String code, String message) {
        answer.put("Message", message);
        return code;
    }

    /** The answer's fields in signing order (the request's own values where the answer has none), signed. */
    private static Map<String, String> signed(String name, Map<String, String> request, Map<String, String> answer, String code) throws Exception {
        Map<String, String> fields = new LinkedHashMap<String, String>();
        for (String field : ANSWER.get(name)) {
            String value = "ResultCode".equals(field) ? code : answer.containsKey(field) ? answer.get(field) : request.get(field);
            fields.put(field, value == null ? "" : value);
        }
        String signInfo = sign(join(fields, ANSWER.get(name)));
        fields.put("Message", answer.get("Message"));
        fields.put("SignInfo", signInfo);
        if (fields.containsKey("CardNo")) {
            fields.put("CardNo", encryptForMerchant(fields.get("CardNo")));
        }
        if (fields.containsKey("LoanJsonList")) {
            fields.put("LoanJsonList", URLEncoder.encode(fields.get("LoanJsonList"), "UTF-8"));
        }
        return fields;
    }

    /** The request as the merchant signed it: CardNo decrypted, LoanJsonList url-decoded. */
    private static Map<String, String> plain(Map<String, String> form) throws Exception {
        Map<String, String> plain = new LinkedHashMap<String, String>(form);
        if (form.get("CardNo") != null) {
            plain.put("CardNo", decrypt(form.get("CardNo")));
        }
        if (form.get("LoanJsonList") != null) {
            plain.put("LoanJsonList", URLDecoder.decode(form.get("LoanJsonList"), "UTF-8"));
        }
        return plain;
    }

    private static String join(Map<String, String> values, String[] names) {
        StringBuilder source = new StringBuilder();
        for (String name : names) {
            source.append(values.get(name) == null ? "" : values.get(name));
        }
        return source.toString();
    }

    private static String first(Map<String, String> request, String... names) {
        for (String name : names) {
            if (request.get(name) != null) {
                return request.get(name);
            }
        }
        return null;
    }

    /** An account of a member, or the merchant's own (PlatformMoneymoremore) */
    private static boolean known(String user, Map<String, String> request) {
        return user != null && (accounts.containsKey(user) || user.equals(request.get("PlatformMoneymoremore")));
    }

    private static Account account(String user) {
        if (!accounts.containsKey(user)) {
            accounts.put(user, new Account());
        }
        return accounts.get(user);
    }

    private static List<Map<String, Object>> list(String json) {
        try {
            return GSON.fromJson(json, new TypeToken<List<Map<String, Object>>>() { }.getType());
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static List<Map<String, Object>> secondaries(Map<String, Object> entry) {
        List<Map<String, Object>> list = text(entry, "SecondaryJsonList").isEmpty() ? null : list(text(entry, "SecondaryJsonList"));
        return list == null ? new ArrayList<Map<String, Object>>() : list;
    }

    private static String text(Map<String, Object> map, String name) {
        return map.get(name) == null ? "" : map.get(name).toString();
    }

    private static BigDecimal amount(String text) {
        try {
            return text == null ? null : new BigDecimal(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }


    private static PrivateKey privateKey() throws Exception {
        return PlatformServer.privateKey(PLATFORM_KEY);
    }

    private static PublicKey merchantPublicKey() throws Exception {
        return PlatformServer.publicKey(MERCHANT_PUBLIC_KEY);
    }
}
