/*
 * Shows a RecyclerView list of strings. Each row has a name and a claim button whose handler shows
 * only a toast. Add and clear methods change one backing list and refresh the whole view. As a
 * View.OnClickListener, the adapter handles two ids for views it is registered on: one opens the
 * common web view with the theme and url given to setThemeUrl, the other copies a fixed invite
 * text to the system clipboard. getEarnings posts a claim request. On success it stores the
 * current time under a key chosen by type and marks the given TextView as claimed.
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
import com.rendara.keji.dialog.PromptCancelOkDialog;
import com.rendara.keji.globalConstant.UrlConstants;
import com.rendara.keji.httputil.HttpUtil;
import com.rendara.keji.manager.IntentManager;
import com.rendara.keji.util.SpUtils;
import com.rendara.keji.util.ToastUtil;
import com.rendara.keji.util.json.JsonUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BountyMissionAdapter extends RecyclerView.Adapter<BountyMissionAdapter.MyViewHolder>
        implements View.OnClickListener {

    /**
     * Starts empty. The two-argument constructor replaces this with the caller's list, so later
     * add and clear calls change that same list object.
     */
    private List<String> data = new ArrayList<>();
    private Context context;
    private OnItemClickListener mOnItemClickListener;
    private double width, height;

    public BountyMissionAdapter(Context context) {
        this.context = context;
        // Screen width in pixels, read once when the adapter is built.
        width = context.getResources().getDisplayMetrics().widthPixels; // 屏幕宽度（像素）
        // Only this constructor builds the dialog. Its single OK button just dismisses it.
        dialog = new PromptCancelOkDialog(context, "大佬！遇梦的更多超能力正在渡劫中");
        dialog.setVisibilityCancal(View.GONE);
        dialog.setContentColor(context.getResources().getColor(R.color.color_E12244));
        dialog.setOk("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    public BountyMissionAdapter(Context context, List<String> data) {
        this.context = context;
        // Holds the caller's list by reference, not a copy.
        this.data = data;
        width = context.getResources().getDisplayMetrics().widthPixels; // 屏幕宽度（像素）
    }

    public void clearData() {
        // Empties the list in place, so any other holder of the same list sees it empty too.
        data.clear();
        notifyDataSetChanged();
    }

    private String theme;
    private String url;

    /**
     * Stored for the tv_about_deram branch of onClick. A null theme becomes an empty title there,
     * and url is passed on as given.
     */
    public void setThemeUrl(String theme, String url) {
        this.theme = theme;
        this.url = url;
    }

    public List<String> getData() {
        return data;
    }

    public void addAllData(List<String> data) {
        // A null list is skipped, but the view is refreshed anyway.
        if (data != null) {
            this.data.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void addData(String data) {
        // Null strings are not added, yet the whole list is still refreshed.
        if (data != null) {
            this.data.add(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder = new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_bounty_mission_recyclerview, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // The row text is the string at this position, as is.
        holder.tv_name.setText(data.get(position));

        // Text, color and listener are set again on every bind because view holders are recycled
        // between rows.
        holder.tv_sure.setText("领取");
        holder.tv_sure.setTextColor(context.getResources().getColor(R.color.write));
        holder.tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.shortShow(context, "未完成");
            }
        });
    }

    @Override
    public int getItemCount() {
        // Row count follows the backing list, so it shrinks to 0 after clearData.
        return data.size();
    }

    /**
     * Declares no methods. setOnItemClickListener only stores the instance.
     */
    public interface OnItemClickListener {
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_name, tv_sure, tvNubmerLocation;

        public MyViewHolder(View itemView) {
            super(itemView);
            // Only the name and button views are looked up from the row layout.
            tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_sure = (TextView) itemView.findViewById(R.id.tv_sure);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_about_deram:
                Intent i = new Intent();
                // A null theme is replaced with an empty title. The url extra is passed even when
                // null.
                i.putExtra("title", theme == null ? "" : theme);
                i.putExtra("web_url", url);
                IntentManager.commonWebViewActivity(context, i);

                break;
            case R.id.tv_share:
                // The clipboard is reached through the system service. The clip replaces whatever
                // was on the primary clipboard.
                ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                ClipData mClipData = ClipData.newPlainText("Label", "邀请你参加遇梦音乐联赛，支持一键导出全民唱吧入库，发歌听歌有收益；在线就能上热门：http://www.share-site.example/");
                cm.setPrimaryClip(mClipData);
                ToastUtil.longShow(context, "已复制分享，请粘贴到QQ微信");
                break;
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    private PromptCancelOkDialog dialog;

    //领取收益
    private void getEarnings(final int type, final TextView textView) {
        // Expects a cached user record, since the result of SpUtils.getLogin is dereferenced
        // without a check.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("UserNumber", SpUtils.getLogin(context, "user").userNumber);
        map.put("UserPass", SpUtils.getLogin(context, "user").userPass);
        map.put("Type", type);
        HttpUtil.post(context, UrlConstants.receiveEarningsUrl, map,
                new HttpUtil.OnResultListener() {
                    @Override
                    public void onSuccess(String result) {

                        CommonBean bean = JsonUtil.getEntry(result.toString(), CommonBean.class);
                        // Type 1 saves under "getEarnings_login", any other type under
                        // "getEarnings_song". The value is the current epoch time in milliseconds
                        // as a decimal string, so a claim at 1000 ms stores "1000".
                        if (bean.code == 200) {
                            if (type == 1) {
                                SpUtils.setString(context, "getEarnings_login", Calendar.getInstance().getTimeInMillis() + "");
                            } else {
                                SpUtils.setString(context, "getEarnings_song", Calendar.getInstance().getTimeInMillis() + "");
                            }
                            // Resource id 0 removes the button background, so the view shows as
                            // plain "claimed" text.
                            textView.setBackgroundResource(0);
                            textView.setText("已领取");
                            textView.setTextColor(context.getResources().getColor(R.color.three_10));
                        } else {
                            ToastUtil.shortShow(context, bean.msg + "");
                        }
                        // Logs the raw reply whether or not the claim succeeded.
                        System.out.println("领取收益数据" + result.toString());
                    }

                    @Override
                    public void onError(Exception error, String msg) {
                        ToastUtil.shortShow(context, "投票失败");
                    }
                });
    }

}
