/*
 * Stores objects as UTF-8 JSON bytes and reads them back into loosely typed values: a JSON object
 * becomes an insertion-ordered map, an array a list, and a scalar its text. Every value comes back
 * as a String or null, so callers parse numbers themselves.
 */
package com.dy.core.utils.serializer;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

/**
 * 序列化工具类：以 JSON 文本（UTF-8）保存；反序列化后对象为 Map，值均为文本
 */
public class SerializerUtil {

    private static final Gson GSON = new Gson();

    public byte[] serialize(Object obj) {
        return GSON.toJson(obj).getBytes(StandardCharsets.UTF_8);
    }

    /** JSON 对象 → Map&lt;String,Object&gt;（数字、布尔等值为其文本，嵌套对象或数组为 JSON 文本）；null 或空返回 null */
    public Object unserialize(byte[] bytes) {
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        String text = new String(bytes, StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) {
            return null;
        }
        // Malformed JSON throws from the parser; this method does not catch it.
        JsonElement element = JsonParser.parseString(text);
        if (element.isJsonObject()) {
            Map<String, Object> map = new LinkedHashMap<String, Object>();
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                map.put(entry.getKey(), toText(entry.getValue()));
            }
            return map;
        }
        if (element.isJsonArray()) {
            List<Object> list = new ArrayList<Object>();
            for (JsonElement item : element.getAsJsonArray()) {
                list.add(toText(item));
            }
            return list;
        }
        return toText(element);
    }

    private String toText(JsonElement element) {
        if (element == null || element.isJsonNull()) {
            return null;
        }
        // Primitives yield their bare text, so 5, "5" and true become 5, 5 and true; objects and
        // arrays keep their JSON text, such as {"a":1}.
        return element.isJsonPrimitive() ? element.getAsString() : element.toString();
    }
}
