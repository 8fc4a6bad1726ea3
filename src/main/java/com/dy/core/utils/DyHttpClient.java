/*
 * Posts UTF-8 form bodies over HttpURLConnection and returns the answer as text, as a mapped
 * object or as a DyResponse. All three public doPost forms end in post, which writes the body,
 * reads the normal or error stream by status code through read, and throws on 400 and above after
 * logging the answer. The typed form picks JAXB when the trimmed answer starts with '<' and Gson
 * otherwise.
 */
package com.dy.core.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.xml.bind.JAXBContext;
import javax.xml.transform.stream.StreamSource;

import org.apache.log4j.Logger;

import com.dy.core.entity.DyResponse;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;

/**
 * HTTP 调用工具类：UTF-8 表单 POST
 */
public class DyHttpClient {
    private static final Logger logger = Logger.getLogger(DyHttpClient.class);

    /**
     * Connect and read timeout, in milliseconds.
     */
    private static final int TIMEOUT = 30000;

    /** 整数读为 Long，小数读为 Double */
    private static final Gson GSON = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();

    /** 表单 POST，返回响应文本 */
    public static String doPost(String url, Map<String, String> form) throws Exception {
        // Keys and values are URL-encoded as UTF-8 in the map's iteration order; a null value is
        // sent empty and a null map sends an empty body, so {a=1, b=x y} gives a=1&b=x+y.
        StringBuilder body = new StringBuilder();
        if (form != null) {
            for (Map.Entry<String, String> entry : form.entrySet()) {
                if (body.length() > 0) {
                    body.append("&");
                }
                body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append("=")
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
            }
        }
        return post(url, body.toString());
    }

    /** 表单 POST，响应以 "<" 开头按 XML（JAXB）解析，否则按 JSON 解析 */
    public static <T> T doPost(String url, Map<String, String> form, Class<T> clazz) throws Exception {
        String text = doPost(url, form);
        // A blank answer maps to null instead of reaching a parser.
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        text = text.trim();
        if (text.startsWith("<")) {
            return JAXBContext.newInstance(clazz).createUnmarshaller()
                    .unmarshal(new StreamSource(new StringReader(text)), clazz).getValue();
        }
        return GSON.fromJson(text, clazz);
    }

    /** 远程数据接口：POST body 到 API_URL + apiName */
    public static DyResponse doPost(String apiName, String body) throws Exception {
        String text = post(PropertiesUtil.getProperty("API_URL") + apiName, body);
        return GSON.fromJson(text, DyResponse.class);
    }

    private static String post(String url, String body) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
            int code = conn.getResponseCode();
            // getInputStream throws on error statuses, so the error stream is read instead to log
            // the server's message; it may be null, which read turns into an empty string.
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            String text = read(in);
            if (code >= 400) {
                logger.error("POST " + url + " 返回 " + code + ": " + text);
                throw new Exception("HTTP " + code + " from " + url);
            }
            return text;
        } finally {
            // Runs even when writing, reading or the status check throws.
            conn.disconnect();
        }
    }

    private static String read(InputStream in) throws Exception {
        if (in == null) {
            return "";
        }
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = input.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // Bytes are gathered first and decoded once, so a UTF-8 character split across two
            // 4096-byte reads stays intact.
            return out.toString("UTF-8");
        }
    }
}
