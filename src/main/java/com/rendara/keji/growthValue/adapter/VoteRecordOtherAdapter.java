/*
 * Shows vote records made by other users on the same row layout as VoteRecordAdapter, but fills
 * the fields differently: tv_action_name holds the voter's name, tv_singer a fixed 投票给 label, and
 * tv_song the song in 《》, followed by time and vote count. Storage, appending, clearing and the
 * optional click callback work the same way. Changes go through data and notifyDataSetChanged, and
 * clicks report the bound position and record.
 */
package com.rendara.keji.growthValue.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendara.R;
import com.rendara.keji.growthValue.bean.VoteRecordOtherBean;

import java.util.ArrayList;
import java.util.List;

public class VoteRecordOtherAdapter extends RecyclerView.Adapter<VoteRecordOtherAdapter.MyViewHolder> {
    private Context context;
    private List<VoteRecordOtherBean.DataBean> data = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;

    public VoteRecordOtherAdapter(Context context) {
        this.context = context;
    }

    /**
     * The list is kept by reference, so later adds and clears also change the caller's list.
     */
    public VoteRecordOtherAdapter(Context context, List<VoteRecordOtherBean.DataBean> data) {
        this.context = context;
        this.data = data;
    }

    public void addAllData(List<VoteRecordOtherBean.DataBean> data){
        if (data != null){
            this.data.addAll(data);
        }
        // Called even for a null list, which leaves the data as it is.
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
        // Each branch writes its field so a recycled holder drops the previous record's text; a
        // null musicInfo or musicName gives 《》, and a null userInfo or userName gives a blank
        // name.
        if (data.get(position).musicInfo != null){
            holder.tv_song.setText(data.get(position).musicInfo.musicName == null ? "《》":"《"+data.get(position).musicInfo.musicName+"》");
        }else {
            holder.tv_song.setText("《》");
        }
        if (data.get(position).userInfo != null){
            holder.tv_action_name.setText(data.get(position).userInfo.userName == null ? "":data.get(position).userInfo.userName);
        }else {
            holder.tv_action_name.setText("");
        }
        holder.tv_time.setText(data.get(position).time == null ? "":data.get(position).time);
        holder.tv_vote.setText(data.get(position).voteNumber+"票");
        // The colours and the 投票给 text are set on every bind rather than once per holder; because
        // the layout is the one VoteRecordAdapter inflates, they replace whatever colour and text
        // the layout gives those two fields.
        holder.tv_action_name.setTextColor(context.getResources().getColor(R.color.color_315BF2));
        holder.tv_singer.setTextColor(context.getResources().getColor(R.color.all_0));
        holder.tv_singer.setText("投票给");
        // As in VoteRecordAdapter, rows bound before setOnItemClickListener is called get no
        // listener until they are bound again.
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
        void onItemClick(int position, VoteRecordOtherBean.DataBean dataBean);
    }

    /**
     * 设置ItemClick
     * @param mOnItemClickListener
     */
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }
}
