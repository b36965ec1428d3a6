/*
 * Feeds a ListView with second-level comment rows. Each row shows the commenter's avatar and name
 * from userInfo, plus the comment content. Tapping the avatar opens VisitorVisualActivity for that
 * user. Items are kept in mData, which is filled by the constructor, addData or addAllData, and
 * getView reads them by position. Row views are reused through a ViewHolder stored as each row
 * view's tag.
 */
package com.rendara.keji.playSong.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rendara.R;
import com.rendara.keji.customView.CircleImageView;
import com.rendara.keji.glideUtil.GlideHelper;
import com.rendara.keji.home.bean.HomeNearbyBean;
import com.rendara.keji.playSong.bean.CommentSecondDetailBean;
import com.rendara.keji.usersVisual.VisitorVisualActivity;

import java.util.ArrayList;
import java.util.List;

public class CommentSecondAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * getCount, getItem and getView all read rows from this list by index. getmData returns this
     * same list, so edits made through it show after the next notifyDataSetChanged.
     */
    private List<CommentSecondDetailBean.DataBean> mData = new ArrayList<>();         //需要刷新时操作的数据
    private List<Integer> mPosition = new ArrayList<>();


    public CommentSecondAdapter(Context context){
        mContext = context;
    }

    /**
     * Copies the given elements into mData rather than keeping the caller's list, so later changes
     * to that list do not reach the adapter.
     */
    public CommentSecondAdapter(Context context, List<CommentSecondDetailBean.DataBean> mData) {
        mContext = context;
        this.mData.addAll(mData);
        notifyDataSetChanged();
    }

    public List<CommentSecondDetailBean.DataBean> getmData() {
        return mData;
    }

    public List<Integer> getPositionList() {
        return mPosition;
    }

    /**
     * Only appends. Nothing is redrawn until notifyDataSetChanged runs, for example through
     * addAllData.
     */
    public void addData(CommentSecondDetailBean.DataBean data){
        mData.add(data);
    }
    /**
     * A null list adds nothing but still triggers a redraw of the list.
     */
    public void addAllData(List<CommentSecondDetailBean.DataBean> data){
        if (null!=data){
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }



    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int i) {
        return mData.get(i);
    }

    @Override
    public long getItemId(int position) {
        // The id is simply the row index, so it changes whenever items shift.
        return position;
    }



    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder = null;
        // Inflating and the findViewById lookups happen only for a new row. A recycled row gets
        // its ViewHolder back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.comment_second_item_layout, null);
            mViewHolder = new ViewHolder(convertView);
            //绑定ViewHolder对象
            convertView.setTag(mViewHolder);
        } else {
            //取出ViewHolder对象
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        if(null!=mContext){
            // With no userInfo the avatar and name are cleared, so a recycled row does not keep
            // the previous user's picture and name.
            if (null != mData.get(position).userInfo) {
                GlideHelper.setImageViewCircleChatHead(mContext,mData.get(position).userInfo.userImageHead,mViewHolder.logo);
                mViewHolder.tv_name.setText(mData.get(position).userInfo.userName);
            } else {
                mViewHolder.logo.setImageDrawable(null);
                mViewHolder.tv_name.setText("");
            }
            mViewHolder.tv_content.setText(mData.get(position).content);
            // The listener is set again on every bind and captures this position, so a recycled
            // row opens the user it currently shows.
            mViewHolder.logo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HomeNearbyBean.DataBean.UserInfoBean userInfoBean = new HomeNearbyBean.DataBean.UserInfoBean();
                    // The profile opens only when both userInfo and userInfoEx are present;
                    // otherwise the tap does nothing. The user bean goes into the "bean" extra and
                    // the id into "userId".
                    if (null != mData.get(position).userInfo && mData.get(position).userInfo.userInfoEx != null) {
                        userInfoBean = mData.get(position).userInfo;

                        Intent intent = new Intent();
                        intent.setClass(mContext, VisitorVisualActivity.class);
                        intent.putExtra("bean", userInfoBean);
                        intent.putExtra("userId", mData.get(position).userId);
                        mContext.startActivity(intent);
                    }
                }
            });
        }

        return convertView;
    }



    /**
     * Caches the row's views, looked up by id once when the row is inflated.
     */
    class ViewHolder {
        private CircleImageView logo;
        private TextView tv_content;
        private TextView tv_name;
        private TextView tv_zan_nubmer;
        public ViewHolder(View view){
            logo = view.findViewById(R.id.image_head);
            tv_content = view.findViewById(R.id.tv_content);
            tv_name = view.findViewById(R.id.tv_name);
            tv_zan_nubmer = view.findViewById(R.id.tv_zan_nubmer);
        }

    }
}
