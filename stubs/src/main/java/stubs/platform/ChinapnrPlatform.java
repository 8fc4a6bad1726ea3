/*
 * Stands for ChinaPnR's (汇付天下) escrow server: a plain stand-in holding test keys only. It signs
 * returns and notifies with the platform's test private key, as chinapnr.SecureLink.VeriSignMsg checks
 * them against com/dy/core/trust/chinapnr/PgPubk.key, and checks the merchant's ChkValue with the
 * merchant's test public key. Key paths are relative to the project root.
 */
package stubs.platform;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

public class ChinapnrPlatform {

    /** Same algorithm and hex encoding as chinapnr.SecureLink */
    private static final String ALGORITHM = "SHA256withRSA";

    public static final String PLATFORM_KEY = "stubs/keys/chinapnr-platform.key";

    public static final String MERCHANT_KEY = "stubs/keys/chinapnr-merchant.pub";

    /**
     * ChkValue of a return or notify. data is what Chinapnr.validateReturnNotify joins: the values
     * of its list for the operation, trimmed, in list order, no separators; for CmdId CreditAssign
     * and Repayment pass the MD5 (SecurityUtil.md5) of that text instead. Like checkSign, the text
     * is URL-decoded (UTF-8) before it is signed.
     */
    public static String sign(String data) throws Exception {
        Signature signature = Signature.getInstance(ALGORITHM);
        signature.initSign(KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(readKey(PLATFORM_KEY))));
        signature.update(URLDecoder.decode(data, "UTF-8").getBytes(StandardCharsets.UTF_8));
        return toHex(signature.sign());
    }

    /**
     * Checks the merchant's ChkValue: data is the request's signed values joined in posted order
     * (the MD5 of that text for Version 30), as ChinapnrSignUtil.sign builds it.
     */
    public static boolean verifyMerchant(String data, String chkValue) throws Exception {
        Signature signature = Signature.getInstance(ALGORITHM);
        signature.initVerify(KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(readKey(MERCHANT_KEY))));
        signature.update(data.getBytes(StandardCharsets.UTF_8));
        String hex = chkValue.trim();
        byte[] sig = new byte[hex.length() / 2];
        for (int i = 0; i < sig.length; i++) {
            sig[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return signature.verify(sig);
    }

    private static byte[] readKey(String file) throws Exception {
        String pem = new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.US_ASCII);
        return Base64.getMimeDecoder().decode(pem.replaceAll("-----[^-]+-----", ""));
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
