/*
 * Feeds a list of invitation codes into an AdapterView, one TextView per code. Each row checks
 * whether its code already has an invited user: a used code shows that user's name in grey and
 * ignores taps, while an unused code shows the code in red and copies it to the clipboard on tap.
 * Rows come from addData or addAllData, which append to the mData list that getCount, getItem and
 * getView all read.
 */
package com.rendara.keji.moneyPlan.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rendara.R;
import com.rendara.keji.moneyPlan.bean.LimitInvitationCodeBean;
import com.rendara.keji.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 邀请码
 */

public class LimitInvitationCodeAdapter extends BaseAdapter {
    private Context mContext;
    private List<LimitInvitationCodeBean.DataBean> mData = new ArrayList<>();
    /**
     * getPositionList hands out this list itself, not a copy, so callers that change it change the
     * adapter's list.
     */
    private List<Integer> mPosition = new ArrayList<>();

    public List<LimitInvitationCodeBean.DataBean> getmData() {
        return mData;
    }

    public List<Integer> getPositionList() {
        return mPosition;
    }

    public LimitInvitationCodeAdapter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Appends without notifying, so the new row appears only after a later notifyDataSetChanged,
     * for example one triggered by addAllData.
     */
    public void addData(LimitInvitationCodeBean.DataBean data) {
        mData.add(data);
    }

    /**
     * A null list adds nothing, but the list is still refreshed.
     */
    public void addAllData(List<LimitInvitationCodeBean.DataBean> data) {
        if (data != null) {
            mData.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row index, so ids shift when rows are inserted ahead of them.
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // On first use the row is inflated and its holder stored in the view tag; a recycled view
        // reuses the holder found there.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_limit_invitation_code, null);
            viewHolder.tv_ercode = (TextView) convertView.findViewById(R.id.tv_ercode);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        if (mData.get(position).invitationUserInfo != null) {
            viewHolder.tv_ercode.setText("已邀请：" + mData.get(position).invitationUserInfo.userName);
            viewHolder.tv_ercode.setBackgroundResource(R.drawable.shape_5b_22);
            viewHolder.tv_ercode.setTextColor(mContext.getResources().getColor(R.color.color_5B5B5B));
            // The listener is cleared because a recycled view may still carry the copy listener
            // from an unused-code row.
            viewHolder.tv_ercode.setOnClickListener(null);
        } else {
            viewHolder.tv_ercode.setText("复制：" + mData.get(position).code);
            viewHolder.tv_ercode.setBackgroundResource(R.drawable.shape_red_22);
            viewHolder.tv_ercode.setTextColor(mContext.getResources().getColor(R.color.color_E12244));
            viewHolder.tv_ercode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //将数据复制到剪切板
                    ClipboardManager cm = (ClipboardManager) mContext.getSystemService(
                            mContext.CLIPBOARD_SERVICE);
                    //复制
                    ClipData mClipData = ClipData.newPlainText("Label", mData.get(position).code);
                    cm.setPrimaryClip(mClipData);
                    ToastUtil.longShow(mContext, "已复制");
                }
            });
        }
        return convertView;
    }

    class ViewHolder {
        public TextView tv_ercode;
    }
}
