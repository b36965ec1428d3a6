/*
 * Lists ForOtherElectricityItem records in a RecyclerView, one row per item, showing its
 * recvUserName, musicName and recvUserImageHead. The data list is filled or reset through
 * clearData, addAllData and addData, and each ends in notifyDataSetChanged so every visible row is
 * rebound. onCreateViewHolder inflates item_forother_electricity_recyclerview, and MyViewHolder
 * looks up its views once. Tapping a row opens the homepage of the item's recvUserId through
 * IntentManager.
 */
package com.rendara.keji.powerlove.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendara.R;
import com.rendara.keji.customView.CircleImageView;
import com.rendara.keji.glideUtil.GlideHelper;
import com.rendara.keji.home.adapter.HotDoorRecyclerViewAdapter;
import com.rendara.keji.home.bean.HomeNearbyBean;
import com.rendara.keji.manager.IntentManager;
import com.rendara.keji.powerlove.bean.ForOtherElectricityBean;

import java.util.ArrayList;
import java.util.List;

public class ForOtherElectricityAdapter extends RecyclerView.Adapter<ForOtherElectricityAdapter.MyViewHolder> {

    private Context context;
    private double height;
    //设置一个空的集合存储数据
    private List<ForOtherElectricityBean.ForOtherElectricityItem> data = new ArrayList<>();

    public ForOtherElectricityAdapter(Context context) {
        this.context = context;
    }

    //构造函数
    public ForOtherElectricityAdapter(Context context, List<ForOtherElectricityBean.ForOtherElectricityItem> data) {
        this.context = context;
        // The given list is kept by reference, so later clears and adds change the caller's list
        // as well.
        this.data = data;
    }

    public List<ForOtherElectricityBean.ForOtherElectricityItem> getData() {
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
    public void addAllData(List<ForOtherElectricityBean.ForOtherElectricityItem> data) {
        if (data != null) {
            this.data.addAll(data);
        }
        // The refresh runs even when null is passed and nothing was added.
        notifyDataSetChanged();
    }

    //添加一条数据
    public void addData(ForOtherElectricityBean.ForOtherElectricityItem data) {
        if (data != null) {
            this.data.add(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //创建ViewHolder
        MyViewHolder holder = new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_forother_electricity_recyclerview, parent, false));
        return holder;
    }

    //根据item获得对应的id
    @Override
    public long getItemId(int position) {
        // Ids follow the position rather than the record, so they shift when rows are inserted or
        // removed before it.
        return position;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        //给item赋值
        holder.tv_name.setText("" + data.get(position).recvUserName);
        holder.tv_guqu.setText("" + data.get(position).musicName);
        GlideHelper.setImageViewElectricity(context, data.get(position).recvUserImageHead, holder.iv_head);
        //设置Item点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // The row's recvUserId, not a userId field, goes out as the userId extra, so the
                // opened homepage is the recipient's.
                intent.putExtra("userId", data.get(position).recvUserId);
                IntentManager.otherHomepageActivityAct(context, intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    //一个列表需要一个ViewHolder 这里为了方便 搞成了内部类
    //ViewHolder在这里只是做一些初始化工作：通过findViewById将布局中的元素找出来赋给对应的对象，之后会在onBindViewHolder中使用到
    class MyViewHolder extends RecyclerView.ViewHolder {

        /**
         * Views are looked up once per inflated row and reused for each record bound to it.
         */
        private TextView tv_name, tv_guqu, tv_cishu;
        private CircleImageView iv_head;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_guqu = (TextView) itemView.findViewById(R.id.tv_guqu);
            tv_cishu = (TextView) itemView.findViewById(R.id.tv_cishu);
            iv_head = (CircleImageView) itemView.findViewById(R.id.iv_head);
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
