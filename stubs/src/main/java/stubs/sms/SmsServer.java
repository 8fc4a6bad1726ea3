/*
 * Stands for the SMS providers' HTTP send APIs (YiMei, JianZhou, ChuangLan): a plain stand-in on
 * 127.0.0.1:8094 (/yimei, /jianzhou, /chuanglan) that takes a send for the test account, keeps it and
 * answers as each provider's client in com.dy.core.utils.sms reads it. No message leaves this machine;
 * GET /sent lists what was taken, a line each: provider, phone (as sent, may be a comma list) and content.
 * Start: mvn -q compile exec:java -Dexec.mainClass=stubs.sms.SmsServer
 */
package stubs.sms;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubs.platform.PlatformServer;

public class SmsServer {

    public static final int PORT = 8094;
    /** The one account the stand-in knows; a port row (system/smsport) must carry it. */
    public static final String ACCOUNT = "dy";
    public static final String PASSWORD = "dy-sms";

    /** The sends taken, oldest first: provider, phone and content with its 【sign name】 */
    private static final List<String> sent = new ArrayList<String>();

    private static HttpServer server;

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("SMS providers' stand-in listening on http://127.0.0.1:" + PORT + "/ (account " + ACCOUNT
                + ", password " + PASSWORD + ")");
    }

    /** Starts the stand-in once; a stand-in already listening on the port is used as it is. */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        server = PlatformServer.listen(PORT);
        if (server == null) {
            return;
        }
        server.createContext("/", exchange -> {
            String provider = exchange.getRequestURI().getPath().substring(1);
            Map<String, String> form = PlatformServer.form(exchange);
            String phone = form.containsKey("phone") ? form.get("phone") : form.get("mobile");
            boolean known = ACCOUNT.equals(form.get("account")) && PASSWORD.equals(form.get("password"));
            String answer;
            synchronized (sent) {
                if ("sent".equals(provider)) {
                    answer = String.join("\n", sent);
                } else if (!known || phone == null || phone.isEmpty()) {
                    answer = known ? "手机号码为空" : "账号或密码错误";
                    if ("chuanglan".equals(provider)) {
                        answer = "{\"code\":\"101\",\"errorMsg\":\"" + answer + "\"}";
                    }
                } else {
                    sent.add(provider + " " + phone + " " + form.get("content"));
                    answer = "yimei".equals(provider) ? "0"
                            : "jianzhou".equals(provider) ? String.valueOf(sent.size())
                                    : "{\"code\":\"0\",\"msgId\":\"" + sent.size() + "\"}";
                }
            }
            PlatformServer.answer(exchange, 200, "text/plain", answer);
        });
        server.start();
    }
}
