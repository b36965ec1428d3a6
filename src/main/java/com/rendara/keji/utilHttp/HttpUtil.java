/*
 * Network helpers for form posts and multipart/form-data uploads, which hand the transport to
 * com.rendara.keji.httputil.HttpUtil. Each upload entry point turns its inputs into two parallel
 * lists of part names and files, where the name at index i labels the file at index i, and then
 * calls upload. upload passes a content type carrying a fresh boundary, plus a Callable that
 * builds the whole body in memory: one text part per parameter, one file part per non-null file,
 * then the closing boundary. wrap adapts the listeners and forwards both callbacks unchanged.
 */
package com.rendara.keji.utilHttp;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Callable;

import cn.finalteam.galleryfinal.model.PhotoInfo;

/**
 * 带文件上传的网络请求工具类。
 * 普通POST交给 com.rendara.keji.httputil.HttpUtil；上传文件用 multipart/form-data，
 * 每个参数一个文本部分，每个文件一个文件部分（带文件名）。
 */
public class HttpUtil {

    /**
     * 请求结果回调，在主线程中执行
     */
    public interface OnResultListener {
        void onSuccess(String response);

        void onError(Exception e, String result);
    }

    /**
     * 表单POST请求
     */
    public static void post(Context context, String url, Map<String, Object> params, OnResultListener listener) {
        // Only the listener type changes; the params map goes through as given.
        com.rendara.keji.httputil.HttpUtil.post(context, url, params, wrap(listener));
    }

    /**
     * 发布作品：音乐文件（MusicFile）和图片（每张一个ImageFile）
     */
    public static void postUpFile(Context context, String url, Map<String, Object> params, File musicFile,
                                  List<PhotoInfo> images, OnResultListener listener) {
        List<String> names = new ArrayList<>();
        List<File> files = new ArrayList<>();
        // MusicFile is always the first file part; a null musicFile adds no part, because
        // writeFile skips it.
        names.add("MusicFile");
        files.add(musicFile);
        if (images != null) {
            for (PhotoInfo photo : images) {
                // Null photos and photos without a path are skipped, so names and files stay
                // aligned.
                if (photo != null && photo.getPhotoPath() != null) {
                    // Every picture uses the same part name, ImageFile, so the server receives
                    // repeated fields.
                    names.add("ImageFile");
                    files.add(new File(photo.getPhotoPath()));
                }
            }
        }
        upload(url, params, names, files, listener);
    }

    /**
     * 上传多个文件，map的key就是文件部分的名字
     */
    public static void postUploadFile(Context context, String url, Map<String, Object> params,
                                      Map<String, File> fileMap, OnResultListener listener) {
        List<String> names = new ArrayList<>();
        List<File> files = new ArrayList<>();
        if (fileMap != null) {
            // Part order follows the map's iteration order; a HashMap, for example, gives no fixed
            // order.
            for (Map.Entry<String, File> entry : fileMap.entrySet()) {
                names.add(entry.getKey());
                files.add(entry.getValue());
            }
        }
        upload(url, params, names, files, listener);
    }

    /**
     * 上传用户头像（HeadFile）
     */
    public static void postUpUserHeadFile(Context context, String url, Map<String, Object> params, File headFile,
                                          OnResultListener listener) {
        // One-element lists; a null headFile sends only the text parameters.
        upload(url, params, Collections.singletonList("HeadFile"), Collections.singletonList(headFile), listener);
    }

    /**
     * 创建/修改战队时上传战队头像（TeamHeadFile）
     */
    public static void postSetUpTeamHeadFile(Context context, String url, Map<String, Object> params, File headFile,
                                             OnResultListener listener) {
        upload(url, params, Collections.singletonList("TeamHeadFile"), Collections.singletonList(headFile), listener);
    }

    //参数和文件组成multipart请求体（names.get(i)是files.get(i)的部分名），null文件跳过
    private static void upload(String url, final Map<String, Object> params, final List<String> names,
                               final List<File> files, OnResultListener listener) {
        // A random UUID without dashes makes it unlikely that the boundary appears inside any
        // part's content.
        final String boundary = "----RendaraBoundary" + UUID.randomUUID().toString().replace("-", "");
        // The Callable is handed over unevaluated; upload itself never calls it, so the body is
        // built whenever httputil.HttpUtil does.
        com.rendara.keji.httputil.HttpUtil.execute(url, "multipart/form-data; boundary=" + boundary,
                new Callable<byte[]>() {
                    @Override
                    public byte[] call() throws IOException {
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        if (params != null) {
                            for (Map.Entry<String, Object> entry : params.entrySet()) {
                                Object value = entry.getValue();
                                // Each part starts with "--" plus the boundary; a map {uid=7}
                                // yields that line, the name header, a blank line, "7" and a CRLF.
                                write(out, "--" + boundary + "\r\n");
                                write(out, "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n\r\n");
                                // A null value becomes an empty field rather than the text "null".
                                write(out, value == null ? "" : String.valueOf(value));
                                write(out, "\r\n");
                            }
                        }
                        // Files follow all text parameters, in list order.
                        for (int i = 0; i < files.size(); i++) {
                            writeFile(out, boundary, names.get(i), files.get(i));
                        }
                        // The closing delimiter adds "--" after the boundary and ends the body.
                        write(out, "--" + boundary + "--\r\n");
                        // The whole body, file bytes included, is held in memory as one array.
                        return out.toByteArray();
                    }
                }, wrap(listener));
    }

    private static void writeFile(ByteArrayOutputStream out, String boundary, String name, File file)
            throws IOException {
        if (file == null) {
            return;
        }
        // The type is guessed from the file extension, so "head.png" gives image/png; an unknown
        // extension falls back to application/octet-stream below.
        String type = URLConnection.guessContentTypeFromName(file.getName());
        write(out, "--" + boundary + "\r\n");
        // The filename header carries the local file's name, not its path.
        write(out, "Content-Disposition: form-data; name=\"" + name + "\"; filename=\"" + file.getName() + "\"\r\n");
        write(out, "Content-Type: " + (type == null ? "application/octet-stream" : type) + "\r\n\r\n");
        InputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int len;
            // Copies the file in 8 KB chunks until read returns -1 at the end of the file.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } finally {
            // Closed in finally so a read error doesn't leave the file open; the IOException still
            // propagates out of call.
            in.close();
        }
        // This CRLF ends the part's data before the next boundary line.
        write(out, "\r\n");
    }

    private static void write(ByteArrayOutputStream out, String text) throws IOException {
        // UTF-8 keeps Chinese parameter values and file names intact.
        out.write(text.getBytes("UTF-8"));
    }

    //把本类的回调转成httputil.HttpUtil的回调
    private static com.rendara.keji.httputil.HttpUtil.OnResultListener wrap(final OnResultListener listener) {
        // A null listener maps to a null listener for httputil.HttpUtil.
        if (listener == null) {
            return null;
        }
        return new com.rendara.keji.httputil.HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String response) {
                listener.onSuccess(response);
            }

            @Override
            public void onError(Exception e, String result) {
                listener.onError(e, result);
            }
        };
    }
}
