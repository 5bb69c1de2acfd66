package bookserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Stands in for the app's book server, which can't be had: a small HTTP server on 127.0.0.1 that
 * answers the portal calls of com.tormedex.net.IshuguiRequest (POST /asg/portal.do?call=ID with
 * {"call","pub","pri"}, answered {"pub":{"status","msg"},"pri":{...}} in the beans' JSON),
 * chapter texts (GET /chapter/BOOK/CHAPTER), generated covers and comic pictures (PNG), chapter
 * audio (MP3) and Baidu TTS's token and text2audio endpoints. Every answer is computed from the
 * request, the data set in stubs/bookserver/data and per-user state kept in memory. Orders,
 * recharges and VIP purchases stay unpaid unless the pay SDK's stand-in, told so by a test,
 * reports one paid (call 322).
 * <p>
 * Alone: java -cp CLASSES bookserver.BookServer [port] [dataDir].
 */
public final class BookServer {
    /** One request the server received: its call id (or "GET /path"), pub and pri. */
    public static final class Call {
        public final String id;
        public final Map<String, Object> pub;
        public final Map<String, Object> pri;

        Call(String id, Map<String, Object> pub, Map<String, Object> pri) {
            this.id = id;
            this.pub = pub;
            this.pri = pri;
        }

        public String pri(String key) {
            return Data.str(pri.get(key));
        }

        @Override
        public String toString() {
            return id + " pub=" + Json.write(pub) + " pri=" + Json.write(pri);
        }
    }

    /** A refused call: its pub status and message. */
    static final class Fail extends RuntimeException {
        final String status;

        Fail(String status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    /** The answer ("pri") of one call id; a "_msg" entry goes to pub.msg. */
    interface Handler {
        Object answer(Req r);
    }

    /** One portal request as the handlers see it. */
    final class Req {
        final String id;
        final Map<String, Object> pub;
        final Map<String, Object> pri;
        final String base;
        final State.User user;

        Req(String id, Map<String, Object> pub, Map<String, Object> pri, String base) {
            this.id = id;
            this.pub = pub;
            this.pri = pri;
            this.base = base;
            this.user = state.user(Data.str(pub.get("userId")));
        }

        String s(String key) {
            return Data.str(pri.get(key));
        }

        int i(String key, int def) {
            try {
                return (int) Double.parseDouble(s(key));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** The reading sex of the request: 2 female, else 1. */
        int sex() {
            return "2".equals(Data.str(pub.get("sex"))) ? 2 : 1;
        }
    }

    public final Data data;
    final State state;
    final Map<String, Handler> handlers = new HashMap<>();
    private final List<Call> calls = Collections.synchronizedList(new ArrayList<>());
    private final HttpServer http;

    private BookServer(int port, File dataDir) throws IOException {
        data = new Data(dataDir);
        state = new State(data);
        StoreCalls.register(this);
        BookCalls.register(this);
        UserCalls.register(this);
        PayCalls.register(this);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "bookserver");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    /** Starts a server on 127.0.0.1 (port 0: a free one) with the data in dataDir. */
    public static BookServer start(int port, File dataDir) throws IOException {
        return new BookServer(port, dataDir);
    }

    /** The data dir: the system property bookserver.data, else stubs/bookserver/data. */
    public static File defaultDataDir() {
        return new File(System.getProperty("bookserver.data", "stubs/bookserver/data"));
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Forgets the requests received and every user's state (shelf, records, comments, logins, orders). */
    public void reset() {
        calls.clear();
        synchronized (state) {
            state.reset();
        }
    }

    /** The requests received since the last reset, oldest first. */
    public List<Call> requests() {
        synchronized (calls) {
            return new ArrayList<>(calls);
        }
    }

    /** The login code last issued to a phone (call 220), or null. */
    public String smsCode(String phone) {
        return state.codes.get(phone);
    }

    void on(String id, Handler h) {
        handlers.put(id, h);
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String base = "http://" + ex.getRequestHeaders().getFirst("Host");
            if (path.endsWith("/asg/portal.do")) {
                portal(ex, base);
                return;
            }
            byte[] in = readAll(ex.getRequestBody());
            calls.add(new Call(ex.getRequestMethod() + " " + path, new LinkedHashMap<>(), form(ex.getRequestURI().getRawQuery(), in)));
            Object[] file;
            synchronized (state) {
                file = Media.serve(this, path, form(ex.getRequestURI().getRawQuery(), in));
            }
            if (file == null) {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 200, (String) file[0], (byte[]) file[1]);
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    @SuppressWarnings("unchecked")
    private void portal(HttpExchange ex, String base) throws IOException {
        Map<String, Object> body;
        try {
            body = (Map<String, Object>) Json.parse(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            send(ex, 400, "text/plain", "bad body".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String id = form(ex.getRequestURI().getRawQuery(), new byte[0]).getOrDefault("call", "").toString();
        if (id.isEmpty()) {
            id = Data.str(body.get("call"));
        }
        Map<String, Object> pub = body.get("pub") instanceof Map ? (Map<String, Object>) body.get("pub") : new LinkedHashMap<>();
        Map<String, Object> pri = body.get("pri") instanceof Map ? (Map<String, Object>) body.get("pri") : new LinkedHashMap<>();
        calls.add(new Call(id, pub, pri));
        Map<String, Object> answer = new LinkedHashMap<>();
        Object out;
        String status = "0";
        String msg = "";
        synchronized (state) {
            try {
                Handler h = handlers.get(id);
                if (h == null) {
                    throw new Fail("1", "unknown call " + id);
                }
                out = h.answer(new Req(id, pub, pri, base));
                if (out instanceof Map && ((Map<?, ?>) out).containsKey("_msg")) {
                    msg = Data.str(((Map<?, ?>) out).remove("_msg"));
                }
            } catch (Fail f) {
                status = f.status;
                msg = f.getMessage();
                out = new LinkedHashMap<>();
            }
        }
        answer.put("pub", Json.o("status", status, "msg", msg));
        answer.put("pri", out == null ? new LinkedHashMap<>() : out);
        send(ex, 200, "application/json; charset=utf-8", Json.write(answer).getBytes(StandardCharsets.UTF_8));
    }

    /** Query and urlencoded-form params (a JSON body adds none). */
    static Map<String, Object> form(String query, byte[] body) {
        Map<String, Object> m = new LinkedHashMap<>();
        String text = new String(body, StandardCharsets.UTF_8);
        text = (query == null ? "" : query) + "&" + (text.trim().startsWith("{") ? "" : text);
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                m.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
            }
        }
        return m;
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        BookServer server = start(port, args.length > 1 ? new File(args[1]) : defaultDataDir());
        System.out.println("book server on http://127.0.0.1:" + server.port() + "/asg/portal.do ("
                + server.data.books.size() + " books); set the app's test server to 127.0.0.1:" + server.port());
    }
}
