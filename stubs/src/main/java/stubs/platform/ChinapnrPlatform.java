/*
 * Stands for ChinaPnR's (汇付天下) escrow server: a plain stand-in holding test keys only. It signs
 * returns and notifies with the platform's test private key, as chinapnr.SecureLink.VeriSignMsg checks
 * them against com/dy/core/trust/chinapnr/PgPubk.key, and checks the merchant's ChkValue with the
 * merchant's test public key. Key paths are relative to the project root.
 * Served under /chinapnr/ (gateway, mobile; trust.chinapnr.url is the service URL too), by CmdId: the
 * browser commands answer a page that posts the signed return (the fields Chinapnr.validateReturnNotify
 * checks for the command, and those its callbacks read) to RetUrl, or only shows it where the request
 * has no RetUrl (UserBindCard, CorpRegister); the server commands answer JSON built from the request.
 * Where BgRetUrl names this machine (the site), the signed notify of the command (the return's fields,
 * or those of NOTIFY_FIELDS for a server command) is posted there before the answer; a BgRetUrl on an
 * outside host gets nothing. It keeps, in memory, each customer's balance, frozen amount, card and
 * auto-tender plan, the freezes by TrxId and the orders by OrdId; it charges no fees and only members'
 * accounts are checked for funds (the merchant's own account is funded outside).
 */
package stubs.platform;

