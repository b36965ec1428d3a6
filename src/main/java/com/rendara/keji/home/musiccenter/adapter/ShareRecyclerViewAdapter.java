/*
 * Shows shared play records as ranked rows, each with a rank, song name, singer and play count.
 * addAllData appends records and clearData empties them, and both refresh every row. getAllData
 * maps the records to their musicInfo beans for use as a play list. A click hands the row's
 * musicInfo to a listener typed as HotDoorRecyclerViewAdapter's interface.
 */
package com.rendara.keji.home.musiccenter.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendara.R;
import com.rendara.keji.home.adapter.HotDoorRecyclerViewAdapter;
import com.rendara.keji.home.bean.HomeNearbyBean;
import com.rendara.keji.home.musiccenter.bean.PlayRecordBean;

import java.util.ArrayList;
import java.util.List;

public class ShareRecyclerViewAdapter extends RecyclerView.Adapter<ShareRecyclerViewAdapter.MyViewHolder> {
    private Context context;
    private List<PlayRecordBean.DataBean> data = new ArrayList<>();

    public ShareRecyclerViewAdapter(Context context) {
        this.context = context;
    }

    public ShareRecyclerViewAdapter(Context context, List<PlayRecordBean.DataBean> data) {
        this.context = context;
        // Stores the caller's list by reference, so clearData and addAllData also act on that
        // list.
        this.data = data;
    }

    public List<PlayRecordBean.DataBean> getData() {
        return data;
    }

    public void clearData() {
        data.clear();
        this.notifyDataSetChanged();
    }

    /**
     * Refreshes even for a null list. New records are appended after the current ones.
     */
    public void addAllData(List<PlayRecordBean.DataBean> data) {
        if (data != null) {
            this.data.addAll(data);
        }
        this.notifyDataSetChanged();
    }

    // 获取播放列表
    public List<HomeNearbyBean.DataBean> getAllData() {
        // Adds one entry per record in row order, including null where musicInfo is absent, so
        // indexes line up with adapter positions.
        List<HomeNearbyBean.DataBean> mPlayBeanList = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            mPlayBeanList.add(data.get(i).musicInfo);
        }
        return mPlayBeanList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder = new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_musiccenter_share_recyclerview, parent, false));
        return holder;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // Rank is position plus one, so the first row shows 1. The count gets the 次 suffix, so 3
        // shows as "3次".
        holder.tv_rank.setText((position + 1) + "");
        holder.tv_time.setText("" + data.get(position).number + "次");
        // With musicInfo present, a null name falls back to empty and the singer name follows the
        // label. Without musicInfo, the name is cleared and the label is followed by the fixed
        // text 未知.
        if (data.get(position).musicInfo != null) {
            holder.tv_song_name.setText(data.get(position).musicInfo.musicName == null ? "" : data.get(position).musicInfo.musicName);
            holder.tv_singer.setText("演唱者：" + data.get(position).musicInfo.singerName);
        } else {
            holder.tv_song_name.setText("");
            holder.tv_singer.setText("演唱者：未知");
        }


        // Rows bound before a listener is set get no click handler until they are bound again.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // musicInfo can be null for a record, and it is passed to the listener
                    // unchanged.
                    mOnItemClickListener.onItemClick(position, data.get(position).musicInfo);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Uses HotDoorRecyclerViewAdapter's listener type, so callers implement that interface.
     */
    private HotDoorRecyclerViewAdapter.OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(HotDoorRecyclerViewAdapter.OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, HomeNearbyBean.DataBean item);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_rank;
        private TextView tv_song_name;
        private TextView tv_singer;
        private TextView tv_time;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_rank = itemView.findViewById(R.id.tv_rank);
            tv_song_name = itemView.findViewById(R.id.tv_song_name);
            tv_singer = itemView.findViewById(R.id.tv_singer);
            tv_time = itemView.findViewById(R.id.tv_time);
        }
    }

}
