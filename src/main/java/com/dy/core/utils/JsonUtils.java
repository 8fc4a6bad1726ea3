/*
 * Thin wrappers over two shared Gson instances: a default one, and one that leaves HTML characters
 * unescaped for output that must match the text exactly, such as signature input.
 */
package com.dy.core.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * JSON 工具类（Gson）
 */
public class JsonUtils {

    private static final Gson GSON = new Gson();
    private static final Gson GSON_NO_ESCAPING = new GsonBuilder().disableHtmlEscaping().create();

    public static String object2JsonString(Object obj) {
        return GSON.toJson(obj);
    }

    /** 不转义 = & < > 等 HTML 字符 */
    public static String object2JsonNoEscaping(Object obj) {
        return GSON_NO_ESCAPING.toJson(obj);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return GSON.fromJson(json, clazz);
    }
}
