package com.dy;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

import com.dy.core.trust.TrustManager;
import com.dy.core.trust.entity.TrustAccount;
import com.dy.core.utils.DyHttpClient;
import com.jayway.jsonpath.JsonPath;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.Filter;

import org.springframework.http.HttpMethod;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.util.HtmlUtils;

/**
 * The test side of the platforms' stand-in: an HTTP server on a free local port that replays each
 * request it gets (method, path, query, body) into the test's MockMvc and copies the answer back. A
 * MockMvc from {@link #mvc} makes the site see itself at that port, so the notify and return URLs it
 * builds reach the site when the stand-in posts to them. Also the helpers of the platforms' tests about
 * the forms that go between the site and the stand-in.
 */
public final class StandInBridge {

    private static HttpServer server;

    private static volatile MockMvc target;

    private StandInBridge() {
    }

    /** The site's MockMvc (with the Shiro filter) at 127.0.0.1:port of the bridge, which replays into it from now on. */
    public static synchronized MockMvc mvc(WebApplicationContext wac) throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.setExecutor(Executors.newCachedThreadPool());
            server.createContext("/", StandInBridge::replay);
            server.start();
        }
        int port = server.getAddress().getPort();
        target = MockMvcBuilders.webAppContextSetup(wac).addFilters(wac.getBean("shiroFilter", Filter.class))
                .defaultRequest(get("/").with(request -> {
                    request.setServerName("127.0.0.1");
                    request.setServerPort(port);
                    return request;
                })).build();
        return target;
    }

    /** The site's base path as the stand-in reaches it through the bridge (for the URLs of platform calls). */
    public static String basePath() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** An HTML form's action and fields, unescaped. */
    public static Map<String, String> form(String html) {
        Map<String, String> form = new LinkedHashMap<String, String>();
        Matcher action = Pattern.compile("action='([^']*)'").matcher(html);
        form.put("action", action.find() ? HtmlUtils.htmlUnescape(action.group(1)) : null);
        Matcher input = Pattern.compile("name='([^']*)'[^>]*?value='([^']*)'").matcher(html);
        while (input.find()) {
            form.put(input.group(1), HtmlUtils.htmlUnescape(input.group(2)));
        }
        return form;
    }

    /** The fields of the names and values, in order. */
    public static Map<String, String> fields(String... pairs) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1]);
        }
        return map;
    }

    /** The fields as the parameters of a MockMvc request. */
    public static MultiValueMap<String, String> params(Map<String, String> fields) {
        MultiValueMap<String, String> params = new LinkedMultiValueMap<String, String>();
        fields.forEach(params::add);
        return params;
    }

    /**
     * The form in the site's answer (JSON) to a member's operation: on equipment trust the HTML form, on
     * phone the app's fields as they are with submit_url as the action.
     */
    public static Map<String, String> siteForm(String json, String equipment) {
        Map<String, String> form = new LinkedHashMap<String, String>();
        if ("phone".equals(equipment)) {
            form.putAll(JsonPath.<Map<String, String>>read((String) JsonPath.read(json, "$.data"), "$"));
            form.put("action", form.remove("submit_url"));
        } else {
            form.putAll(form(JsonPath.read(json, "$.data.form")));
        }
        return form;
    }

    /** The form posted to its action (taken out of the fields), as the browser posts it to the stand-in: the answer page. */
    public static String postForm(Map<String, String> form) throws Exception {
        return DyHttpClient.doPost(form.remove("action"), form);
    }

    /** The stand-in's balance, available and frozen amounts of the account, as the platform's service reads them. */
    public static List<String> balances(TrustManager platform, String account) {
        TrustAccount info = platform.getTrustAccountInfo(account, false);
        return Arrays.asList(info.getBalance(), info.getAvailableamount(), info.getFreezeamount());
    }

    private static void replay(HttpExchange exchange) throws IOException {
        try (OutputStream out = exchange.getResponseBody()) {
            MockHttpServletRequestBuilder request = MockMvcRequestBuilders
                    .request(HttpMethod.valueOf(exchange.getRequestMethod()), exchange.getRequestURI())
                    .content(exchange.getRequestBody().readAllBytes());
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            if (contentType != null) {
                request.contentType(contentType);
            }
            MockHttpServletResponse response = target.perform(request).andReturn().getResponse();
            if (response.getRedirectedUrl() != null) {
                exchange.getResponseHeaders().set("Location", response.getRedirectedUrl());
            }
            if (response.getContentType() != null) {
                exchange.getResponseHeaders().set("Content-Type", response.getContentType());
            }
            byte[] body = response.getContentAsByteArray();
            exchange.sendResponseHeaders(response.getStatus(), body.length == 0 ? -1 : body.length);
            out.write(body);
        } catch (Exception e) {
            e.printStackTrace();
            exchange.sendResponseHeaders(500, -1);
        }
    }
}
