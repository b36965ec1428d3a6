/*
 * Binds song search results to a RecyclerView, one row per song showing title, singer, publishing
 * user's name and play count. addAllData appends and clearData empties, and each refreshes the
 * whole list. getData exposes the live backing list. A tap or a long press is forwarded with the
 * row's position and bean.
 */
package com.rendara.keji.search.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendara.R;
import com.rendara.keji.home.bean.HomeNearbyBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果的歌曲列表：每行显示歌名、演唱者、发布人和播放次数
 */
public class SearchSongAdapter extends RecyclerView.Adapter<SearchSongAdapter.MyViewHolder> {
    private List<HomeNearbyBean.DataBean> data = new ArrayList<>();
    private Context context;
    private OnItemClickListener mOnItemClickListener;

    public SearchSongAdapter(Context context) {
        this.context = context;
    }

    /**
     * Returns the adapter's own list, not a copy, so edits made through it change what is
     * displayed on the next refresh.
     */
    public List<HomeNearbyBean.DataBean> getData() {
        return data;
    }

    /**
     * Calling this before addAllData replaces the results instead of appending the new ones after
     * the old.
     */
    public void clearData() {
        data.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends to the list; a null list only refreshes.
     */
    public void addAllData(List<HomeNearbyBean.DataBean> data) {
        if (data != null) {
            this.data.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_search_song_recyclerview, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Null fields show as empty text and a missing musicInfoEx shows 0, so a partial bean
        // never prints null. For example, playNumber 12 gives "12次播放".
        HomeNearbyBean.DataBean bean = data.get(position);
        holder.tvSongName.setText(bean.musicName == null ? "" : bean.musicName);
        holder.tvSinger.setText("演唱者：" + (bean.singerName == null ? "" : bean.singerName));
        // Each text is set on every bind, so a recycled row never keeps the previous song's values.
        holder.tvName.setText(bean.userInfo == null || bean.userInfo.userName == null ? "" : bean.userInfo.userName);
        holder.tvPlayNumber.setText((bean.musicInfoEx == null ? 0 : bean.musicInfoEx.playNumber) + "次播放");
        // Handlers are attached only if a listener is already set at bind time. A listener set
        // later reaches only rows bound after that.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(position, data.get(position));
                }
            });
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    mOnItemClickListener.onItemLongClick(position, data.get(position));
                    // Returning true consumes the long press, so the ordinary click does not fire
                    // as well.
                    return true;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Looks up the four text views once per inflated row, so binding only has to set text.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvSongName;
        private TextView tvSinger;
        private TextView tvName;
        private TextView tvPlayNumber;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvSongName = (TextView) itemView.findViewById(R.id.tv_song_name);
            tvSinger = (TextView) itemView.findViewById(R.id.tv_singer);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvPlayNumber = (TextView) itemView.findViewById(R.id.tv_play_number);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, HomeNearbyBean.DataBean bean);

        void onItemLongClick(int position, HomeNearbyBean.DataBean bean);
    }
}