import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.Signature;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ChinapnrPlatform {

    /** Same algorithm and hex encoding as chinapnr.SecureLink */
    private static final String ALGORITHM = "SHA256withRSA";

    public static final String PLATFORM_KEY = "stubs/keys/chinapnr-platform.key";

    public static final String MERCHANT_KEY = "stubs/keys/chinapnr-merchant.pub";

    /**
     * ChkValue of a return or notify. data is what Chinapnr.validateReturnNotify joins: the values
     * of its list for the operation, trimmed, in list order, no separators; for CmdId CreditAssign
     * and Repayment pass the MD5 (SecurityUtil.md5) of that text instead. Like checkSign, the text
     * is URL-decoded (UTF-8) before it is signed.
     */
    public static String sign(String data) throws Exception {
        Signature signature = Signature.getInstance(ALGORITHM);
        signature.initSign(PlatformServer.privateKey(PLATFORM_KEY));
        signature.update(URLDecoder.decode(data, "UTF-8").getBytes(StandardCharsets.UTF_8));
        return toHex(signature.sign());
    }

    /**
     * Checks the merchant's ChkValue: data is the request's signed values joined in posted order
     * (the MD5 of that text for Version 30), as ChinapnrSignUtil.sign builds it.
     */
    public static boolean verifyMerchant(String data, String chkValue) throws Exception {
        Signature signature = Signature.getInstance(ALGORITHM);
        signature.initVerify(PlatformServer.publicKey(MERCHANT_KEY));
        signature.update(data.getBytes(StandardCharsets.UTF_8));
        String hex = chkValue.trim();
        byte[] sig = new byte[hex.length() / 2];
        for (int i = 0; i < sig.length; i++) {
            sig[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return signature.verify(sig);
    }

    /** The return fields Chinapnr.validateReturnNotify checks, by the browser command */
    private static final Map<String, String> RETURN_FIELDS = new HashMap<String, String>();

    static {
        String tenderPlan = "CmdId,RespCode,MerCustId,UsrCustId,TenderPlanType,TransAmt,RetUrl,MerPriv";
        RETURN_FIELDS.put("UserRegister", "CmdId,RespCode,MerCustId,UsrId,UsrCustId,BgRetUrl,TrxId,RetUrl,MerPriv");
        RETURN_FIELDS.put("CorpRegister", "CmdId,RespCode,MerCustId,UsrId,UsrName,UsrCustId,AuditStat,TrxId,OpenBankId,CardId,BgRetUrl,RespExt");
        RETURN_FIELDS.put("UserBindCard", "CmdId,RespCode,MerCustId,OpenAcctId,OpenBankId,UsrCustId,TrxId,BgRetUrl,MerPriv");
        RETURN_FIELDS.put("NetSave", "CmdId,RespCode,MerCustId,UsrCustId,OrdId,OrdDate,TransAmt,TrxId,RetUrl,BgRetUrl,MerPriv");
        RETURN_FIELDS.put("InitiativeTender", "CmdId,RespCode,MerCustId,OrdId,OrdDate,TransAmt,UsrCustId,TrxId,IsFreeze,FreezeOrdId,"
                + "FreezeTrxId,RetUrl,BgRetUrl,MerPriv,RespExt");
        RETURN_FIELDS.put("AutoTenderPlan", tenderPlan);
        RETURN_FIELDS.put("AutoTenderPlanClose", tenderPlan);
        RETURN_FIELDS.put("Cash", "CmdId,RespCode,MerCustId,OrdId,UsrCustId,TransAmt,OpenAcctId,OpenBankId,FeeAmt,FeeCustId,FeeAcctId,"
                + "ServFee,ServFeeAcctId,RetUrl,BgRetUrl,MerPriv,RespExt");
        RETURN_FIELDS.put("UsrTransfer", "CmdId,RespCode,OrdId,UsrCustId,MerCustId,TransAmt,InUsrCustId,RetUrl,BgRetUrl,MerPriv,RespExt");
        RETURN_FIELDS.put("CreditAssign", "CmdId,RespCode,MerCustId,SellCustId,CreditAmt,CreditDealAmt,Fee,BuyCustId,OrdId,OrdDate,"
                + "RetUrl,BgRetUrl,MerPriv,RespExt");
        RETURN_FIELDS.put("UsrAcctPay", "CmdId,RespCode,OrdId,UsrCustId,MerCustId,TransAmt,InAcctId,InAcctType,RetUrl,BgRetUrl,MerPriv");
    }

    /** The notify fields, by the server command, as Chinapnr.validateReturnNotify lists them (Repayment's under repay) */
    private static final Map<String, String> NOTIFY_FIELDS = new HashMap<String, String>();

    static {
        NOTIFY_FIELDS.put("Loans", "CmdId,RespCode,MerCustId,OrdId,OrdDate,OutCustId,OutAcctId,TransAmt,Fee,InCustId,InAcctId,SubOrdId,"
                + "SubOrdDate,FeeObjFlag,IsDefault,IsUnFreeze,UnFreezeOrdId,FreezeTrxId,BgRetUrl,MerPriv,RespExt");
        NOTIFY_FIELDS.put("UsrUnFreeze", "CmdId,RespCode,MerCustId,OrdId,OrdDate,TrxId,BgRetUrl,MerPriv");
        NOTIFY_FIELDS.put("Repayment", "CmdId,RespCode,MerCustId,ProId,OrdId,OrdDate,OutCustId,SubOrdId,SubOrdDate,OutAcctId,PrincipalAmt,"
                + "InterestAmt,Fee,InCustId,InAcctId,FeeObjFlag,DzObject,BgRetUrl,MerPriv,RespExt");
        NOTIFY_FIELDS.put("AutoTender", RETURN_FIELDS.get("InitiativeTender"));
    }

    /** Commands that start an order: a second one with the same OrdId is refused */
    private static final Set<String> ORDERS = new HashSet<String>(Arrays.asList("NetSave", "Cash", "InitiativeTender", "UsrTransfer",
            "CreditAssign", "UsrAcctPay", "Loans", "Repayment", "Transfer", "AutoTender", "UsrUnFreeze"));

    /** A customer's account (members and the merchant) */
    private static class Account {
        BigDecimal balance = BigDecimal.ZERO;
        BigDecimal frozen = BigDecimal.ZERO;
        String cardId;
        boolean autoTender;
    }

    /** A freeze by its TrxId, until unfrozen */
    private static class Freeze {
        String user;
        BigDecimal amount;
    }

    /** An order by OrdId: command, customer, amount, date, RespCode */
    private static class Order {
        String cmd, user, amount, date, code;
    }

    private static final Map<String, Account> accounts = new HashMap<String, Account>();

    private static final Map<String, Freeze> freezes = new HashMap<String, Freeze>();

    private static final Map<String, Order> orders = new LinkedHashMap<String, Order>();

    /** The merchants' customer ids (MerCustId of the signed requests) */
    private static final Set<String> merchants = new HashSet<String>();

    private static long sequence = System.currentTimeMillis() % 1000000000L;

    /** /chinapnr/gateway and /chinapnr/mobile, dispatched on CmdId */
    static void handle(HttpExchange exchange, String action, Map<String, String> form) throws Exception {
        String cmd = String.valueOf(form.get("CmdId"));
        Map<String, Object> answer = new LinkedHashMap<String, Object>();
        boolean browser = RETURN_FIELDS.containsKey(cmd);
        if ("UserLogin".equals(cmd)) {
            Account account = accounts.get(form.get("UsrCustId"));
            PlatformServer.answer(exchange, 200, "text/html", "<html><body>汇付天下 " + (account == null ? "用户不存在"
                    : form.get("UsrCustId") + " 余额 " + money(account.balance) + " 冻结 " + money(account.frozen)) + "</body></html>");
            return;
        }
        if (!signed(form)) {
            if (browser) {
                PlatformServer.answer(exchange, 400, "text/plain", "101 签名验证失败");
                return;
            }
            answer.put("RespCode", "101");
        } else {
            synchronized (accounts) {
                if (!isEmpty(form.get("MerCustId"))) {
                    merchants.add(form.get("MerCustId"));
                }
                if (browser) {
                    gateway(cmd, form, answer);
                } else {
                    service(cmd, form, answer);
                }
                if (ORDERS.contains(cmd) && !"107".equals(answer.get("RespCode"))) {
                    Order order = new Order();
                    order.cmd = cmd;
                    order.user = form.get("UsrCustId") != null ? form.get("UsrCustId") : form.get("OutCustId");
                    order.amount = form.get("TransAmt");
                    order.date = today();
                    order.code = answer.containsKey("RespCode") ? (String) answer.get("RespCode") : "000";
                    orders.put(form.get("OrdId"), order);
                }
            }
        }
        describe(answer);
        answer.replaceAll((name, value) -> value == null ? "" : value);
        String bgRetUrl = form.get("BgRetUrl");
        boolean site = bgRetUrl != null && bgRetUrl.matches("https?://(127\\.0\\.0\\.1|localhost)[:/].*");
        if (!browser) {
            if (site && NOTIFY_FIELDS.containsKey(cmd)) {
                notify(bgRetUrl, signed(NOTIFY_FIELDS.get(cmd), answer, form, "Repayment".equals(cmd)));
            }
            Map<String, Object> fields = new LinkedHashMap<String, Object>(form);
            fields.remove("ChkValue");
            fields.remove("CharSet");
            fields.putAll(answer);
            StringBuilder data = new StringBuilder();
            for (Object value : fields.values()) {
                data.append(value instanceof String ? (String) value : "");
            }
            fields.put("ChkValue", sign(data.toString()));
            PlatformServer.answer(exchange, 200, "application/json", new GsonBuilder().disableHtmlEscaping().create().toJson(fields));
            return;
        }
        Map<String, String> page = signed(RETURN_FIELDS.get(cmd), answer, form, "CreditAssign".equals(cmd));
        if (site) {
            notify(bgRetUrl, page);
        }
        String retUrl = form.get("RetUrl");
        PlatformServer.answer(exchange, 200, "text/html", retUrl == null || retUrl.isEmpty()
                ? PlatformServer.autoPostPage("", page).replaceFirst("<script>.*</script>", "") : PlatformServer.autoPostPage(retUrl, page));
    }

    /** The list's fields (the answer's value, else the request's), then the rest of the answer, and ChkValue of the list's values (their MD5 for md5) */
    private static Map<String, String> signed(String list, Map<String, Object> answer, Map<String, String> form, boolean md5) throws Exception {
        Map<String, String> fields = new LinkedHashMap<String, String>();
        StringBuilder data = new StringBuilder();
        for (String name : list.split(",")) {
            Object value = answer.containsKey(name) ? answer.get(name) : form.containsKey(name) ? form.get(name) : "";
            fields.put(name, value.toString());
            data.append(value.toString().trim());
        }
        answer.forEach((name, value) -> fields.putIfAbsent(name, value.toString()));
        fields.put("ChkValue", sign(md5 ? md5(data.toString()) : data.toString()));
        return fields;
    }

    /** Posts the signed notify to the site, as the platform does server to server; a site that cannot be reached is left. */
    private static void notify(String bgRetUrl, Map<String, String> fields) {
        try {
            PlatformServer.post(bgRetUrl, fields);
        } catch (Exception e) {
            System.err.println("chinapnr notify to " + bgRetUrl + " failed: " + e);
        }
    }

    /** The browser gateway: the customer confirms at once; answer gets the return's own values and RespCode when refused. */
    private static void gateway(String cmd, Map<String, String> form, Map<String, Object> answer) {
        String merchant = form.get("MerCustId");
        String user = "CreditAssign".equals(cmd) ? form.get("BuyCustId") : form.get("UsrCustId");
        answer.put("TrxId", String.format("%018d", ++sequence));
        if ("UserRegister".equals(cmd) || "CorpRegister".equals(cmd)) {
            user = "6000060" + String.format("%09d", sequence % 1000000000L);
            accounts.put(user, new Account());
            answer.put("UsrCustId", user);
            answer.put("UsrId", isEmpty(form.get("UsrId")) ? "dy" + sequence : form.get("UsrId"));
            if ("CorpRegister".equals(cmd)) {
                answer.put("AuditStat", "Y");
                answer.put("OpenBankId", "ICBC");
                answer.put("CardId", accounts.get(user).cardId = card(user));
                answer.put("MerPriv", form.get("MerPriv"));
            }
            return;
        }
        if ("Cash".equals(cmd)) {
            answer.put("RealTransAmt", "0.00");
        }
        Account account = customer(user);
        BigDecimal amount = amount(form.get("TransAmt"));
        if (account == null || "CreditAssign".equals(cmd) && !accounts.containsKey(form.get("SellCustId"))) {
            answer.put("RespCode", "203");
        } else if (ORDERS.contains(cmd) && orders.containsKey(form.get("OrdId"))) {
            answer.put("RespCode", "107");
        } else if ("UserBindCard".equals(cmd)) {
            answer.put("OpenAcctId", account.cardId = card(user));
            answer.put("OpenBankId", "ICBC");
        } else if ("AutoTenderPlan".equals(cmd) || "AutoTenderPlanClose".equals(cmd)) {
            account.autoTender = "AutoTenderPlan".equals(cmd);
        } else if ("CreditAssign".equals(cmd)) {
            BigDecimal fee = amount(form.get("Fee"));
            if (!pay(user, form.get("SellCustId"), amount(form.get("CreditDealAmt")), answer)
                    || fee != null && !pay(form.get("SellCustId"), merchant, fee, answer)) {
                return;
            }
        } else if (amount == null || amount.signum() <= 0) {
            answer.put("RespCode", "100");
        } else if ("NetSave".equals(cmd)) {
            account.balance = account.balance.add(amount);
            answer.put("FeeAmt", "0.00");
            answer.put("FeeCustId", merchant);
            answer.put("FeeAcctId", "MDT000001");
            answer.put("GateBankId", form.get("OpenBankId"));
        } else if ("Cash".equals(cmd)) {
            if (account.cardId == null && !user.equals(merchant)) {
                answer.put("RespCode", "361");
            } else if (pay(user, null, amount, answer)) {
                answer.put("OpenAcctId", account.cardId);
                answer.put("OpenBankId", "ICBC");
                answer.put("FeeAmt", "0.00");
                answer.put("FeeCustId", merchant);
                answer.put("RealTransAmt", money(amount));
            }
        } else if ("InitiativeTender".equals(cmd)) {
            tender(user, amount, form, answer);
        } else if ("UsrTransfer".equals(cmd)) {
            pay(user, isEmpty(form.get("InUsrCustId")) ? merchant : form.get("InUsrCustId"), amount, answer);
        } else if ("UsrAcctPay".equals(cmd)) {
            pay(user, merchant, amount, answer);
        }
    }

    /** The server commands: answer gets the values the code reads and RespCode when refused. */
    private static void service(String cmd, Map<String, String> form, Map<String, Object> answer) {
        String merchant = form.get("MerCustId");
        Account account = customer(form.get("UsrCustId"));
        if (ORDERS.contains(cmd) && orders.containsKey(form.get("OrdId"))) {
            answer.put("RespCode", "107");
        } else if ("QueryAccts".equals(cmd)) {
            Account own = merchant(merchant);
            List<Map<String, String>> details = new ArrayList<Map<String, String>>();
            for (String[] sub : new String[][] { { "BASEDT", "BASEDT" }, { "DEP", "DEP000001" }, { "MERDT", "MDT000001" },
                    { "MERDT", "MDT000002" }, { "SPEDT", "SDT000001" } }) {
                BigDecimal balance = "MDT000001".equals(sub[1]) ? own.balance : BigDecimal.ZERO;
                details.add(map("AcctType", sub[0], "SubAcctId", sub[1], "AvlBal", money(balance), "AcctBal", money(balance), "FrzBal", "0.00"));
            }
            answer.put("AcctDetails", details);
        } else if (account == null && Arrays.asList("QueryBalanceBg", "DelCard", "QueryCardInfo", "AutoTender").contains(cmd)) {
            answer.put("RespCode", "203");
        } else if ("QueryBalanceBg".equals(cmd)) {
            DecimalFormat grouped = new DecimalFormat("#,##0.00");
            answer.put("AcctBal", grouped.format(account.balance));
            answer.put("AvlBal", grouped.format(account.balance.subtract(account.frozen)));
            answer.put("FrzBal", grouped.format(account.frozen));
        } else if ("DelCard".equals(cmd)) {
            if (account.cardId == null || !account.cardId.equals(form.get("CardId"))) {
                answer.put("RespCode", "544");
            } else {
                account.cardId = null;
            }
        } else if ("QueryCardInfo".equals(cmd)) {
            List<Map<String, String>> cards = new ArrayList<Map<String, String>>();
            if (account.cardId != null && (isEmpty(form.get("CardId")) || account.cardId.equals(form.get("CardId")))) {
                cards.add(map("MerCustId", merchant, "UsrCustId", form.get("UsrCustId"), "CardId", account.cardId, "BankId", "ICBC",
                        "ExpressFlag", "N"));
            }
            answer.put("UsrCardInfolist", cards);
        } else if ("UsrUnFreeze".equals(cmd)) {
            Freeze freeze = freezes.remove(form.get("TrxId"));
            if (freeze == null) {
                answer.put("RespCode", "354");
            } else {
                accounts.get(freeze.user).frozen = accounts.get(freeze.user).frozen.subtract(freeze.amount);
            }
        } else if ("Loans".equals(cmd)) {
            Freeze freeze = "Y".equals(form.get("IsUnFreeze")) ? freezes.get(form.get("FreezeTrxId")) : null;
            String out = form.get("OutCustId"), in = form.get("InCustId");
            BigDecimal amount = amount(form.get("TransAmt")), fee = amount(form.get("Fee"));
            if ("Y".equals(form.get("IsUnFreeze")) && (freeze == null || !freeze.user.equals(out))) {
                answer.put("RespCode", "354");
                return;
            }
            if (freeze != null) {
                accounts.get(out).frozen = accounts.get(out).frozen.subtract(freeze.amount);
            }
            if (pay(out, in, amount, answer) && fee != null && fee.signum() > 0) {
                pay(in, merchant, fee, answer);
            }
            if (freeze != null && answer.containsKey("RespCode")) {
                accounts.get(out).frozen = accounts.get(out).frozen.add(freeze.amount);
            } else if (freeze != null) {
                freezes.remove(form.get("FreezeTrxId"));
            }
        } else if ("Repayment".equals(cmd)) {
            BigDecimal amount = amount(form.get("PrincipalAmt")), interest = amount(form.get("InterestAmt")), fee = amount(form.get("Fee"));
            if (amount == null || interest == null) {
                answer.put("RespCode", "100");
                return;
            }
            amount = amount.add(interest);
            String flag = fee == null || fee.signum() <= 0 ? "" : form.get("FeeObjFlag");
            if (pay(form.get("OutCustId"), form.get("InCustId"), "O".equals(flag) ? amount.add(fee) : amount, answer)
                    && ("O".equals(flag) || "I".equals(flag))) {
                pay(form.get("InCustId"), merchant, fee, answer);
            }
        } else if ("Transfer".equals(cmd)) {
            pay(form.get("OutCustId"), form.get("InCustId"), amount(form.get("TransAmt")), answer);
        } else if ("AutoTender".equals(cmd)) {
            if (!account.autoTender) {
                answer.put("RespCode", "372");
            } else {
                tender(form.get("UsrCustId"), amount(form.get("TransAmt")), form, answer);
            }
        } else if ("QueryTransStat".equals(cmd)) {
            Order order = orders.get(form.get("OrdId"));
            if (order == null) {
                answer.put("RespCode", "100");
            } else {
                answer.put("TransAmt", order.amount);
                answer.put("TransStat", "000".equals(order.code) ? "S" : "F");
            }
        } else if ("SaveReconciliation".equals(cmd)) {
            List<Map<String, String>> records = new ArrayList<Map<String, String>>();
            for (Map.Entry<String, Order> entry : orders.entrySet()) {
                Order order = entry.getValue();
                if ("NetSave".equals(order.cmd) && order.date.compareTo(form.get("BeginDate")) >= 0 && order.date.compareTo(form.get("EndDate")) <= 0) {
                    records.add(map("OrdId", entry.getKey(), "OrdDate", order.date, "UsrCustId", order.user, "TransAmt", order.amount,
                            "TransStat", "000".equals(order.code) ? "S" : "F"));
                }
            }
            int size = Integer.parseInt(form.get("PageSize")), from = Math.min(records.size(), (Integer.parseInt(form.get("PageNum")) - 1) * size);
            answer.put("TotalItems", String.valueOf(records.size()));
            answer.put("SaveReconciliationDtoList", records.subList(from, Math.min(records.size(), from + size)));
        } else {
            answer.put("RespCode", "100");
        }
    }

    /** A tender: the amount frozen (IsFreeze Y) or only checked (N, paid by Loans later) */
    private static void tender(String user, BigDecimal amount, Map<String, String> form, Map<String, Object> answer) {
        Account account = accounts.get(user);
        if (amount == null || amount.signum() <= 0) {
            answer.put("RespCode", "100");
        } else if (account.balance.subtract(account.frozen).compareTo(amount) < 0) {
            answer.put("RespCode", "351");
        } else if ("Y".equals(form.get("IsFreeze"))) {
            Freeze freeze = new Freeze();
            freeze.user = user;
            freeze.amount = amount;
            String trxId = String.format("%018d", ++sequence);
            freezes.put(trxId, freeze);
            account.frozen = account.frozen.add(amount);
            answer.put("FreezeTrxId", trxId);
            answer.put("FreezeOrdId", form.get("FreezeOrdId"));
        }
    }

    /** Pays from one customer to another (null: out of the platform, to a bank card); false and RespCode when refused. */
    private static boolean pay(String from, String to, BigDecimal amount, Map<String, Object> answer) {
        Account payer = customer(from);
        Account payee = to == null ? new Account() : customer(to);
        if (amount == null || amount.signum() < 0) {
            answer.put("RespCode", "100");
        } else if (payer == null || payee == null) {
            answer.put("RespCode", "203");
        } else if (!merchants.contains(from) && payer.balance.subtract(payer.frozen).compareTo(amount) < 0) {
            answer.put("RespCode", "351");
        } else {
            payer.balance = payer.balance.subtract(amount);
            payee.balance = payee.balance.add(amount);
            return true;
        }
        return false;
    }

    /** A member's account, or the merchant's own (opened on first use) */
    private static Account customer(String id) {
        return merchants.contains(id) ? merchant(id) : accounts.get(id);
    }

    private static Account merchant(String merchant) {
        if (!accounts.containsKey(merchant)) {
            accounts.put(merchant, new Account());
        }
        return accounts.get(merchant);
    }

    /** Sets RespCode (000 when none was set) and its RespDesc, URL-encoded as the platform sends it. */
    private static void describe(Map<String, Object> answer) throws Exception {
        String code = answer.containsKey("RespCode") ? (String) answer.get("RespCode") : "000";
        String description;
        switch (code) {
        case "000": description = "成功"; break;
        case "100": description = "请求参数非法"; break;
        case "101": description = "签名验证失败"; break;
        case "107": description = "重复交易"; break;
        case "203": description = "此用户不存在"; break;
        case "351": description = "可用余额不足"; break;
        case "354": description = "冻结记录不存在"; break;
        case "361": description = "用户未绑定取现银行卡"; break;
        case "372": description = "用户未开启自动投标"; break;
        default: description = "银行卡不存在";
        }
        answer.put("RespCode", code);
        answer.put("RespDesc", URLEncoder.encode(description, "UTF-8"));
    }

    /** Whether ChkValue signs the values posted before it (their MD5 for Version 30) */
    private static boolean signed(Map<String, String> form) {
        StringBuilder data = new StringBuilder();
        for (Map.Entry<String, String> field : form.entrySet()) {
            if ("ChkValue".equals(field.getKey())) {
                break;
            }
            data.append(field.getValue());
        }
        try {
            return form.get("ChkValue") != null
                    && verifyMerchant("30".equals(form.get("Version")) ? md5(data.toString()) : data.toString(), form.get("ChkValue"));
        } catch (Exception e) {
            return false;
        }
    }

    private static String card(String user) {
        return "6222" + String.format("%015d", Math.abs((long) user.hashCode()));
    }

    private static BigDecimal amount(String text) {
        try {
            return text == null || text.isEmpty() ? null : new BigDecimal(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String money(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    private static String today() {
        return new SimpleDateFormat("yyyyMMdd").format(new Date());
    }

    private static Map<String, String> map(String... pairs) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1]);
        }
        return map;
    }

    /** Lower-case hex MD5 of the UTF-8 text, as SecurityUtil.md5 */
    private static String md5(String text) throws Exception {
        return toHex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
