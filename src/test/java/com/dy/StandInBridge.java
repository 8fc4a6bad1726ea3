package com.dy;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.Executors;

import javax.servlet.Filter;

import org.springframework.http.HttpMethod;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.WebApplicationContext;

/**
 * The test side of the platforms' stand-in: an HTTP server on a free local port that replays each
 * request it gets (method, path, query, body) into the test's MockMvc and copies the answer back. A
 * MockMvc from {@link #mvc} makes the site see itself at that port, so the notify and return URLs it
 * builds reach the site when the stand-in posts to them.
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
