/*
 * Stand-in for the app's HTTP API servers (biz, guild, SNS, IM biz, public account, account check and
 * the file server), which can't be had. One small HTTP server on 127.0.0.1 (the JDK's
 * com.sun.net.httpserver):
 *   POST /api/<service.name>  JSON envelope {client, data, page, option}
 *   POST /combine             envelope whose data is [{id, service, data, page}, ...]
 *   POST /api/user.file.upload  multipart: a "params" part (base64 JSON) and a "file" part
 *   GET  /files/<name>        a stored upload
 * Every answer is {id, state:{code, msg}, data, page}; 2000000 is success. A combine answer keys
 * each sub-answer {state, data, page} by its alias.
 * It keeps what is posted and answers reads from what it keeps; nothing is canned. A service name is
 * "<resource>.<verb>": the resource is all but the last segment. Verbs starting with get, list,
 * query, search, check, is, has, count, find or load read; delete, remove and cancel remove the
 * records that match the data; any other verb writes the data into the resource, merging it into
 * the record whose id fields match. A read returns the matching records as {list} when the request
 * has a page or the verb names a list, otherwise the first match; a single read that finds
 * nothing answers 5000404.
 * The tests and the start class start it in-process (port 8080 is the one the host string resources
 * name); main() runs it alone: java stub.server.ApiStubServer [port].
 */
package stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import java.util.zip.GZIPInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ApiStubServer {

    public static final int DEFAULT_PORT = 8080;

    static final int OK = 2000000;
    static final int BAD_REQUEST = 4000000;
    static final int NOT_FOUND = 5000404;

    private static final String[] READ_VERBS = {"get", "list", "query", "search", "check", "is", "has", "count", "find", "load"};
    private static final String[] REMOVE_VERBS = {"delete", "remove", "cancel"};

    private final HttpServer server;
    /** The account sign-in stand-in, on the same server (account_api_host names this port). */
    public final AccountSignInStub account;
    /** resource name -> records, in the order they were written */
    private final Map<String, List<JSONObject>> store = new HashMap<String, List<JSONObject>>();
    private final Map<String, byte[]> files = new HashMap<String, byte[]>();
    private final AtomicLong ids = new AtomicLong();
    private int requestCount;

    public ApiStubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        account = new AccountSignInStub(server);
        server.createContext("/api/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String service = exchange.getRequestURI().getPath().substring("/api/".length());
                byte[] body = readBody(exchange);
                if ("user.file.upload".equals(service)) {
                    answer(exchange, upload(exchange, body));
                } else {
                    answer(exchange, single(service, body));
                }
            }
        });
        server.createContext("/combine", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                answer(exchange, combine(readBody(exchange)));
            }
        });
        server.createContext("/files/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] file;
                synchronized (ApiStubServer.this) {
                    file = files.get(exchange.getRequestURI().getPath().substring("/files/".length()));
                }
                if (file == null) {
                    exchange.sendResponseHeaders(404, -1);
                } else {
                    exchange.sendResponseHeaders(200, file.length);
                    OutputStream out = exchange.getResponseBody();
                    out.write(file);
                    out.close();
                }
                exchange.close();
            }
        });
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** How many API calls (single, combine or upload) it has answered. */
    public synchronized int getRequestCount() {
        return requestCount;
    }

    public static void main(String[] args) throws IOException {
        ApiStubServer server = new ApiStubServer(args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT);
        server.start();
        System.out.println("API stand-in listening on http://127.0.0.1:" + server.getPort());
    }

    // ---- envelopes ----

    private synchronized JSONObject single(String service, byte[] body) {
        requestCount++;
        JSONObject envelope = parse(body);
        if (envelope == null) {
            return state(new JSONObject(), BAD_REQUEST, "request body is not a JSON envelope");
        }
        JSONObject answer = call(service, envelope.opt("data"), envelope.optJSONObject("page"));
        put(answer, "id", envelope.has("id") ? envelope.opt("id") : String.valueOf(ids.incrementAndGet()));
        return answer;
    }

    private synchronized JSONObject combine(byte[] body) {
        requestCount++;
        JSONObject envelope = parse(body);
        JSONArray calls = envelope == null ? null : envelope.optJSONArray("data");
        if (calls == null) {
            return state(new JSONObject(), BAD_REQUEST, "combine body has no list of calls");
        }
        JSONObject answers = new JSONObject();
        for (int i = 0; i < calls.length(); i++) {
            JSONObject call = calls.optJSONObject(i);
            if (call == null) {
                continue;
            }
            String service = call.optString("service");
            if (service.startsWith("/api/")) {
                service = service.substring("/api/".length());
            }
            JSONObject sub = call(service, call.opt("data"), call.optJSONObject("page"));
            put(answers, call.optString("id", String.valueOf(i)), sub);
        }
        JSONObject answer = state(new JSONObject(), OK, "");
        put(answer, "id", envelope.has("id") ? envelope.opt("id") : String.valueOf(ids.incrementAndGet()));
        put(answer, "data", answers);
        return answer;
    }

    /** One service call: {state, data, page}. */
    private JSONObject call(String service, Object data, JSONObject page) {
        int dot = service.lastIndexOf('.');
        if (dot <= 0) {
            return state(new JSONObject(), BAD_REQUEST, "unknown service " + service);
        }
        String resource = service.substring(0, dot);
        String verb = service.substring(dot + 1);
        JSONObject criteria = data instanceof JSONObject ? (JSONObject) data : new JSONObject();
        List<JSONObject> records = store.get(resource);
        if (records == null) {
            records = new ArrayList<JSONObject>();
            store.put(resource, records);
        }
        if (startsWith(verb, READ_VERBS)) {
            List<JSONObject> found = new ArrayList<JSONObject>();
            for (JSONObject record : records) {
                if (matches(record, criteria)) {
                    found.add(record);
                }
            }
            String lower = verb.toLowerCase();
            if (page != null || lower.contains("list")) {
                return list(found, page);
            }
            if (found.isEmpty()) {
                return state(new JSONObject(), NOT_FOUND, "nothing stored for " + service);
            }
            JSONObject answer = state(new JSONObject(), OK, "");
            put(answer, "data", found.get(0));
            return answer;
        }
        if (startsWith(verb, REMOVE_VERBS)) {
            int removed = 0;
            for (Iterator<JSONObject> it = records.iterator(); it.hasNext(); ) {
                if (matches(it.next(), criteria)) {
                    it.remove();
                    removed++;
                }
            }
            JSONObject result = new JSONObject();
            put(result, "result", removed > 0);
            put(result, "count", removed);
            JSONObject answer = state(new JSONObject(), OK, "");
            put(answer, "data", result);
            return answer;
        }
        JSONObject record = null;
        JSONObject keys = idFields(criteria);
        if (keys.length() > 0) {
            for (JSONObject candidate : records) {
                if (matches(candidate, keys)) {
                    record = candidate;
                    break;
                }
            }
        }
        if (record == null) {
            record = new JSONObject();
            records.add(record);
            if (!criteria.has("id")) {
                put(record, "id", ids.incrementAndGet());
            }
        }
        for (Iterator<String> it = criteria.keys(); it.hasNext(); ) {
            String key = it.next();
            put(record, key, criteria.opt(key));
        }
        JSONObject answer = state(new JSONObject(), OK, "");
        put(answer, "data", record);
        return answer;
    }

    private static JSONObject list(List<JSONObject> found, JSONObject page) {
        int size = page != null && page.optInt("size") > 0 ? page.optInt("size") : Math.max(found.size(), 1);
        int index = page != null && page.optInt("page") > 0 ? page.optInt("page") : 1;
        JSONArray list = new JSONArray();
        for (int i = (index - 1) * size; i < found.size() && i < index * size; i++) {
            list.put(found.get(i));
        }
        JSONObject data = new JSONObject();
        put(data, "list", list);
        JSONObject pageOut = new JSONObject();
        put(pageOut, "page", index);
        put(pageOut, "size", size);
        put(pageOut, "total", found.size());
        put(pageOut, "pageCount", (found.size() + size - 1) / size);
        JSONObject answer = state(new JSONObject(), OK, "");
        put(answer, "data", data);
        put(answer, "page", pageOut);
        return answer;
    }

    /** Scalar fields whose name ends in "id" or "Id" (id, ucid, gameId ...): they name a record. */
    private static JSONObject idFields(JSONObject data) {
        JSONObject keys = new JSONObject();
        for (Iterator<String> it = data.keys(); it.hasNext(); ) {
            String key = it.next();
            Object value = data.opt(key);
            if ((key.endsWith("id") || key.endsWith("Id")) && !(value instanceof JSONObject) && !(value instanceof JSONArray)) {
                put(keys, key, value);
            }
        }
        return keys;
    }

    /** A record matches when every scalar field of the criteria that the record has is equal. */
    private static boolean matches(JSONObject record, JSONObject criteria) {
        for (Iterator<String> it = criteria.keys(); it.hasNext(); ) {
            String key = it.next();
            Object value = criteria.opt(key);
            if (value instanceof JSONObject || value instanceof JSONArray || !record.has(key)) {
                continue;
            }
            if (!String.valueOf(record.opt(key)).equals(String.valueOf(value))) {
                return false;
            }
        }
        return true;
    }

    // ---- upload ----

    private synchronized JSONObject upload(HttpExchange exchange, byte[] body) {
        requestCount++;
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) {
            return state(new JSONObject(), BAD_REQUEST, "upload is not multipart");
        }
        byte[] boundary = ("--" + type.substring(at + "boundary=".length())).getBytes(StandardCharsets.ISO_8859_1);
        String fileName = null;
        byte[] file = null;
        JSONObject params = null;
        int start = indexOf(body, boundary, 0);
        while (start >= 0) {
            int headerStart = start + boundary.length + 2;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headerStart);
            int next = indexOf(body, boundary, headerStart);
            if (headerEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(body, headerStart, headerEnd - headerStart, StandardCharsets.UTF_8);
            byte[] content = new byte[Math.max(0, next - 2 - (headerEnd + 4))];
            System.arraycopy(body, headerEnd + 4, content, 0, content.length);
            if (headers.contains("filename=\"")) {
                int f = headers.indexOf("filename=\"") + "filename=\"".length();
                fileName = headers.substring(f, headers.indexOf('"', f));
                file = content;
            } else if (headers.contains("name=\"params\"")) {
                params = parse(Base64.getDecoder().decode(new String(content, StandardCharsets.ISO_8859_1).trim()));
            }
            start = next;
        }
        if (file == null) {
            return state(new JSONObject(), BAD_REQUEST, "upload has no file part");
        }
        String name = ids.incrementAndGet() + "-" + fileName;
        files.put(name, file);
        String url = "http://127.0.0.1:" + getPort() + "/files/" + name;
        JSONObject data = new JSONObject();
        put(data, "url", url);
        put(data, "thumbnailsUrl", url);
        put(data, "size", file.length);
        if (params != null && params.optJSONObject("data") != null) {
            put(data, "type", params.optJSONObject("data").opt("type"));
        }
        JSONObject answer = state(new JSONObject(), OK, "");
        put(answer, "id", String.valueOf(ids.incrementAndGet()));
        put(answer, "data", data);
        return answer;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // ---- plumbing ----

    private static boolean startsWith(String verb, String[] prefixes) {
        for (String prefix : prefixes) {
            if (verb.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    private static JSONObject state(JSONObject answer, int code, String msg) {
        JSONObject state = new JSONObject();
        put(state, "code", code);
        put(state, "msg", msg);
        put(answer, "state", state);
        return answer;
    }

    private static void put(JSONObject object, String key, Object value) {
        try {
            object.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static JSONObject parse(byte[] body) {
        try {
            return new JSONObject(new String(body, StandardCharsets.UTF_8));
        } catch (JSONException e) {
            return null;
        }
    }

    /** The client may gzip the body; the gzip magic number tells. */
    private static byte[] readBody(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        byte[] body = out.toByteArray();
        if (body.length > 2 && (body[0] & 0xff) == 0x1f && (body[1] & 0xff) == 0x8b) {
            GZIPInputStream gzip = new GZIPInputStream(new ByteArrayInputStream(body));
            out = new ByteArrayOutputStream();
            while ((n = gzip.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            body = out.toByteArray();
        }
        return body;
    }

    private static void answer(HttpExchange exchange, JSONObject answer) throws IOException {
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
        exchange.close();
    }
}
