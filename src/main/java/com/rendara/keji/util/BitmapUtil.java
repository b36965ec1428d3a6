/*
 * Holds two independent image loaders. One downloads a Bitmap over HTTP with timeouts. The other
 * decodes a local file, shrunk by a power of two until it fits 800x480 in either orientation. Both
 * return null instead of throwing when they fail.
 */
package com.rendara.keji.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片的下载与读取
 */
public class BitmapUtil {

    /**
     * 下载网络图片（会阻塞，需在子线程调用），失败返回 null
     */
    public static Bitmap getHttpBitmap(String url) {
        if (url == null || url.length() == 0) {
            return null;
        }
        HttpURLConnection conn = null;
        InputStream is = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Times out after 10 seconds when connecting and 15 seconds when waiting for data.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(15000);
            conn.setDoInput(true);
            conn.connect();
            // Any status other than 200, including redirects, gives null.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            is = conn.getInputStream();
            return BitmapFactory.decodeStream(is);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // The finally block closes the stream and disconnects on every path, including the
            // early null returns.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignored) {
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * 按比例缩小读取本地图片，长宽不超过 800x480（横竖都按长边 800 算），读不出来返回 null
     */
    public static Bitmap getimage(String srcPath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;//只读尺寸
        BitmapFactory.decodeFile(srcPath, options);
        // Compares the longer side with 800 and the shorter side with 480, so portrait and
        // landscape images are treated alike.
        int w = Math.max(options.outWidth, options.outHeight);
        int h = Math.min(options.outWidth, options.outHeight);
        int sample = 1;
        // Example: 4000x3000 needs sample 8 (4000 gives 2000, then 1000, then 500, and 3000 gives
        // 375), so the decode is about 500x375; if the bounds can't be read the loop stops at 1.
        while (w / sample > 800 || h / sample > 480) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        // The second pass decodes pixels at the chosen sample size and returns null if the file
        // can't be decoded.
        return BitmapFactory.decodeFile(srcPath, options);
    }
}
