/*
 * Feeds song cards to a RecyclerView, which LatelyPlayFragment lays out as a two-column staggered
 * grid. Callers replace or extend the list with clearData and addAllData, drop single entries with
 * removData or clearPositionData, and read the live list back with getData; every change calls
 * notifyDataSetChanged. onBindViewHolder sizes the cover from half the screen width and the first
 * image's aspect ratio. It then fills the title, an optional play count and the uploader or singer
 * name, and forwards taps and long presses, with the bound position and bean, to one optional
 * listener.
 */
package com.rendara.keji.usersVisual.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendara.R;
import com.rendara.keji.glideUtil.GlideHelper;
import com.rendara.keji.home.bean.HomeNearbyBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户主页的歌曲（作品、主打歌、喜欢）两列瀑布流
 * 图片高度按半个屏幕宽和图片的宽高比算；isShowPlayNumber为true时（作品列表）显示播放次数
 */
public class ProductionAdapter extends RecyclerView.Adapter<ProductionAdapter.MyViewHolder> {
    private List<HomeNearbyBean.DataBean> data = new ArrayList<>();
    private Context context;
    private OnItemClickListener mOnItemClickListener;
    /**
     * Target card width in pixels, fixed at construction; the division is done in int before
     * widening, so widthPixels 1081 gives 540.
     */
    private double width;
    /**
     * Only the two-argument constructor sets this; with false the play count is always hidden.
     */
    private boolean isShowPlayNumber = false;

    public ProductionAdapter(Context context) {
        this.context = context;
        width = context.getResources().getDisplayMetrics().widthPixels / 2;
    }

    public ProductionAdapter(Context context, boolean isShowPlayNumber) {
        this(context);
        this.isShowPlayNumber = isShowPlayNumber;
    }

    /**
     * Returns the internal list itself, so a holder of it, such as the play queue set in
     * LatelyPlayFragment, sees later clear, add and remove calls.
     */
    public List<HomeNearbyBean.DataBean> getData() {
        return data;
    }

    public void clearData() {
        data.clear();
        notifyDataSetChanged();
    }

    public void addAllData(List<HomeNearbyBean.DataBean> data) {
        if (data != null) {
            this.data.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * 删除一条（取消主打歌后）
     */
    public void removData(int position) {
        // An out-of-range position removes nothing, but the list is still refreshed.
        if (position >= 0 && position < data.size()) {
            data.remove(position);
        }
        notifyDataSetChanged();
    }

    /**
     * 去掉一条（隐藏歌曲后）
     */
    public void clearPositionData(int position) {
        removData(position);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_attention_recyclerview, parent, false));
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final HomeNearbyBean.DataBean bean = data.get(position);
        double m_height;
        // The image is scaled only when a first image exists with a positive width, which also
        // keeps the division below from dividing by zero.
        if (bean.musicInfoImages != null && bean.musicInfoImages.size() > 0 && bean.musicInfoImages.get(0).width > 0) {
            // Keeps the aspect ratio at the card width: with width 540 and an image of 1080x1920,
            // the height is 540 / 1080 * 1920 = 960.
            m_height = width / bean.musicInfoImages.get(0).width * bean.musicInfoImages.get(0).height;
            GlideHelper.setImageViewUrl(context, bean.musicInfoImages.get(0).image, holder.imgHead, (int) width, (int) m_height);
        } else {
            // Without usable image data the card is a square placeholder; the drawable is cleared
            // so that a recycled holder does not keep the previous cover.
            m_height = width;
            holder.imgHead.setImageDrawable(null);
            holder.imgHead.setBackgroundResource(R.drawable.icon_launch_1);
        }
        // The height is set on every bind so that a recycled holder does not keep another card's
        // height; the per-card heights are what stagger the grid.
        holder.imgHead.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) m_height));

        holder.tvTitle.setText(bean.musicName + "");
        // The count shows only when enabled and musicInfoEx exists; otherwise it is hidden, so
        // recycled holders don't show stale text.
        if (isShowPlayNumber && bean.musicInfoEx != null) {
            holder.tvNumber.setVisibility(View.VISIBLE);
            holder.tvNumber.setText("播放 " + bean.musicInfoEx.playNumber);
        } else {
            holder.tvNumber.setVisibility(View.GONE);
        }
        // In this list the sex icon and location are hidden for every card.
        holder.imgSex.setVisibility(View.GONE);
        holder.tvLocation.setVisibility(View.GONE);
        if (bean.userInfo != null) {
            // Only the exact value "男" takes the first colour; any other value, including null,
            // takes the second.
            if ("男".equals(bean.userInfo.userSex)) {
                holder.tvName.setTextColor(context.getResources().getColor(R.color.color_00FFED));
            } else {
                holder.tvName.setTextColor(context.getResources().getColor(R.color.color_FDEC48));
            }
            holder.tvName.setText(bean.userInfo.userName + "");
        } else {
            // With no uploader the singer name is shown instead, or an empty string when that is
            // null too.
            holder.tvName.setText(bean.singerName == null ? "" : bean.singerName);
        }

        // The listeners capture the position at bind time; because every change calls
        // notifyDataSetChanged, the cards are rebound with current positions.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position, bean);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemLongClick(position, bean);
                }
                // The long press is consumed even with no listener set, so no click follows it.
                return true;
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView imgHead;
        private ImageView imgSex;
        private TextView tvTitle;
        private TextView tvNumber;
        private TextView tvLocation;
        private TextView tvName;

        public MyViewHolder(View itemView) {
            super(itemView);
            imgHead = (ImageView) itemView.findViewById(R.id.img_head);
            imgSex = (ImageView) itemView.findViewById(R.id.img_sex);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvNumber = (TextView) itemView.findViewById(R.id.tv_number);
            tvLocation = (TextView) itemView.findViewById(R.id.tv_location);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }

    /**
     * Both callbacks receive the adapter position and the bean bound at that position.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, HomeNearbyBean.DataBean bean);

        void onItemLongClick(int position, HomeNearbyBean.DataBean bean);
    }
}
