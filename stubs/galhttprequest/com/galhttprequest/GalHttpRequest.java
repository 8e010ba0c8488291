// Stand-in for GalHttpRequest (com.galhttprequest), not served here.
package com.galhttprequest;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/** An HTTP request that posts form fields to an address in the background and answers with the body. */
public class GalHttpRequest {

    /** Told, on the main thread, the response body ("" when the request failed). */
    public interface GalHttpLoadTextCallBack {
        void textLoaded(String text);
    }

    private final String url;
    private final Map<String, String> params = new LinkedHashMap<>();

    private GalHttpRequest(String url) {
        this.url = url;
    }

    /** A request to url. */
    public static GalHttpRequest requestWithURL(String url) {
        return new GalHttpRequest(url);
    }

    /** Adds a form field. */
    public GalHttpRequest setPostValueForKey(String key, String value) {
        params.put(key, value);
        return this;
    }

    /** Posts the fields and answers the body to callback. */
    public void startAsynRequestString(GalHttpLoadTextCallBack callback) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            String text = post();
            main.post(() -> callback.textLoaded(text));
        }, "GalHttpRequest").start();
    }

    private String post() {
        HttpURLConnection connection = null;
        try {
            StringBuilder body = new StringBuilder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            if (connection.getResponseCode() / 100 != 2) {
                return "";
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    bytes.write(buffer, 0, n);
                }
                return new String(bytes.toByteArray(), StandardCharsets.UTF_8).trim();
            }
        } catch (Exception e) {
            return "";
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
