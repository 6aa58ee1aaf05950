// Stands in for the sensor-game SDK (com.tenmeter.smlibrary, not served): a plain HTTP POST of JSON.
// Requests go to the game server set in the system property "smlibrary.server" (scheme, host and
// port, e.g. http://127.0.0.1:8099): the host in the URL given is replaced by it. With no server
// set, every request fails.
package com.tenmeter.smlibrary.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public final class HttpClientUtils {

    public interface OnRequestCallBack {
        void onError(String errorMsg);
        void onSuccess(String json);
    }

    private HttpClientUtils() {
    }

    public static void post(String url, String json, OnRequestCallBack callBack) {
        new Thread(() -> {
            try {
                callBack.onSuccess(request(url, json));
            } catch (Exception e) {
                callBack.onError(String.valueOf(e.getMessage()));
            }
        }, "smlibrary-http").start();
    }

    /** POSTs json (or GETs when json is null) and returns the body. */
    static String request(String url, String json) throws Exception {
        String server = System.getProperty("smlibrary.server");
        if (server == null || server.isEmpty()) {
            throw new IllegalStateException("no game server set");
        }
        URI uri = URI.create(url);
        String target = server + uri.getRawPath() + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery());
        HttpURLConnection connection = (HttpURLConnection) new URL(target).openConnection();
        try {
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (json != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream os = connection.getOutputStream()) {
                    os.write(json.getBytes(StandardCharsets.UTF_8));
                }
            }
            int code = connection.getResponseCode();
            if (code < 200 || code > 299) {
                throw new IllegalStateException("HTTP " + code);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) != -1) out.write(buffer, 0, n);
                return out.toString("UTF-8");
            }
        } finally {
            connection.disconnect();
        }
    }
}
