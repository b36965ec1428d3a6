/*
 * Shows a list of earning tasks in a RecyclerView, each with a button that claims that task's
 * reward from the server. onBindViewHolder picks each button's state from values kept through
 * SpUtils: the time of the last successful login-reward claim, the time of the last song-reward
 * claim, and a listened-song counter. A tap maps the row position to a reward type and calls
 * getEarnings, which posts the user's stored credentials with that type. On a 200 response it
 * records the claim time for types 1 and 2 and marks the button as claimed. setThemeUrl supplies
 * the title and address that onClick passes to the web view activity.
 */
package com.rendara.keji.moneyPlan.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendara.R;
import com.rendara.keji.bean.CommonBean;
import com.rendara.keji.globalConstant.UrlConstants;
import com.rendara.keji.httputil.HttpUtil;
import com.rendara.keji.manager.IntentManager;
import com.rendara.keji.moneyPlan.util.CompareSameDayUtil;
import com.rendara.keji.util.SpUtils;
import com.rendara.keji.util.ToastUtil;
import com.rendara.keji.util.json.JsonUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MakeMoneyPlanAdapter extends RecyclerView.Adapter<MakeMoneyPlanAdapter.MyViewHolder> implements View.OnClickListener {

    private Context context;
    /**
     * The two-argument constructor keeps the caller's list itself, so clearData and addAllData
     * change that list too.
     */
    private List<String> data = new ArrayList<>();
    private double width, height;

    public MakeMoneyPlanAdapter(Context context) {
        this.context = context;
        width = context.getResources().getDisplayMetrics().widthPixels;
    }

    public MakeMoneyPlanAdapter(Context context, List<String> data) {
        this.context = context;
        this.data = data;
        width = context.getResources().getDisplayMetrics().widthPixels;
    }

    public void clearData() {
        data.clear();
        notifyDataSetChanged();
    }

    /**
     * Stores the values read by onClick for the tv_about_deram case; until this is called the
     * title falls back to an empty string and the address is null.
     */
    public void setThemeUrl(String theme, String url) {
        this.theme = theme;
        this.url = url;
    }

    public List<String> getData() {
        return data;
    }

    public void addAllData(List<String> data) {
        if (data != null) {
            this.data.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Null is ignored, but a refresh is still requested.
     */
    public void addData(String data) {
        if (data != null) {
            this.data.add(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder = new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_make_money_recyclerview, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.tv_name.setText(data.get(position));
        // Every bind starts from the unclaimed look, because a recycled holder may still show
        // another row's claimed or unfinished state.
        holder.tv_sure.setBackgroundResource(R.drawable.shape_exchange_money_bg);
        holder.tv_sure.setText("领取");
        holder.tv_sure.setTextColor(context.getResources().getColor(R.color.write));

        // Row 0 is the daily login reward. It shows as claimed only when a claim time was stored
        // and CompareSameDayUtil.isSameData returns true for that time and the current time in
        // milliseconds.
        if (SpUtils.getString(context, "getEarnings_login", null) != null && position == 0) {
            if (CompareSameDayUtil.isSameData(SpUtils.getString(context, "getEarnings_login", null), "" + Calendar.getInstance().getTimeInMillis())) {
                holder.tv_sure.setBackgroundResource(0);
                holder.tv_sure.setText("已领取");
                holder.tv_sure.setTextColor(context.getResources().getColor(R.color.three_10));
            } else {
                holder.tv_sure.setBackgroundResource(R.drawable.shape_exchange_money_bg);
                holder.tv_sure.setText("领取");
                holder.tv_sure.setTextColor(context.getResources().getColor(R.color.write));
            }
        }

        // Row 1 is the song reward. When a claim time is stored but isSameData does not match it,
        // the row falls back to the counter check.
        if (SpUtils.getString(context, "getEarnings_song", null) != null && position == 1) {
            if (CompareSameDayUtil.isSameData(SpUtils.getString(context, "getEarnings_song", null), "" + Calendar.getInstance().getTimeInMillis())) {
                holder.tv_sure.setBackgroundResource(0);
                holder.tv_sure.setText("已领取");
                holder.tv_sure.setTextColor(context.getResources().getColor(R.color.three_10));
            } else {
                // The counter must exceed 3: a count of 4 shows the claim button, while 3, or the
                // default 0 when nothing is stored, shows the unfinished state.
                if (3 < SpUtils.getInt(context, "listenSong_tasks", 0)) {
                    holder.tv_sure.setBackgroundResource(R.drawable.shape_exchange_money_bg);
                    holder.tv_sure.setText("领取");
                    holder.tv_sure.setTextColor(context.getResources().getColor(R.color.write));
                } else {
                    holder.tv_sure.setBackgroundResource(R.drawable.shape_join_team_bg);
                    holder.tv_sure.setText("未完成");
                    holder.tv_sure.setTextColor(context.getResources().getColor(R.color.write));
                }
            }
        }
        // This applies the same counter check to row 1 when no song claim has ever been stored; it
        // cannot overlap the block above, which needs the key to be present.
        if (SpUtils.getString(context, "getEarnings_song", null) == null && position == 1) {
            if (3 < SpUtils.getInt(context, "listenSong_tasks", 0)) {
                holder.tv_sure.setBackgroundResource(R.drawable.shape_exchange_money_bg);
                holder.tv_sure.setText("领取");
                holder.tv_sure.setTextColor(context.getResources().getColor(R.color.write));
            } else {
                holder.tv_sure.setBackgroundResource(R.drawable.shape_join_team_bg);
                holder.tv_sure.setText("未完成");
                holder.tv_sure.setTextColor(context.getResources().getColor(R.color.write));
            }
        }
        // The listener keeps the position from this bind. Positions 0 to 4 map to reward types 1
        // to 5, and any later row does nothing on tap.
        holder.tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (position == 0) {//每天登陆获得
                    getEarnings(1, holder.tv_sure);
                } else if (position == 1) {//收听歌曲达到上限
                    getEarnings(2, holder.tv_sure);
                } else if (position == 2) {
                    getEarnings(3, holder.tv_sure);
                } else if (position == 3) {
                    getEarnings(4, holder.tv_sure);
                } else if (position == 4) {
                    getEarnings(5, holder.tv_sure);
                }


            }
        });


        // Title taps go to the adapter's own onClick, which acts only on views whose id is
        // tv_share or tv_about_deram.
        holder.tv_name.setOnClickListener(this);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Copies a fixed share message to the clipboard and tells the user to paste it into a
            // chat app.
            case R.id.tv_share://分享
                ClipboardManager cm = (ClipboardManager) context.getSystemService(
                        context.CLIPBOARD_SERVICE);
                //复制
                ClipData mClipData = ClipData.newPlainText("Label", "邀请你参加星河音乐联赛，支持一键导出全民唱吧入库，发歌听歌有收益；在线就能上热门：http://music-league.example/");
                cm.setPrimaryClip(mClipData);
                ToastUtil.longShow(context, "已复制分享，请粘贴到QQ微信");

                break;

            // Opens the common web view activity with title and web_url extras taken from
            // setThemeUrl.
            case R.id.tv_about_deram:
                Intent intent = new Intent();
                intent.putExtra("title", theme == null ? "" : theme);
                intent.putExtra("web_url", url);
                IntentManager.commonWebViewActivity(context, intent);
                break;
        }
    }

    // 声明自定义的接口
    public interface OnItemClickListener {
    }

    // 声明自定义的接口对象
    private OnItemClickListener mOnItemClickListener;

    /**
     * 为Adapter设置接口
     *
     * @param onItemClickListener
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvNubmerLocation;
        private TextView tv_name;
        private TextView tv_sure;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_name = itemView.findViewById(R.id.tv_name);
            tv_sure = itemView.findViewById(R.id.tv_sure);
        }
    }

    /**
     * The request carries UserNumber and UserPass from the login stored under the key user, plus
     * the Type chosen by the tapped row.
     */
    private void getEarnings(final int type, final TextView textView) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("UserNumber", SpUtils.getLogin(context, "user").userNumber);
        map.put("UserPass", SpUtils.getLogin(context, "user").userPass);
        map.put("Type", type);
        HttpUtil.post(context, UrlConstants.receiveEarningsUrl, map, new HttpUtil.OnResultListener() {

            @Override
            public void onSuccess(String result) {
                CommonBean bean = JsonUtil.getEntry(result.toString(), CommonBean.class);
                if (bean.code == 200) {
                    // Only types 1 and 2 store a claim time, so only rows 0 and 1 stay claimed
                    // after a rebind; onBindViewHolder resets every other row to the claim button.
                    if (type == 1) {
                        SpUtils.setString(context, "getEarnings_login", "" + Calendar.getInstance().getTimeInMillis());
                    } else if (type == 2) {
                        SpUtils.setString(context, "getEarnings_song", "" + Calendar.getInstance().getTimeInMillis());
                    }
                    // The tapped TextView is updated directly, so the claimed look shows without
                    // waiting for a rebind.
                    textView.setBackgroundResource(0);
                    textView.setText("已领取");
                    textView.setTextColor(context.getResources().getColor(R.color.three_10));
                } else {
                    // Any code other than 200 shows the server's message; a null msg shows as the
                    // text null.
                    ToastUtil.shortShow(context, bean.msg + "");
                }
                System.out.println("领取收益数据" + result.toString());
            }

            @Override
            public void onError(Exception error, String msg) {
                ToastUtil.shortShow(context, "投票失败");
            }

        });
    }

    private String theme, url;
}
