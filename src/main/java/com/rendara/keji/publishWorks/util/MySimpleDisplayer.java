/*
 * Loads images for the gallery picker through a FinalBitmap instance and also serves as a display
 * strategy. displayImage creates that instance lazily from the first Activity it gets.
 * clearMemoryCache, resume and pause pass through to it, and do nothing before the first non-empty
 * path has been displayed.
 */
package com.rendara.keji.publishWorks.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.finalteam.galleryfinal.ImageLoader;
import cn.finalteam.galleryfinal.widget.GFImageView;

import com.rendara.R;

import net.tsz.afinal.FinalBitmap;
import net.tsz.afinal.bitmap.core.BitmapDisplayConfig;
import net.tsz.afinal.bitmap.display.SimpleDisplayer;

public class MySimpleDisplayer extends SimpleDisplayer implements ImageLoader {

    /**
     * Stays null until displayImage receives a non-empty path; all later calls reuse it.
     */
    private FinalBitmap finalBitmap;

    @Override
    public void loadCompletedisplay(View imageView, Bitmap bitmap, BitmapDisplayConfig config) {
        // Loaded bitmaps go into an ImageView's content. Any other view gets the bitmap as its
        // background instead.
        if (imageView instanceof ImageView) {
            ((ImageView) imageView).setImageBitmap(bitmap);
        } else {
            imageView.setBackgroundDrawable(new BitmapDrawable(bitmap));
        }
    }

    @Override
    public void displayImage(Activity activity, String path, GFImageView imageView, Drawable defaultDrawable, int width, int height) {
        // A null or empty path shows defaultDrawable directly and never creates the FinalBitmap.
        if(!TextUtils.isEmpty(path)){
            // Only the Activity from the first qualifying call is used to build the loader;
            // Activities passed later are ignored for its setup.
            if(finalBitmap == null){
                finalBitmap = FinalBitmap.create(activity);
                finalBitmap.configLoadfailImage(R.drawable.default_head);//设置加载失败的时候显示的图片
                finalBitmap.configLoadingImage(R.drawable.default_head);//设置正在加载的时候显示的图片
                finalBitmap.configDiskCacheSize(0);//缓存图片到磁盘需要的磁盘空间大小
                finalBitmap.configMemoryCacheSize(0);//缓存图片到内存需要的内存空间大小
            }
            // The request is forwarded with the caller's target width and height.
            finalBitmap.display(imageView, path, width, height);
        }else{
            imageView.setImageDrawable(defaultDrawable);
        }

    }

    @Override
    public void clearMemoryCache() {
        if(finalBitmap != null){
            finalBitmap.clearCache();
        }
    }

    public void resume(){
        if(finalBitmap != null){
            finalBitmap.onResume();
        }
    }

    public void pause(){
        if(finalBitmap != null){
            finalBitmap.onPause();
        }
    }
}
