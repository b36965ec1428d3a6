/*
 * Static helpers for local files and picked content. They check that a path names an existing
 * regular file, create a directory together with its missing parents, and choose a display name
 * for a content Uri.
 */
package com.rendara.keji.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;

/**
 * 文件与文件夹
 */
public class FileUtil {

    /**
     * 路径上是否存在这个文件（文件夹不算）
     */
    public static boolean fileIsExists(String filePath) {
        // A null or empty path returns false without touching the file system.
        if (filePath == null || filePath.length() == 0) {
            return false;
        }
        File file = new File(filePath);
        return file.exists() && file.isFile();
    }

    /**
     * 文件夹不存在时创建（连同上级文件夹）
     */
    public static void makeRootDirectory(String dirPath) {
        if (dirPath == null) {
            return;
        }
        File dir = new File(dirPath);
        // mkdirs runs only when nothing exists at the path, and a failed creation is only printed,
        // so the caller gets no sign of it.
        if (!dir.exists() && !dir.mkdirs()) {
            System.out.println("创建文件夹失败：" + dirPath);
        }
    }

    /**
     * 选取的文件的名字：内容提供者给的显示名，没有时取路径的最后一段
     */
    public static String getFileName(Context context, Uri uri) {
        // The last path segment is the fallback. It stays when the query returns no cursor, no
        // first row, or a null display name.
        String name = uri.getLastPathSegment();
        Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst() && cursor.getString(0) != null) {
                name = cursor.getString(0);
            }
            cursor.close();
        }
        return name;
    }
}
