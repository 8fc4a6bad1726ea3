/*
 * Stand-in for chinapnr.SecureLink from ChinaPnR's (汇付天下) vendor jar, which this project does not
 * have. It keeps the members the app calls and the codes ChinapnrReturnCode names (0 success,
 * 100 bad parameters, 101 signature check failed, 103 signing failed). Signatures are SHA256withRSA,
 * hex-encoded; key files are PEM or bare Base64 text: a PKCS#8 private key for SignMsg, an X.509
 * public key for VeriSignMsg. The project ships test keys only.
 */
package chinapnr;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

public class SecureLink {

    private static final String ALGORITHM = "SHA256withRSA";

    private String chkValue;

    /** Signs data with the merchant private key in keyFile; the signature is then getChkValue(). */
    public int SignMsg(String merId, String keyFile, byte[] data) {
        chkValue = null;
        if (merId == null || merId.isEmpty() || keyFile == null || data == null) {
            return 100;
        }
        try {
            Signature signature = Signature.getInstance(ALGORITHM);
            signature.initSign(KeyFactory.getInstance("RSA")
                    .generatePrivate(new PKCS8EncodedKeySpec(readKey(keyFile))));
            signature.update(data);
            chkValue = toHex(signature.sign());
            return 0;
        } catch (Exception e) {
            return 103;
        }
    }

    public String getChkValue() {
        return chkValue;
    }

    /** Checks chkValue over the UTF-8 bytes of data with the platform public key in pgKeyFile. */
    public int VeriSignMsg(String pgKeyFile, String data, String chkValue) {
        if (pgKeyFile == null || data == null || chkValue == null) {
            return 100;
        }
        try {
            Signature signature = Signature.getInstance(ALGORITHM);
            signature.initVerify(KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(readKey(pgKeyFile))));
            signature.update(data.getBytes(StandardCharsets.UTF_8));
            return signature.verify(fromHex(chkValue)) ? 0 : 101;
        } catch (Exception e) {
            return 101;
        }
    }

    private static byte[] readKey(String file) throws Exception {
        String text = new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.US_ASCII);
        return Base64.getMimeDecoder().decode(text.replaceAll("-----[^-]+-----", ""));
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    private static byte[] fromHex(String hex) {
        String text = hex.trim();
        byte[] bytes = new byte[text.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
