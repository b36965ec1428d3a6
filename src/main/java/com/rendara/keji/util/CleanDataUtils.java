/*
 * Measures and empties the app's internal cache directory, and also its external cache directory
 * when external storage is mounted. The size is summed recursively over files and formatted in K,
 * M or G with two decimals. Clearing deletes all contents recursively but keeps the two top-level
 * directories.
 */
package com.rendara.keji.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * 应用缓存（内部缓存目录和 SD 卡上的缓存目录）的大小与清理
 */
public class CleanDataUtils {

    /**
     * 缓存总大小，格式如 "0.00K"、"12.34M"、"1.20G"（没有缓存时正好是 "0.00K"）
     */
    public static String getTotalCacheSize(Context context) {
        long size = getFolderSize(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // getFolderSize returns 0 for a null directory, so an unavailable external cache adds
            // nothing.
            size += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(size);
    }

    /**
     * 清空全部缓存（只删目录里的内容，目录本身保留）
     */
    public static void clearAllCache(Context context) {
        deleteDirContent(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteDirContent(context.getExternalCacheDir());
        }
    }

    private static void deleteDirContent(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                // A directory's children are deleted first because File.delete fails on a
                // directory that is not empty.
                deleteDirContent(child);
            }
            // The result of delete is ignored; anything that can't be deleted stays behind and is
            // still counted by the next size check.
            child.delete();
        }
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        // A file counts its length and a directory the sum of its children; a directory that can't
        // be listed counts as 0.
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /**
     * Examples: 1536 bytes gives "1.50K"; exactly 1048576 bytes is 1024 KB, which is not below
     * 1024, so it gives "1.00M".
     */
    private static String getFormatSize(long size) {
        double kb = size / 1024d;
        // The value is rounded half up to two decimals, and toPlainString avoids exponent
        // notation.
        if (kb < 1024) {
            return new BigDecimal(kb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "K";
        }
        double mb = kb / 1024d;
        if (mb < 1024) {
            return new BigDecimal(mb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "M";
        }
        return new BigDecimal(mb / 1024d).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "G";
    }
}
