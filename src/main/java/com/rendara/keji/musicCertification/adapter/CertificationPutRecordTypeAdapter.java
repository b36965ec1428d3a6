/*
 * Keeps a list of selectable text labels built from PutRecordTypeBean entries, with at most one
 * row highlighted. Callers fill it with addAllData, then pass the tapped row to setmPositionItem,
 * which redraws the list. When getView draws the chosen row, it copies that row's id, name and
 * position into the shared positionId object that getPositionId returns. So positionId shows a
 * selection only after the chosen row has been drawn.
 */
package com.rendara.keji.musicCertification.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rendara.R;
import com.rendara.keji.musicCertification.bean.PutRecordTypeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布记录类型
 */

public class CertificationPutRecordTypeAdapter extends BaseAdapter {
    private List<PutRecordTypeBean> mData = new ArrayList<>();
    private Context mContext;
    private List<Integer> mPosition = new ArrayList<Integer>();//当前已经标记选中的条目的position
    /**
     * -1 means nothing is chosen, so no row index matches in getView and every row draws in the
     * unselected style.
     */
    private int mPositionItem = -1;//当前点击的条目
    /**
     * One instance is overwritten in place each time the chosen row is drawn, so a caller holding
     * it sees later selections too.
     */
    private PutRecordTypeBean positionId = new PutRecordTypeBean();//当前选中条目的类型信息

    public CertificationPutRecordTypeAdapter(Context context) {
        this.mContext = context;
    }

    public List<PutRecordTypeBean> getmData() {
        return mData;
    }

    public List<Integer> getPositionList() {
        return mPosition;
    }

    public void addData(PutRecordTypeBean data) {
        mData.add(data);
    }

    public void addAllData(List<PutRecordTypeBean> data) {
        // A null list adds nothing but still triggers a redraw.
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
    public Object getItem(int i) {
        return mData.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        // Rows are recycled: a view and holder are inflated only when none is passed in; otherwise
        // the holder kept in the tag is reused.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.item_certification_putrecord_type, null);
            viewHolder.cbSetupLabel = (TextView) view.findViewById(R.id.cb_setup_label);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.cbSetupLabel.setText(mData.get(i).name);

        // Both branches set the colour and background because a recycled view may still carry the
        // other state. For example, after setmPositionItem(2), row 2 gets the red background and
        // positionId takes row 2's id and name.
        if (mPositionItem == i) {
            positionId.id = mData.get(i).id;
            positionId.name = mData.get(i).name;
            positionId.position = mPositionItem;
            viewHolder.cbSetupLabel.setTextColor(mContext.getResources().getColor(R.color.write));
            viewHolder.cbSetupLabel.setBackgroundResource(R.drawable.shape_setup_label_red_bg);
        } else {
            viewHolder.cbSetupLabel.setTextColor(mContext.getResources().getColor(R.color.three_10));
            viewHolder.cbSetupLabel.setBackgroundResource(R.drawable.shape_setup_label_white_bg);
        }
        return view;
    }

    class ViewHolder {
        public TextView cbSetupLabel;
    }

    public void setmPositionItem(int i) {
        mPositionItem = i;
        notifyDataSetChanged();
    }

    public int getmPositionItem() {
        return mPositionItem;
    }

    public PutRecordTypeBean getPositionId() {
        return positionId;
    }
}
