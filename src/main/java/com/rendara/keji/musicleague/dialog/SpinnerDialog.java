/*
 * A caller builds this with the category list, sets a receiver with setData, and calls show. Each
 * tap on a row passes that category's id and name to IData.getData. The dialog does not close
 * itself and ignores taps outside it, so the caller calls dismiss once it has the choice.
 */
package com.rendara.keji.musicleague.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.rendara.R;
import com.rendara.keji.musicleague.bean.MusicLeagueTypeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * List dialog for choosing a league category; a tap hands the category id and name to IData.
 * The dialog stays open until the caller dismisses it.
 */
public class SpinnerDialog {
    Context context;
    Dialog dialog;
    private spinnerAdapter adapter;
    private ListView listView;
    /**
     * Replaced in the constructor by the caller's list itself, not a copy; that list must not be
     * null, since getCount reads its size.
     */
    private List<MusicLeagueTypeBean.DataBean> mList = new ArrayList<>();
    private IData mdata;

    /**
     * The receiver is read at tap time, so it may be set before or after show; taps before any
     * receiver is set are ignored.
     */
    public void setData(IData mdata) {
        this.mdata = mdata;
    }

    public interface IData {
        void getData(int id, String name);
    }

    public SpinnerDialog(Context context, List<MusicLeagueTypeBean.DataBean> mlist) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_music_regist_spinner, null);
        listView = view.findViewById(R.id.listview);
        mList = mlist;
        adapter = new spinnerAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mdata != null) {
                    // Reads the item at the tapped position, so the list must still hold the same
                    // items the rows were drawn from.
                    mdata.getData(mList.get(position).id, mList.get(position).name);
                }
            }
        });
        dialog = new Dialog(context, R.style.dialogNoBg);
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Taps outside do not close it, so the user has to pick a row or the caller has to dismiss
        // it.
        dialog.setCanceledOnTouchOutside(false);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }


    /**
     * Reads mList directly, so rows always match the list the dialog holds.
     */
    class spinnerAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Standard view-holder reuse: tv_name is looked up once per inflated row and kept in
            // the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_music_regist_spinner, null);
                holder = new ViewHolder();
                holder.tvName = convertView.findViewById(R.id.tv_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.tvName.setText(mList.get(position).name);

            return convertView;
        }

        class ViewHolder {
            TextView tvName;
        }
    }
}
