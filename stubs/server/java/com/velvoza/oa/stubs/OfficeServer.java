// Replacement for the company's office server (the app's HTTP API under /mobile/), written for this
// project's tests and start. Loopback only; it keeps its data in memory, seeded from office_seed.json.
package com.velvoza.oa.stubs;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BiConsumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OfficeServer {

    /** A file sent in a multipart form, or kept by the server as an attachment. */
    public static class Upload {
        public final String field;
        public final String name;
        public final byte[] bytes;

        public Upload(String field, String name, byte[] bytes) {
            this.field = field;
            this.name = name;
            this.bytes = bytes;
        }
    }

    /** One request: its form fields (query and body), its uploaded files and the logged-in user, if any. */
    public static class Request {
        public final String path;
        public final Map<String, String> form = new HashMap<>();
        public final List<Upload> uploads = new ArrayList<>();
        public String session;
        public JSONObject user;

        Request(String path) {
            this.path = path;
        }

        public String get(String key) {
            String value = form.get(key);
            return value == null ? "" : value;
        }

        /** A whole-number field, or otherwise when it is missing or not a number. */
        public int number(String key, int otherwise) {
            return get(key).matches("\\d+") ? Integer.parseInt(get(key)) : otherwise;
        }
    }

    /** A reply: a body and its charset. */
    public static class Reply {
        final int status;
        final byte[] body;
        final String type;

        Reply(int status, byte[] body, String type) {
            this.status = status;
            this.body = body;
            this.type = type;
        }

        /** The answer to a call that needs a logged-in session and has none. */
        static final Reply FORBIDDEN = new Reply(403, "no session".getBytes(StandardCharsets.UTF_8), "text/plain");

        static Reply text(String text) {
            return new Reply(200, text.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
        }

        static Reply file(Upload file) {
            return new Reply(200, file.bytes, "application/octet-stream");
        }
    }

    public interface Handler {
        Object handle(Request request) throws Exception;
    }

    private final HttpServer http;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, JSONObject> sessions = new ConcurrentHashMap<>();
    private final Map<String, Upload> attachments = new ConcurrentHashMap<>();
    private final AtomicInteger nextAttachment = new AtomicInteger(1);
    /** The whole data set: seeded, then changed by the calls. */
    public final JSONObject data;
    /** Ports the login reply hands out for chat (TCP) and push (UDP); settings of whoever starts this. */
    public int imPort = 1188;
    public int pushPort = 1188;
    /** Told (uid, title) of each new item for a user; the push server listens here when one is started. */
    public BiConsumer<Integer, String> pushListener = (uid, title) -> { };

    public OfficeServer(int port) throws IOException {
        try (InputStream in = OfficeServer.class.getResourceAsStream("/office_seed.json")) {
            data = JSON.parseObject(new String(readAll(in), StandardCharsets.UTF_8));
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(executor);
        http.createContext("/", this::serve);
        new LoginModule(this).register();
        new PeopleModule(this).register();
        new AttendanceModule(this).register();
        new WeatherModule(this).register();
        new FileModule(this).register();
        new NoticeModule(this).register();
        new CalendarModule(this).register();
        new NoteModule(this).register();
        new MailModule(this).register();
        new WorkflowModule(this).register();
        new WebAppModule(this).register();
        new DiaryModule(this).register();
        new CommunityModule(this).register();
        new ChatModule(this).register();
    }

    public OfficeServer start() {
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
        executor.shutdown();
    }

    /** The address a user would type into the network settings. */
    public String address() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** Routes a call that needs a logged-in session: without one it answers FORBIDDEN. */
    public void userRoute(String path, Handler handler) {
        route(path, r -> r.user == null ? Reply.FORBIDDEN : handler.handle(r));
    }

    /** The handler routed at a path, for a module that serves more of that path. */
    public Handler handler(String path) {
        return routes.get(path);
    }

    public String openSession(JSONObject user) {
        String id = UUID.randomUUID().toString().replace("-", "");
        sessions.put(id, user);
        return id;
    }

    public void closeSession(Request request) {
        if (request.session != null) {
            sessions.remove(request.session);
        }
    }

    /** Keeps an uploaded file; its attachment id. */
    public String storeAttachment(Upload file) {
        String id = String.valueOf(nextAttachment.getAndIncrement());
        attachments.put(id, file);
        return id;
    }

    public Upload attachment(String id) {
        return attachments.get(id);
    }

    /** Routes a download of any kept attachment, its id in the form field idField. */
    void attachmentRoute(String path, String idField) {
        userRoute(path, r -> {
            Upload file = attachment(r.get(idField));
            return file == null ? null : Reply.file(file);
        });
    }

    public JSONArray list(String name) {
        JSONArray list = data.getJSONArray(name);
        if (list == null) {
            list = new JSONArray();
            data.put(name, list);
        }
        return list;
    }

    public JSONObject userByUid(int uid) {
        for (Object o : list("users")) {
            if (((JSONObject) o).getIntValue("uid") == uid) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** The item of a list whose key reads as id, or null. */
    public JSONObject find(String list, String key, String id) {
        for (Object o : list(list)) {
            if (id.equals(((JSONObject) o).getString(key))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** The id after the highest one a list holds under key (1 for an empty list). */
    int nextId(String list, String key) {
        int id = 1;
        for (Object o : list(list)) {
            id = Math.max(id, ((JSONObject) o).getIntValue(key) + 1);
        }
        return id;
    }

    /** The user with this login and password, or null. */
    public JSONObject account(String login, String password) {
        for (Object o : list("users")) {
            JSONObject u = (JSONObject) o;
            if (u.getString("login").equals(login) && u.getString("password").equals(password)) {
                return u;
            }
        }
        return null;
    }

    /** A department's name, "" for an unknown one. */
    public String deptName(int id) {
        JSONObject d = dept(id);
        return d == null ? "" : d.getString("name");
    }

    /** A user's name, "" for an unknown uid. */
    public String userName(int uid) {
        JSONObject u = userByUid(uid);
        return u == null ? "" : u.getString("name");
    }

    /** The known users among "3,7," (the app's id lists end in a comma), each once. */
    JSONArray users(String ids) {
        JSONArray list = new JSONArray();
        for (String id : ids.split(",")) {
            id = id.trim();
            if (id.matches("\\d+") && userByUid(Integer.parseInt(id)) != null && !list.contains(Integer.parseInt(id))) {
                list.add(Integer.parseInt(id));
            }
        }
        return list;
    }

    /** The items joined with commas, and one after the last when trailing. */
    static String join(List<?> items, boolean trailing) {
        StringBuilder text = new StringBuilder();
        for (Object item : items) {
            text.append(text.length() > 0 ? "," : "").append(item);
        }
        return text + (trailing && !items.isEmpty() ? "," : "");
    }

    /** The count items from offset from (both clipped to the list). */
    static <T> List<T> slice(List<T> items, int from, int count) {
        return items.subList(Math.min(from, items.size()), Math.min(from + count, items.size()));
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String html(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** A small HTML page of the server's own. */
    static Reply page(String title, String body) {
        return Reply.text("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + html(title) + "</title></head><body>" + body + "</body></html>");
    }

    public JSONObject dept(int id) {
        for (Object o : list("depts")) {
            if (((JSONObject) o).getIntValue("id") == id) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Request request = parse(exchange);
            Handler handler = routes.get(request.path);
            // A handler answers null for a call it does not serve; /static/ serves the seed's files.
            Object result = handler != null ? handler.handle(request)
                    : request.path.startsWith("/static/") ? staticFile(request.path) : null;
            if (result == null) {
                reply = new Reply(404, "not found".getBytes(StandardCharsets.UTF_8), "text/plain");
            } else {
                reply = result instanceof Reply ? (Reply) result
                        : Reply.text(result instanceof String ? (String) result : JSON.toJSONString(result));
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = new Reply(500, String.valueOf(e).getBytes(StandardCharsets.UTF_8), "text/plain");
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    static Reply staticFile(String path) throws IOException {
        try (InputStream in = OfficeServer.class.getResourceAsStream(path)) {
            return in == null ? null : new Reply(200, readAll(in), path.endsWith(".png") ? "image/png" : "application/octet-stream");
        }
    }

    private Request parse(HttpExchange exchange) throws IOException {
        Request request = new Request(exchange.getRequestURI().getPath().replaceAll("/+", "/"));
        parseForm(exchange.getRequestURI().getRawQuery(), request.form);
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), request);
        } else if (body.length > 0) {
            parseForm(new String(body, StandardCharsets.ISO_8859_1), request.form);
        }
        String session = request.form.get("P");
        session = session == null ? request.form.get("PHPSESSID") : session;
        String cookie = exchange.getRequestHeaders().getFirst("Cookie");
        if ((session == null || !sessions.containsKey(session)) && cookie != null) {
            for (String part : cookie.split(";")) {
                String[] kv = part.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals("PHPSESSID")) {
                    session = kv[1];
                }
            }
        }
        request.session = session;
        request.user = session == null ? null : sessions.get(session);
        return request;
    }

    static void parseForm(String raw, Map<String, String> form) throws IOException {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            form.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
    }

    /** Splits a multipart body at its boundary into form fields and uploaded files. */
    private static void parseMultipart(byte[] body, String boundary, Request request) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String delimiter = "--" + boundary;
        for (int start = text.indexOf(delimiter); start >= 0; ) {
            int next = text.indexOf(delimiter, start + delimiter.length());
            if (next < 0) {
                break;
            }
            String part = text.substring(start + delimiter.length() + 2, next - 2);
            int split = part.indexOf("\r\n\r\n");
            String head = part.substring(0, split);
            byte[] content = part.substring(split + 4).getBytes(StandardCharsets.ISO_8859_1);
            String name = headParam(head, "name");
            String fileName = headParam(head, "filename");
            if (fileName == null) {
                request.form.put(name, new String(content, StandardCharsets.UTF_8));
            } else {
                request.uploads.add(new Upload(name, new String(fileName.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8), content));
            }
            start = next;
        }
    }

    private static String headParam(String head, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    static String base64Decode(String text) {
        return new String(Base64.getMimeDecoder().decode(text), StandardCharsets.UTF_8);
    }

    /**
     * Undoes the app's encryptString cipher (chat login, push login): each byte is xored with the key
     * bytes (every other one at odd places), which xor again removes.
     */
    static String unxor(byte[] data, String key) {
        byte[] out = data.clone();
        byte[] k = key.getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < out.length; i++) {
            for (int j = 0; j < k.length; j += i % 2 == 1 ? 2 : 1) {
                out[i] ^= k[j];
            }
        }
        return new String(out, StandardCharsets.UTF_8);
    }
}
