/*
 * Computes MD5 hex digests and request signatures. generateKey turns a sorted map into a canonical
 * query string and generateSign hashes that string with the domain appended, so two parties get
 * the same signature only from the same map and domain.
 */
package com.dy.core.utils;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Collection;
import java.util.Map;
import java.util.TreeMap;

/**
 * 加密与签名工具类
 */
public class SecurityUtil {

    /** MD5，32 位小写十六进制 */
    public static String md5(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff stops negative bytes from sign-extending, and %02x pads each
                // byte to two digits, so every digest is 32 characters.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** 签名 = md5(generateKey(map) + domain) */
    public static String generateSign(TreeMap<String, Object> map, String domain) {
        return md5(generateKey(map) + (domain == null ? "" : domain));
    }

    /** 按 key 顺序拼成 k=v&k=v（值 UTF-8 URL 编码；Map、集合、数组转为 JSON；null 为空串） */
    public static String generateKey(TreeMap<String, Object> map) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            if (sb.length() > 0) {
                sb.append("&");
            }
            // URLEncoder writes spaces as +, so {a=1, b=x y} gives a=1&b=x+y.
            sb.append(encode(entry.getKey())).append("=").append(encode(toText(entry.getValue())));
        }
        return sb.toString();
    }

    private static String toText(Object value) {
        if (value == null) {
            return "";
        }
        if (value instanceof Map || value instanceof Collection || value.getClass().isArray()) {
            return JsonUtils.object2JsonNoEscaping(value);
        }
        return value.toString();
    }

    private static String encode(String str) {
        try {
            return URLEncoder.encode(str, "UTF-8");
        } catch (Exception e) {
            return str;
        }
    }
}
