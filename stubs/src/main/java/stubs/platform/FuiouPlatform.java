/*
 * Stands for the Fuiou (富友) escrow platform's server: a plain stand-in holding the platform's
 * test private key (stubs/keys/fuiou-platform.key) and the merchant's test public key
 * (stubs/keys/fuiou-merchant.pub), signing as the platform does and checking the app's signature.
 * Test keys only.
 */
package stubs.platform;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

/**
 * 富友平台签名（SHA1withRSA，Base64；签名原文为按字段名升序以 "|" 连接的值）
 */
public class FuiouPlatform {

    /** 平台私钥（PKCS#8，Base64），路径相对项目根目录 */
    public static final String PLATFORM_KEY = "stubs/keys/fuiou-platform.key";
    /** 商户公钥（X.509，Base64） */
    public static final String MERCHANT_PUBLIC_KEY = "stubs/keys/fuiou-merchant.pub";

    /**
     * 平台签名（signature），app 用平台公钥验签
     */
    public static String sign(String src) throws Exception {
        Signature signature = Signature.getInstance("SHA1withRSA");
        signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(
                new PKCS8EncodedKeySpec(readBase64(PLATFORM_KEY))));
        signature.update(src.getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(signature.sign());
    }

    /**
     * 验证商户请求的 signature（商户私钥所签）
     */
    public static boolean verifyMerchant(String src, String signature) throws Exception {
        if (signature == null || signature.isEmpty()) {
            return false;
        }
        Signature verifier = Signature.getInstance("SHA1withRSA");
        verifier.initVerify(KeyFactory.getInstance("RSA").generatePublic(
                new X509EncodedKeySpec(readBase64(MERCHANT_PUBLIC_KEY))));
        verifier.update(src.getBytes(StandardCharsets.UTF_8));
        return verifier.verify(Base64.getMimeDecoder().decode(signature));
    }

    private static byte[] readBase64(String path) throws Exception {
        return Base64.getMimeDecoder().decode(Files.readAllBytes(Paths.get(path)));
    }
}
