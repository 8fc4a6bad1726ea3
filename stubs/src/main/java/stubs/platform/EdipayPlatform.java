/*
 * Stands for the Edipay escrow platform's server: a plain stand-in holding the platform's test
 * private key (stubs/keys/edipay-platform.key) to decrypt the message the app encrypts with
 * com.ju.utils.EncryptUtils and the platform public key. Test keys only.
 */
package stubs.platform;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.interfaces.RSAPrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;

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
}
