/*
 * Shows Song items in a RecyclerView. Each row has a descending index, a "singer-song" title with
 * the ".mp3" text removed, and the song's path. addAllData appends songs, stores the size of a
 * companion HomeNearbyBean.DataBean list, and refreshes all rows. A click passes the row position
 * and its Song to the listener.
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

public class NewLoadAdapter extends RecyclerView.Adapter<NewLoadAdapter.MyViewHolder> {
    private List<Song> data = new ArrayList<>();
    private Context context;
    /**
     * Size of the bean list last passed to addAllData; it keeps its previous value when that
     * argument is null.
     */
    private int startPosition;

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
    private NewLoadAdapter.OnItemClickListener mOnItemClickListener;

    public NewLoadAdapter(Context context) {
        this.context = context;
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        width = screenWidth / 2;
    }

    public NewLoadAdapter(Context context, List<Song> data) {
        this.context = context;
        // The list is kept by reference, so clearData and addAllData also modify the caller's
        // list.
        this.data = data;
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        width = screenWidth / 2;
    }

    public List<Song> getData() {
        return data;
    }

    public void clearData() {
        data.clear();
        this.notifyDataSetChanged();
    }

    /**
     * Refreshes even if both arguments are null. Songs are appended, so clearData must come first
     * to replace the contents.
     */
    public void addAllData(List<Song> data, List<HomeNearbyBean.DataBean> mlist) {
        if (data != null) {
            this.data.addAll(data);
        }
        if (mlist != null) {
            startPosition = mlist.size();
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
        // Numbering counts down with no offset, so 4 songs show 4, 3, 2 and 1 from the top.
        holder.xuhao.setText(data.size() - position + "");
        // A null song name shows as empty. Otherwise every ".mp3" occurrence is removed, so
        // "a.mp3" shows as "a".
        holder.name.setText(data.get(position).singer + "-" + (data.get(position).song == null ? "" : data.get(position).song.replace(".mp3", "")));
        holder.tvFilePath.setText("文件路径："+data.get(position).path);
        // The handler is attached only when a listener is already set, so call
        // setOnItemClickListener before rows bind.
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

    public void setOnItemClickListener(NewLoadAdapter.OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, Song item);
    }


}
