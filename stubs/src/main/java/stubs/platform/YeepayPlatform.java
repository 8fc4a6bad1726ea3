/*
 * Stands for Yeepay's (易宝) escrow server: a plain stand-in holding test keys only. It signs what the
 * platform signs (the resp / notify XML) with the platform's test private key, which the app checks
 * with com/dy/core/trust/yeepay/yeepay-platform.cer, and checks the merchant's sign with the merchant's
 * test certificate. Key paths are relative to the project root.
 * Served under /yeepay/: the browser gateway (gateway/<action>, mobile/<action>) and the service URL
 * (service). It keeps, in memory, each platform user's balance, frozen amount, card and authorisations
 * from the requests it has seen, and each transaction by request number; it charges no fees and only
 * members' accounts are checked for funds (the merchant's own account is funded outside).
 */
package stubs.platform;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class YeepayPlatform {

    /** Same algorithm as YeepaySignUtil */
    private static final String ALGORITHM = "SHA256withRSA";

    public static final String PLATFORM_KEY = "stubs/keys/yeepay-platform.key";

    public static final String MERCHANT_CERT = "stubs/keys/yeepay-merchant.cer";

    /** Base64 signature of the XML with the platform's private key (PKCS#8 PEM). */
    public static String sign(String xml) throws Exception {
        String pem = new String(Files.readAllBytes(Paths.get(PLATFORM_KEY)), StandardCharsets.US_ASCII);
        byte[] der = Base64.getMimeDecoder().decode(pem.replaceAll("-----[^-]+-----", ""));
        Signature signature = Signature.getInstance(ALGORITHM);
        signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(der)));
        signature.update(xml.getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(signature.sign());
    }

    /** Checks the merchant's sign (YeepaySignUtil.sign with yeepay.pfx) of the req XML. */
    public static boolean verifyMerchant(String xml, String sign) throws Exception {
        Signature signature = Signature.getInstance(ALGORITHM);
        try (InputStream in = Files.newInputStream(Paths.get(MERCHANT_CERT))) {
            signature.initVerify(CertificateFactory.getInstance("X.509").generateCertificate(in));
        }
        signature.update(xml.getBytes(StandardCharsets.UTF_8));
        return signature.verify(Base64.getMimeDecoder().decode(sign));
    }

    /** A platform user's account. */
    private static class Account {
        BigDecimal balance = BigDecimal.ZERO;
        BigDecimal frozen = BigDecimal.ZERO;
        String memberType;
        String cardNo;
        String bank;
        boolean autoTender;
        Set<String> autoRepayments = new HashSet<String>();
    }

    /** A transaction by request number: FREEZE until confirmed or cancelled, else its end state. */
    private static class Transaction {
        String payer;
        BigDecimal amount;
        List<String[]> targets;
        String status;
    }

    private static final Set<String> GATEWAY_ACTIONS = new HashSet<String>(Arrays.asList("toRegister", "toEnterpriseRegister",
            "toRecharge", "toWithdraw", "toBindBankCard", "toUnbindBankCard", "toResetPassword", "toResetMobile",
            "toAuthorizeAutoTransfer", "toAuthorizeAutoRepayment", "toCpTransaction"));

    /** The answer's description by code, as the site's YeepayReturnCode has them */
    private static final Map<String, String> DESCRIPTIONS = new HashMap<String, String>();

    static {
        DESCRIPTIONS.put("1", "成功");
        DESCRIPTIONS.put("0", "失败");
        DESCRIPTIONS.put("2", "xml 参数格式错误");
        DESCRIPTIONS.put("3", "签名验证失败");
        DESCRIPTIONS.put("101", "引用了不存在的对象");
        DESCRIPTIONS.put("102", "业务状态不正确");
        DESCRIPTIONS.put("103", "余额不足");
    }

    /**
     * Accounts and transactions live only in this process's memory and start empty, so every user
     * and transaction is gone when the stub stops, unlike Yeepay, which keeps them on its side
     * from one call to the next.
     */
    private static final Map<String, Account> accounts = new HashMap<String, Account>();

    private static final Map<String, Transaction> transactions = new HashMap<String, Transaction>();

    private static long userSequence = System.currentTimeMillis() % 100000000L;

    /** /yeepay/gateway/<action>, /yeepay/mobile/<action> and /yeepay/service */
    static void handle(HttpExchange exchange, String action, Map<String, String> form) throws Exception {
        Element req = parse(form.get("req"));
        Map<String, String> answer = new LinkedHashMap<String, String>();
        if ("service".equals(action)) {
            answer.put("service", form.get("service"));
        }
        if (req == null) {
            answer.put("code", "2");
        } else if (!signed(form.get("req"), form.get("sign"))) {
            answer.put("code", "3");
        } else {
            answer.put("requestNo", text(req, "requestNo"));
            synchronized (accounts) {
                if ("service".equals(action)) {
                    service(form.get("service"), req, answer);
                } else {
                    gateway(action.substring(action.indexOf('/') + 1), req, answer);
                }
            }
        }
        answer.putIfAbsent("code", "1");
        answer.putIfAbsent("description", DESCRIPTIONS.get(answer.get("code")));
        if ("service".equals(action)) {
            // a transaction the service takes is notified, before the answer, as the site logs it pending until then
            if ("1".equals(answer.get("code")) && text(req, "notifyUrl") != null) {
                notify(text(req, "notifyUrl"), answer);
            }
            String xml = xml("response", answer);
            exchange.getResponseHeaders().set("sign", sign(xml));
            PlatformServer.answer(exchange, 200, "text/xml", xml);
            return;
        }
        if (req == null || "3".equals(answer.get("code"))) {
            PlatformServer.answer(exchange, 400, "text/plain", answer.get("code") + " " + answer.get("description"));
            return;
        }
        if (text(req, "notifyUrl") != null) {
            notify(text(req, "notifyUrl"), answer);
        }
        Map<String, String> resp = new LinkedHashMap<String, String>();
        for (String name : new String[] { "code", "description", "requestNo", "service" }) {
            resp.put(name, answer.get(name));
        }
        PlatformServer.answer(exchange, 200, "text/html",
                PlatformServer.autoPostPage(text(req, "callbackUrl"), fields("resp", xml("response", resp))));
    }

    /** Posts the signed notify of the answer (its description as message) to the site. */
    private static void notify(String notifyUrl, Map<String, String> answer) throws Exception {
        Map<String, String> notify = new LinkedHashMap<String, String>(answer);
        notify.put("message", notify.remove("description"));
        notify.remove("service");
        try {
            PlatformServer.post(notifyUrl, fields("notify", xml("notify", notify)));
        } catch (Exception e) {
            System.err.println("yeepay notify to " + notifyUrl + " failed: " + e);
        }
    }

    /** The browser gateway: the user confirms at once; the notify carries the fields put in answer. */
    private static void gateway(String action, Element req, Map<String, String> answer) {
        // The stub applies each gateway action at once and posts the result straight back to the
        // callback URL with no page of its own, so the user enters no password, card or amount,
        // unlike Yeepay's gateway, where the user completes the step on the platform's pages
        // first.
        answer.put("service", action);
        if (!GATEWAY_ACTIONS.contains(action)) {
            answer.put("code", "0");
            return;
        }
        String user = text(req, "platformUserNo");
        if ("toRegister".equals(action) || "toEnterpriseRegister".equals(action)) {
            user = user != null ? user : "YS" + (++userSequence);
            Account account = accounts.get(user);
            if (account == null) {
                account = new Account();
                accounts.put(user, account);
            }
            account.memberType = "toRegister".equals(action) ? "PERSONAL" : "ENTERPRISE";
        }
        Account account = accounts.get(user);
        answer.put("platformUserNo", user);
        if (account == null) {
            answer.put("code", "101");
            return;
        }
        BigDecimal amount = amount(text(req, "amount"));
        if ("toRecharge".equals(action) || "toWithdraw".equals(action)) {
            if (amount == null || amount.signum() <= 0) {
                answer.put("code", "2");
                return;
            }
            if ("toWithdraw".equals(action) && available(account).compareTo(amount) < 0) {
                answer.put("code", "103");
                return;
            }
            account.balance = "toRecharge".equals(action) ? account.balance.add(amount) : account.balance.subtract(amount);
            answer.put("amount", money(amount));
            answer.put("fee", "0.00");
            answer.put("feeMode", text(req, "feeMode"));
        } else if ("toBindBankCard".equals(action)) {
            // The card number is made from the hash of the user number and the bank is always ICBC
            // in this stub, unlike Yeepay, which reports the card the user actually bound.
            account.cardNo = "6222" + String.format("%015d", Math.abs((long) user.hashCode()));
            account.bank = "ICBC";
            answer.put("bank", account.bank);
            answer.put("cardNo", account.cardNo);
        } else if ("toUnbindBankCard".equals(action)) {
            account.cardNo = null;
            account.bank = null;
        } else if ("toAuthorizeAutoTransfer".equals(action)) {
            account.autoTender = true;
        } else if ("toAuthorizeAutoRepayment".equals(action)) {
            account.autoRepayments.add(text(req, "orderNo"));
        } else if ("toCpTransaction".equals(action)) {
            transact(req, user, answer);
        }
        record(req, user, amount, null, answer);
    }

    /** The service URL: the answer is built from the request and the accounts. */
    private static void service(String service, Element req, Map<String, String> answer) {
        String user = text(req, "platformUserNo");
        if (user != null && user.equals(text(req, "platformNo")) && !accounts.containsKey(user)) {
            pay(Collections.singletonList(new String[] { user, "0" }));
        }
        Account account = accounts.get(user);
        Transaction transaction = transactions.get(text(req, "requestNo"));
        if ("ACCOUNT_INFO".equals(service) && account != null) {
            answer.put("balance", money(account.balance));
            answer.put("availableAmount", money(available(account)));
            answer.put("freezeAmount", money(account.frozen));
            answer.put("cardNo", account.cardNo);
            answer.put("cardStatus", account.cardNo == null ? null : "VERIFIED");
            answer.put("bank", account.bank);
            answer.put("activeStatus", "ACTIVATED");
            answer.put("memberType", account.memberType);
            answer.put("autoTender", String.valueOf(account.autoTender));
        } else if ("COMPLETE_TRANSACTION".equals(service) && transaction != null) {
            String mode = text(req, "mode");
            if (!"FREEZE".equals(transaction.status) || !("CONFIRM".equals(mode) || "CANCEL".equals(mode))) {
                answer.put("code", "102");
                return;
            }
            Account payer = accounts.get(transaction.payer);
            payer.frozen = payer.frozen.subtract(transaction.amount);
            if ("CONFIRM".equals(mode)) {
                payer.balance = payer.balance.subtract(transaction.amount);
                pay(transaction.targets);
            }
            transaction.status = mode;
        } else if (("DIRECT_TRANSACTION".equals(service) || "AUTO_TRANSACTION".equals(service)) && account != null) {
            String bizType = text(req, "bizType");
            if ("AUTO_TRANSACTION".equals(service) && ("TENDER".equals(bizType) ? !account.autoTender
                    : !account.autoRepayments.contains(extend(req, "tenderOrderNo")))) {
                answer.put("code", "102");
                return;
            }
            transact(req, user, answer);
            record(req, user, null, null, answer);
        } else if ("CANCEL_AUTHORIZE_AUTO_TRANSFER".equals(service) && account != null) {
            account.autoTender = false;
        } else if ("CANCEL_AUTHORIZE_AUTO_REPAYMENT".equals(service) && account != null) {
            account.autoRepayments.remove(text(req, "orderNo"));
        } else if ("QUERY".equals(service) && transaction != null) {
            answer.put("description", transaction.status);
        } else {
            answer.put("code", "101");
        }
    }

    /** Pays the details from the user: a TENDER is frozen until COMPLETE_TRANSACTION, the rest is paid at once. */
    private static void transact(Element req, String user, Map<String, String> answer) {
        List<String[]> targets = new ArrayList<String[]>();
        BigDecimal total = BigDecimal.ZERO, fee = BigDecimal.ZERO;
        NodeList details = req.getElementsByTagName("detail");
        for (int i = 0; i < details.getLength(); i++) {
            Element detail = (Element) details.item(i);
            String target = "MERCHANT".equals(text(detail, "targetUserType")) ? text(req, "platformNo") : text(detail, "targetPlatformUserNo");
            BigDecimal amount = amount(text(detail, "amount"));
            if (amount == null || amount.signum() < 0) {
                answer.put("code", "2");
                return;
            }
            if (target == null || !accounts.containsKey(target) && !target.equals(text(req, "platformNo"))) {
                answer.put("code", "101");
                return;
            }
            targets.add(new String[] { target, amount.toPlainString() });
            total = total.add(amount);
            fee = "MERCHANT".equals(text(detail, "targetUserType")) ? fee.add(amount) : fee;
        }
        Account payer = accounts.get(user);
        boolean merchant = "MERCHANT".equals(text(req, "userType"));
        if (!merchant && available(payer).compareTo(total) < 0) {
            answer.put("code", "103");
            return;
        }
        boolean freeze = "TENDER".equals(text(req, "bizType"));
        if (freeze) {
            payer.frozen = payer.frozen.add(total);
        } else {
            payer.balance = payer.balance.subtract(total);
            pay(targets);
        }
        answer.put("amount", money(total));
        answer.put("fee", money(fee));
        answer.put("tenderOrderNo", extend(req, "tenderOrderNo"));
        record(req, user, total, targets, answer);
        transactions.get(text(req, "requestNo")).status = freeze ? "FREEZE" : "SUCCESS";
    }

    /** Keeps the request by its number for QUERY (and COMPLETE_TRANSACTION); a refused one as FAIL. */
    private static void record(Element req, String user, BigDecimal amount, List<String[]> targets, Map<String, String> answer) {
        if (transactions.containsKey(text(req, "requestNo")) && targets == null) {
            return;
        }
        Transaction transaction = new Transaction();
        transaction.payer = user;
        transaction.amount = amount;
        transaction.targets = targets;
        transaction.status = answer.containsKey("code") ? "FAIL" : "SUCCESS";
        transactions.put(text(req, "requestNo"), transaction);
    }

    private static void pay(List<String[]> targets) {
        for (String[] target : targets) {
            Account account = accounts.get(target[0]);
            if (account == null) {
                account = new Account();
                account.memberType = "MERCHANT";
                accounts.put(target[0], account);
            }
            account.balance = account.balance.add(new BigDecimal(target[1]));
        }
    }

    private static String money(BigDecimal amount) {
        return amount.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static BigDecimal available(Account account) {
        return account.balance.subtract(account.frozen);
    }

    private static boolean signed(String xml, String sign) {
        try {
            return verifyMerchant(xml, sign);
        } catch (Exception e) {
            return false;
        }
    }

    private static Map<String, String> fields(String name, String xml) throws Exception {
        Map<String, String> fields = new LinkedHashMap<String, String>();
        fields.put(name, xml);
        fields.put("sign", sign(xml));
        return fields;
    }

    /** The root element of the XML, or null if it is not XML. */
    private static Element parse(String xml) {
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
        } catch (Exception e) {
            return null;
        }
    }

    /** The text of the first direct child element of that name, or null. */
    private static String text(Element element, String name) {
        if (element == null) {
            return null;
        }
        for (org.w3c.dom.Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element && name.equals(node.getNodeName())) {
                return node.getTextContent().trim();
            }
        }
        return null;
    }

    /** The value of an extend property. */
    private static String extend(Element req, String name) {
        NodeList properties = req.getElementsByTagName("property");
        for (int i = 0; i < properties.getLength(); i++) {
            Element property = (Element) properties.item(i);
            if (name.equals(property.getAttribute("name"))) {
                return property.getAttribute("value");
            }
        }
        return null;
    }

    private static BigDecimal amount(String text) {
        try {
            return text == null ? null : new BigDecimal(text);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String xml(String root, Map<String, String> fields) {
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?><" + root + ">");
        for (Map.Entry<String, String> field : fields.entrySet()) {
            if (field.getValue() != null) {
                xml.append('<').append(field.getKey()).append('>')
                        .append(field.getValue().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"))
                        .append("</").append(field.getKey()).append('>');
            }
        }
        return xml.append("</").append(root).append('>').toString();
    }
}
