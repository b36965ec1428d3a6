/*
 * RecyclerView adapter for a publish-progress list. The row count follows the size of an Integer
 * list, and binding fills every row with the same fixed song name, singer, state and size texts,
 * whatever the position.
 */
package com.rendara.keji.publishWorks.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendara.R;

import java.util.ArrayList;
import java.util.List;

public class ProgressAdapter extends RecyclerView.Adapter<ProgressAdapter.MyViewHolder> {


    /**
     * Starts empty. The two-argument constructor replaces it with the caller's list, and addData
     * then appends to that list directly.
     */
    private List<Integer> data = new ArrayList<>();
    private Context context;

    public ProgressAdapter(Context context) {
        this.context = context;

    }

    public ProgressAdapter(Context context, List<Integer> data) {
        this.context = context;
        this.data = data;
    }

    /**
     * Appends without notifying the RecyclerView, so the caller must call a notify method before
     * the new row appears.
     */
    public void addData(Integer integer) {
        data.add(integer);
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot set to false so that the RecyclerView attaches the row
        // itself.
        MyViewHolder myViewHolder = new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_publish_progress_recyclerview, parent, false));
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.tvSongName.setText("遇到");
        holder.tvSongAuthor.setText("DemoSinger");
        holder.tvSongState.setText("审核中");
        holder.tvSongSize.setText("21kb");

    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    /**
     * Caches the four TextViews of item_publish_progress_recyclerview so that binding does no view
     * lookups.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvSongName;
        private TextView tvSongAuthor;
        private TextView tvSongState;
        private TextView tvSongSize;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvSongName = (TextView) itemView.findViewById(R.id.tv_song_name);
            tvSongAuthor = (TextView) itemView.findViewById(R.id.tv_song_author);
            tvSongState = (TextView) itemView.findViewById(R.id.tv_song_state);
            tvSongSize = (TextView) itemView.findViewById(R.id.tv_song_size);
        }
    }
}
