/* Stands for the app's HTTP API server: a small in-memory replacement on the JDK HTTP server, answering in the {result, retcode, retmsg} envelope. */
package tel.pingme.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Each request is routed by name: for paths under "/app/" the name is the whole path after the
 * first slash, and for other paths it is the last segment. The raw query must carry a signature,
 * which is the MD5 of everything before "&sign=" with SIGN_KEY appended. Each handler runs while
 * holding the lock on the shared in-memory State, so the four pool threads never interleave
 * changes to it. Session routes load the caller's account through state.session; other routes only
 * look up the device. A result or an ApiError both become the same JSON envelope with HTTP 200,
 * but genCaptcha and "/media/" paths skip signing and return raw bytes.
 */
public final class ApiServer {
    static final String SIGN_KEY = "tel.pingme";
    static final Gson GSON = new Gson();

    interface Handler {
        Object handle(Req r) throws ApiError;
    }

    static final class ApiError extends Exception {
        final int code;
        final Object result;

        ApiError(int code, String message) {
            this(code, message, Map.of());
        }

        ApiError(int code, String message, Object result) {
            super(message);
            this.code = code;
            this.result = result;
        }
    }

    static final class Req {
        final Map<String, String> p = new HashMap<>();
        final Map<String, byte[]> files = new LinkedHashMap<>();
        State.Account acc;
        State.Device dev;
        String deviceId = "";
        String base = "";

        String s(String name) {
            return p.getOrDefault(name, "");
        }

        int i(String name, int def) {
            try {
                return Integer.parseInt(s(name).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        State.Account registered() throws ApiError {
            failIf(!acc.registered(), 100025, "Please register first");
            return acc;
        }
    }

    private record Route(boolean session, Handler handler) {
    }

    final State state = new State();
    private final Map<String, Route> routes = new HashMap<>();
    private final HttpServer http;

    private ApiServer(int port) throws IOException {
        // The server binds to the loopback address, so unlike a public API server it answers only
        // connections from the same host.
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(4));
        AccountApi.register(this);
        NumberApi.register(this);
        MessageApi.register(this);
    }

    public static ApiServer start(int port) throws IOException {
        ApiServer server = new ApiServer(port);
        server.http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        ((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow();
    }

    /** The last code issued to a phone number (digits, with its country code) or an email: what the user reads on that phone or mailbox. */
    public synchronized String lastCode(String target) {
        return state.verifications.values().stream().filter(v -> v.target.equals(target)).max(java.util.Comparator.comparingLong(v -> v.expires))
            .map(v -> v.code).orElse(null);
    }

    /** The push tokens (updateTokenV2) held for the devices signed in to an account, by kind: firebaseToken, umToken, hwToken, gtToken. */
    public Map<String, String> pushTokens(String callpin) {
        Map<String, String> tokens = new HashMap<>();
        synchronized (state) {
            state.devices.values().stream().filter(d -> d.callpin.equals(callpin)).forEach(d -> tokens.putAll(d.tokens));
        }
        return tokens;
    }

    /** The phone numbers an account's synced address book holds (syncAddressBook). */
    public java.util.Set<String> addressBook(String callpin) {
        synchronized (state) {
            State.Account a = state.accounts.get(callpin);
            return a == null ? java.util.Set.of() : new java.util.HashSet<>(a.addressBook);
        }
    }

    /** The crash reports (addCrashReport) received so far. */
    public java.util.List<String> crashReports() {
        synchronized (state) {
            return new java.util.ArrayList<>(state.crashReports);
        }
    }

    /** The text of the captcha last drawn for a device (the captchaId the app sends): what the user reads on the image. */
    public String captcha(String deviceId) {
        synchronized (state) {
            State.Device d = state.devices.get(deviceId);
            return d == null || d.captcha.isEmpty() ? null : d.captcha;
        }
    }

    public static void main(String[] args) throws IOException {
        ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        System.out.println("API server on http://127.0.0.1:" + server.port() + "/");
    }

    void on(String name, boolean session, Handler handler) {
        routes.put(name, new Route(session, handler));
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put((String) kv[i], kv[i + 1]);
        }
        return map;
    }

    static void failIf(boolean condition, int code, String message) throws ApiError {
        if (condition) {
            throw new ApiError(code, message);
        }
    }

    static Object done(Runnable action) {
        action.run();
        return null;
    }

    static String md5(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getPath().trim();
            String name = path.startsWith("/app/") ? path.substring(1) : path.substring(path.lastIndexOf('/') + 1);
            String rawQuery = ex.getRequestURI().getRawQuery();
            Req r = new Req();
            r.base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
            parseForm(rawQuery, r.p);
            parseBody(ex, r);
            if (name.equals("genCaptcha") || path.startsWith("/media/")) {
                byte[] bytes;
                synchronized (state) {
                    bytes = name.equals("genCaptcha") ? AccountApi.captchaImage(this, r, rawQuery) : state.media.get(path.substring(path.lastIndexOf('/') + 1));
                }
                send(ex, bytes == null ? 404 : 200, name.equals("genCaptcha") ? "image/svg+xml" : "application/octet-stream", bytes == null ? new byte[0] : bytes);
                return;
            }
            Route route = routes.get(name);
            if (route == null) {
                send(ex, 404, "text/plain", ("no endpoint " + name).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, Object> envelope;
            try {
                if (!signed(rawQuery)) {
                    throw new ApiError(100001, "Invalid request signature");
                }
                Object result;
                synchronized (state) {
                    r.deviceId = r.s("deviceId");
                    if (route.session) {
                        state.session(r);
                    } else {
                        r.dev = state.device(r.deviceId);
                    }
                    result = route.handler.handle(r);
                }
                envelope = m("result", result == null ? Map.of() : result, "retcode", 0, "retmsg", "success", "rettitle", "");
            } catch (ApiError e) {
                envelope = m("result", e.result, "retcode", e.code, "retmsg", e.getMessage(), "rettitle", "");
            }
            System.out.println("[api-server] " + name + " -> " + envelope.get("retcode"));
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(envelope).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    static boolean signed(String rawQuery) {
        int at = rawQuery == null ? -1 : rawQuery.lastIndexOf("&sign=");
        return at >= 0 && rawQuery.substring(at + 6).equals(md5(rawQuery.substring(0, at) + SIGN_KEY));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private static void parseBody(HttpExchange ex, Req r) throws IOException {
        byte[] body = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), r.p);
        } else if (type.startsWith("multipart/form-data")) {
            parseMultipart(body, "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), r);
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Req r) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        int at = text.indexOf(boundary);
        while (at >= 0) {
            int start = at + boundary.length();
            int next = text.indexOf("\r\n" + boundary, start);
            if (text.startsWith("--", start) || next < 0) {
                break;
            }
            String part = text.substring(start + 2, next);
            int split = part.indexOf("\r\n\r\n");
            String headers = part.substring(0, split);
            String content = part.substring(split + 4);
            String name = attribute(headers, "name");
            String file = attribute(headers, "filename");
            if (file == null) {
                r.p.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            } else {
                r.files.put(name + "/" + file, content.getBytes(StandardCharsets.ISO_8859_1));
            }
            at = next + 2;
        }
    }

    private static String attribute(String headers, String key) {
        int at = headers.indexOf(" " + key + "=\"");
        if (at < 0) {
            at = headers.indexOf(";" + key + "=\"");
        }
        return at < 0 ? null : headers.substring(at + key.length() + 3, headers.indexOf('"', at + key.length() + 3));
    }
}
