package standin;

import app.codes.ErrorMessages;
import app.http.ServerConfig;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * A small working stand-in of the app's backend on 127.0.0.1. It serves
 * <ul>
 * <li>/api/... and /weather/... : the calls of ApiService, each checked against the signature the
 * app computes (headers time, auth, userId) and answered in the app's envelope {code, msg, data},
 * data being the encrypted JSON (see {@link Wire}); what it answers comes from {@link Backend}'s
 * state;</li>
 * <li>/files/... : the files it hands out (encrypted where the app decrypts them);</li>
 * <li>/cos/{bucket}/{key} : the object store that the COS stand-in uploads to;</li>
 * <li>/mail?to=... : the mails it "sent" (sign-up and verification codes, reset links);</li>
 * <li>/feedback : the feedback it was sent, oldest first;</li>
 * <li>/cgi-bin/webhook/send : the alert webhook; /H5/... : the web pages.</li>
 * </ul>
 * Tests start it with {@link #ensureStarted()}, which also points the app at it
 * ({@link ServerConfig#LOCAL_SERVER}).
 */
public class StandInServer {
    static final Gson GSON = new GsonBuilder().serializeNulls().create();
    /** Requests whose time is further than this from the server's clock get code 1028. */
    static final long MAX_SKEW_MS = 5 * 60 * 1000;

    private final HttpServer http;
    private final Backend backend;
    private final String url;

    private StandInServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        url = "http://127.0.0.1:" + http.getAddress().getPort();
        backend = new Backend(url);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        }));
        http.start();
    }

    /** A new server of its own, on a free port; the app is not pointed at it. */
    public static StandInServer start() throws IOException {
        return new StandInServer();
    }

    /**
     * The one server of this JVM, started on first use, and the app pointed at it through the
     * ServerConfig.LOCAL_SERVER system property. Call it before the Application starts.
     */
    public static String ensureStarted() throws IOException {
        synchronized (System.getProperties()) {
            String running = System.getProperty(ServerConfig.LOCAL_SERVER);
            if (running == null) {
                running = start().url();
                System.setProperty(ServerConfig.LOCAL_SERVER, running);
            }
            return running;
        }
    }

    public String url() {
        return url;
    }

    public Backend backend() {
        return backend;
    }

    public void stop() {
        http.stop(0);
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getRawPath();
            byte[] body = readAll(exchange.getRequestBody());
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            if (path.startsWith("/api/") || path.startsWith("/weather/")) {
                String signed = path.substring(path.indexOf('/', 1));
                reply(exchange, 200, "application/json", envelope(exchange, signed, query, body).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/files/")) {
                Backend.StoredFile file = backend.file(path);
                if (file == null) {
                    reply(exchange, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
                } else {
                    reply(exchange, 200, "application/octet-stream", file.encrypted ? Wire.encrypt(file.bytes) : file.bytes);
                }
            } else if (path.startsWith("/cos/")) {
                String key = URLDecoder.decode(path.substring("/cos".length()), "UTF-8");
                if (exchange.getRequestMethod().equals("PUT")) {
                    Backend.Refusal refusal = backend.putObject(key, exchange.getRequestHeaders().getFirst("Authorization"),
                            exchange.getRequestHeaders().getFirst("x-cos-security-token"), body);
                    if (refusal != null) {
                        reply(exchange, 403, "text/plain", refusal.getMessage().getBytes(StandardCharsets.UTF_8));
                    } else {
                        exchange.getResponseHeaders().set("ETag", "\"" + Wire.md5Hex(body) + "\"");
                        reply(exchange, 200, "text/plain", new byte[0]);
                    }
                } else {
                    byte[] object = backend.object(key);
                    reply(exchange, object == null ? 404 : 200, "application/octet-stream", object == null ? new byte[0] : object);
                }
            } else if (path.equals("/mail")) {
                reply(exchange, 200, "application/json", GSON.toJson(backend.mailTo(query.get("to"))).getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/feedback")) {
                reply(exchange, 200, "application/json", GSON.toJson(backend.feedback()).getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/cgi-bin/webhook/send")) {
                backend.alert(query.get("key"), new String(body, StandardCharsets.UTF_8));
                // This answers ok whatever the key is, whereas the real webhook service rejects an
                // unknown key with a nonzero errcode.
                reply(exchange, 200, "application/json", "{\"errcode\":0,\"errmsg\":\"ok\"}".getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/H5/")) {
                reply(exchange, 200, "text/html; charset=utf-8", backend.page(path, query).getBytes(StandardCharsets.UTF_8));
            } else {
                reply(exchange, 404, "text/plain", "not served".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply(exchange, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Checks the signature and the clock, runs the call and wraps its answer in the envelope. */
    String envelope(HttpExchange exchange, String path, Map<String, String> query, byte[] body) {
        String time = exchange.getRequestHeaders().getFirst("time");
        String auth = exchange.getRequestHeaders().getFirst("auth");
        String userId = exchange.getRequestHeaders().getFirst("userId");
        if (time == null || auth == null || userId == null || !auth.equals(Wire.signature(path, time, userId))) {
            return error(1001, null);
        }
        long now = System.currentTimeMillis();
        long skew;
        try {
            skew = Math.abs(Long.parseLong(time) - now);
        } catch (NumberFormatException e) {
            return error(1001, null);
        }
        if (skew > MAX_SKEW_MS) {
            return error(1028, Wire.encryptText(String.valueOf(now)));
        }
        Backend.Call call = new Backend.Call(exchange.getRequestMethod(), path.substring(1), query, body,
                exchange.getRequestHeaders().getFirst("Content-Type"), userId);
        try {
            Object data = backend.handle(call);
            JsonObject reply = new JsonObject();
            reply.addProperty("code", 0);
            reply.addProperty("msg", "ok");
            reply.add("data", data == null ? JsonNull.INSTANCE : new com.google.gson.JsonPrimitive(Wire.encryptText(GSON.toJson(data))));
            return GSON.toJson(reply);
        } catch (Backend.Refusal refusal) {
            return error(refusal.code, null, refusal.getMessage());
        }
    }

    private static String error(int code, String data) {
        return error(code, data, ErrorMessages.serverErrorMessage(code));
    }

    private static String error(int code, String data, String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", code);
        reply.addProperty("msg", msg);
        reply.add("data", data == null ? JsonNull.INSTANCE : new com.google.gson.JsonPrimitive(data));
        return GSON.toJson(reply);
    }

    static JsonElement parseJson(byte[] body) {
        return body.length == 0 ? JsonNull.INSTANCE : JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
    }

    private static Map<String, String> parseQuery(String raw) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (raw == null) return query;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) query.put(URLDecoder.decode(pair, "UTF-8"), "");
            else query.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return query;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static void reply(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
