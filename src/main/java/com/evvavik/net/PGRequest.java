package com.evvavik.net;

import android.os.Handler;
import android.os.Looper;

import com.evvavik.util.PGLog;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Posts JSON to the game's server and reads {code, message, data}. The server's address is the
 * system property "pg.server" when it is set, else the production address; a full URL keeps only
 * its path when the property is set, so it reaches the same server.
 */
public class PGRequest {
    private static final String TAG = "---PGRequest";
    public static final String PRODUCTION_SERVER = "https://sdk-api.example";
    public static final int NETWORK_ERROR = -1;

    public static String url(String pathOrUrl) {
        String server = System.getProperty("pg.server");
        if (pathOrUrl.startsWith("http")) {
            if (server == null) {
                return pathOrUrl;
            }
            pathOrUrl = pathOrUrl.substring(pathOrUrl.indexOf('/', pathOrUrl.indexOf("//") + 2));
        }
        return (server != null ? server : PRODUCTION_SERVER) + pathOrUrl;
    }

    /**
     * Blocking: call it off the main thread.
     */
    public static RequestResult post(String pathOrUrl, Map<String, Object> params) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url(pathOrUrl)).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(15000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(new Gson().toJson(params).getBytes(StandardCharsets.UTF_8));
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream()) {
                in.transferTo(body);
            }
            JsonObject json = new Gson().fromJson(body.toString("UTF-8"), JsonObject.class);
            JsonElement data = json.get("data");
            return new RequestResult(json.get("code").getAsInt(), json.has("message") ? json.get("message").getAsString() : "",
                    data == null || data.isJsonNull() ? null : data.toString());
        } catch (Exception e) {
            PGLog.e(TAG, "post " + pathOrUrl + " failed: " + e);
            return new RequestResult(NETWORK_ERROR, String.valueOf(e.getMessage()), null);
        }
    }

    /**
     * Posts on a worker thread; the callback runs on the main thread.
     */
    public static void post(final String pathOrUrl, final Map<String, Object> params, final RequestCallback callback) {
        new Thread(() -> {
            RequestResult result = post(pathOrUrl, params);
            new Handler(Looper.getMainLooper()).post(() -> callback.onFinished(result));
        }).start();
    }
}
