// Stand-in of the program's server (not the real one): one parsed HTTP request of the stand-in server.
// Reads query, url-encoded form, multipart form and JSON bodies, and the cookies.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.*;

class Req {
    final String method, path;
    final String[] segs;
    final Map<String, List<String>> query = new LinkedHashMap<>(), form = new LinkedHashMap<>();
    final Map<String, String> cookies = new LinkedHashMap<>();
    final Map<String, String> files = new LinkedHashMap<>();
    final Map<String, byte[]> fileBytes = new LinkedHashMap<>();
    final HttpExchange ex;
    JsonElement json;

    Req(HttpExchange ex) throws Exception {
        this.ex = ex;
        method = ex.getRequestMethod();
        String p = ex.getRequestURI().getRawPath();
        while (p.length() > 1 && p.endsWith("/")) p = p.substring(0, p.length() - 1);
        path = URLDecoder.decode(p, "UTF-8");
        segs = path.substring(1).split("/");
        decode(ex.getRequestURI().getRawQuery(), query);
        for (String h : ex.getRequestHeaders().getOrDefault("Cookie", List.of()))
            for (String c : h.split(";")) {
                int i = c.indexOf('=');
                if (i > 0) cookies.put(c.substring(0, i).trim(), c.substring(i + 1).trim());
            }
        byte[] body = readAll(ex.getRequestBody());
        String ct = Optional.ofNullable(ex.getRequestHeaders().getFirst("Content-Type")).orElse("").toLowerCase();
        String text = new String(body, StandardCharsets.UTF_8);
        if (ct.startsWith("multipart/")) multipart(body, ct);
        else if (ct.contains("json") || text.trim().startsWith("{") || text.trim().startsWith("[")) {
            try {
                json = JsonParser.parseString(text);
                if (json.isJsonObject()) flatten("", json.getAsJsonObject());
            } catch (Exception e) { decode(text, form); }
        } else decode(text, form);
    }

    String last() { return segs[segs.length - 1]; }

    String header(String n) { return ex.getRequestHeaders().getFirst(n); }

    /** First value of a form (or JSON) field, else of a query parameter; "" when absent. */
    String p(String n) {
        List<String> v = form.containsKey(n) ? form.get(n) : query.get(n);
        return v == null || v.isEmpty() || v.get(0) == null ? "" : v.get(0);
    }

    boolean has(String n) { return form.containsKey(n) || query.containsKey(n); }

    List<String> all(String n) {
        List<String> r = new ArrayList<>(form.getOrDefault(n, List.of()));
        r.addAll(query.getOrDefault(n, List.of()));
        return r;
    }

    /** The form fields under prefix (e.g. "inv_data") as a nested JSON tree: a[b][0][c] -> {b:[{c:..}]}. */
    JsonObject nested(String prefix) {
        JsonObject root = new JsonObject();
        for (Map.Entry<String, List<String>> e : form.entrySet()) {
            List<String> path = keyPath(e.getKey());
            if (prefix != null && (path.isEmpty() || !path.get(0).equals(prefix))) continue;
            if (prefix != null) path = path.subList(1, path.size());
            for (String v : e.getValue()) put(root, path, v);
        }
        return (JsonObject) arrays(root);
    }

    static List<String> keyPath(String k) {
        List<String> r = new ArrayList<>();
        int i = k.indexOf('[');
        if (i < 0) { r.add(k); return r; }
        r.add(k.substring(0, i));
        while (i >= 0 && i < k.length() && k.charAt(i) == '[') {
            int j = k.indexOf(']', i);
            if (j < 0) break;
            r.add(k.substring(i + 1, j));
            i = j + 1;
        }
        return r;
    }

    private static void put(JsonObject o, List<String> path, String v) {
        if (path.isEmpty()) return;
        String k = path.get(0);
        if (k.isEmpty()) k = String.valueOf(o.size());
        if (path.size() == 1) { o.addProperty(k, v); return; }
        JsonElement c = o.get(k);
        if (c == null || !c.isJsonObject()) { c = new JsonObject(); o.add(k, c); }
        put(c.getAsJsonObject(), path.subList(1, path.size()), v);
    }

    /** Objects whose keys are all indexes become arrays. */
    static JsonElement arrays(JsonElement e) {
        if (!e.isJsonObject()) return e;
        JsonObject o = e.getAsJsonObject();
        boolean idx = o.size() > 0;
        for (String k : o.keySet()) if (!k.matches("\\d+")) { idx = false; break; }
        if (!idx) {
            JsonObject r = new JsonObject();
            for (String k : o.keySet()) r.add(k, arrays(o.get(k)));
            return r;
        }
        TreeMap<Integer, JsonElement> m = new TreeMap<>();
        for (String k : o.keySet()) m.put(Integer.parseInt(k), arrays(o.get(k)));
        JsonArray a = new JsonArray();
        m.values().forEach(a::add);
        return a;
    }

    private void flatten(String pre, JsonObject o) {
        for (String k : o.keySet()) {
            JsonElement v = o.get(k);
            String key = pre.isEmpty() ? k : pre + "[" + k + "]";
            if (v.isJsonObject()) flatten(key, v.getAsJsonObject());
            else if (v.isJsonPrimitive()) add(form, key, v.getAsString());
        }
    }

    private static void add(Map<String, List<String>> m, String k, String v) {
        m.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
    }

    private static void decode(String s, Map<String, List<String>> m) throws Exception {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            String k = URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8");
            add(m, k, i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    private void multipart(byte[] body, String ct) {
        int b = ct.indexOf("boundary=");
        if (b < 0) return;
        String boundary = "--" + ct.substring(b + 9).replace("\"", "").split(";")[0].trim();
        String s = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : s.split(java.util.regex.Pattern.quote(boundary))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) continue;
            String head = part.substring(0, h), val = part.substring(h + 4);
            if (val.endsWith("\r\n")) val = val.substring(0, val.length() - 2);
            java.util.regex.Matcher n = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!n.find()) continue;
            java.util.regex.Matcher f = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (f.find()) {
                files.put(n.group(1), f.group(1));
                fileBytes.put(n.group(1), val.getBytes(StandardCharsets.ISO_8859_1));
                if (!form.containsKey(n.group(1))) add(form, n.group(1), f.group(1));
            }
            else add(form, n.group(1), new String(val.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
    }

    static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) o.write(buf, 0, n);
        return o.toByteArray();
    }
}
