/*
 * Binds vote records to RecyclerView rows, each showing singer, song title in 《》, time and vote
 * count. An optional click callback receives the position and the record. Records live in data:
 * addAllData appends and clearData empties it, and each is followed by notifyDataSetChanged so
 * that getItemCount and onBindViewHolder see the change.
 */
package com.rendara.keji.growthValue.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendara.R;
import com.rendara.keji.growthValue.bean.IVoteRecordBean;

import java.util.ArrayList;
import java.util.List;

public class VoteRecordAdapter extends RecyclerView.Adapter<VoteRecordAdapter.MyViewHolder> {
    private Context context;
    private List<IVoteRecordBean.DataBean> data = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;

    public VoteRecordAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list by reference, so addAllData and clearData change that list too.
     */
    public VoteRecordAdapter(Context context, List<IVoteRecordBean.DataBean> data) {
        this.context = context;
        this.data = data;
    }

    public void addAllData(List<IVoteRecordBean.DataBean> data){
        if (data != null){
            this.data.addAll(data);
        }
        // Runs even when data is null, redrawing the unchanged list.
        notifyDataSetChanged();
    }

    public void clearData(){
        data.clear();
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder = new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_vote_record_recyclerview, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Without musicInfo both fields are still written, as a blank singer and empty brackets,
        // so a reused holder never keeps the last record's song; a song name X shows as 《X》.
        if (data.get(position).musicInfo != null){
            holder.tv_singer.setText(data.get(position).musicInfo.singerName == null ? "":data.get(position).musicInfo.singerName);
            holder.tv_song.setText(data.get(position).musicInfo.musicName == null ? "《》":"《"+data.get(position).musicInfo.musicName+"》");
        }else {
            holder.tv_singer.setText("");
            holder.tv_song.setText("《》");
        }
        holder.tv_time.setText(data.get(position).time == null ? "":data.get(position).time);
        // For example, voteNumber 12 shows as 12票.
        holder.tv_vote.setText(data.get(position).voteNumber+"票");
        // A listener is attached only if one was registered before this bind, so rows bound
        // earlier get it only when rebound; the click passes the position captured at bind time.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(position,data.get(position));
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_action_name;
        private TextView tv_singer;
        private TextView tv_song;
        private TextView tv_time;
        private TextView tv_vote;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_action_name = (TextView) itemView.findViewById(R.id.tv_action_name);
            tv_singer = (TextView) itemView.findViewById(R.id.tv_singer);
            tv_song = (TextView) itemView.findViewById(R.id.tv_song);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_vote = (TextView) itemView.findViewById(R.id.tv_vote);
        }
    }

    /**
     * 设置ItemClick
     */
    public interface OnItemClickListener {
        void onItemClick(int position, IVoteRecordBean.DataBean dataBean);
    }

    /**
     * 设置ItemClick
     * @param mOnItemClickListener
     */
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }
}
