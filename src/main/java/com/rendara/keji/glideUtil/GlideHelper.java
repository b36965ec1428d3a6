/*
 * Static helpers that push images into ImageViews through Glide request chains. Each chain pairs a
 * source (URL, resource id, file or bytes) with its own placeholder or error drawable, memory and
 * disk caching, target size, and circle or round transform. Several loaders read the boolean
 * "FlowSaveMode" from SpUtils on every call and, when it is true, load an empty string instead of
 * the given source. The only shared state is the static bitmap field, which returnBitMap fills
 * from a worker thread and returns after joining it. getBitmap also hands back a Bitmap, through a
 * one-element array.
 */
package com.rendara.keji.glideUtil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.rendara.R;
import com.rendara.keji.glideUtil.transformation.GlideCircleTransform;
import com.rendara.keji.glideUtil.transformation.GlideRoundTransform;
import com.rendara.keji.util.SpUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

public class GlideHelper {

    /**
     * 加载网络图片
     */
    public static void setImageViewUrl(Context context, String Url, ImageView imageView, int with, int height) {
        // A null Url leaves the view untouched. A Url containing the marker text gets the launch
        // drawable as its background, and no request is made.
        if (Url != null){
            if (Url.contains("null_no_image_newVersion_jianrong")){
                imageView.setBackgroundResource(R.drawable.icon_launch_1);
            }else {
                // When FlowSaveMode is true the empty string is loaded, so the Url is never
                // requested. override fixes the decoded size to with x height pixels, and RESULT
                // keeps only that resized output on disk.
                Glide.with(context)
                        .load(SpUtils.getBoolean(context, "FlowSaveMode", false) ? "" : Url)
                        .placeholder(R.drawable.icon_launch_1)
                        .skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .override(with, height)
                        .dontAnimate()
                        .into(imageView);
            }
        }
    }

    /**
     * 播放界面加载网络图片
     */
    public static void setImageViewPlaySongUrl(Context context, String Url, ImageView imageView, int with, int height) {
        if (Url != null){
            if (Url.contains("null_no_image_newVersion_jianrong")){
                imageView.setBackgroundResource(R.drawable.icon_launch_1);
            }else {
                // Same marker check as above, but FlowSaveMode is not consulted, so the Url is
                // always requested, and no placeholder is set.
                Glide.with(context)
                        .load(Url)
                        .skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .override(with, height)
                        .dontAnimate()
                        .into(imageView);
            }
        }
    }

