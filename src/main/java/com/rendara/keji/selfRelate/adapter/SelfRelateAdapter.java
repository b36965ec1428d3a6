/*
 * Lists activity notices in a RecyclerView: each row names a user, says what they did (commented,
 * liked, followed or listened), and shows a song title in book-title marks and a time. Data comes
 * from a constructor or the add and clear methods, and getData exposes the list itself. Tapping
 * the user name opens VisitorVisualActivity with that user's id and info. A tap on the row goes to
 * the listener set through setOnItemClickListener.
 */
package com.rendara.keji.selfRelate.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendara.R;
import com.rendara.keji.home.bean.HomeNearbyBean;
import com.rendara.keji.selfRelate.bean.NewSelfRelateBean;
import com.rendara.keji.usersVisual.VisitorVisualActivity;

import java.util.ArrayList;
import java.util.List;

public class SelfRelateAdapter extends RecyclerView.Adapter<SelfRelateAdapter.MyViewHolder> {

    private Context context;
    private double width;
    private double height;
    private String theme;
    private String url;
    /**
     * Stores the screen width in pixels from the display metrics; neither constructor sets height.
     */
    public SelfRelateAdapter(Context context) {
        this.context = context;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        width = dm.widthPixels;
    }

    /**
     * The caller's list becomes the backing list directly, so clearData and the add methods change
     * the caller's list too.
     */
    public SelfRelateAdapter(Context context, List<NewSelfRelateBean.DataBean> data) {
        this.context = context;
        this.data = data;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        width = dm.widthPixels;
    }
    public void clearData() {
        data.clear();
        notifyDataSetChanged();
    }
    /**
     * Only stores the two values; it does not refresh the list.
     */
    public void setThemeUrl(String theme,String url) {
        this.theme=theme;
        this.url=url;
    }

    /**
     * Field initializers run before either constructor body, so the second constructor's
     * assignment replaces this empty list.
     */
    private List<NewSelfRelateBean.DataBean> data = new ArrayList<>();

    /**
     * Returns the backing list itself, so changes made through it appear on screen only after a
     * notify call.
     */
    public List<NewSelfRelateBean.DataBean> getData() {
        return data;
    }

    /**
     * Unlike addData, a null list leaves everything as it is and skips the refresh.
     */
    public void addAllData(List<NewSelfRelateBean.DataBean> data) {
        if (data != null) {
            this.data.addAll(data);
            notifyDataSetChanged();
        }
    }

    public void addData(NewSelfRelateBean.DataBean data) {
        if (data != null) {
            this.data.add(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder = new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_self_relate_recyclerview, parent, false));
        return holder;
    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The row click is wired only if a listener was set before this row was bound, so a
        // listener set later reaches only rows bound after it.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(position, data.get(position));
                }
            });
        }
        holder.tv_name.setText(data.get(position).userInfo.userName);
        // type 1 maps to commented, 2 to liked, 3 to followed and 0 to listened; any other value
        // leaves the action text as it was.
        if (data.get(position).type==1){
            holder.tv_action.setText("评论了你的");
        }else if (data.get(position).type==2){
            holder.tv_action.setText("喜欢了你的");
        }else if (data.get(position).type==3){
            holder.tv_action.setText("关注了你的");
        }else if (data.get(position).type==0){
            holder.tv_action.setText("听了");
        }
        // A null musicInfo clears the song text, so a recycled row does not keep an older title.
        if (data.get(position).musicInfo!=null) {
            holder.tv_song.setText("《" + data.get(position).musicInfo.musicName + "》");
        }else {
            holder.tv_song.setText("");
        }
        holder.tv_time.setText(data.get(position).time);

        // The profile screen receives this row's userId and userInfo object as extras named userId
        // and bean.
        holder.tv_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HomeNearbyBean.DataBean.UserInfoBean userInfoBean
                        = new HomeNearbyBean.DataBean.UserInfoBean();
                userInfoBean = data.get(position).userInfo;
                Intent intent = new Intent();
                intent.setClass(context, VisitorVisualActivity.class);
                intent.putExtra("userId", data.get(position).userId);
                intent.putExtra("bean", userInfoBean);
                context.startActivity(intent);
            }
        });

    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_name, tv_song, tv_time, tv_action;
        private TextView tvNubmerLocation;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_action = (TextView) itemView.findViewById(R.id.tv_action);
            tv_song = (TextView) itemView.findViewById(R.id.tv_song);
            tv_time= (TextView) itemView.findViewById(R.id.tv_time);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }


    private OnItemClickListener mOnItemClickListener;


    public interface OnItemClickListener {
        /**
         * item点击事件
         *
         * @param position   下标
         * @param bean 对象
         */
        void onItemClick(int position, NewSelfRelateBean.DataBean bean);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

}
