/*
 * Shows earning records in a RecyclerView, using the same row layout as the bill list. Callers
 * append each page with addAllData and start over with clearData, and both redraw the whole list.
 * Each row shows a label that MakeMoneyRecordDataUtil builds from the record's type and number,
 * then the time, then the amount.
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
import com.rendara.keji.moneyPlan.dataUtil.MakeMoneyRecordDataUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter for earning records in the bill layout: what the money was earned for,
 * the time and the amount.
 */
public class MakeMoneyRecordAdapter extends RecyclerView.Adapter<MakeMoneyRecordAdapter.MyViewHolder> {

    /**
     * The adapter's own list, created in the constructor and never null; addAllData copies the
     * caller's items into it.
     */
    private List<MakeMoneyRecordBean.DataBean> data;
    private Context context;

    public MakeMoneyRecordAdapter(Context context) {
        data = new ArrayList<MakeMoneyRecordBean.DataBean>();
        this.context = context;
    }

    /**
     * A null list adds nothing, but the list is still redrawn.
     */
    public void addAllData(List<MakeMoneyRecordBean.DataBean> data) {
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
        MyViewHolder holder = new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_my_bill_recyclerview, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        MakeMoneyRecordBean.DataBean item = data.get(position);

        // type names the task, e.g. type 2 with number 5 shows "听歌任务+5钱".
        holder.tv_name.setText(MakeMoneyRecordDataUtil.getContent(item.type, item.number));

        // A missing time shows as an empty string.
        holder.tv_time.setText(item.time == null ? "" : item.time);

        // The amount is always shown as a gain, so number 5 becomes "+5钱".
        holder.tv_money.setText("+" + item.number + "钱");
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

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
}
