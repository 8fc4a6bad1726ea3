/*
 * Stand-in for the Edipay platform's vendor jar (com.ju.utils.EncryptUtils), which is not
 * available: it does what Edipay.java needs of it, RSA encryption of the register message with the
 * platform public key file (Base64 X.509 text), output Base64. Test keys only.
 */
package com.ju.utils;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

/**
 * RSA 公钥加密（PKCS#1 v1.5，超过一个块时分块加密，密文拼接后 Base64）
 */
public class EncryptUtils {

    /**
     * 用公钥文件加密
     */
    public static String encrypt(String data, String publicKeyPath) throws Exception {
        String keyText = new String(Files.readAllBytes(Paths.get(publicKeyPath)),
                StandardCharsets.US_ASCII);
        RSAPublicKey publicKey = (RSAPublicKey) KeyFactory.getInstance("RSA").generatePublic(
                new X509EncodedKeySpec(Base64.getMimeDecoder().decode(keyText.trim())));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        int blockSize = (publicKey.getModulus().bitLength() + 7) / 8 - 11;
        byte[] bytes = data.getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int offset = 0; offset < bytes.length; offset += blockSize) {
            out.write(cipher.doFinal(bytes, offset, Math.min(blockSize, bytes.length - offset)));
        }
        return Base64.getEncoder().encodeToString(out.toByteArray());
    }
}
