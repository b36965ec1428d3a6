/*
 * Lists invitation entries in a RecyclerView. The status label depends on the type given to the
 * constructor: 0 shows "未完成" and any other value shows "已完成". Each row joins the invited user's
 * name and phone number with a dash and shows a fixed "+36钱" amount. The position and coupon views
 * are hidden. The backing list changes only through addAllData and clearData, each of which
 * refreshes the whole view.
 */
package com.rendara.keji.moneyPlan.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendara.R;
import com.rendara.keji.moneyPlan.bean.InviteIngBean;

import java.util.ArrayList;
import java.util.List;

public class InviteIngAdapter extends RecyclerView.Adapter<InviteIngAdapter.MyViewHolder> {

    /**
     * Fixed when the adapter is built. The list constructor leaves it at 0, so its rows all show
     * the unfinished label.
     */
    private int type = 0;
    private List<InviteIngBean.DataBean> data = new ArrayList<>();
    private Context context;
    private OnItemClickListener mOnItemClickListener;

    public InviteIngAdapter(Context context, int type) {
        this.type = type;
        this.context = context;
    }

    public InviteIngAdapter(Context context, List<InviteIngBean.DataBean> data) {
        this.context = context;
        // Holds the caller's list by reference, so clearData empties that list too.
        this.data = data;
    }

    public void addAllData(List<InviteIngBean.DataBean> data) {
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
        MyViewHolder holder = new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_inviteing_recyclerview, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        holder.tv_position.setVisibility(View.GONE);

        // Each entry must have a non-null userInfo. Null name or phone fields are joined as the
        // text "null", so name A and phone 1 give "A-1".
        holder.tv_name.setText(data.get(position).userInfo.userName + "-" + data.get(position).userInfo.phoneNumber);
        holder.tv_money.setText("+36钱");

        // 0 means unfinished. Any other type, such as 1, gives the finished label.
        if (type == 0) {//未完成的
            holder.tv_action_name.setText("未完成");
        } else {//已完成
            holder.tv_action_name.setText("已完成");
        }
        holder.tv_play_coupon.setVisibility(View.GONE);
        // The click handler is attached only if a listener was set before this bind.
        if (mOnItemClickListener != null) {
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

    public interface OnItemClickListener {
        void onItemClick(int position, InviteIngBean.DataBean data);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_position, tv_name, tv_action_name, tv_play_coupon, tv_money;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_position = (TextView) itemView.findViewById(R.id.tv_position);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_action_name = (TextView) itemView.findViewById(R.id.tv_action_name);
            tv_play_coupon = (TextView) itemView.findViewById(R.id.tv_play_coupon);
            tv_money = (TextView) itemView.findViewById(R.id.tv_money);
        }
    }
}
