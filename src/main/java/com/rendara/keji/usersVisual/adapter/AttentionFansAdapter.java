/*
 * Binds a user list to a RecyclerView. Each row shows a circular avatar with a default head, the
 * name, a gender icon, and an introduction with placeholder text when empty. addAllData appends
 * and clearData empties, and each refreshes the whole list. A tap reports the row's position and
 * bean to the registered listener.
 */
package com.rendara.keji.usersVisual.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendara.R;
import com.rendara.keji.glideUtil.GlideHelper;
import com.rendara.keji.usersVisual.bean.getFollowUserInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注/粉丝/搜索音乐人的用户列表：头像、昵称、性别和简介，点击进入该用户
 */
public class AttentionFansAdapter extends RecyclerView.Adapter<AttentionFansAdapter.MyViewHolder> {
    private List<getFollowUserInfoBean.DataBean> data = new ArrayList<>();
    private Context context;
    private OnItemClickListener mOnItemClickListener;

    public AttentionFansAdapter(Context context) {
        this.context = context;
    }

    public void clearData() {
        data.clear();
        notifyDataSetChanged();
    }

    /**
     * Appends to the current rows; call clearData first to replace them. A null list only
     * refreshes.
     */
    public void addAllData(List<getFollowUserInfoBean.DataBean> data) {
        if (data != null) {
            this.data.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_attention_fans_recyclerview, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        final getFollowUserInfoBean.DataBean bean = data.get(position);
        GlideHelper.setImageViewCircleDefaultHead(context, bean.userImageHead, holder.imgHead);
        holder.tvName.setText(bean.userName + "");
        // Only the exact values 男 and 女 show an icon; any other value, including null, hides it.
        // Every branch sets visibility, so a recycled row never keeps the previous user's icon.
        if ("男".equals(bean.userSex)) {
            holder.imgSex.setVisibility(View.VISIBLE);
            holder.imgSex.setImageResource(R.drawable.icon_man);
        } else if ("女".equals(bean.userSex)) {
            holder.imgSex.setVisibility(View.VISIBLE);
            holder.imgSex.setImageResource(R.drawable.icon_woman);
        } else {
            holder.imgSex.setVisibility(View.GONE);
        }
        // The introduction is checked as text after toString. Null or empty text shows the fixed
        // placeholder instead.
        if (bean.userIntroduction != null && !"".equals(bean.userIntroduction.toString())) {
            holder.tvIntroduce.setText(bean.userIntroduction.toString());
        } else {
            holder.tvIntroduce.setText("这位大佬很忙不介绍呢");
        }
        // Each bind replaces the handler and captures this row's bean, so a recycled row reports
        // the user it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after binding still receives
                // taps. With none set, taps are ignored.
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position, bean);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView imgHead;
        private ImageView imgSex;
        private TextView tvName;
        private TextView tvIntroduce;

        public MyViewHolder(View itemView) {
            super(itemView);
            imgHead = (ImageView) itemView.findViewById(R.id.img_head);
            imgSex = (ImageView) itemView.findViewById(R.id.img_sex);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvIntroduce = (TextView) itemView.findViewById(R.id.tv_introduce);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, getFollowUserInfoBean.DataBean bean);
    }
}
