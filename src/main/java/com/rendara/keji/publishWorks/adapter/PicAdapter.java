/*
 * Supplies Gallery pages that each show one image from a list of path strings, filling the page
 * and scaled to fit. getView reuses a passed-in ImageView when it gets one, otherwise builds a new
 * one, and then loads the path at that position into it.
 */
package com.rendara.keji.publishWorks.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

/**
 * 查看大图的Gallery适配器：每一页是一张选中的图片（本地文件路径），整页显示
 */
public class PicAdapter extends BaseAdapter {
    private Activity context;
    private ArrayList<String> picList;

    public PicAdapter(Activity context, ArrayList<String> picList) {
        this.context = context;
        // A null list becomes empty, so getCount returns 0 and later calls never fail on null.
        this.picList = picList != null ? picList : new ArrayList<String>();
    }

    @Override
    public int getCount() {
        return picList.size();
    }

    @Override
    public Object getItem(int position) {
        return picList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        // Only an ImageView can be reused; any other recycled view is dropped and a new one built.
        if (convertView instanceof ImageView) {
            imageView = (ImageView) convertView;
        } else {
            imageView = new ImageView(context);
            imageView.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        //和选图时一样不用缓存，同一路径换了文件也显示新的
        Glide.with(context).load(picList.get(position)).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView);
        return imageView;
    }
}
