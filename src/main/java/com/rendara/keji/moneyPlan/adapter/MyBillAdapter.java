package com.rendara.keji.moneyPlan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendara.R;
import com.rendara.keji.moneyPlan.bean.MyBillRechargeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter for wallet bill entries (recharges, musician settlements). Every row of one
 * list carries the same label, given with the data.
 */
public class MyBillAdapter extends RecyclerView.Adapter<MyBillAdapter.MyViewHolder> {

    private List<MyBillRechargeBean.DataBean> data;
    private Context context;
    /**
     * Label shown on every row, e.g. "充值余额".
     */
    private String name = "";

    /**
     * May stay null; rows then get no click listener.
     */
    private OnItemClickListener mOnItemClickListener;

    /**
     * Starts with its own empty list, so addAllData and clearData can change it.
     */
    public MyBillAdapter(Context context) {
        data = new ArrayList<MyBillRechargeBean.DataBean>();
        this.context = context;
    }

    /**
     * Adds the entries and sets the row label; a null list adds nothing, but the list is still
     * refreshed.
     */
    public void addAllData(List<MyBillRechargeBean.DataBean> data, String name) {
        // The label is replaced on every call and applies to all rows, including ones added
        // earlier. A null label becomes an empty one.
        this.name = name == null ? "" : name;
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
        MyBillRechargeBean.DataBean item = data.get(position);

        holder.tv_name.setText(name);

        holder.tv_time.setText(item.time == null ? "" : item.time);

        // The sign follows the balance: money in when afterNumber is not below beforeNumber,
        // so 50 in shows "+50元" and 50 out shows "-50元".
        String sign = item.afterNumber >= item.beforeNumber ? "+" : "-";
        // Math.abs because the sign comes from the balances, so a transaction stored as -50 shows
        // "-50元", not "--50元".
        holder.tv_money.setText(sign + Math.abs(item.transactionNumber) + "元");

        //点击
        if (mOnItemClickListener != null) {
            // A listener set after rows were bound only reaches them when they bind again.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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
        void onItemClick(int position, MyBillRechargeBean.DataBean bean);
    }
}
