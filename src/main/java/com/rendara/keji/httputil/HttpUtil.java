/*
 * Runs form POST and plain GET requests on a shared pool of three background daemon threads and
 * hands the result back to the main thread. post encodes the parameter map on the caller's thread
 * and wraps the bytes in a Callable; get passes no body. Both go through execute, which opens an
 * HttpURLConnection, sends any body, reads the response and posts it to the listener through
 * deliverSuccess or deliverError. A null listener makes the request fire-and-forget.
 */
package com.rendara.keji.httputil;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 网络请求工具类：表单POST和GET。
 * 请求在后台线程中执行，结果回调到主线程。
 * 状态码不是2xx或者出现IO异常时回调onError(异常, 返回内容或异常信息)。
 */
public class HttpUtil {

    /**
     * Connect timeout 15 s and read timeout 30 s, in the milliseconds HttpURLConnection expects.
     */
    private static final int CONNECT_TIMEOUT = 15000;
    private static final int READ_TIMEOUT = 30000;

    //所有请求共用的线程池
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, new ThreadFactory() {
        // Names threads HttpUtil-1 to HttpUtil-3. newThread is synchronized because callers on
        // several threads can make the pool create threads. Daemon threads do not keep the process
        // alive.
        private int count = 0;

        @Override
        public synchronized Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "HttpUtil-" + (++count));
            thread.setDaemon(true);
            return thread;
        }
    });

    /**
     * 请求结果回调，在主线程中执行
     */
    public interface OnResultListener {
        void onSuccess(String response);

        void onError(Exception e, String result);
    }

    /**
     * 表单POST请求，参数按 application/x-www-form-urlencoded 编码
     */
    public static void post(Context context, String url, Map<String, Object> params, OnResultListener listener) {
        // The map is encoded now, so changes made to it after post returns do not affect the
        // request.
        final byte[] body = encodeParams(params);
        execute(url, "application/x-www-form-urlencoded; charset=UTF-8", new Callable<byte[]>() {
            @Override
            public byte[] call() {
                return body;
            }
        }, listener);
    }

    /**
     * GET请求，url原样使用
     */
    public static void get(Context context, String url, OnResultListener listener) {
        execute(url, null, null, listener);
    }

    /**
     * 在线程池中执行请求。body为null时发GET请求，否则发POST请求，
     * 请求体在后台线程中生成（上传文件时由utilHttp.HttpUtil使用）。
     */
    public static void execute(final String url, final String contentType, final Callable<byte[]> body,
                               final OnResultListener listener) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setConnectTimeout(CONNECT_TIMEOUT);
                    conn.setReadTimeout(READ_TIMEOUT);
                    conn.setUseCaches(false);
                    // The body Callable runs here on the pool thread; if it throws, the catch
                    // below reports that through onError like any IO failure.
                    if (body != null) {
                        byte[] data = body.call();
                        conn.setRequestMethod("POST");
                        conn.setDoOutput(true);
                        conn.setRequestProperty("Content-Type", contentType);
                        // Fixed-length streaming sends the exact byte count as Content-Length
                        // instead of buffering or chunking the body.
                        conn.setFixedLengthStreamingMode(data.length);
                        OutputStream out = conn.getOutputStream();
                        try {
                            out.write(data);
                        } finally {
                            out.close();
                        }
                    } else {
                        conn.setRequestMethod("GET");
                    }
                    int code = conn.getResponseCode();
                    // Only 2xx counts as success; a 404, for example, reads the error stream and
                    // reports "HTTP 404 " plus the url, with the server's body as the result
                    // string.
                    boolean ok = code >= 200 && code < 300;
                    // getErrorStream can return null when there is no body; readAll turns that
                    // into "".
                    String response = readAll(ok ? conn.getInputStream() : conn.getErrorStream());
                    if (ok) {
                        deliverSuccess(listener, response);
                    } else {
                        deliverError(listener, new IOException("HTTP " + code + " " + url), response);
                    }
                } catch (Exception e) {
                    // Timeouts, bad urls and connection failures land here. The result string is
                    // the exception message, or its toString when the message is null.
                    deliverError(listener, e, e.getMessage() != null ? e.getMessage() : e.toString());
                } finally {
                    if (conn != null) {
                        // disconnect runs after success or failure, once the response has been
                        // read.
                        conn.disconnect();
                    }
                }
            }
        });
    }

    //参数编码为 key=value&key=value，null值按空字符串
    private static byte[] encodeParams(Map<String, Object> params) {
        // Example: {name=a b, page=1} becomes name=a+b&page=1, in the map's iteration order.
        // Entries with a null key are skipped, and a null value gives "key=".
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            try {
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    if (entry.getKey() == null) {
                        continue;
                    }
                    if (sb.length() > 0) {
                        sb.append('&');
                    }
                    Object value = entry.getValue();
                    sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(value == null ? "" : String.valueOf(value), "UTF-8"));
                }
            } catch (IOException e) {
                // Java always supports UTF-8, so this only turns the checked exception into an
                // unchecked one.
                throw new IllegalStateException(e);
            }
        }
        try {
            return sb.toString().getBytes("UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String readAll(InputStream in) throws IOException {
        if (in == null) {
            return "";
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Reads the whole body into memory in 8 KB chunks and decodes it as UTF-8, closing the
            // stream even if reading fails.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    private static void deliverSuccess(final OnResultListener listener, final String response) {
        if (listener == null) {
            return;
        }
        // A new main-looper Handler posts each callback, so listeners may touch views directly.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(response);
            }
        });
    }

    private static void deliverError(final OnResultListener listener, final Exception e, final String result) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(e, result);
            }
        });
    }
}
