/*
 * Writes a Bitmap as a JPEG into the public DCIM/Camera folder, asks the media scanner to index
 * it, and reports success or failure with a toast.
 */
package com.rendara.keji.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 保存图片到相册
 */
public class SaveImageUtil {

    /**
     * 把 bitmap 存为 SD 卡 DCIM/Camera/picName.jpg，通知媒体库扫描使其出现在相册中，并提示结果。
     * 会弹 Toast，在子线程调用时该线程需要有 Looper
     */
    public static void saveBmp2Gallery(Context context, Bitmap bitmap, String picName) {
        if (bitmap == null) {
            Toast.makeText(context, "图片保存失败", Toast.LENGTH_SHORT).show();
            return;
        }
        // Placed under the primary external storage root, in the folder the camera app uses.
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM" + File.separator + "Camera");
        if (!dir.exists()) {
            // If the folder can't be created, opening the file below throws and the failure toast
            // is shown.
            dir.mkdirs();
        }
        // An existing picture with the same name is overwritten.
        File file = new File(dir, picName + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // JPEG quality 90 out of 100.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(context, "图片保存失败", Toast.LENGTH_SHORT).show();
            // Returning here skips the scan and the success toast; finally still closes the
            // stream.
            return;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
        //通知相册更新
        MediaScannerConnection.scanFile(context.getApplicationContext(),
                new String[]{file.getAbsolutePath()}, new String[]{"image/jpeg"}, null);
        // The scan runs asynchronously with no callback, so this toast can appear before the
        // picture shows in the gallery.
        Toast.makeText(context, "图片已保存到相册", Toast.LENGTH_SHORT).show();
    }
}
