/*
 * Shows cash rewards given to a musician in a RecyclerView. It uses the same row layout as the
 * coin list, but with its own caption and a yuan unit after the amount. Items come from the
 * constructor or addAllData and are removed with clearData. An optional OnItemClickListener
 * receives the tapped row's position and item.
 */
package com.rendara.keji.playSong.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendara.R;
import com.rendara.keji.playSong.bean.SongRewardMoneyBean;

import java.util.ArrayList;
import java.util.List;

public class SongRewardMoneyAdapter extends RecyclerView.Adapter<SongRewardMoneyAdapter.MyViewHolder> {
    private Context context;
    private List<SongRewardMoneyBean.DataBean> data = new ArrayList<SongRewardMoneyBean.DataBean>();

    private OnItemClickListener mOnItemClickListener;

    public SongRewardMoneyAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps a reference to the given list, so clearData and addAllData also change the caller's
     * list.
     */
    public SongRewardMoneyAdapter(Context context,List<SongRewardMoneyBean.DataBean> songObject) {
        this.context = context;
        this.data = songObject;
    }

    /**
     * A null argument leaves the data unchanged but still notifies the RecyclerView.
     */
    public void addAllData(List<SongRewardMoneyBean.DataBean> data) {
        if(null!=data){
            this.data.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * 清空所有的数据
     */
    public void clearData(){
        data.clear();
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder myViewHolder = new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_play_money_record_recyclerview, parent, false));
        return myViewHolder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Styling is reapplied on each bind, since a recycled holder may carry settings from
        // another row.
        holder.tv_action_name.setTextColor(context.getResources().getColor(R.color.color_315BF2));
        // Reading userName here requires every item to have a non-null userInfo.
        holder.tv_action_name.setText(data.get(position).userInfo.userName);
        holder.tv_singer.setTextColor(context.getResources().getColor(R.color.all_0));
        holder.tv_singer.setText("潇洒的给音乐人打赏");
        // The song field from the shared layout is hidden for reward rows.
        holder.tv_song.setVisibility(View.GONE);

        holder.tv_time.setText(data.get(position).time);
        // The amount is followed by the yuan sign, so a number of 20 is shown as 20元.
        holder.tv_vote.setText(data.get(position).number+"元");

        // The click handler captures the position at bind time. It is attached only if a listener
        // is already registered when the row is bound.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //获取位置的索引
                    mOnItemClickListener.onItemClick(position, data.get(position));
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, SongRewardMoneyBean.DataBean data);
    }

    /**
     * Looks up the row's text views once, so binding does no findViewById calls.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_action_name;
        private TextView tv_singer;
        private TextView tv_song;
        private TextView tv_time;
        private TextView tv_vote;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_action_name =itemView.findViewById(R.id.tv_action_name);
            tv_singer = itemView.findViewById(R.id.tv_singer);
            tv_song = itemView.findViewById(R.id.tv_song);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_vote = itemView.findViewById(R.id.tv_vote);
        }
    }
}
