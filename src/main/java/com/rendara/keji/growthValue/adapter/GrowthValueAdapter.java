/*
 * Backs a list of daily growth-value entries. Each row shows a date label, a non-draggable
 * progress bar set to the entry's number, and a click that opens a shared prompt dialog showing
 * that number. The date label reads 今天 when the entry's time matches the day the adapter was
 * built. Entries live in mList: refresh appends to it, removeItem and removeAll shrink it, and
 * each change calls notifyDataSetChanged so that getCount and getView read the new contents. The
 * static helpers format timestamps and decimals and do not touch adapter state.
 */
package com.rendara.keji.growthValue.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendara.R;
import com.rendara.keji.customView.NoSlidSeekBar;
import com.rendara.keji.dialog.PromptCancelOkDialog;
import com.rendara.keji.growthValue.bean.GrowthTrendBean;
import com.rendara.keji.moneyPlan.util.CompareSameDayUtil;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GrowthValueAdapter extends BaseAdapter {
    private Activity context;
    private PromptCancelOkDialog dialog;
    private ArrayList<String> arrayList = new ArrayList<>();
    /**
     * Starts empty for the one-argument constructor; the two-argument constructor replaces it with
     * the caller's list by reference, so removals here also change that list.
     */
    private List<GrowthTrendBean.DataBean> mList = new ArrayList<>();
    private onItemDelete itemDelete;
    private View view;
    /**
     * Today's date as yyyy-MM-dd, fixed when the adapter is built; rows compare against this
     * value, so an adapter kept past midnight still labels the earlier day as today.
     */
    private String currentTime;

    public GrowthValueAdapter(Activity context) {
        this.context = context;
        // One dialog serves every row: the cancel button is hidden, OK only dismisses, and
        // getView's click handler rewrites the content before each show.
        dialog = new PromptCancelOkDialog(context, "大佬！遇梦的更多超能力正在渡劫中");
        dialog.setVisibilityCancal(View.GONE);
        dialog.setContentColor(context.getResources().getColor(R.color.color_E12244));
        dialog.setOk("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        @SuppressLint("SimpleDateFormat") SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        currentTime = formatter.format(curDate);
    }

    public GrowthValueAdapter(Activity context, List<GrowthTrendBean.DataBean> mList) {
        this.context = context;
        this.mList = mList;
        dialog = new PromptCancelOkDialog(context, "大佬！遇梦的更多超能力正在渡劫中");
        dialog.setVisibilityCancal(View.GONE);
        dialog.setContentColor(context.getResources().getColor(R.color.color_E12244));
        dialog.setOk("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        @SuppressLint("SimpleDateFormat") SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        currentTime = formatter.format(curDate);
    }

    /**
     * 删除一条记录
     *
     * @param position
     */
    public void removeItem(int position) {
        mList.remove(position);
        notifyDataSetChanged();
    }

    /**
     * 删除所有
     */
    public void removeAll() {
        mList.clear();
        notifyDataSetChanged();
    }

    /**
     * 刷新
     *
     * @param mList
     */
    public void refresh(List<GrowthTrendBean.DataBean> mList) {
        if (mList != null) {
            // Appends rather than replaces, so a caller wanting a fresh list calls removeAll
            // first; a null list is ignored and nothing is redrawn.
            this.mList.addAll(mList);
            notifyDataSetChanged();
        }
    }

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
        // Ids are just positions, so an item's id shifts after removeItem.
        return position;
    }

    @SuppressLint("ResourceType")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holderView;
        // convertView is null when the ListView has no view to reuse; the holder stored as its tag
        // spares the findViewById lookups on later binds.
        if (convertView == null) {
            holderView = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_growth_value, null);
            holderView.growth_layout = (LinearLayout) convertView.findViewById(R.id.growth_layout);
            holderView.seekbar = (NoSlidSeekBar) convertView.findViewById(R.id.seekbar);
            holderView.tv_date = (TextView) convertView.findViewById(R.id.tv_date);
            convertView.setTag(holderView);
        } else {
            //复用convertView,这样不必每次都要去加载item布局
            holderView = (ViewHolder) convertView.getTag();
        }
        // Date text and progress are set on every bind because a reused row still shows the
        // previous item's values.
        if (CompareSameDayUtil.isSameYearMonthDayData(currentTime, mList.get(position).time)) {
            holderView.tv_date.setText("今天");
        } else {
            holderView.tv_date.setText(mList.get(position).time);
        }
        holderView.seekbar.setProgress(mList.get(position).number);
        // A new listener is attached on each bind so a reused row reports its current item; for
        // example, number 15 gives the content 收获15成长值.
        holderView.growth_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.setContent("收获" + mList.get(position).number + "成长值");
                if (dialog != null) {
                    dialog.show();
                }
            }
        });
        return convertView;
    }


    class ViewHolder {
        LinearLayout growth_layout;
        NoSlidSeekBar seekbar;
        TextView tv_date;
    }

    /**
     * 时间戳转标准时间
     *
     * @param time
     * @return
     */
    public static String getDateToString(long time) {
        // The input is in seconds and Date takes milliseconds, hence the factor of 1000; the
        // result uses the device's default time zone.
        Date d = new Date(time * 1000);
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sf.format(d);
    }

    public interface onItemDelete {
        void DeleteItem(int position);
    }

    public void setOnItemDelete(onItemDelete itemDelete) {
        this.itemDelete = itemDelete;
    }

    /*  保留两位小数*/
    public static String twoValidityNumbers(double number) {
        // Always gives two decimals: 3.14159 becomes 3.14 and 0.5 becomes 0.50.
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(number);
    }
}
