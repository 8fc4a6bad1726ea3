/*
 * Stands for the remote data API that HttpClientUtil calls: a plain stand-in on 127.0.0.1:8093 doing
 * /api/<module>/<function>/{insert,saveById,delete,getOne,getList} on rows kept in memory (per module and
 * function, ids generated), answering {status:200,data:...} or a refusal (another status and a description).
 * It refuses a request whose __sign__ is not md5(the other fields sorted by name, url-encoded as k=v&k=v,
 * followed by __domain__). Not the real API: nothing is stored beyond the process.
 * Start: mvn -q compile exec:java -Dexec.mainClass=stubs.dataapi.DataApiServer
 */
package stubs.dataapi;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import stubs.platform.PlatformServer;

public class DataApiServer {

    public static final int PORT = 8093;

    private static final Gson GSON = new Gson();

    /** Rows per "module/function". */
    private static final Map<String, List<Map<String, Object>>> tables = new HashMap<String, List<Map<String, Object>>>();

    private static long lastId;

    private static HttpServer server;

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("Data API stand-in listening on http://127.0.0.1:" + PORT + "/api/");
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
        server.createContext("/api/", DataApiServer::handle);
        server.start();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Map<String, Object> answer = new LinkedHashMap<String, Object>();
        try {
            String[] path = exchange.getRequestURI().getPath().substring("/api/".length()).split("/");
            Map<String, String> form = PlatformServer.form(exchange);
            if (path.length != 3) {
                throw new IllegalArgumentException("no such api: " + exchange.getRequestURI().getPath());
            }
            if (!signed(form)) {
                throw new IllegalArgumentException("sign error");
            }
            synchronized (tables) {
                Object data = call(path[0] + "/" + path[1], path[2], form);
                answer.put("status", 200);
                answer.put("data", data);
            }
        } catch (IllegalArgumentException e) {
            answer.put("status", 100);
            answer.put("description", e.getMessage());
        } catch (Exception e) {
            answer.put("status", 500);
            answer.put("description", String.valueOf(e));
        }
        PlatformServer.answer(exchange, 200, "application/json", GSON.toJson(answer));
    }

    private static Object call(String table, String method, Map<String, String> form) {
        Map<String, Object> fields = new LinkedHashMap<String, Object>(form);
        fields.keySet().removeIf(name -> name.startsWith("__"));
        List<Map<String, Object>> rows = tables.computeIfAbsent(table, t -> new ArrayList<Map<String, Object>>());
        switch (method) {
        case "insert":
            fields.put("id", ++lastId);
            rows.add(fields);
            return lastId;
        case "saveById":
            Object id = fields.remove("id");
            if (id == null) {
                throw new IllegalArgumentException("id required");
            }
            int saved = 0;
            for (Map<String, Object> row : rows) {
                if (compare(row.get("id"), id) == 0) {
                    row.putAll(fields);
                    saved++;
                }
            }
            return saved;
        case "delete":
            // the params are the condition; pkColumn only names the key among them
            fields.remove("pkColumn");
            if (fields.isEmpty()) {
                throw new IllegalArgumentException("delete without condition");
            }
            int before = rows.size();
            rows.removeIf(row -> fields.entrySet().stream().allMatch(f -> compare(row.get(f.getKey()), f.getValue()) == 0));
            return before - rows.size();
        case "getOne":
            List<Map<String, Object>> found = query(rows, form);
            return found.isEmpty() ? null : found.get(0);
        case "getList":
            return query(rows, form);
        default:
            throw new IllegalArgumentException("no such method: " + method);
        }
    }

    /** The rows matching "where", the first of each "group", in "orders", the "page" of "limit" rows, with only "fields" if given. */
    private static List<Map<String, Object>> query(List<Map<String, Object>> rows, Map<String, String> form) {
        JsonObject where = form.containsKey("where") ? JsonParser.parseString(form.get("where")).getAsJsonObject() : new JsonObject();
        List<Map<String, Object>> found = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> row : rows) {
            if (matches(row, where)) {
                found.add(row);
            }
        }
        if (form.containsKey("group")) {
            Map<List<Object>, Map<String, Object>> groups = new LinkedHashMap<List<Object>, Map<String, Object>>();
            for (Map<String, Object> row : found) {
                List<Object> key = new ArrayList<Object>();
                for (String name : form.get("group").split(",")) {
                    key.add(row.get(name.trim()));
                }
                groups.putIfAbsent(key, row);
            }
            found = new ArrayList<Map<String, Object>>(groups.values());
        }
        if (form.containsKey("orders")) {
            Comparator<Map<String, Object>> order = null;
            for (String part : form.get("orders").split(",")) {
                String[] words = part.trim().split("\\s+");
                Comparator<Map<String, Object>> by = (a, b) -> compare(a.get(words[0]), b.get(words[0]));
                by = words.length > 1 && "desc".equalsIgnoreCase(words[1]) ? by.reversed() : by;
                order = order == null ? by : order.thenComparing(by);
            }
            found.sort(order);
        }
        if (form.containsKey("limit")) {
            int limit = Integer.parseInt(form.get("limit"));
            int from = (Integer.parseInt(form.getOrDefault("page", "1")) - 1) * limit;
            found = found.subList(Math.min(from, found.size()), Math.min(from + limit, found.size()));
        }
        List<Map<String, Object>> result = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> row : found) {
            Map<String, Object> out = new LinkedHashMap<String, Object>(form.containsKey("fields") ? Map.of() : row);
            if (form.containsKey("fields")) {
                for (String name : form.get("fields").split(",")) {
                    out.put(name.trim(), row.get(name.trim()));
                }
            }
            result.add(out);
        }
        return result;
    }

    /** {column:[condition,value], "and":[[name,value,condition,isOr],...]}: all must hold. */
    private static boolean matches(Map<String, Object> row, JsonObject where) {
        for (Map.Entry<String, JsonElement> entry : where.entrySet()) {
            JsonArray condition = entry.getValue().getAsJsonArray();
            boolean holds = "and".equals(entry.getKey()) ? group(row, condition)
                    : test(row.get(entry.getKey()), condition.get(0).getAsString(), condition.get(1));
            if (!holds) {
                return false;
            }
        }
        return true;
    }

    /** The "and" list: an entry with isOr joins by or (and binds first). */
    private static boolean group(Map<String, Object> row, JsonArray list) {
        boolean any = false;
        boolean all = true;
        for (int i = 0; i < list.size(); i++) {
            JsonArray item = list.get(i).getAsJsonArray();
            if (i > 0 && item.get(3).getAsBoolean()) {
                any |= all;
                all = true;
            }
            all &= test(row.get(item.get(0).getAsString()), item.get(2).getAsString(), item.get(1));
        }
        return any || all;
    }

    private static boolean test(Object value, String condition, JsonElement expected) {
        String op = condition.trim().toLowerCase();
        if ("in".equals(op) || "not in".equals(op)) {
            List<String> items = new ArrayList<String>();
            if (expected.isJsonArray()) {
                expected.getAsJsonArray().forEach(item -> items.add(item.getAsString()));
            } else {
                items.addAll(Arrays.asList(expected.getAsString().split(",")));
            }
            boolean in = items.stream().anyMatch(item -> compare(value, item.trim()) == 0);
            return "in".equals(op) == in;
        }
        int c = compare(value, expected.isJsonNull() ? null : expected.getAsString());
        switch (op) {
        case "=":
            return c == 0;
        case "!=":
        case "<>":
            return c != 0;
        case "<":
            return c < 0;
        case "<=":
            return c <= 0;
        case ">":
            return c > 0;
        case ">=":
            return c >= 0;
        default:
            throw new IllegalArgumentException("no such condition: " + condition);
        }
    }

    /** As numbers when both are numbers, else as text; null first. */
    private static int compare(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        try {
            return new BigDecimal(a.toString()).compareTo(new BigDecimal(b.toString()));
        } catch (NumberFormatException e) {
            return a.toString().compareTo(b.toString());
        }
    }

    private static boolean signed(Map<String, String> form) throws Exception {
        TreeMap<String, String> sorted = new TreeMap<String, String>(form);
        String sign = sorted.remove("__sign__");
        String text = PlatformServer.encode(sorted) + sorted.getOrDefault("__domain__", "");
        StringBuilder md5 = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            md5.append(String.format("%02x", b & 0xff));
        }
        return md5.toString().equals(sign);
    }
}
