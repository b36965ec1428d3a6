/*
 * Shows a team's members in a RecyclerView with avatar, title, name, introduction and a sex icon.
 * addAllData(list, UserId) stores the founder id and leaves out that user's entries, while
 * addBeanData appends a single entry. The founder and member labels depend only on row position,
 * so the order of these calls decides which entry gets which label. Long-press, which reports
 * onItemLongClick, is wired only when the logged-in user's id equals the stored founder id.
 */
package com.rendara.keji.musicTeam.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendara.R;
import com.rendara.keji.bean.CommonBean;
import com.rendara.keji.customView.CircleImageView;
import com.rendara.keji.dialog.TitleSureDialog;
import com.rendara.keji.glideUtil.GlideHelper;
import com.rendara.keji.globalConstant.Global;
import com.rendara.keji.globalConstant.UrlConstants;
import com.rendara.keji.httputil.HttpUtil;
import com.rendara.keji.manager.IntentManager;
import com.rendara.keji.musicTeam.bean.TeamMemberListBean;
import com.rendara.keji.util.SpUtils;
import com.rendara.keji.util.ToastUtil;
import com.rendara.keji.util.json.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TeamMemberListAdapter extends RecyclerView.Adapter<TeamMemberListAdapter.MyViewHolder> implements View.OnClickListener {
    private List<TeamMemberListBean.DataBean> data = new ArrayList<>();
    private Context context;
    private double width;
    private double height;
    private OnItemClickListener mOnItemClickListener;
    private String theme;
    private String url;
    /**
     * Founder id recorded by addAllData(list, UserId); it stays 0 until that call, and long-press
     * binding compares the logged-in id against it.
     */
    private int UserId;
    private TitleSureDialog sureDialog;

    public TeamMemberListAdapter(Context context) {
        this.context = context;
        width = context.getResources().getDisplayMetrics().widthPixels;
        sureDialog = new TitleSureDialog(context, "", "");
    }

    /**
     * Repeats the setup instead of chaining, and adopts the caller's list instance, which must be
     * non-null because getItemCount calls size() on it.
     */
    public TeamMemberListAdapter(Context context, List<TeamMemberListBean.DataBean> data) {
        this.context = context;
        this.data = data;
        width = context.getResources().getDisplayMetrics().widthPixels;
        sureDialog = new TitleSureDialog(context, "", "");
    }

    public void clearData() {
        data.clear();
        notifyDataSetChanged();
    }

    public void setThemeUrl(String theme, String url) {
        this.theme = theme;
        this.url = url;
    }

    public List<TeamMemberListBean.DataBean> getData() {
        return data;
    }

    public void addAllData(List<TeamMemberListBean.DataBean> data) {
        if (data != null) {
            this.data.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Leaves out entries whose userId equals UserId; for example, incoming ids [3, 7, 3, 9] with
     * UserId 3 append only 7 and 9. A null list leaves UserId unchanged and skips the redraw,
     * unlike the one-argument overload.
     */
    public void addAllData(List<TeamMemberListBean.DataBean> data, int UserId) {
        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).userId != UserId) {
                    this.data.add(data.get(i));
                }
            }
            this.UserId = UserId;
            notifyDataSetChanged();
        }
    }

    /**
     * Appends one entry at the end; because labels go by position, an entry added to an empty list
     * lands at position 0 and gets the founder label.
     */
    public void addBeanData(TeamMemberListBean.DataBean bean) {
        if (data != null) {
            data.add(bean);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_team_member_recyclerview, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        // The tap listener is attached only if a listener is registered at bind time; rows bound
        // before registration get no tap handler from this call.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(position, data.get(position));
                }
            });
        }
        // The entry itself is ignored here: position 0 is marked founder in the accent color, 1
        // starts the member section, and 2 onward hide the label, so a three-row list reads
        // founder, member, blank.
        if (position == 0) {
            holder.tvMember.setVisibility(View.VISIBLE);
            holder.tvMember.setText("创始人");
            holder.tvMember.setTextColor(context.getResources().getColor(R.color.color_E12244));
        } else if (position == 1) {
            holder.tvMember.setVisibility(View.VISIBLE);
            holder.tvMember.setText("成员");
            holder.tvMember.setTextColor(context.getResources().getColor(R.color.three_10));
        } else {
            holder.tvMember.setVisibility(View.GONE);
        }

        GlideHelper.setImageViewCircle(context, data.get(position).userInfo.userImageHead, holder.imgHead);
        holder.tvTitle.setText(data.get(position).title);
        holder.tvScreenName.setText(data.get(position).userInfo.userName);
        // A null introduction shows a fixed placeholder; any other value is shown as is.
        holder.tvIntroduce.setText(data.get(position).userInfo.userIntroduction == null ? "哎呀，这位大佬很忙不介绍呢~" : "" + data.get(position).userInfo.userIntroduction);
        // Only an exact string match selects the male icon; every other value, null included, gets
        // the female icon.
        if ("男".equals(data.get(position).userInfo.userSex)) {
            holder.imageSex.setBackgroundResource(R.drawable.icon_man);
        } else {
            holder.imageSex.setBackgroundResource(R.drawable.icon_woman);
        }
        // Returning true consumes the long-press, so no tap callback follows it.
        if (SpUtils.getLogin(context, "user").id == UserId) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemLongClick(position, data.get(position));
                    }
                    return true;
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Same handling as the message-board adapter: the about id opens the in-app web page with
     * theme and url, and the share id copies a fixed invitation text and toasts.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_about_deram:
                Intent intent = new Intent();
                intent.putExtra("title", theme == null ? "" : theme);
                intent.putExtra("web_url", url);
                IntentManager.commonWebViewActivity(context, intent);
                break;
            case R.id.tv_share:
                ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText("Label", "邀请你参加遇梦音乐联赛，支持一键导出全民唱吧入库，发歌听歌有收益；在线就能上热门：http://music-league.example/");
                cm.setPrimaryClip(mClipData);
                ToastUtil.longShow(context, "已复制分享，请粘贴到QQ微信");
                break;
        }
    }

    /**
     * onItemClick fires on row taps; onItemLongClick fires on long-press, which only the founder's
     * view wires.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, TeamMemberListBean.DataBean mData);

        void onItemLongClick(int position, TeamMemberListBean.DataBean mData);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Caches each row's subviews once per inflated item so rebinding skips lookups.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvMember;
        CircleImageView imgHead;
        TextView tvTitle;
        TextView tvScreenName;
        ImageView imageSex;
        TextView tvIntroduce;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvMember = itemView.findViewById(R.id.tv_member);
            imgHead = itemView.findViewById(R.id.img_head);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvScreenName = itemView.findViewById(R.id.tv_screen_name);
            imageSex = itemView.findViewById(R.id.image_sex);
            tvIntroduce = itemView.findViewById(R.id.tv_introduce);
        }
    }

    /**
     * Posts a vote for the given music id with the stored credentials. On code 200 it decrements
     * the global ticket count and writes it under a label on the passed text view; any other code
     * toasts the server's message, and a transport error toasts a generic failure.
     */
    private void Vote(String id, final TextView tvVote) {
        Map<String, Object> map = new HashMap<>();
        map.put("UserNumber", SpUtils.getLogin(context, "user").userNumber);
        map.put("UserPass", SpUtils.getLogin(context, "user").userPass);
        map.put("MusicId", id);
        HttpUtil.post(context, UrlConstants.musicVoteUrl, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                CommonBean bean = JsonUtil.getEntry(result.toString(), CommonBean.class);
                if (bean.code == 200) {
                    // The counter is global, so every later reader sees the decremented value, but
                    // only the passed text view is refreshed here.
                    Global.ticketNumber--;
                    tvVote.setText("投票\n" + Global.ticketNumber);
                } else {
                    ToastUtil.shortShow(context, "" + bean.msg);
                }
                System.out.println("热门数据" + result.toString());
            }

            @Override
            public void onError(Exception error, String msg) {
                ToastUtil.shortShow(context, "投票失败");
            }
        });
    }
}
