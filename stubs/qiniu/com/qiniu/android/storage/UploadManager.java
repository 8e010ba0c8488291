// Stand-in for the Qiniu Android SDK (com.qiniu.android), not served here.
package com.qiniu.android.storage;

import android.os.Handler;
import android.os.Looper;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Uploads a file as the storage's form upload does: one multipart POST of the upload token, the
 * key and the file to the upload host, in the background; the handler is told on the main thread.
 */
public final class UploadManager {

    /** The form upload host of the storage's default zone. */
    static final String UPLOAD_HOST = "http://upload.qiniup.com";

    /**
     * The options argument is ignored here, while the SDK's UploadOptions carry progress and
     * cancel callbacks; this stub also makes no retries and tries no backup hosts.
     */
    public void put(String filePath, String key, String token, UpCompletionHandler handler, Object options) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            int status = -1;
            String error = null;
            JSONObject body = null;
            try {
                // The whole file is read into memory and sent as one form; the SDK switches to
                // chunked upload above its put threshold (4 MB by default).
                byte[] file = Files.readAllBytes(new File(filePath).toPath());
                String boundary = "qiniu" + System.nanoTime();
                ByteArrayOutputStream form = new ByteArrayOutputStream();
                part(form, boundary, "token", null, token.getBytes(StandardCharsets.UTF_8));
                if (key != null) part(form, boundary, "key", null, key.getBytes(StandardCharsets.UTF_8));
                part(form, boundary, "file", new File(filePath).getName(), file);
                form.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
                HttpURLConnection c = (HttpURLConnection) new URL(UPLOAD_HOST + "/").openConnection();
                c.setRequestMethod("POST");
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                try (OutputStream out = c.getOutputStream()) {
                    form.writeTo(out);
                }
                status = c.getResponseCode();
                try (InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream()) {
                    String text = in == null ? "" : new String(in.readAllBytes(), StandardCharsets.UTF_8);
                    body = text.startsWith("{") ? new JSONObject(text) : null;
                }
                if (status != 200) error = body == null ? "status " + status : body.optString("error", "status " + status);
            } catch (Exception e) {
                error = String.valueOf(e);
            }
            ResponseInfo info = new ResponseInfo(status, error);
            JSONObject response = body;
            main.post(() -> handler.complete(key, info, response));
        }, "qiniu-upload").start();
    }

    private static void part(ByteArrayOutputStream form, String boundary, String name, String fileName, byte[] value) throws java.io.IOException {
        String head = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + name + "\""
                + (fileName == null ? "" : "; filename=\"" + fileName + "\"\r\nContent-Type: application/octet-stream") + "\r\n\r\n";
        form.write(head.getBytes(StandardCharsets.UTF_8));
        form.write(value);
        form.write("\r\n".getBytes(StandardCharsets.UTF_8));
    }
}
