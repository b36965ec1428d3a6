package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Stand-in for afinal's HTTP client (net.tsz.afinal.FinalHttp), download only: fetches a URL over
 * HttpURLConnection on a background thread into a file, optionally resuming a partial file with a Range
 * request, and reports progress, success and failure on the main thread.
 */
public class FinalHttp {

    private static final long PROGRESS_INTERVAL_MS = 500;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void download(final String url, final String target, final boolean isResume,
                        final AjaxCallBack<File> callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    File file = new File(target);
                    File parent = file.getParentFile();
                    if (parent != null && !parent.exists()) {
                        parent.mkdirs();
                    }
                    long existing = isResume && file.exists() ? file.length() : 0;
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setConnectTimeout(15000);
                    connection.setReadTimeout(30000);
                    if (existing > 0) {
                        connection.setRequestProperty("Range", "bytes=" + existing + "-");
                    }
                    int code = connection.getResponseCode();
                    if (code == 416 && existing > 0) {
                        // The partial file already holds the whole resource.
                        deliverLoading(callBack, existing, existing);
                        deliverSuccess(callBack, file);
                        return;
                    }
                    if (code >= 400) {
                        deliverFailure(callBack, new IOException("HTTP " + code + " " + connection.getResponseMessage()),
                                code, connection.getResponseMessage());
                        return;
                    }
                    boolean append = code == HttpURLConnection.HTTP_PARTIAL;
                    if (!append) {
                        existing = 0;
                    }
                    long length = connection.getContentLength();
                    long total = length >= 0 ? existing + length : -1;
                    long current = existing;
                    long lastReport = 0;
                    InputStream in = connection.getInputStream();
                    OutputStream out = new FileOutputStream(file, append);
                    try {
                        byte[] buffer = new byte[8192];
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                            current += read;
                            long now = System.currentTimeMillis();
                            if (now - lastReport >= PROGRESS_INTERVAL_MS) {
                                lastReport = now;
                                deliverLoading(callBack, total, current);
                            }
                        }
                    } finally {
                        out.close();
                        in.close();
                    }
                    deliverLoading(callBack, total >= 0 ? total : current, current);
                    deliverSuccess(callBack, file);
                } catch (Exception e) {
                    deliverFailure(callBack, e, 0, e.getMessage());
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }, "FinalHttp-download").start();
    }

    private void deliverLoading(final AjaxCallBack<File> callBack, final long count, final long current) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onLoading(count, current);
            }
        });
    }

    private void deliverSuccess(final AjaxCallBack<File> callBack, final File file) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess(file);
            }
        });
    }

    private void deliverFailure(final AjaxCallBack<File> callBack, final Throwable t, final int errorNo,
                                final String message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(t, errorNo, message);
            }
        });
    }
}
