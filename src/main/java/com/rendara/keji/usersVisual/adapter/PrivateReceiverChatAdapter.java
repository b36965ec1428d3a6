/*
 * Backs a list of private chat messages: callers append ReceiverBean messages with addData or
 * addAllData, and each call refreshes the list. getView then binds each message into a recycled
 * row. Every row holds both a left and a right bubble, and the one to show is chosen by comparing
 * the message's UserId with the user id given at construction. All rows share one date formatter.
 */
package com.rendara.keji.usersVisual.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendara.R;
import com.rendara.keji.auroraPush.bean.ReceiverBean;
import com.rendara.keji.glideUtil.GlideHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 私信聊天详情的消息列表
 * 自己发的消息（发送者是登录用户）显示在右边，对方发的显示在左边
 */
public class PrivateReceiverChatAdapter extends BaseAdapter {

    private Context context;
    private int userId;//登录用户的id
    /**
     * Only ever appended to, in call order, and never cleared, so a message's position is its
     * order of arrival.
     */
    private List<ReceiverBean> data = new ArrayList<>();
    /**
     * One instance is reused for every row; bean.Time is read as epoch milliseconds and shown in
     * the device's time zone.
     */
    private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    public PrivateReceiverChatAdapter(Context context, int userId) {
        this.context = context;
        this.userId = userId;
    }

    /**
     * A null list adds nothing but still triggers a redraw.
     */
    public void addAllData(List<ReceiverBean> data) {
        if (data != null) {
            this.data.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void addData(ReceiverBean data) {
        if (data != null) {
            this.data.add(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a newly inflated row pays for the seven findViewById lookups; a recycled row gets
        // its holder back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_private_receiver_chat, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ReceiverBean bean = data.get(position);
        holder.tv_time.setText(format.format(new Date(bean.Time)));
        // Both branches set the visibility of both containers because a recycled row may still be
        // showing the other side from its previous message.
        if (bean.UserId == userId) {//自己发的
            holder.ll_left.setVisibility(View.GONE);
            holder.ll_right.setVisibility(View.VISIBLE);
            holder.tv_right_content.setText(bean.Message + "");
            GlideHelper.setImageViewCircleChatHead(context, bean.userImageHead, holder.img_right_head);
        } else {//对方发的
            holder.ll_right.setVisibility(View.GONE);
            holder.ll_left.setVisibility(View.VISIBLE);
            holder.tv_left_content.setText(bean.Message + "");
            GlideHelper.setImageViewCircleChatHead(context, bean.userImageHead, holder.img_left_head);
        }
        return convertView;
    }

    /**
     * Caches the child views of one inflated row so that binding does not search the view tree
     * again.
     */
    class ViewHolder {
        private TextView tv_time;
        private LinearLayout ll_left, ll_right;
        private ImageView img_left_head, img_right_head;
        private TextView tv_left_content, tv_right_content;

        ViewHolder(View itemView) {
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
            ll_left = (LinearLayout) itemView.findViewById(R.id.ll_left);
            ll_right = (LinearLayout) itemView.findViewById(R.id.ll_right);
            img_left_head = (ImageView) itemView.findViewById(R.id.img_left_head);
            img_right_head = (ImageView) itemView.findViewById(R.id.img_right_head);
            tv_left_content = (TextView) itemView.findViewById(R.id.tv_left_content);
            tv_right_content = (TextView) itemView.findViewById(R.id.tv_right_content);
        }
    }
}
