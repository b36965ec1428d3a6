/*
 * Lists reward records in a RecyclerView. Each row shows a fixed action label, the singer and song
 * from the record's nested musicInfo, the time, and transactionNumber with a currency suffix.
 * addAllData and clearData change one backing list and refresh the whole view. Row clicks are
 * wired only when a listener has been set before the row is bound.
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

public class ExceptionalRecordAdapter extends RecyclerView.Adapter<ExceptionalRecordAdapter.MyViewHolder> {

    /**
     * Starts empty. The two-argument constructor swaps in the caller's list by reference.
     */
    private List<PlayMoneyBean.DataBean> data = new ArrayList<>();
    private Context context;
    private OnItemClickListener mOnItemClickListener;

    public ExceptionalRecordAdapter(Context context) {
        this.context = context;
    }

    public ExceptionalRecordAdapter(Context context, List<PlayMoneyBean.DataBean> data) {
        this.context = context;
        this.data = data;
    }

    public void addAllData(List<PlayMoneyBean.DataBean> data) {
        // A null list adds nothing, but the view is still refreshed.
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
        MyViewHolder holder = new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_play_money_record_recyclerview, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.tv_action_name.setText("打赏给");
        // When a record has no musicInfo, both fields are cleared, so a recycled row does not keep
        // the previous record's singer and song.
        if (data.get(position).musicInfo != null) {
            holder.tv_singer.setText(data.get(position).musicInfo.singerName == null ? "" : data.get(position).musicInfo.singerName);
            holder.tv_song.setText(data.get(position).musicInfo.musicName == null ? "" : data.get(position).musicInfo.musicName);
        } else {
            holder.tv_singer.setText("");
            holder.tv_song.setText("");
        }
        // A null time shows as an empty string instead of "null".
        holder.tv_time.setText(data.get(position).time == null ? "" : data.get(position).time);
        // transactionNumber is joined to the suffix as text, so a value of 5 shows as "5元".
        holder.tv_vote.setText(data.get(position).transactionNumber + "元");
        // The listener is checked at bind time. Setting it later affects only rows bound
        // afterwards.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the position captured at bind time and the item currently at that
                    // index.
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
        mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        /**
         * Receives the clicked row's position and its record.
         */
        void onItemClick(int position, PlayMoneyBean.DataBean data);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_action_name, tv_singer, tv_song, tv_time, tv_vote;
        public MyViewHolder(View itemView) {
            super(itemView);
            tv_action_name = (TextView) itemView.findViewById(R.id.tv_action_name);
            tv_singer = (TextView) itemView.findViewById(R.id.tv_singer);
            tv_song = (TextView) itemView.findViewById(R.id.tv_song);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_vote = (TextView) itemView.findViewById(R.id.tv_vote);
        }
    }
}
