package com.rendara.keji.adapterutil;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Android 7.0 起不能把 file:// 的 Uri 交给其它应用（如相机），要用 FileProvider 的 content:// Uri。
 * 授权名为 包名 + ".fileProvider"，共享的目录见 res/xml/file_paths.xml。
 */
public class FileProvider7 {

    public static Uri getUriForFile(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority has to match the provider declared for this package, and the file has
            // to lie in a shared folder.
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", file);
        }
        return Uri.fromFile(file);
    }
}
