/*
 * Shows a contest picker as a list where each row shows a GetContestBean.DataBean theme. Tapping a
 * row passes that entry's id, theme and isSignUp to the IData callback. The dialog does not close
 * itself on selection, so the caller uses dismiss. setData must come before the first tap, since
 * the row handler calls mdata directly. The adapter reads the list given to the constructor on
 * every call, so changes to that list show on the next redraw.
 */
package com.rendara.keji.musicleague.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.rendara.R;
import com.rendara.keji.musicleague.bean.GetContestBean;

import java.util.ArrayList;
import java.util.List;

public class TypeSpinnerDialog {
    Context context;
    Dialog dialog;
    private spinnerAdapter adapter;
    private ListView listView;
    /**
     * Replaced in the constructor by the caller's own list; getCount, getItem, getView and the row
     * handler all read it.
     */
    private List<GetContestBean.DataBean> mList = new ArrayList<>();
    private IData mdata;

    public void setData(IData mdata) {
        this.mdata = mdata;
    }

    public interface IData {
        /**
         * Receives the chosen contest's id, theme and isSignUp flag.
         */
        void getData(int id,String theme,int isSignUp);
    }

    public TypeSpinnerDialog(Context context, List<GetContestBean.DataBean> mlist) {
        this.context = context;
        dialog = new AlertDialog.Builder(context, R.style.dialogNoBg).create();
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_music_regist_spinner, null);
        listView = view.findViewById(R.id.listview);
        mList = mlist;
        adapter = new spinnerAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position indexes the same mList the adapter draws from, so the values
                // match the row shown.
                mdata.getData(mList.get(position).id,mList.get(position).theme,mList.get(position).isSignUp);
            }
        });
        dialog = new Dialog(context, R.style.dialogNoBg);
        dialog.setContentView(view);
        // A transparent window background lets the list layout draw its own shape.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int widthPixels = dm.widthPixels;
        int heightPixels = dm.heightPixels;
        WindowManager.LayoutParams p = dialog.getWindow().getAttributes();
        // Touches outside the dialog do not close it.
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setAttributes(p);
    }

    public void show() {
        dialog.show();
    }

    public void setOk(String s, View.OnClickListener onClickListener) {
    }

    public void setVisibilityCancal(int visibilityCancal) {
    }

    public void setColorOk(int colorOk) {
    }

    public void setColorCanel(int colorCanel) {
    }

    public void setCanel(String s, View.OnClickListener onClickListener) {
    }

    public void setCanelType() {
    }

    /**
     * Does nothing if the dialog is not showing, so it can follow a selection no matter how the
     * dialog was opened.
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing())
            dialog.dismiss();
    }


    /**
     * Adapter over mList showing one theme per row.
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
            // The row id is simply the position; the row handler uses the entry's own id field
            // instead.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row view is inflated only when the ListView has none to reuse. Its holder is
            // stored as the view tag so a reused view skips findViewById.
            if (convertView == null) {
                // Inflating with a null parent means the root layout's own layout_ attributes are
                // not applied.
                convertView = LayoutInflater.from(context).inflate(R.layout.item_music_regist_spinner, null);
                holder = new ViewHolder();
                holder.tvName = convertView.findViewById(R.id.tv_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Rows with a null theme show an empty text.
            holder.tvName.setText(mList.get(position).theme);

            return convertView;
        }

        class ViewHolder {
            TextView tvName;
        }
    }
}
