/*
 * Creates an empty, uniquely named JPEG file for a camera to write into. It prefers the app's
 * external pictures directory and falls back to internal cache storage.
 */
package com.rendara.keji.setting.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 拍照用的图片文件
 */
public class FilePhotoUtils {

    /**
     * 创建一个空的jpg文件给相机写入：有SD卡时放在应用的Pictures目录，否则放在缓存目录
     */
    public static File createTmpFile(Context context) throws IOException {
        File dir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        }
        // Cache is used when storage is not mounted, and also when getExternalFilesDir returns
        // null.
        if (dir == null) {
            dir = context.getCacheDir();
        }
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("无法创建目录 " + dir);
        }
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
        // createTempFile inserts a random part between prefix and suffix, so two calls in the same
        // second still get different names.
        return File.createTempFile("IMG_" + timeStamp + "_", ".jpg", dir);
    }
}
