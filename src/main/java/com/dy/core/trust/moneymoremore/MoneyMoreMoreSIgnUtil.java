/*
 * RSA helpers for one gateway. sign and verifySign apply SHA1withRSA to the UTF-8 bytes of a
 * string, and encryptData and decryptData use RSA with PKCS#1 padding. Keys arrive as Base64 text
 * and are parsed again on every call. Crypto failures are logged and returned as null or false,
 * while the URL helpers throw IllegalArgumentException for an unknown charset.
 */
package com.dy.core.trust.moneymoremore;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * 乾多多签名、验签、加解密工具（RSA，密钥为 Base64 文本：公钥 X.509，私钥 PKCS#8）
 */
public class MoneyMoreMoreSIgnUtil {

    private static Logger logger = Logger.getLogger(MoneyMoreMoreSIgnUtil.class);

    private static final String SIGN_ALGORITHM = "SHA1withRSA";
    private static final String CIPHER_ALGORITHM = "RSA/ECB/PKCS1Padding";

    /**
     * 签名（SHA1withRSA，UTF-8，Base64 输出），失败返回 null
     */
    public static String sign(String src, String privateKey) {
        try {
            Signature signature = Signature.getInstance(SIGN_ALGORITHM);
            signature.initSign(getPrivateKey(privateKey));
            // The signature covers exactly these UTF-8 bytes, so the other side must hash the
            // identical string.
            signature.update(src.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(signature.sign());
        } catch (Exception e) {
            logger.error("MoneyMoreMore sign fail", e);
            return null;
        }
    }

    /**
     * 验签，签名为空或无效时返回 false
     */
    public static boolean verifySign(String src, String signInfo, String publicKey) {
        // A null source, or a null, empty or whitespace-only signature, is rejected before any key
        // is parsed.
        if (src == null || StringUtils.isBlank(signInfo)) {
            return false;
        }
        try {
            Signature signature = Signature.getInstance(SIGN_ALGORITHM);
            signature.initVerify(getPublicKey(publicKey));
            signature.update(src.getBytes(StandardCharsets.UTF_8));
            // The MIME decoder skips line breaks, so a signature wrapped over several lines still
            // decodes.
            return signature.verify(Base64.getMimeDecoder().decode(signInfo));
        } catch (Exception e) {
            logger.error("MoneyMoreMore verify sign fail", e);
            return false;
        }
    }

    /**
     * 公钥加密（Base64 输出），空串原样返回，失败返回 null
     */
    public static String encryptData(String s, String publicKey) {
        // Null or empty input is returned unchanged, so an empty field stays empty rather than
        // becoming ciphertext.
        if (StringUtils.isEmpty(s)) {
            return s;
        }
        try {
            Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
            cipher.init(Cipher.ENCRYPT_MODE, getPublicKey(publicKey));
            // With PKCS#1 padding the plaintext may be at most the key size in bytes minus 11. For
            // example, a 1024-bit key allows 128 − 11 = 117 bytes. Longer UTF-8 input makes
            // doFinal throw, and the result is a logged null.
            return Base64.getEncoder().encodeToString(
                    cipher.doFinal(s.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            logger.error("MoneyMoreMore encrypt fail", e);
            return null;
        }
    }

    /**
     * 私钥解密（Base64 输入），空串原样返回，失败返回 null
     */
    public static String decryptData(String s, String privateKey) {
        if (StringUtils.isEmpty(s)) {
            return s;
        }
        try {
            Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
            cipher.init(Cipher.DECRYPT_MODE, getPrivateKey(privateKey));
            // A wrong key or damaged Base64 lands in the catch and yields null.
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(s)),
                    StandardCharsets.UTF_8);
        } catch (Exception e) {
            logger.error("MoneyMoreMore decrypt fail", e);
            return null;
        }
    }

    /**
     * URL 编码，null 返回空串
     */
    public static String urlEncoder(String s, String charset) {
        // Null becomes an empty string, so a missing value is sent as an empty parameter.
        if (s == null) {
            return "";
        }
        try {
            return URLEncoder.encode(s, charset);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * URL 解码，null 返回空串
     */
    public static String urlDecoder(String s, String charset) {
        if (s == null) {
            return "";
        }
        try {
            return URLDecoder.decode(s, charset);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static PrivateKey getPrivateKey(String key) throws Exception {
        // The key text is Base64 of a PKCS#8 structure, and line breaks inside it are tolerated by
        // the MIME decoder.
        return KeyFactory.getInstance("RSA").generatePrivate(
                new PKCS8EncodedKeySpec(Base64.getMimeDecoder().decode(key)));
    }

    private static PublicKey getPublicKey(String key) throws Exception {
        return KeyFactory.getInstance("RSA").generatePublic(
                new X509EncodedKeySpec(Base64.getMimeDecoder().decode(key)));
    }
}
