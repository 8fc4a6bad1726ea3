/*
 * Signs outgoing XML with the merchant's private key taken from a PKCS#12 blob. It checks incoming
 * signatures against one platform certificate loaded from the classpath. Both directions use
 * SHA256withRSA over UTF-8 bytes, with the signature as Base64. Signing failures throw, and
 * verification failures are logged and return false.
 */
package com.dy.core.trust.yeepay;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.Base64;
import java.util.Enumeration;

import org.apache.log4j.Logger;

/**
 * 易宝加签验签：SHA256withRSA，签名为 Base64 文本
 */
public class YeepaySignUtil {

    private static Logger logger = Logger.getLogger(YeepaySignUtil.class);

    private static final String ALGORITHM = "SHA256withRSA";

    /** 易宝平台证书，与 yeepay.properties 同目录 */
    private static final String PLATFORM_CERT = "com/dy/core/trust/yeepay/yeepay-platform.cer";

    /**
     * Cached after the first successful load and guarded by the lock of the synchronized
     * getPlatformCert.
     */
    private static Certificate platformCert;

    /**
     * 用商户 PKCS#12 证书的私钥对报文加签
     */
    public static String sign(String xml, byte[] pfx, String pwd) {
        try {
            // A null password is treated as an empty one.
            char[] password = pwd == null ? new char[0] : pwd.toCharArray();
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            keyStore.load(new ByteArrayInputStream(pfx), password);
            PrivateKey privateKey = null;
            Enumeration<String> aliases = keyStore.aliases();
            // Takes the first alias that holds a key entry. Certificate-only entries are skipped,
            // and the loop stops as soon as a key is found.
            while (privateKey == null && aliases.hasMoreElements()) {
                String alias = aliases.nextElement();
                if (keyStore.isKeyEntry(alias)) {
                    privateKey = (PrivateKey) keyStore.getKey(alias, password);
                }
            }
            if (privateKey == null) {
                throw new IllegalStateException("no private key in yeepay pfx");
            }
            Signature signature = Signature.getInstance(ALGORITHM);
            signature.initSign(privateKey);
            signature.update(xml.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(signature.sign());
        } catch (Exception e) {
            // Any failure, including a wrong password or bad pfx bytes, surfaces as an unchecked
            // exception, so callers never get a null signature.
            throw new IllegalStateException("yeepay sign fail", e);
        }
    }

    /**
     * 用易宝平台证书验签；pfxMerchantNo 为配置的证书商户号，本地只有一张平台证书，不据此选证书
     */
    public static boolean verifySign(String xml, String sign, String pfxMerchantNo) {
        // Null text or a null signature gives false without loading the certificate.
        if (xml == null || sign == null) {
            return false;
        }
        try {
            Signature signature = Signature.getInstance(ALGORITHM);
            signature.initVerify(getPlatformCert());
            signature.update(xml.getBytes(StandardCharsets.UTF_8));
            return signature.verify(Base64.getMimeDecoder().decode(sign));
        } catch (Exception e) {
            logger.error("yeepay verify sign fail", e);
            return false;
        }
    }

    private static synchronized Certificate getPlatformCert() throws Exception {
        if (platformCert == null) {
            // Loaded through the context class loader. A missing resource throws, and verifySign
            // catches it and reports a failed check. Because the field stays null, the next call
            // tries the load again.
            try (InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream(PLATFORM_CERT)) {
                if (in == null) {
                    throw new IllegalStateException(PLATFORM_CERT + " not found");
                }
                platformCert = CertificateFactory.getInstance("X.509").generateCertificate(in);
            }
        }
        return platformCert;
    }
}
