/*
 * Shows stored private chat messages (ReceiverBean) in a RecyclerView, each row with an avatar,
 * name, message text and time. setLoginData supplies the logged-in user, which decides per row
 * whether the recv* name and avatar or the user* ones appear. A tap goes to the item listener. A
 * long press opens a confirm dialog that deletes every stored ReceiverBean with the row's
 * PrimaryId through LitePal and then removes the row from the list.
 */
package com.rendara.keji.home.musiccenter.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendara.R;
import com.rendara.keji.auroraPush.bean.ReceiverBean;
import com.rendara.keji.customView.CircleImageView;
import com.rendara.keji.dialog.PromptCancelOkDialog;
import com.rendara.keji.glideUtil.GlideHelper;
import com.rendara.keji.login.LoginBean;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class PrivateChatFrgAdapter extends RecyclerView.Adapter<PrivateChatFrgAdapter.MyViewHolder> {
    private List<ReceiverBean> data = new ArrayList<>();
    private Context context;
    /**
     * Holds the most recently opened delete dialog. Each long press replaces it, and both buttons
     * dismiss whatever dialog this field then holds.
     */
    private PromptCancelOkDialog cancelOkDialog;

    class MyViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView img_head;
        private TextView tv_name;
        private TextView tv_content;
        private TextView tv_time;

        public MyViewHolder(View itemView) {
            super(itemView);
            img_head = itemView.findViewById(R.id.img_head);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_content = itemView.findViewById(R.id.tv_content);
            tv_time = itemView.findViewById(R.id.tv_time);
        }
    }

    private double width;
    private double height;
    private PrivateChatFrgAdapter.OnItemClickListener mOnItemClickListener;


    public PrivateChatFrgAdapter(Context context) {
        this.context = context;
        double screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        width = screenWidth;
    }

    public PrivateChatFrgAdapter(Context context, List<ReceiverBean> data) {
        this.context = context;
        this.data = data;
        double screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        width = screenWidth;
    }

    /**
     * Logged-in user. While it is null, onBindViewHolder leaves the avatar and name views
     * untouched.
     */
    private LoginBean.DataBean bean;

    public void setLoginData(LoginBean.DataBean bean) {
        this.bean = bean;
    }

    public void clearData() {
        data.clear();
        this.notifyDataSetChanged();
    }

    private String url, theme;

    public void setThemeUrl(String theme, String url) {
        this.theme = theme;
        this.url = url;
    }

    /**
     * Removes by index and refreshes all rows. An index outside 0 to size-1 makes List.remove
     * throw IndexOutOfBoundsException.
     */
    public void removePosition(int position) {
        if (data != null) {
            data.remove(position);
            notifyDataSetChanged();
        }
    }

    public List<ReceiverBean> getData() {
        return data;
    }

    /**
     * Unlike addData, a null list skips the refresh entirely.
     */
    public void addAllData(List<ReceiverBean> itemData) {
        if (itemData != null) {
            data.addAll(itemData);
            this.notifyDataSetChanged();
        }
    }

    /**
     * Appends one message at the end. A null argument adds nothing but still refreshes the rows.
     */
    public void addData(ReceiverBean data) {
        if (data != null) {
            this.data.add(data);
        }
        this.notifyDataSetChanged();
    }

    @Override
    public PrivateChatFrgAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PrivateChatFrgAdapter.MyViewHolder holder = new PrivateChatFrgAdapter.MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_private_chat_recyclerview, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(final PrivateChatFrgAdapter.MyViewHolder holder, final int position) {

        // The handler is attached only if a listener is already set, so set it before rows are
        // bound.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(position, data.get(position));
                }
            });
        }

        // The else pairs with the inner if, so neither branch runs when bean is null. If the
        // user's id equals the row's PrimaryId, the recv* fields are shown; otherwise userName and
        // userImageHead are used.
        if (bean != null)
            if (bean.userInfoEx.userId == data.get(position).PrimaryId) {
                // A null image clears the old avatar on a recycled holder.
                if (data.get(position).recvUserImageHead != null)
                    GlideHelper.setImageViewCircle(context, data.get(position).recvUserImageHead, holder.img_head);
                else
                    holder.img_head.setImageDrawable(null);
                holder.tv_name.setText(data.get(position).recvUserName + "");
            } else {
                if (data.get(position).userImageHead != null)
                    GlideHelper.setImageViewCircle(context, data.get(position).userImageHead, holder.img_head);
                else
                    holder.img_head.setImageDrawable(null);
                holder.tv_name.setText(data.get(position).userName + "");
            }

        // Concatenating with "" turns a null into the text "null" and a number into its decimal
        // string.
        holder.tv_content.setText(data.get(position).Message + "");
        holder.tv_time.setText("" + data.get(position).Time);

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                cancelOkDialog = new PromptCancelOkDialog(context, "确认删除该消息？");
                cancelOkDialog.setOk("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancelOkDialog.dismiss();
                        // Deletes from the LitePal table every ReceiverBean whose PrimaryId
                        // matches this item. This runs before removePosition, so
                        // data.get(position) still refers to this item.
                        DataSupport.deleteAll(ReceiverBean.class, "PrimaryId=?", data.get(position).PrimaryId + "");
                        removePosition(position);
                    }
                });
                cancelOkDialog.setCanel("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancelOkDialog.dismiss();
                    }
                });
                cancelOkDialog.setColorOk(context.getResources().getColor(com.rendara.R.color.color_E12244));
                cancelOkDialog.show();
                // Returning true consumes the long press so the regular click listener does not fire.
                return true;
            }
        });

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void setOnItemClickListener(PrivateChatFrgAdapter.OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, ReceiverBean item);
    }
}
