/*
 * Backs a Gallery that shows one image per page, filling the page. Both constructors copy their
 * input into an internal list. getView decides from the path's prefix whether to load the image
 * from the network or from a local file, and both loads go through GlideHelper.
 */
package com.rendara.keji.musicCertification.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.rendara.keji.glideUtil.GlideHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 认证图片查看大图的Gallery适配器，一页一张铺满
 * 图片可以是本地文件路径，也可以是网络地址
 */
public class CertificationImageZoomAdapter extends BaseAdapter {

    private Activity activity;
    /**
     * Owned by the adapter and never null; the constructors add items to it.
     */
    private List<String> data = new ArrayList<>();

    /**
     * A null path leaves the gallery empty.
     */
    public CertificationImageZoomAdapter(Activity activity, String path) {
        this.activity = activity;
        if (path != null) {
            data.add(path);
        }
    }

    public CertificationImageZoomAdapter(Activity activity, ArrayList<String> data) {
        this.activity = activity;
        if (data != null) {
            this.data.addAll(data);
        }
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions are used as ids, since the list never changes after construction.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        // A recycled view is reused when it is an ImageView, and only the image is loaded into it
        // again; new views get full-size layout params and FIT_CENTER.
        if (convertView instanceof ImageView) {
            imageView = (ImageView) convertView;
        } else {
            imageView = new ImageView(activity);
            imageView.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
        String path = data.get(position);
        // "http" also matches "https"; any other string is loaded as a local path.
        if (path.startsWith("http")) {
            GlideHelper.setImageViewPlaySongUrl(activity, path, imageView);
        } else {
            GlideHelper.setImageViewCommonPath(activity, path, imageView);
        }
        return imageView;
    }
}
