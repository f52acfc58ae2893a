/*
 * Sends a blocking POST with the given content type, headers and entity body, and returns the
 * response body decoded as UTF-8. getInstance hands out one shared instance that it creates lazily
 * under the class lock. Non-2xx statuses and I/O errors both become HttpException.
 */
package com.zalbera.imsdk.imlib.server.http;

import android.content.Context;

import org.apache.http.HttpEntity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * 同步 HTTP 客户端（在调用线程上执行），给 IM HTTP 接口发 POST 请求并返回响应正文。
 */
public class SyncHttpClient {

    private static final int TIMEOUT = 15000;
    private static SyncHttpClient sInstance;

    private SyncHttpClient() {
    }

    public static synchronized SyncHttpClient getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SyncHttpClient();
        }
        return sInstance;
    }

    /**
     * @return 响应正文；HTTP 状态不是 2xx 时抛出 HttpException
     */
    public String post(Context context, String url, HttpEntity entity, String contentType, Map<String, String> headers) throws HttpException {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", contentType);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    conn.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            // The output stream is opened and closed even when entity is null, so an empty body is
            // still sent.
            OutputStream out = conn.getOutputStream();
            if (entity != null) {
                entity.writeTo(out);
            }
            out.close();
            int status = conn.getResponseCode();
            // Error responses are read from the error stream, which may be null; read then gives
            // an empty string.
            InputStream in = status >= 200 && status < 300 ? conn.getInputStream() : conn.getErrorStream();
            String body = read(in);
            if (status < 200 || status >= 300) {
                // Thrown inside the try but not caught there, because HttpException is not an
                // IOException; the message carries the status, the URL and the error body.
                throw new HttpException("HTTP " + status + " " + url + ": " + body);
            }
            return body;
        } catch (IOException e) {
            // Connect and read timeouts of 15 seconds each also end up here.
            throw new HttpException("POST " + url + " failed", e);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static String read(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
