/*
 * GridView adapter holding an appendable list of labels and a list of ticked positions, which
 * SetUpLabelActivity reads on save. Each row is a CheckBox captioned with the label name. Its
 * change listener adds the row's position when the box is checked and removes it when unchecked,
 * so the position list records the order of ticking.
 */
package com.rendara.keji.publishWorks.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.rendara.R;
import com.rendara.keji.publishWorks.bean.SetUpLabelBean;

import java.util.ArrayList;
import java.util.List;

public class SetUpLabelAdapter extends BaseAdapter {

    private List<SetUpLabelBean.DataBean> mData = new ArrayList<>();
    private Context mContext;
    /**
     * Positions into mData, in the order they were ticked. They stay valid as indices because this
     * class only ever appends to mData.
     */
    private List<Integer> mPosition = new ArrayList<>();

    public SetUpLabelAdapter(Context context) {
        mContext = context;
    }

    /**
     * Returns the live list itself, which the activity indexes with values from getPositionList.
     */
    public List<SetUpLabelBean.DataBean> getmData() {
        return mData;
    }

    public List<Integer> getPositionList() {
        return mPosition;
    }

    public void addData(SetUpLabelBean.DataBean dataBean) {
        mData.add(dataBean);
    }

    /**
     * A null list leaves mData unchanged but still refreshes the grid.
     */
    public void addAllData(List<SetUpLabelBean.DataBean> dataBean) {
        if (dataBean != null) {
            mData.addAll(dataBean);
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
        // The position doubles as the item id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Reuses the recycled row and its cached holder when one is passed in; otherwise inflates
        // item_setup_label and stores the holder as the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_setup_label, null);

            viewHolder.cbSetupLabel = (CheckBox) convertView.findViewById(R.id.cb_setup_label);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.cbSetupLabel.setText(mData.get(position).lableName);

        // A new listener is set on every bind so that it captures the position being bound now.
        viewHolder.cbSetupLabel.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    mPosition.add(position);
                } else {
                    // Removes the entry equal to position; the == comparison unboxes the stored
                    // Integer.
                    for (int i = 0; i < mPosition.size(); i++) {
                        if (position == mPosition.get(i)) {
                            mPosition.remove(i);
                        }
                    }
                }
            }
        });


        return convertView;
    }

    class ViewHolder {
        public CheckBox cbSetupLabel;
    }
}
