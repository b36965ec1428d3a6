/*
 * Supplies a ViewPager with image pages built from a list of music images, and loops without end
 * when there is more than one image. The pager's page number is reduced modulo the list size to
 * choose an image. Each inflated page view also serves as its own key for isViewFromObject and
 * destroyItem.
 */
package com.rendara.keji.playSong.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.rendara.R;
import com.rendara.keji.glideUtil.GlideHelper;
import com.rendara.keji.home.bean.HomeNearbyBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 适配器
 */
public class NewSongPagerAdapter extends PagerAdapter {
    //数据
    private Context mContext;
    private List<HomeNearbyBean.DataBean.MusicInfoImagesBean> musicInfoImages = new ArrayList<>();

    /**
     * 构造
     *
     * @param context
     */
    public NewSongPagerAdapter(Context context) {
        mContext = context;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so addAllData and setListData change that
     * list too. A null argument becomes an empty list.
     */
    public NewSongPagerAdapter(Context context, List<HomeNearbyBean.DataBean.MusicInfoImagesBean> list) {
        mContext = context;
        if (null != list) {
            musicInfoImages = list;
        } else {
            musicInfoImages = new ArrayList<>();
        }
    }

    public void addAllData(List<HomeNearbyBean.DataBean.MusicInfoImagesBean> list) {
        if (null != list) {
            musicInfoImages.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * A null list is ignored: nothing is cleared and nothing is redrawn.
     */
    public void setListData(List<HomeNearbyBean.DataBean.MusicInfoImagesBean> list) {
        if (null != list) {
            musicInfoImages.clear();
            musicInfoImages.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * 加载图片的个数
     */
    @Override
    public int getCount() {
        // With two or more images the count is Integer.MAX_VALUE, so the pager can keep scrolling.
        // With one image it is 1, and with none it is 0.
        return musicInfoImages != null && musicInfoImages.size() > 1 ? Integer.MAX_VALUE : musicInfoImages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged, which
        // is how images replaced by setListData become visible.
        return POSITION_NONE;
    }

    /**
     * Maps the page number onto the list by modulo: with 3 images, page 7 shows image 7 % 3 = 1.
     * The pager does not ask for pages of an empty list, because the count is then 0.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        /**
         * 对ViewPager页号求模，取出将要显示的图片位置
         */
        int newPosition = position % musicInfoImages.size();
        View item = View.inflate(mContext, R.layout.item_song_viewpager, null);
        ImageView imageView = item.findViewById(R.id.viewpager_item_imageview);

        GlideHelper.setImageViewPlaySongUrl(mContext, musicInfoImages.get(newPosition).image, imageView);

        container.addView(item);
        return item;//返回该view对象，作为key
    }

    /**
     * 销毁条目
     *
     * @param container
     * @param position
     * @param object
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same view that instantiateItem added and returned as the page key.
        container.removeView((View) object);
    }
}
