/*
 * Lists reward records in a RecyclerView, showing for each the rewarding user's name, a fixed
 * label, the song title in book-title brackets, the time and the amount in yuan. Records arrive
 * through addAllData or the constructor list and are removed with clearData, and each of these
 * refreshes the whole list. When a listener was set before a row is bound, tapping that row
 * reports its position and record to the listener.
 */
package com.rendara.keji.moneyPlan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendara.R;
import com.rendara.keji.moneyPlan.bean.MusiciansIncomeRecordBean;

import java.util.ArrayList;
import java.util.List;

public class MusiciansIncomeRecordAdapter extends RecyclerView.Adapter<MusiciansIncomeRecordAdapter.MyViewHolder> {

    private Context context;
    private List<MusiciansIncomeRecordBean.DataBean> data = new ArrayList<>();

    public MusiciansIncomeRecordAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list itself, so later addAllData and clearData calls change that list.
     */
    public MusiciansIncomeRecordAdapter(Context context, List<MusiciansIncomeRecordBean.DataBean> data) {
        this.context = context;
        this.data = data;
    }

    /**
     * A null list adds nothing, but the list is still refreshed.
     */
    public void addAllData(List<MusiciansIncomeRecordBean.DataBean> data) {
        if (data != null) {
            this.data.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void clearData() {
        data.clear();
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder = new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_vote_record_recyclerview, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.tv_action_name.setTextColor(context.getResources().getColor(R.color.color_315BF2));
        if (data.get(position).userInfo1 != null) {
            // A missing user or a null name leaves the name column empty instead of showing null.
            holder.tv_action_name.setText(data.get(position).userInfo1.userName == null ? "" : data.get(position).userInfo1.userName);
        } else {
            holder.tv_action_name.setText("");
        }

        if (data.get(position).musicInfo != null) {
            // A missing song and a null name both give empty brackets, while a name such as Moon
            // gives 《Moon》.
            holder.tv_song.setText(data.get(position).musicInfo.musicName == null ? "《》" : "《" + data.get(position).musicInfo.musicName + "》");
        } else {
            holder.tv_song.setText("《》");
        }
        holder.tv_singer.setTextColor(context.getResources().getColor(R.color.all_0));
        holder.tv_singer.setText("打赏我的");
        // A null time shows as empty text rather than the word null.
        holder.tv_time.setText(data.get(position).time == null ? "" : data.get(position).time);
        // The amount gets a plus sign and the yuan unit, so a value of 5 displays as +5元.
        holder.tv_vote.setText("+" + data.get(position).transactionNumber + "元");
        // A click listener is attached only if one was set before this bind; rows bound earlier
        // stay without one until they are rebound.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the position captured at bind time together with the record at that
                    // index of the current list.
                    mOnItemClickListener.onItemClick(position, data.get(position));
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
            tv_action_name = itemView.findViewById(R.id.tv_action_name);
            tv_singer = itemView.findViewById(R.id.tv_singer);
            tv_song = itemView.findViewById(R.id.tv_song);
            tv_time = itemView.findViewById(R.id.tv_time);
            tv_vote = itemView.findViewById(R.id.tv_vote);
        }
    }

    // 声明自定义的接口
    public interface OnItemClickListener {
        /**
         * Receives the tapped row index and its record.
         */
        void onItemClick(int position, MusiciansIncomeRecordBean.DataBean item);
    }

    // 声明自定义的接口对象
    private OnItemClickListener mOnItemClickListener;

    /**
     * 为Adapter设置接口
     *
     * @param onItemClickListener
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }
}
