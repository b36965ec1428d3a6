/*
 * Backs a list of checkable label rows and tracks which rows the user has checked. Labels live in
 * mData, and isCheckList holds a one-entry map from a row's position to its checked state for each
 * row added through addAllData. mPosition records checked positions in the order they were
 * checked. getView redraws each checkbox from isCheckList, and its listener writes changes back to
 * both lists, while setCheckePosition lets a caller pre-check a row.
 */
package com.rendara.keji.setting.adapter;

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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PersonalLabelAdapter extends BaseAdapter {
    private Context mContext;
    private List<SetUpLabelBean.DataBean> mData = new ArrayList<>();
    /**
     * Positions stay in check order, so checking row 2 and then row 0 gives [2, 0]; unchecking
     * removes the matching entries.
     */
    private List<Integer> mPosition = new ArrayList<>();
    private List<Map<Integer, Boolean>> isCheckList = new ArrayList<>();
    public PersonalLabelAdapter(Context context) {
        mContext = context;
    }

    public List<SetUpLabelBean.DataBean>getmData(){
        return mData;
    }

    public List<Integer>getPositionList(){
        return mPosition;
    }


    /**
     * Adds no check entry and does not notify, so the new row shows only after a later
     * notifyDataSetChanged and is drawn unchecked.
     */
    public void addData(SetUpLabelBean.DataBean data) {
        mData.add(data);
    }


    public void addAllData(List<SetUpLabelBean.DataBean> data) {
        if (null != data) {
            mData.addAll(data);
        }
        // Called even when data is null, and before the loop below adds the check entries.
        notifyDataSetChanged();
        // Each map is keyed by the row's adapter position, so getView's lookup by position
        // finds its key across batches.
        for (int i = 0; data != null && i < data.size(); i++) {
          Map<Integer, Boolean> map = new HashMap<>();
          map.put(isCheckList.size(), false);
          isCheckList.add(map);
    }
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_setup_label, null);
            viewHolder.cbSetupLabel = (CheckBox) convertView.findViewById(R.id.cb_setup_label);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.cbSetupLabel.setText(mData.get(position).lableName);
        // The size check keeps rows without a check entry from throwing; such rows are shown
        // unchecked.
        viewHolder.cbSetupLabel.setOnCheckedChangeListener(null);
        viewHolder.cbSetupLabel.setChecked(position<isCheckList.size()&&Boolean.TRUE.equals(isCheckList.get(position).get(position)));
        viewHolder.cbSetupLabel.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(position<isCheckList.size()){
                    isCheckList.get(position).put(position, isChecked);
                }
                if(isChecked){
                    mPosition.add(position);
                }else{
                    for(int i=0;i<mPosition.size();i++){
                        if(position==mPosition.get(i)){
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

    /**
     * Position must be below isCheckList.size(), otherwise get throws IndexOutOfBoundsException;
     * the notify makes getView redraw the box as checked with its listener detached, so mPosition
     * is not added to twice.
     */
    public void setCheckePosition(int position) {
        isCheckList.get(position).put(position, true);
        mPosition.add(position);
        notifyDataSetChanged();
    }


}
