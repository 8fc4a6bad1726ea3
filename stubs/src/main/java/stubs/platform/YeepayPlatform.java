/*
 * Stands for Yeepay's (易宝) escrow server: a plain stand-in holding test keys only. It signs what the
 * platform signs (the resp / notify XML) with the platform's test private key, which the app checks
 * with com/dy/core/trust/yeepay/yeepay-platform.cer, and checks the merchant's sign with the merchant's
 * test certificate. Key paths are relative to the project root.
 */
package stubs.platform;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;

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
}
