/*
 * Binds a list of string maps to the rows of a list view, one map per row. Each row shows a title,
 * an optional info line, a thumbnail, an optional rating badge and an optional small image. Rows
 * are inflated from a layout that is looked up by name at run time, and the views found in it are
 * cached in a holder kept as the row's tag. The public int arrays and the height field are read
 * again on every getView call, so changes to them show up the next time rows are bound. Images
 * load asynchronously through the shared Universal Image Loader instance, using the two option
 * sets.
 */
package com.e4a.runtime.components.impl.android.ok80926u56feu7247u5217u8868u7c7bu5e93;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Shipei80926 extends BaseAdapter {
    //---------------------------------------------------------------------------配置--------------------------------------
    //---------------------------------------------------------------------------大小-------------------------
    public int[] 信息配置= new int[]{14,0xffffffff,0,0,0,0};//--字号 --颜色 --左右上下边框的空隙
    /**
     * Pixel width, height and left margin written into the thumbnail's RelativeLayout params; the
     * default -60 margin pulls it left of its laid-out position.
     */
    public int[] 图片配置= new int[]{60,60,-60};//--宽 --高 --左边距
    /**
     * Pixel width, height and right margin for the small image, applied the same way as the
     * thumbnail values.
     */
    public int[] 小标图片配置= new int[]{60,60,15};//--宽 --高 --右边距
    public int[] 标题配置= new int[]{14,0xffffffff,0,0,0,0};//--字号 --颜色 --左右上下边框的空隙
    /**
     * Indices 0 to 5 work as in the info settings; index 6 is the corner radius and index 7 is
     * passed as both colour arguments of CornerUtils.btnSelector.
     */
    public int[] 评分配置= new int[]{14,0xffffffff,0,0,0,0,10,0xff000000};//--字号 --颜色 --左右上下边框的空隙,--圆角度 --背景颜色
    //---------------------------------------------------------------------------背景颜色-------------------------
    public int[] 项目背景颜色= new int[]{0xffffffff,0xffffffff,0xffffffff};//--背景选择器的两种颜色 --项目底色

    //---------------------------------------------------------------------------设置-------------------------
    public int 项目高度= 165;
    Context mContext;

    /**
     * Each map needs the keys built by getdata; getView calls length() on xinxi, pingfen and
     * xiaobiao, so those must be non-null, and "" hides that part.
     */
    public List<Map<String, String>> dataList;
    private LayoutInflater mLayoutInflater;

    /**
     * Caches the findViewById results so that a recycled row skips the name lookups.
     */
    static class ViewHolder {
        TextView biaoti;//标题
        TextView xinxi;//信息
        ImageView img;//图片
        ImageView xiaobiao;//小标图片
        TextView pingfen;//评分
        RelativeLayout bj;//背景
    }

    ImageLoader imageLoader;
    /**
     * Used for the thumbnail; starts with no placeholder images, and can be replaced with a result
     * of the four-argument getOptionsById.
     */
    public DisplayImageOptions options ;
    /**
     * Used for the small image; it starts with the same settings as options.
     */
    public DisplayImageOptions options2 ;

    public Shipei80926(Context mContext) {
        this.mContext = mContext;
        dataList = new ArrayList<Map<String, String>>();
        mLayoutInflater = LayoutInflater.from(mContext);
        imageLoader = ImageLoader.getInstance();
        options = getOptionsById();
        options2 = getOptionsById();
    }

    /**
     * Looks the name up in the app's own package; getIdentifier returns 0 when no resource of that
     * name and type exists.
     */
    public int 取资源索引(String name, String type) {
        int id = 0;
        id = mContext.getResources().getIdentifier(name, type, mContext.getPackageName());
        return id;
    }

    /**
     * c1, c2 and c3 are drawable resource ids shown while loading, for an empty URI and on
     * failure; c4 above 0 is the corner radius in pixels.
     */
    public DisplayImageOptions getOptionsById(int c1, int c2, int c3, int c4) {
        //得到默认图片的id
        //加载到图片组件前显示的图--1
        //Uri为空的图片--2
        //加载发生错误显示的图片--3
        //加载圆角度--4，设置大于0的时候就是有圆角
        DisplayImageOptions options;
        if (c4 > 0) {
            // The Builder keeps only the last displayer set, so in this branch the rounded
            // displayer replaces the fade-in.
            options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(c1)
                    .showImageForEmptyUri(c2)
                    .showImageOnFail(c3)
                    .cacheInMemory(true)//允许内存缓存
                    .cacheOnDisc(true)//允许SD卡缓存
                    .considerExifParams(false)//自定义Exif
                    .displayer(new FadeInBitmapDisplayer(400))//淡出淡入动画
                    .bitmapConfig(Bitmap.Config.ALPHA_8)
                    .displayer(new RoundedBitmapDisplayer(c4))//设置圆角图片
                    .build();
        } else {
            options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(c1)
                    .showImageForEmptyUri(c2)
                    .showImageOnFail(c3)
                    .cacheInMemory(true)//允许内存缓存
                    .cacheOnDisc(true)//允许SD卡缓存
                    .considerExifParams(false)//自定义Exif
                    .displayer(new FadeInBitmapDisplayer(400))//淡出淡入动画
                    .bitmapConfig(Bitmap.Config.ALPHA_8)
                    .build();
        }
        return options;
    }

    /**
     * Has no placeholder images, so the view shows nothing new until the load finishes or fails.
     */
    public DisplayImageOptions getOptionsById() {
        //默认无圆角

        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)//允许内存缓存
                .cacheOnDisc(true)//允许SD卡缓存
                .considerExifParams(false)//自定义Exif
                .displayer(new FadeInBitmapDisplayer(400))//淡出淡入动画
                .bitmapConfig(Bitmap.Config.ALPHA_8)
                .build();

        return options;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    /**
     * Returns null for every position; row data is read through dataList instead.
     */
    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder mViewHolder;
        // A null view means there is no recycled row, so a new one is inflated and its holder is
        // filled once.
        if (view == null) {
            mViewHolder = new ViewHolder();
            view = mLayoutInflater.inflate(取资源索引("ok_tu_liebiao80926", "layout"), null);


            mViewHolder.bj = (RelativeLayout)view.findViewById(取资源索引("bj", "id"));//背景
            mViewHolder.img = (ImageView)view.findViewById(取资源索引("img", "id"));//图片
            mViewHolder.biaoti = (TextView)view.findViewById(取资源索引("biaoti", "id"));//标题
            mViewHolder.xinxi = (TextView)view.findViewById(取资源索引("xinxi", "id"));//信息
            mViewHolder.pingfen=(TextView)view.findViewById(取资源索引("pingfen", "id"));//评分
            mViewHolder.xiaobiao = (ImageView)view.findViewById(取资源索引("xiaobiao", "id"));//小标图片



            // Stores the holder so that later calls with this recycled view can get it back
            // through getTag.
            view.setTag(mViewHolder);
        } else {
            mViewHolder = (ViewHolder) view.getTag();
        }

        //---------------------------------------------大小--------------------------------------------
        //---------------------------------------------设置项目高度------------------
        try {
            // A parent that is not a RelativeLayout makes this cast throw; the exception is
            // printed and the height stays unchanged.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mViewHolder.bj.getLayoutParams();
            if (params != null) {
                params.height = 项目高度;
                mViewHolder.bj.setLayoutParams(params);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        //---------------------------------------------设置图片位置------------------
        try {
            // Size and margin are written again on every bind, so recycled rows also pick up
            // changes made to 图片配置.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mViewHolder.img.getLayoutParams();
            if (params != null) {
                params.width = 图片配置[0];
                params.height = 图片配置[1];
                params.leftMargin = 图片配置[2];//--左边距
                mViewHolder.img.setLayoutParams(params);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        //---------------------------------------------设置小标图位置------------------
        try {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mViewHolder.xiaobiao.getLayoutParams();
            if (params != null) {
                params.width = 小标图片配置[0];
                params.height = 小标图片配置[1];
                params.rightMargin = 小标图片配置[2];//--右边距
                mViewHolder.xiaobiao.setLayoutParams(params);
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        //---------------------------------------------标题--------------------------------------------
        mViewHolder.biaoti.setText(Html.fromHtml(dataList.get(i).get("biaoti")));
        mViewHolder.biaoti.setTextSize(标题配置[0]);//--字号
        mViewHolder.biaoti.setTextColor(标题配置[1]);//--颜色
        // With the defaults all four padding values are 0.
        mViewHolder.biaoti.setPadding(标题配置[2], 标题配置[3], 标题配置[4], 标题配置[5]);//--左右上下边框的空隙
        //---------------------------------------------信息--------------------------------------------
        if(dataList.get(i).get("xinxi").length()==0){
            // Both visibility states are set, because a recycled row hidden for an earlier empty
            // item must become visible again.
            mViewHolder.xinxi.setVisibility(View.GONE);
        }else{
            mViewHolder.xinxi.setVisibility(View.VISIBLE);
        }
        mViewHolder.xinxi.setText(Html.fromHtml(dataList.get(i).get("xinxi")));
        mViewHolder.xinxi.setTextSize(信息配置[0]);//--字号
        mViewHolder.xinxi.setTextColor(信息配置[1]);//--颜色
        mViewHolder.xinxi.setPadding(信息配置[2], 信息配置[3], 信息配置[4], 信息配置[5]);//--左右上下边框的空隙
        //---------------------------------------------缩略图------------------------------------------
        if (mViewHolder.img.getTag() == null)
            mViewHolder.img.setTag("");
        // The tag holds the last URL requested for this view, and an empty string is put there
        // first so that toString works. A rebind with the same URL skips the reload; a row
        // recycled from one position to a position with another URL starts a new load.
        if (mViewHolder.img.getTag().toString().equals(dataList.get(i).get("img"))) {
        } else {
            imageLoader.displayImage(dataList.get(i).get("img"), mViewHolder.img, options);
        }
        // Records the URL so that the next bind can compare against it.
        mViewHolder.img.setTag(dataList.get(i).get("img"));
        //---------------------------------------------评分---------------------------------------------
        if(dataList.get(i).get("pingfen").length()==0){
            // An empty rating hides the badge; its text and style are still set on the hidden
            // view.
            mViewHolder.pingfen.setVisibility(View.GONE);
        }else{
            mViewHolder.pingfen.setVisibility(View.VISIBLE);
        }
        mViewHolder.pingfen.setText(Html.fromHtml(dataList.get(i).get("pingfen")));
        mViewHolder.pingfen.setTextSize(评分配置[0]);//--字号
        mViewHolder.pingfen.setTextColor(评分配置[1]);//--颜色
        mViewHolder.pingfen.setPadding(评分配置[2], 评分配置[3], 评分配置[4], 评分配置[5]);//--左右上下边框的空隙
        // Radius 评分配置[6] with colour 评分配置[7] for both states; the defaults give a radius of 10 on
        // opaque black.
        mViewHolder.pingfen.setBackgroundDrawable(CornerUtils.btnSelector( 评分配置[6], 评分配置[7], 评分配置[7], ViewGroup.LayoutParams.WRAP_CONTENT));//--圆角度 --背景颜色
        //---------------------------------------------小标图-----------------------------------------
        if(dataList.get(i).get("xiaobiao").length()==0){
            // While hidden the small image keeps its old tag, so showing the same URL again later
            // does not reload it.
            mViewHolder.xiaobiao.setVisibility(View.GONE);
        }else{
            mViewHolder.xiaobiao.setVisibility(View.VISIBLE);
            if (mViewHolder.xiaobiao.getTag() == null)
                mViewHolder.xiaobiao.setTag("");
            // This uses the same tag comparison as the thumbnail, but with options2.
            if (mViewHolder.xiaobiao.getTag().toString().equals(dataList.get(i).get("xiaobiao"))) {
            } else {
                imageLoader.displayImage(dataList.get(i).get("xiaobiao"), mViewHolder.xiaobiao, options2);
            }
            mViewHolder.xiaobiao.setTag(dataList.get(i).get("xiaobiao"));
        }
        // Radius 0 keeps square corners; the two selector colours come from 项目背景颜色[0] and [1].
        mViewHolder.bj.setBackgroundDrawable(CornerUtils.btnSelector( 0, 项目背景颜色[0], 项目背景颜色[1], ViewGroup.LayoutParams.WRAP_CONTENT));//--无圆角
        view.setBackgroundColor(项目背景颜色[2]);

        return view;
    }

    /**
     * Builds one row map for dataList. canshu is stored, but getView displays only the other five
     * keys.
     */
    public Map<String, String> getdata(String img, String biaoti, String xinxi, String pingfen,String xiaobiao, String canshu) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("img", img);
        data.put("biaoti", biaoti);
        data.put("xinxi", xinxi);
        data.put("pingfen", pingfen);
        data.put("xiaobiao", xiaobiao);
        data.put("canshu", canshu);
        return data;
    }

}
