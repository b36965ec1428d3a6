/*
 * Shows HomeNearbyBean.DataBean tracks in a RecyclerView. Each row has a descending index, a
 * "singer-music" title and the track's musicUrl as its file path. Callers fill the adapter through
 * addAllData, which appends rows and records the size of a companion Song list. onBindViewHolder
 * adds that size to each row's index, so these rows are numbered above the songs' range. A click
 * listener set before binding receives the row position and its bean.
 */
package com.rendara.keji.home.musiccenter.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendara.R;
import com.rendara.keji.home.bean.HomeNearbyBean;
import com.rendara.keji.localAudio.bean.Song;

import java.util.ArrayList;
import java.util.List;

public class LoadAdapter extends RecyclerView.Adapter<LoadAdapter.MyViewHolder> {
    private List<HomeNearbyBean.DataBean> data = new ArrayList<>();
    private Context context;
    /**
     * Size of the Song list last passed to addAllData; it keeps its previous value when that
     * argument is null.
     */
    private int endPosition;
    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView xuhao;
        private TextView name;
        private TextView tvFilePath;

        public MyViewHolder(View itemView) {
            super(itemView);
            xuhao = itemView.findViewById(R.id.xuhao);
            name = itemView.findViewById(R.id.name);
            tvFilePath = itemView.findViewById(R.id.tv_file_path);
        }
    }
    private double width;
    private double height;
    private LoadAdapter.OnItemClickListener mOnItemClickListener;

    public LoadAdapter(Context context) {
        this.context = context;
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        width = screenWidth / 2;
    }

    public LoadAdapter(Context context, List<HomeNearbyBean.DataBean> data) {
        this.context = context;
        // The given list is kept by reference, so clearData and addAllData also change the
        // caller's list.
        this.data = data;
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        width = screenWidth / 2;
    }

    public List<HomeNearbyBean.DataBean> getData() {
        return data;
    }

    public void clearData() {
        data.clear();
        this.notifyDataSetChanged();
    }

    /**
     * Refreshes even when both arguments are null. Rows are appended and never replaced, so call
     * clearData first for a fresh load.
     */
    public void addAllData(List<HomeNearbyBean.DataBean> data, List<Song> songData) {
        if (data != null) {
            this.data.addAll(data);
        }
        if (songData != null){
            endPosition = songData.size();
        }
        this.notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder = new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_load_song_recyclerview, parent, false));
        return holder;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // The index counts down from the row count plus endPosition. With 3 rows and endPosition
        // 2, positions 0, 1 and 2 show 5, 4 and 3.
        holder.xuhao.setText(data.size() - position + endPosition + "");
        holder.name.setText(data.get(position).singerName + "-" +data.get(position).musicName);
        holder.tvFilePath.setText("文件路径："+data.get(position).musicUrl);
        // The click handler is attached only if a listener exists at bind time, so set the
        // listener before rows are bound. A row bound earlier gets no handler until it is bound
        // again.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(position, data.get(position));
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void setOnItemClickListener(LoadAdapter.OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, HomeNearbyBean.DataBean item);
    }


}
