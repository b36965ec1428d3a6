package cn.finalteam.galleryfinal;

import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import cn.finalteam.galleryfinal.model.PhotoInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the GalleryFinal photo picker (cn.finalteam.galleryfinal.GalleryFinal). The real library
 * opens its own gallery screen where the user ticks photos; this stand-in has no screen and no Context
 * (the app never initialises the library with one), so in place of the user's ticks it takes the newest
 * image files (jpg, jpeg, png, gif, webp) found in the device's DCIM and Pictures folders, at most max of
 * them, and answers on the main thread: onHanlderSuccess with their paths, or onHanlderFailure when no
 * photo can be added.
 */
public class GalleryFinal {

    public interface OnHanlderResultCallback {
        void onHanlderSuccess(int reqeustCode, List<PhotoInfo> resultList);

        void onHanlderFailure(int requestCode, String errorMsg);
    }

    /**
     * authority names the app's file provider (the pictures here are read by path, so it is not
     * needed); requestCode is handed back to the callback.
     */
    public static void openGalleryMuti(String authority, final int requestCode, int max,
                                       final OnHanlderResultCallback callback) {
        final List<PhotoInfo> photos = new ArrayList<PhotoInfo>();
        final String error;
        if (max <= 0) {
            error = "已达到可选图片的上限";
        } else {
            List<File> images = new ArrayList<File>();
            collectImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), images, 0);
            collectImages(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), images, 0);
            Collections.sort(images, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    return Long.compare(b.lastModified(), a.lastModified());
                }
            });
            for (int i = 0; i < images.size() && i < max; i++) {
                PhotoInfo photo = new PhotoInfo();
                photo.setPhotoPath(images.get(i).getAbsolutePath());
                photos.add(photo);
            }
            error = photos.isEmpty() ? "相册中没有图片" : null;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                if (error == null) {
                    callback.onHanlderSuccess(requestCode, photos);
                } else {
                    callback.onHanlderFailure(requestCode, error);
                }
            }
        });
    }

    private static void collectImages(File dir, List<File> images, int depth) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null || depth > 3) {
            return;
        }
        for (File file : files) {
            String name = file.getName().toLowerCase();
            if (name.startsWith(".")) {
                continue; // hidden folders such as .thumbnails hold no user photos
            }
            if (file.isDirectory()) {
                collectImages(file, images, depth + 1);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
                    || name.endsWith(".gif") || name.endsWith(".webp")) {
                images.add(file);
            }
        }
    }
}
