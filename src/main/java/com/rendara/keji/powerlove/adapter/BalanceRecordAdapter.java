/*
 * Shows a list of balance records in a RecyclerView, one row per BalanceRecordItem kept in the
 * data list. Callers fill or reset that list through clearData, addAllData and addData, and each
 * of these calls notifyDataSetChanged so every visible row is bound again. onCreateViewHolder
 * inflates item_balance_record_recyclerview, and MyViewHolder looks up its five TextViews once.
 * onBindViewHolder then picks each row's label, sign, color and transfer-status text from the
 * item's flag, type and state fields.
 */
package com.rendara.keji.powerlove.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendara.R;
import com.rendara.keji.home.adapter.HotDoorRecyclerViewAdapter;
import com.rendara.keji.home.bean.HomeNearbyBean;
import com.rendara.keji.powerlove.bean.BalanceRecordBean;

import java.util.ArrayList;
import java.util.List;

public class BalanceRecordAdapter extends RecyclerView.Adapter<BalanceRecordAdapter.MyViewHolder> {

    private Context context;
    private double width;
    private double height;
    //设置一个空的集合存储数据
    private List<BalanceRecordBean.BalanceRecordItem> data = new ArrayList<>();

    public BalanceRecordAdapter(Context context) {
        this.context = context;
        // widthPixels / 2 is integer division done before widening to double, so a screen 1081
        // pixels wide gives 540.0.
        width = context.getResources().getDisplayMetrics().widthPixels / 2;
    }

    //构造函数
    public BalanceRecordAdapter(Context context, List<BalanceRecordBean.BalanceRecordItem> data) {
        this.context = context;
        // The caller's list is kept by reference, so clearData and the add methods change that
        // same list.
        this.data = data;
        width = context.getResources().getDisplayMetrics().widthPixels / 2;
    }

    public List<BalanceRecordBean.BalanceRecordItem> getData() {
        return data;
    }

    /**
     * 清除全部
     */
    public void clearData() {
        data.clear();
        notifyDataSetChanged();
    }

    /**
     * 添加多条数据
     */
    public void addAllData(List<BalanceRecordBean.BalanceRecordItem> data) {
        if (data != null) {
            this.data.addAll(data);
        }
        // The refresh runs even when null is passed and nothing was added.
        notifyDataSetChanged();
    }

    //添加一条数据
    public void addData(BalanceRecordBean.BalanceRecordItem data) {
        if (data != null) {
            this.data.add(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //创建ViewHolder
        MyViewHolder holder = new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_balance_record_recyclerview, parent, false));
        return holder;
    }

    //根据item获得对应的id
    @Override
    public long getItemId(int position) {
        // Ids follow the position, not the record, so a record gets a different id whenever rows
        // before it are added or removed.
        return position;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // flag 1 marks an income row whose status text is hidden. Any other flag is treated as a
        // withdrawal and shows the status view that is filled in below.
        if (data.get(position).flag == 1) {
            holder.tv_name.setText("领取电量收入");
            holder.tv_state.setVisibility(View.GONE);
        } else {
            holder.tv_name.setText("提取余额");
            holder.tv_state.setVisibility(View.VISIBLE);
        }
        holder.tv_time.setText("" + data.get(position).time);
        // type 1 gives a plus sign and the color_E12244 color, and any other type gives a minus
        // sign and all_6. For example, type 1 with transactionBalance 150 shows +150分.
        if (data.get(position).type == 1) {
            holder.tv_money.setText("+" + data.get(position).transactionBalance + "分");
            holder.tv_money.setTextColor(context.getResources().getColor(R.color.color_E12244));
        } else {
            holder.tv_money.setText("-" + data.get(position).transactionBalance + "分");
            holder.tv_money.setTextColor(context.getResources().getColor(R.color.all_6));
        }
        holder.tv_balance_money.setText("余额" + data.get(position).afterBalance + "分");
        //转账状态 0=等待到账  1=正常到账  2=转账驳回
        if (data.get(position).state == 0) {
            holder.tv_state.setText("12小时到账");
        } else if (data.get(position).state == 1) {
            holder.tv_state.setText("已到账");
        } else if (data.get(position).state == 2) {
            holder.tv_state.setText("提现被拒绝");
        } else {
            holder.tv_state.setText("");
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Views are looked up once per inflated row and reused each time the row is bound to another
     * record.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_name, tv_money, tv_time, tv_balance_money, tv_state;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_money = (TextView) itemView.findViewById(R.id.tv_money);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            tv_balance_money = (TextView) itemView.findViewById(R.id.tv_balance_money);
            tv_state = (TextView) itemView.findViewById(R.id.tv_state);
        }
    }

    //此接口用于回调，让Activity可以知道是哪个item被点击了
    public interface OnItemClickListener {

        public void onItemClick(int position, HomeNearbyBean.DataBean item);

    }

    private HotDoorRecyclerViewAdapter.OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(HotDoorRecyclerViewAdapter.OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }
}
