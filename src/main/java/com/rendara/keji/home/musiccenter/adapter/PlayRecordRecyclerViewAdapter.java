/*
 * Lists play records in a RecyclerView as a ranked table, with a rank from the position, song
 * name, singer and play count in each row. addAllData appends records and clearData empties them,
 * and both then refresh every row. getAllData turns the records into a list of their musicInfo
 * beans. A click passes the row's musicInfo to a listener of HotDoorRecyclerViewAdapter's listener
 * type.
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

public class PlayRecordRecyclerViewAdapter extends RecyclerView.Adapter<PlayRecordRecyclerViewAdapter.MyViewHolder> {
    private Context context;
    private List<PlayRecordBean.DataBean> data = new ArrayList<>();
    private int position = 1;

    public PlayRecordRecyclerViewAdapter(Context context) {
        this.context = context;
    }

    public PlayRecordRecyclerViewAdapter(Context context, List<PlayRecordBean.DataBean> data) {
        this.context = context;
        // The caller's list is stored by reference, so clearData empties that same list.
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
     * A null list still triggers a refresh. New records go after the existing ones.
     */
    public void addAllData(List<PlayRecordBean.DataBean> data) {
        if (data != null) {
            this.data.addAll(data);
        }
        this.notifyDataSetChanged();
    }

    // 获取播放列表
    public List<HomeNearbyBean.DataBean> getAllData() {
        // Adds one entry per record in adapter order, using null where musicInfo is null, so list
        // indexes match row positions.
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
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Rank is 1-based, so position 0 shows 1.
        holder.tv_rank.setText((position + 1) + "");
        // A record without musicInfo shows an empty name and singer. Setting both texts also
        // clears text left over from a recycled row.
        if (data.get(position).musicInfo == null){
            holder.tv_song_name.setText("");
            holder.tv_singer.setText("");
        }else {
            holder.tv_song_name.setText(data.get(position).musicInfo.musicName == null ? "" : data.get(position).musicInfo.musicName);
            // A null singer name shows only the label text rather than the word "null".
            holder.tv_singer.setText("演唱者：" + (data.get(position).musicInfo.singerName == null ? "" : data.get(position).musicInfo.singerName));
        }
        // The count is followed by the 次 suffix, so 12 shows as "12次".
        holder.tv_time.setText(data.get(position).number + "次");
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // musicInfo may be null here, and the listener receives it unchanged.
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
     * Typed as HotDoorRecyclerViewAdapter's listener, so callers pass that interface. Set it
     * before binding, because handlers are attached only during onBindViewHolder.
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