    /**
     * 播放界面加载网络图片
     *
     * @param context
     * @param Url
     * @param imageView
     */
    public static void setImageViewPlaySongUrl(Context context, String Url, ImageView imageView) {
        // Memory and disk caching are both off, so every call fetches and decodes the image again.
        Glide.with(context)
                .load(Url)
                .skipMemoryCache(true) // 不使用内存缓存
                .diskCacheStrategy(DiskCacheStrategy.NONE)// 不使用硬盘缓存
                .into(imageView);

    }
    /**
     * 二维码加载网络图片
     *
     * @param context
     * @param Url
     * @param imageView
     */
    public static void setImageViewCodeUrl(Context context, String Url, ImageView imageView) {
        // Same uncached chain as the three-argument setImageViewPlaySongUrl, so each call reloads
        // the code image from the network.
        Glide.with(context)
                .load(Url)
                .skipMemoryCache(true) // 不使用内存缓存
                .diskCacheStrategy(DiskCacheStrategy.NONE)// 不使用硬盘缓存
                .into(imageView);

    }
    /**
     * 加载网络图片
     *
     * @param context
     * @param Url
     * @param imageView
     */
    public static void setImageViewUrl(Context context, String Url, ImageView imageView) {
        // Uncached counterpart of the five-argument setImageViewUrl: there is no marker check and
        // no resize, but the FlowSaveMode switch still applies.
        Glide.with(context)
                .load(SpUtils.getBoolean(context, "FlowSaveMode", false) ? "" : Url)
                .placeholder(R.drawable.icon_launch_1)
                .skipMemoryCache(true) // 不使用内存缓存
                .diskCacheStrategy(DiskCacheStrategy.NONE)// 不使用硬盘缓存
                .into(imageView);

    }
    /**
     * 加载本地图片
     *
     * @param context
     * @param ResourceId
     * @param imageView
     */
    public static void setImageViewInt(Context context, int ResourceId, ImageView imageView) {
        // The resource id is swapped for an empty string when FlowSaveMode is true, so even
        // bundled drawables are skipped in that mode.
        Glide.with(context)
                .load(SpUtils.getBoolean(context, "FlowSaveMode", false) ? "" : ResourceId)
                .placeholder(R.drawable.icon_launch_1)
                .skipMemoryCache(true) // 不使用内存缓存
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(imageView);

    }
    /**
     * 加载本地图片通用文件夹
     *
     * @param context
     * @param ResourceId
     * @param imageView
     */
    public static void setImageViewCommonPath(Context context, String ResourceId, ImageView imageView) {
        // ResourceId is used as a complete file path here, unlike setImageViewPath, which resolves
        // it inside the Pictures directory.
        File file = new File(ResourceId);
        Glide.with(context)
                .load(file)
                .placeholder(R.drawable.icon_launch_1)
                .skipMemoryCache(true) // 不使用内存缓存
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(imageView);

    }
    /**
     * 加载本地图片文件夹
     *
     * @param context
     * @param ResourceId
     * @param imageView
     */
    public static void setImageViewPath(Context context, String ResourceId, ImageView imageView) {
        // ResourceId names the picture in the public Pictures directory.
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), ResourceId);
        Glide.with(context)
                .load(file)
                .placeholder(R.drawable.icon_launch_1)
                .skipMemoryCache(true) // 不使用内存缓存
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(imageView);

    }

    /**
     * 网络图片加载 圆形显示
     * @param context
     * @param imagUrl
     * @param imageView
     */
    public static void setImageViewCircle(Context context, String imagUrl, ImageView imageView) {
        // Uncached load passed through GlideCircleTransform; neither a placeholder nor an error
        // drawable is set.
        Glide.with(context)
                .load(imagUrl)
                .skipMemoryCache(true) // 不使用内存缓存
                .diskCacheStrategy(DiskCacheStrategy.NONE)// 不使用硬盘缓存
                .bitmapTransform(new GlideCircleTransform(context))
                .into(imageView);
    }
    /**
     * 网络图片加载 圆形显示
     * @param context
     * @param imagUrl
     * @param imageView
     */
    public static void setImageViewElectricity(Context context, String imagUrl, ImageView imageView) {
        // Cached counterpart of setImageViewCircle: the memory cache is on, the transformed result
        // is kept on disk, and the launch drawable is shown if the load fails.
        Glide.with(context)
                .load(imagUrl)
                .error(R.drawable.icon_launch_1)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .bitmapTransform(new GlideCircleTransform(context))
                .into(imageView);
    }
    public static void setImageViewCircleDefaultHead(Context context, String imagUrl, ImageView imageView) {
        // No transform is applied, so the image keeps its own shape; default_head_s is shown when
        // the load fails.
        Glide.with(context)
                .load(imagUrl)
                .error(R.drawable.default_head_s)
                .skipMemoryCache(true) // 不使用内存缓存
                .diskCacheStrategy(DiskCacheStrategy.NONE)// 不使用硬盘缓存
                .into(imageView);
    }

    public static void setImageViewCircleChatHead(Context context, String imagUrl, ImageView imageView) {
        // default_head_s is shown when the load fails, and the memory cache stays enabled.
        Glide.with(context)
                .load(imagUrl)
                .error(R.drawable.default_head_s)
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .diskCacheStrategy(DiskCacheStrategy.NONE)// 不使用硬盘缓存
                .into(imageView);
    }

    /**
     *  本地图片加载 圆形显示
     * @param context
     * @param imagUrl
     * @param imageView
     */
    public static void setImageViewCircle(Context context, int imagUrl, ImageView imageView) {
        // Resource-id version of the circle load; FlowSaveMode is not checked here.
        Glide.with(context)
                .load(imagUrl)
                .skipMemoryCache(true) // 不使用内存缓存
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .bitmapTransform(new GlideCircleTransform(context))
                .into(imageView);
    }

    public static void setImageViewBitmap(Context context,Bitmap bitmap, ImageView imageView) {
        // The bitmap is re-encoded to PNG bytes so Glide can load it as a byte array. PNG is
        // lossless, so the quality argument of 100 has no effect and transparency is kept.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        byte[] imageBytes = baos.toByteArray();
        Glide.with(context)
                .load(imageBytes)
                .into(imageView);
    }



    /**
     * 网络图片加载 圆角显示
     * @param context
     * @param imagUrl
     * @param imageView
     */
    public static void setImageViewRound(Context context, String imagUrl, ImageView imageView) {
        // Rounded load with 10 passed to GlideRoundTransform. The memory cache is skipped, but the
        // rounded result is cached on disk.
        Glide.with(context)
                .load(SpUtils.getBoolean(context, "FlowSaveMode", false) ? "" : imagUrl)
                .placeholder(R.drawable.icon_launch_1)
                .skipMemoryCache(true) // 不使用内存缓存
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .bitmapTransform(new GlideRoundTransform(context, 10))
                .into(imageView);
    }

    /**
     *  本地图片加载 圆角显示
     * @param context
     * @param resourceId
     * @param imageView
     */
    public static void setImageViewRound(Context context, int resourceId, ImageView imageView) {
        // Resource-id round load; unlike the URL version, it sets no placeholder.
        Glide.with(context)
                .load(SpUtils.getBoolean(context, "FlowSaveMode", false) ? "" : resourceId)
                .skipMemoryCache(true) // 不使用内存缓存
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .bitmapTransform(new GlideRoundTransform(context, 10))
                .into(imageView);
    }

    /**
     * 网络图片加载 回调获取bitmap
     * @param context
     * @param imagUrl
     * @param imageView
     */
    public static void setImageViewBitmap(final Context context, final String imagUrl, final ImageView imageView) {
        // asBitmap makes Glide deliver a Bitmap to the SimpleTarget. The SimpleTarget built
        // without a size asks for the image at its original size rather than the view's size.
        Glide.with(context)
                .load(SpUtils.getBoolean(context, "FlowSaveMode", false) ? "" : imagUrl)
                .asBitmap()
                .skipMemoryCache(true) // 不使用内存缓存
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        // Only the success callback is overridden, and the target never touches
                        // the view otherwise, so a failed load leaves the view as it was.
                        imageView.setImageBitmap(resource);
                    }

                });
    }
    /**
     * 网络图片加载 回调获取bitmap  可设置bitmap的宽高
     * @param context
     * @param imagUrl
     * @param imageView
     */
    public static void setImageViewBitmapSize(final Context context, final String imagUrl, final int width,final int height, final ImageView imageView) {
        // Same as the String version of setImageViewBitmap, except that the SimpleTarget requests
        // width x height, so Glide decodes the bitmap to that size before the callback.
        Glide.with(context)
                .load(SpUtils.getBoolean(context, "FlowSaveMode", false) ? "" : imagUrl)
                .asBitmap()
                .skipMemoryCache(true) // 不使用内存缓存
                .diskCacheStrategy(DiskCacheStrategy.RESULT)
                .into(new SimpleTarget<Bitmap>(width,height) {
                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        imageView.setImageBitmap(resource);
                    }

                });
    }

    /**
     * 根据网络路径获取bitmap
     *
     * @param context  上下文
     * @param imageUrl 图片地址
     * @return bitmap bitmap
     */
    public static Bitmap getBitmap(final Context context, final String imageUrl) {

        // A one-element array lets the anonymous Runnable write its result back; the slot stays
        // null when the load throws.
        final Bitmap[] bitmap = {null};
        try {
            new Thread(new Runnable() {
                public void run() {
                    try {
                        // get() blocks until the load finishes, so the caller must be on a background thread.
                        // The image is center-cropped to 200 x 200.
                        bitmap[0] = Glide.with(context)
                                .load(imageUrl)
                                .asBitmap() //必须
                                .centerCrop()
                                .into(200, 200)//指定到200，200.长宽
                                .get(); //必须
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).run();
        } catch (Exception e) {
            // This outer catch only sees exceptions that escape the Runnable itself, since loading
            // errors are caught inside it.
            e.printStackTrace();
            System.out.println("加载bitmap----失败" + e.getMessage());
        }
        return bitmap[0];
    }
    /**
     * Shared result slot for returnBitMap, written by its worker thread. The method is
     * synchronized so that concurrent callers cannot overwrite each other's result.
     */
    private static Bitmap bitmap = null;
    public static synchronized Bitmap returnBitMap(final String url) {
        System.out.println("加载bitmap----bitmap-url" + url);
        // Reset on every call so a failed download returns null instead of the previous caller's
        // bitmap.
        bitmap = null;
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                URL imageurl = null;
                try {
                    imageurl = new URL(url);
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    // A malformed url ends the worker early, leaving bitmap null.
                    return;
                }
                try {
                    // decodeStream yields null for data it cannot decode, so a non-image response
                    // also returns null.
                    bitmap = BitmapFactory.decodeStream(imageurl.openStream());
                } catch (IOException e) {
                    e.printStackTrace();
                    System.out.println("加载bitmap----异常" + e.getMessage());
                }
            }
        });
        // start followed by join runs the download off the calling thread but still blocks the
        // caller until it finishes, so the method returns a completed result.
        thread.start();
        try {
            thread.join();
        } catch (InterruptedException e) {
            // Restores the interrupt flag. join has then ended early, so bitmap may still be null
            // and can be assigned later by the still-running worker.
            Thread.currentThread().interrupt();
        }
        System.out.println("加载bitmap----bitmap" + bitmap);
        return bitmap;

    };
}
