/*
 * Static RSA helpers for gateway messages: they parse Base64 key text into PKCS#8 private and
 * X.509 public keys, sign UTF-8 text with SHA1withRSA into Base64, and verify such signatures.
 * Each method uses the BouncyCastle provider registered at class load and returns null or false
 * instead of throwing.
 */
package com.dy.core.trust.fuiou;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Security;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import org.apache.log4j.Logger;
import org.bouncycastle.jce.provider.BouncyCastleProvider;

public class FuiouSingUtil {
    public static Logger logger = Logger.getLogger(FuiouSingUtil.class);

    static {
        try {
            // Registration has to happen before any getInstance call that names the "BC" provider,
            // which the static block ensures by running at class load.
            Security.addProvider(new BouncyCastleProvider());
        } catch (Exception e) {
            logger.error("Init key fail", e);
        }
    }


    /**
     * 签名
     */
    public static String sign(String input, PrivateKey privateKey) {

        String result = null;
        try {
            Signature signature = Signature.getInstance("SHA1withRSA", "BC");
            signature.initSign(privateKey);
            // A null input or key ends in the catch, so the method returns null instead of a
            // signature.
            signature.update(input.getBytes("UTF-8"));
            result = FuiouBase64.encode(signature.sign());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 验签
     */
    public static boolean verifySign(String src, String signValue, PublicKey publicKey) {
        boolean reuslt = false;
        try {
            Signature signature = Signature.getInstance("SHA1withRSA", "BC");
            signature.initVerify(publicKey);
            signature.update(src.getBytes("UTF-8"));
            // A null or malformed signValue, or a null public key, also ends in the catch and
            // yields false, which callers treat as a bad signature.
            reuslt = signature.verify(FuiouBase64.decode(signValue));
        } catch (Exception e) {

        }
        return reuslt;
    }

    /**
     * 取得私钥
     */
    public static PrivateKey getPrivateKey(String key) {
        PrivateKey privateKey = null;

        try {
            KeyFactory kf = KeyFactory.getInstance("RSA", "BC");
            // The key text must be Base64 of a PKCS#8 encoding; getPublicKey below expects X.509
            // SubjectPublicKeyInfo instead.
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(FuiouBase64.decode(key));
            privateKey = kf.generatePrivate(keySpec);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return privateKey;
    }

    /**
     * 取得公钥
     */
    public static PublicKey getPublicKey(String key) {
        PublicKey publickey = null;

        try {
            KeyFactory kf = KeyFactory.getInstance("RSA", "BC");
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(FuiouBase64.decode(key));
            publickey = kf.generatePublic(keySpec);
        } catch (Exception e) {

        }
        return publickey;
    }

}
