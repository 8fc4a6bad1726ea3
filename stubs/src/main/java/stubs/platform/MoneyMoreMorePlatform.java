/*
 * Stands for the MoneyMoreMore (乾多多) escrow platform's server: a plain stand-in holding the
 * platform's test private key (stubs/keys/mmm-platform.key) and the merchant's test public key
 * (stubs/keys/mmm-merchant.pub), signing and encrypting as the platform does and checking what the
 * app signs and encrypts. Test keys only.
 */
package stubs.platform;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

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
        Signature signature = Signature.getInstance("SHA1withRSA");
        signature.initSign(privateKey());
        signature.update(src.getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(signature.sign());
    }

    /**
     * 验证商户请求的 SignInfo（商户私钥所签）
     */
    public static boolean verifyMerchant(String src, String signInfo) throws Exception {
        if (signInfo == null || signInfo.isEmpty()) {
            return false;
        }
        Signature signature = Signature.getInstance("SHA1withRSA");
        signature.initVerify(merchantPublicKey());
        signature.update(src.getBytes(StandardCharsets.UTF_8));
        return signature.verify(Base64.getMimeDecoder().decode(signInfo));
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

    private static PrivateKey privateKey() throws Exception {
        return KeyFactory.getInstance("RSA").generatePrivate(
                new PKCS8EncodedKeySpec(readBase64(PLATFORM_KEY)));
    }

    private static PublicKey merchantPublicKey() throws Exception {
        return KeyFactory.getInstance("RSA").generatePublic(
                new X509EncodedKeySpec(readBase64(MERCHANT_PUBLIC_KEY)));
    }

    private static byte[] readBase64(String path) throws Exception {
        return Base64.getMimeDecoder().decode(Files.readAllBytes(Paths.get(path)));
    }
}
