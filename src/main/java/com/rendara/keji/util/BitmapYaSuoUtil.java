/*
 * Shrinks an image file for upload in two stages. First it decodes with a power-of-two
 * inSampleSize until the long side is at most 1280 px. Then it re-encodes as JPEG at a falling
 * quality until the size drops under about 200 KB or the quality reaches 10. The bytes are written
 * to takePhoto/<name>.jpg under external storage, replacing any file of that name, and that File
 * is returned.
 */
package com.rendara.keji.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩（压缩后再上传）
 */
public class BitmapYaSuoUtil {

    private static final int MAX_SIDE = 1280;       //长边最多 1280 像素
    private static final int MAX_BYTES = 200 * 1024; //文件最多约 200K

    /**
     * 把 filePath 的图片缩小并压成 JPEG，存为 SD 卡 takePhoto/name.jpg 并返回该文件；
     * 源图不存在或读不出来、写入失败时返回 null
     */
    public static File compressImage(String filePath, String name) {
        if (filePath == null || !new File(filePath).isFile()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        int sample = 1;
        // Example: 4032x3024 gets sample 4 (4032 becomes 2016, then 1008), giving about 1008x756.
        while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        if (bitmap == null) {
            return null;
        }
        //质量从 90 开始，每次降 10，直到小于 MAX_BYTES
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // The quality steps through 90, 80 and so on down to 10; at 10 the loop stops even if the
        // output is still larger than MAX_BYTES.
        while (baos.size() > MAX_BYTES && quality > 10) {
            quality -= 10;
            // The buffer is reset so that its size reflects only the latest attempt.
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        }
        // The pixels are released once encoding is done; from here on only the JPEG bytes in baos
        // are used.
        bitmap.recycle();

        File dir = new File(Environment.getExternalStorageDirectory(), "takePhoto");
        if (!dir.exists()) {
            // The result of mkdirs is not checked; if the folder is still missing, opening the
            // stream throws and the method returns null.
            dir.mkdirs();
        }
        File file = new File(dir, name + ".jpg");
        FileOutputStream fos = null;
        try {
            // Opening the stream replaces any earlier file with the same name.
            fos = new FileOutputStream(file);
            baos.writeTo(fos);
            fos.flush();
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
