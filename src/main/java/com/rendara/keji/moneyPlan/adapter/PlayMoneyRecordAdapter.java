/*
 * Feeds a RecyclerView with play-coin transaction rows built from PlayMoneyBean.DataBean items.
 * addAllData and clearData change the backing list and refresh the whole view. onCreateViewHolder
 * inflates each row. onBindViewHolder fills it with a fixed action label, the singer and song
 * names from the item's nested musicInfo, the time and the coin amount. An optional click listener
 * receives the bound position and item.
 */
package com.rendara.keji.moneyPlan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendara.R;
import com.rendara.keji.moneyPlan.bean.PlayMoneyBean;

import java.util.ArrayList;
import java.util.List;

public class PlayMoneyRecordAdapter extends RecyclerView.Adapter<PlayMoneyRecordAdapter.MyViewHolder>{


    /**
     * Backing list read by getItemCount and onBindViewHolder; it must be non-null and modifiable,
     * since addAllData and clearData change it in place.
     */
    private List<PlayMoneyBean.DataBean> data;
    private Context context;

    private OnItemClickListener mOnItemClickListener;

    public PlayMoneyRecordAdapter(Context context) {
        data =new ArrayList<PlayMoneyBean.DataBean>();
        this.context=context;
    }

    /**
     * Stores the caller's list reference with no copy, so addAllData and clearData later change
     * the caller's list as well.
     */
    public PlayMoneyRecordAdapter(Context context,List<PlayMoneyBean.DataBean> data) {
        this.context=context;
        this.data=data;
    }

    /**
     * Appends after the existing items; a null argument adds nothing but still triggers a full
     * refresh.
     */
    public void addAllData(List<PlayMoneyBean.DataBean> data){
        if(data!=null){
            this.data.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void clearData(){
        this.data.clear();
        notifyDataSetChanged();
    }

    @Override
    public PlayMoneyRecordAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PlayMoneyRecordAdapter.MyViewHolder holder = new PlayMoneyRecordAdapter.MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_play_money_record_recyclerview, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(final PlayMoneyRecordAdapter.MyViewHolder holder, final int position) {

        // The same label is used for every row; the singer and song views set below carry the
        // per-item text.
        holder.tv_action_name.setText("投币给");

        // musicInfo may be null. Both branches set the singer and song views, so a recycled row
        // never shows names left over from an earlier item.
        if(data.get(position).musicInfo!=null){
            // When musicInfo is present, a null singerName or musicName still maps to empty text.
            holder.tv_singer.setText(data.get(position).musicInfo.singerName==null?"":data.get(position).musicInfo.singerName);
            holder.tv_song.setText(data.get(position).musicInfo.musicName==null?"":data.get(position).musicInfo.musicName);
        }else{
            holder.tv_singer.setText("");
            holder.tv_song.setText("");
        }

        // A null time maps to empty text.
        holder.tv_time.setText(data.get(position).time==null?"":data.get(position).time);

        // Example: transactionNumber 30 renders as "30播放币". No sign is added, unlike the "+"
        // prefix in the income adapter.
        holder.tv_vote.setText(data.get(position).transactionNumber+"播放币");

        //点击
        if (mOnItemClickListener != null) {
            // Attached only if a listener is set at bind time; rows bound earlier get a handler
            // only when rebound.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is the one captured at bind time; the item is read from the
                    // current list when the click happens.
                    mOnItemClickListener.onItemClick(position, data.get(position));
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Affects only rows bound after this call.
     */
    public void setOnItemClickListener(PlayMoneyRecordAdapter.OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Finds the five row TextViews once per inflated view so that each bind can reuse them.
     */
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

    public interface OnItemClickListener {
        void onItemClick(int position, PlayMoneyBean.DataBean bean);
    }
}
