/*
 * Stands for the escrow platforms' servers (Yeepay, Chinapnr, MoneyMoreMore, Fuiou, Edipay): a plain
 * stand-in on 127.0.0.1:8091 that answers the browser gateways and the server-to-server calls the site
 * makes, signing with the platforms' test keys. Not a platform: no real money or accounts behind it.
 * Start: mvn -q compile exec:java -Dexec.mainClass=stubs.platform.PlatformServer
 */
package stubs.platform;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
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
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class PlatformServer {

    public static final int PORT = 8091;

    /** One platform's part of the stand-in: answers a request under /{platform}/. */
    public interface Handler {
        void handle(HttpExchange exchange, String action, Map<String, String> form) throws Exception;
    }

    private static final Map<String, Handler> handlers = new HashMap<String, Handler>();

    private static HttpServer server;

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("Escrow platforms' stand-in listening on http://127.0.0.1:" + PORT + "/");
    }

    /** Starts the stand-in once; a stand-in already listening on the port is used as it is. */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        server = listen(PORT);
        if (server == null) {
            return;
        }
        register("yeepay", YeepayPlatform::handle);
        register("mmm", MoneyMoreMorePlatform::handle);
        register("fuiou", FuiouPlatform::handle);
        register("edipay", EdipayPlatform::handle);
        register("chinapnr", ChinapnrPlatform::handle);
        server.createContext("/", exchange -> {
            try {
                String[] path = exchange.getRequestURI().getPath().split("/", 3);
                Handler handler = path.length > 1 ? handlers.get(path[1]) : null;
                if (handler == null) {
                    answer(exchange, 404, "text/plain", "no such platform");
                } else {
                    handler.handle(exchange, path.length > 2 ? path[2] : "", form(exchange));
                }
            } catch (Exception e) {
                e.printStackTrace();
                answer(exchange, 500, "text/plain", String.valueOf(e));
            }
        });
        server.start();
    }

    /** A server on 127.0.0.1 at the port, not yet started; null when a stand-in already listens there. */
    public static HttpServer listen(int port) throws IOException {
        try {
            return HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (BindException e) {
            return null;
        }
    }

    static void register(String platform, Handler handler) {
        handlers.put(platform, handler);
    }

    /** The query and the url-encoded body, in order. */
    public static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> form = new LinkedHashMap<String, String>();
        String query = exchange.getRequestURI().getRawQuery();
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        for (String text : new String[] { query, body }) {
            if (text == null || text.isEmpty()) {
                continue;
            }
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                form.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    public static void answer(HttpExchange exchange, int status, String contentType, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", contentType + ";charset=UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Posts a url-encoded form (a notify to the site) and returns the answer's text. */
    static String post(String url, Map<String, String> form) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(encode(form).getBytes(StandardCharsets.UTF_8));
        }
        InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
        return in == null ? "" : new String(readAll(in), StandardCharsets.UTF_8);
    }

    /** A page that posts the fields to the url as soon as the browser shows it. */
    static String autoPostPage(String url, Map<String, String> fields) {
        StringBuilder page = new StringBuilder("<html><body><form id='f' method='post' action='" + escape(url) + "'>");
        for (Map.Entry<String, String> field : fields.entrySet()) {
            page.append("<input type='hidden' name='").append(escape(field.getKey())).append("' value='")
                    .append(escape(field.getValue())).append("'/>");
        }
        return page.append("</form><script>document.getElementById('f').submit();</script></body></html>").toString();
    }

    public static String encode(Map<String, String> form) throws IOException {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> field : form.entrySet()) {
            body.append(body.length() > 0 ? "&" : "").append(URLEncoder.encode(field.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(field.getValue() == null ? "" : field.getValue(), "UTF-8"));
        }
        return body.toString();
    }

    /** A private key (PKCS#8) from a Base64 or PEM file, the path relative to the project root. */
    static PrivateKey privateKey(String file) throws Exception {
        return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(readKey(file)));
    }

    /** A public key (X.509) from a Base64 or PEM file. */
    static PublicKey publicKey(String file) throws Exception {
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(readKey(file)));
    }

    private static byte[] readKey(String file) throws Exception {
        String text = new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.US_ASCII);
        return Base64.getMimeDecoder().decode(text.replaceAll("-----[^-]+-----", ""));
    }

    /** The Base64 SHA1withRSA signature of the UTF-8 text. */
    static String sha1WithRsa(String src, PrivateKey key) throws Exception {
        Signature signature = Signature.getInstance("SHA1withRSA");
        signature.initSign(key);
        signature.update(src.getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(signature.sign());
    }

    /** Whether the Base64 signature is the key's SHA1withRSA signature of the UTF-8 text; a missing one is not. */
    static boolean sha1WithRsaVerified(String src, String signature, PublicKey key) throws Exception {
        if (signature == null || signature.isEmpty()) {
            return false;
        }
        Signature verifier = Signature.getInstance("SHA1withRSA");
        verifier.initVerify(key);
        verifier.update(src.getBytes(StandardCharsets.UTF_8));
        return verifier.verify(Base64.getMimeDecoder().decode(signature));
    }

    private static String escape(String value) {
        return String.valueOf(value).replace("&", "&amp;").replace("'", "&#39;").replace("\"", "&quot;")
                .replace("<", "&lt;").replace(">", "&gt;");
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0;) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
