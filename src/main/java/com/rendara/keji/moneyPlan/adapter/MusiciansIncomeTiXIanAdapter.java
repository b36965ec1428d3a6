/*
 * Feeds a RecyclerView with income-record rows built from MusiciansIncomeRecordBean.DataBean
 * items, one row per list entry. Callers fill or empty the backing list through addAllData and
 * clearData, and each of these refreshes the whole view. onCreateViewHolder inflates the row
 * layout. onBindViewHolder writes a fixed label, the time and a signed amount, and hides the song
 * and singer views. A click listener, if one is set before binding, receives the row position and
 * its item.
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

public class MusiciansIncomeTiXIanAdapter extends RecyclerView.Adapter<MusiciansIncomeTiXIanAdapter.MyViewHolder> {


    /**
     * Backing list read by getItemCount and onBindViewHolder; it must be non-null and modifiable,
     * because addAllData and clearData change it in place.
     */
    private List<MusiciansIncomeRecordBean.DataBean> data;
    private Context context;

    private OnItemClickListener mOnItemClickListener;

    public MusiciansIncomeTiXIanAdapter(Context context) {
        data = new ArrayList<>();
        this.context = context;
    }

    /**
     * Stores the caller's list reference with no copy, so later addAllData and clearData calls
     * change the caller's list too.
     */
    public MusiciansIncomeTiXIanAdapter(Context context, List<MusiciansIncomeRecordBean.DataBean> data) {
        this.context = context;
        this.data = data;
    }

    /**
     * Appends after the existing items, so repeated calls accumulate rows; a null argument adds
     * nothing but still refreshes the whole view.
     */
    public void addAllData(List<MusiciansIncomeRecordBean.DataBean> data) {
        if (data != null) {
            this.data.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void clearData() {
        this.data.clear();
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder = new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_vote_record_recyclerview, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // Every row gets the same label; only the time and the amount vary per item.
        holder.tv_action_name.setText("我的播放量收入变现");

        // This list leaves the layout's song and singer views unused, so GONE removes their space
        // instead of showing empty text.
        holder.tv_song.setVisibility(View.GONE);

        holder.tv_singer.setVisibility(View.GONE);

        // A null time maps to empty text.
        holder.tv_time.setText(data.get(position).time == null ? "" : data.get(position).time);

        // Example: transactionNumber 12 renders as "+12元"; the plus sign is always added by this
        // line.
        holder.tv_vote.setText("+" + data.get(position).transactionNumber + "元");

        //点击
        if (mOnItemClickListener != null) {
            // Attached only when a listener is already set at bind time, so rows bound before
            // setOnItemClickListener get no click handler until they are rebound.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the position captured when the row was bound and reads the item from
                    // the current list at click time.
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
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * Looks up the five TextViews once per inflated row so that binding can reuse them.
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
        void onItemClick(int position, MusiciansIncomeRecordBean.DataBean bean);
    }
}
