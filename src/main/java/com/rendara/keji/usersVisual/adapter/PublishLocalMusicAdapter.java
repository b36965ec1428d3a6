/*
 * Lists local Song entries so the user can pick one: addAllData appends and refreshes, and each
 * row shows the song title, prefixed with "singer-" when a singer is known, together with the file
 * path. A tap passes the position and Song to a listener typed as
 * NewLoadAdapter.OnItemClickListener. Nothing removes entries, so the list only grows.
 */
package com.rendara.keji.usersVisual.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendara.R;
import com.rendara.keji.home.musiccenter.adapter.NewLoadAdapter;
import com.rendara.keji.localAudio.bean.Song;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布作品时选择本地音乐的列表，点击回调和下载列表共用NewLoadAdapter.OnItemClickListener
 */
public class PublishLocalMusicAdapter extends RecyclerView.Adapter<PublishLocalMusicAdapter.MyViewHolder> {
    private Context context;
    private List<Song> data = new ArrayList<>();
    /**
     * Uses another adapter's callback type, so one implementation can serve both lists.
     */
    private NewLoadAdapter.OnItemClickListener mOnItemClickListener;

    public PublishLocalMusicAdapter(Context context) {
        this.context = context;
    }

    public void addAllData(List<Song> data) {
        if (data != null) {
            this.data.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_local_music, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final Song song = data.get(position);
        //QQ接收目录里的歌曲没有歌手，只显示文件名
        if (song.singer == null || "".equals(song.singer)) {
            holder.tv_local_song.setText(song.song);
        } else {
            holder.tv_local_song.setText(song.singer + "-" + song.song);
        }
        holder.tv_local_path.setText("文件路径：" + song.path);
        // The listener is looked up at tap time, so setting it after the rows are bound still
        // takes effect.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position, song);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void setOnItemClickListener(NewLoadAdapter.OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Caches the two text views of one inflated row.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_local_song;
        private TextView tv_local_path;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_local_song = itemView.findViewById(R.id.tv_local_song);
            tv_local_path = itemView.findViewById(R.id.tv_local_path);
        }
    }
}
