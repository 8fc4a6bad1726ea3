/*
 * Stands for the Edipay escrow platform's server: a plain stand-in holding the platform's test
 * private key (stubs/keys/edipay-platform.key) to decrypt the message the app encrypts with
 * com.ju.utils.EncryptUtils and the platform public key. Test keys only.
 * Served under /edipay/: the browser gateway (gateway), where the open-account request (tradeCode
 * 100107) lands; it checks the signature (agencyNo + orderId + tradeCode + msg, as the app makes it),
 * decrypts msg ("time|name|certType|certNo|mobile") and answers the page on which the user would
 * go on opening the account, carrying the decrypted fields. Nothing is posted back to the site.
 */
package stubs.platform;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.interfaces.RSAPrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Cipher;

/**
 * Edipay 平台解密（RSA/PKCS#1，按密钥长度分块）
 */
public class EdipayPlatform {

    /** 平台私钥（PKCS#8，Base64），路径相对项目根目录 */
    public static final String PLATFORM_KEY = "stubs/keys/edipay-platform.key";

    /**
     * 解密 app 加密的 msg
     */
    public static String decrypt(String msg) throws Exception {
        RSAPrivateKey privateKey = (RSAPrivateKey) KeyFactory.getInstance("RSA").generatePrivate(
                new PKCS8EncodedKeySpec(Base64.getMimeDecoder().decode(
                        Files.readAllBytes(Paths.get(PLATFORM_KEY)))));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, privateKey);
        int blockSize = (privateKey.getModulus().bitLength() + 7) / 8;
        byte[] bytes = Base64.getMimeDecoder().decode(msg);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int offset = 0; offset < bytes.length; offset += blockSize) {
            out.write(cipher.doFinal(bytes, offset, Math.min(blockSize, bytes.length - offset)));
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    /** /edipay/gateway */
    static void handle(HttpExchange exchange, String action, Map<String, String> form) throws Exception {
        String signature = form.get("agencyNo") + form.get("orderId") + form.get("tradeCode") + form.get("msg");
        if (!"gateway".equals(action) || !"100107".equals(form.get("tradeCode"))) {
            PlatformServer.answer(exchange, 404, "text/plain", "no such trade");
            return;
        }
        String[] msg;
        try {
            msg = signature.equals(form.get("signature")) ? decrypt(form.get("msg")).split("\\|", -1) : null;
        } catch (Exception e) {
            msg = null;
        }
        if (msg == null || msg.length != 5) {
            PlatformServer.answer(exchange, 400, "text/plain", "signature or msg not valid");
            return;
        }
        Map<String, String> fields = new LinkedHashMap<String, String>();
        fields.put("orderId", form.get("orderId"));
        String[] names = { "requestTime", "realName", "certType", "certNo", "mobile" };
        for (int i = 0; i < names.length; i++) {
            fields.put(names[i], msg[i]);
        }
        StringBuilder page = new StringBuilder("<html><body><form method='post'>");
        for (Map.Entry<String, String> field : fields.entrySet()) {
            page.append("<input type='hidden' name='").append(field.getKey()).append("' value='")
                    .append(field.getValue().replace("&", "&amp;").replace("'", "&#39;").replace("<", "&lt;"))
                    .append("'/>");
        }
        PlatformServer.answer(exchange, 200, "text/html", page.append("<p>设置交易密码</p></form></body></html>").toString());
    }
}
