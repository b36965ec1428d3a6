/*
 * Feeds a RecyclerView with withdrawal-history rows built from WithDrawalRecordBean.DataBean
 * items. addAllData and clearData change the backing list and refresh the whole view.
 * onCreateViewHolder inflates the row layout. onBindViewHolder shows the amount, the time and a
 * status text that getState maps from the item's flag. A listener can be stored through
 * setOnItemClickListener.
 */
package com.rendara.keji.moneyPlan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendara.R;
import com.rendara.keji.moneyPlan.bean.MakeMoneyRecordBean;
import com.rendara.keji.moneyPlan.bean.WithDrawalRecordBean;

import java.util.ArrayList;
import java.util.List;

public class WithdrawRecordAdapter extends RecyclerView.Adapter<WithdrawRecordAdapter.MyViewHolder> {


    /**
     * Backing list read by getItemCount and onBindViewHolder; it must be non-null and modifiable,
     * because addAllData and clearData change it in place.
     */
    private List<WithDrawalRecordBean.DataBean> data;
    private Context context;

    private OnItemClickListener mOnItemClickListener;

    public WithdrawRecordAdapter(Context context) {
        data = new ArrayList<WithDrawalRecordBean.DataBean>();
        this.context = context;
    }

    /**
     * Stores the caller's list reference with no copy, so later changes made through this adapter
     * reach the caller's list.
     */
    public WithdrawRecordAdapter(Context context,List<WithDrawalRecordBean.DataBean> data) {
        this.context = context;
        this.data = data;
    }

    /**
     * Appends to the existing rows; a null argument adds nothing but still refreshes the whole
     * view.
     */
    public void addAllData(List<WithDrawalRecordBean.DataBean> data){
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
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder = new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_my_bill_recyclerview, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // Example: money 50 renders as "提现金额50元". money is an int, so no decimal places appear.
        holder.tv_name.setText("提现金额" + data.get(position).money + "元");

        holder.tv_time.setText(data.get(position).time);

        // The status text comes from getState, so a flag outside 0 to 2 leaves this view blank
        // instead of throwing.
        holder.tv_money.setText(getState(data.get(position).flag));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }
    /**
     * Maps flag 0, 1 and 2 to withdrawal in progress, succeeded and failed. Any other value, such
     * as 3 or -1, matches no case and returns empty text.
     */
    private String getState(int flag) {
        String state = "";
        switch (flag) {
            case 0:
                state = "提现中";
                break;
            case 1:
                state = "提现成功";
                break;
            case 2:
                state = "提现失败";
                break;
        }

        return state;
    }
    /**
     * Finds the three row TextViews once per inflated view so that each bind can reuse them.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_name;
        private TextView tv_time;
        private TextView tv_money;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_money = (TextView) itemView.findViewById(R.id.tv_money);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, MakeMoneyRecordBean.DataBean bean);
    }
}
