/*
 * Shows a team's message-board entries in a RecyclerView, one row each with avatar, title, author
 * name, time and message text. setSingTitle stores the originator's id. Rows written by that user
 * get a badge. The delete button appears on every row when the originator is logged in, and
 * otherwise only on the viewer's own rows. A delete tap goes through one shared confirmation
 * dialog and then a POST request. The adapter does not remove the row itself: a 200 response only
 * reports the deletion through onItemDeleteLeaveWordClick, so the list is changed by whoever
 * handles that callback.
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
import android.widget.TextView;

import com.rendara.R;
import com.rendara.keji.bean.CommonBean;
import com.rendara.keji.customView.CircleImageView;
import com.rendara.keji.dialog.PromptCancelOkDialog;
import com.rendara.keji.glideUtil.GlideHelper;
import com.rendara.keji.globalConstant.UrlConstants;
import com.rendara.keji.httputil.HttpUtil;
import com.rendara.keji.manager.IntentManager;
import com.rendara.keji.musicTeam.bean.MusicTeamMessageBean;
import com.rendara.keji.util.SpUtils;
import com.rendara.keji.util.ToastUtil;
import com.rendara.keji.util.json.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MusicTeamAdapter extends RecyclerView.Adapter<MusicTeamAdapter.MyViewHolder> implements View.OnClickListener {
    /**
     * Backing list for every row; the two-argument constructor replaces it with the caller's own
     * instance, so both sides then see the same list and changes appear after a notify call.
     */
    private List<MusicTeamMessageBean.DataBean> data = new ArrayList<>();
    private Context context;
    private double width;
    private double height;
    private OnItemClickListener mOnItemClickListener;
    private String theme;
    private String url;
    /**
     * One dialog is reused by all rows; its delete button is re-bound on each delete tap, so the
     * row tapped last is the one a confirmation acts on.
     */
    private PromptCancelOkDialog promptCancelOkDialog;
    /**
     * Originator id set through setSingTitle; it stays 0 until set, so before that the badge and
     * delete checks compare against 0.
     */
    private int UserId;

    public MusicTeamAdapter(Context context) {
        this.context = context;
        width = context.getResources().getDisplayMetrics().widthPixels;
        // The title is hidden and the OK button only dismisses, so OK is the back-out choice,
        // while the cancel button (bound per row in onBindViewHolder) performs the delete.
        promptCancelOkDialog = new PromptCancelOkDialog(context, "请确认是否删除该留言");
        promptCancelOkDialog.setVisibilityTitle();
        promptCancelOkDialog.setOk("手抖了", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                promptCancelOkDialog.dismiss();
            }
        });
        promptCancelOkDialog.setColorOk(context.getResources().getColor(R.color.color_E12244));
    }

    /**
     * Chains to the one-argument constructor for the dialog setup, then adopts the caller's list;
     * that list must be non-null because getItemCount calls size() on it.
     */
    public MusicTeamAdapter(Context context, List<MusicTeamMessageBean.DataBean> data) {
        this(context);
        this.data = data;
    }

    public void clearData() {
        data.clear();
        notifyDataSetChanged();
    }

    public void setSingTitle(int UserId) {
        this.UserId = UserId;
    }

    /**
     * Removes by adapter position and redraws the whole list; position must lie in 0..size-1 or
     * List.remove throws IndexOutOfBoundsException.
     */
    public void reMoveData(int position) {
        data.remove(position);
        notifyDataSetChanged();
    }

    public void setThemeUrl(String theme, String url) {
        this.theme = theme;
        this.url = url;
    }

    public List<MusicTeamMessageBean.DataBean> getData() {
        return data;
    }

    /**
     * Appends rather than replaces, so repeated page loads accumulate; a null argument adds
     * nothing but still triggers a redraw.
     */
    public void addAllData(List<MusicTeamMessageBean.DataBean> data) {
        if (data != null) {
            this.data.addAll(data);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_music_team_recyclerview, parent, false);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }
        GlideHelper.setImageViewCircle(context, data.get(position).userInfo.userImageHead, holder.imgHead);
        // The badge shows only when the row's author id equals the stored originator id.
        if (data.get(position).userId == UserId) {
            holder.tvOriginator.setVisibility(View.VISIBLE);
        } else {
            holder.tvOriginator.setVisibility(View.GONE);
        }
        // Example with UserId 5: logged-in user 5 sees delete on every row, while logged-in user 9
        // sees it only on rows whose userId is 9.
        if (SpUtils.getLogin(context, "user").id == UserId) {
            holder.tvDeleteLeaveWord.setVisibility(View.VISIBLE);
        } else if (SpUtils.getLogin(context, "user").id == data.get(position).userId) {
            holder.tvDeleteLeaveWord.setVisibility(View.VISIBLE);
        } else {
            holder.tvDeleteLeaveWord.setVisibility(View.GONE);
        }
        // The title lives on the nested musicTeamUser object; a missing object and a null title
        // both render as empty text.
        if (data.get(position).musicTeamUser != null) {
            holder.tvTitle.setText(data.get(position).musicTeamUser.title == null ? "" : data.get(position).musicTeamUser.title);
        } else {
            holder.tvTitle.setText("");
        }
        holder.tvSinger.setText(data.get(position).userInfo.userName);
        holder.tvTime.setText(data.get(position).time);
        holder.tvLeaveWord.setText(data.get(position).message == null ? "" : data.get(position).message);
        // Visibility only decides who sees the button; the tap still checks the stored login flag
        // and sends the user to the login screen when it is false.
        holder.tvDeleteLeaveWord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SpUtils.getBoolean(context, "isLogin", false)) {
                    // Binding here captures this row's position and bean, replacing whatever an
                    // earlier row set on the shared dialog.
                    promptCancelOkDialog.setCanel("我要删除", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            promptCancelOkDialog.dismiss();
                            DeleteLeaveWord(position, data.get(position));
                        }
                    });
                    promptCancelOkDialog.show();
                } else {
                    IntentManager.loginActivity(context, new Intent());
                }
            }
        });
        // Replaces the listener set above; it forwards the bind-time position and bean to
        // onItemClick when a listener exists at tap time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(position, data.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Handles views with the about or share ids: the first opens the in-app web page with theme as
     * title (empty when null) and the stored url, and the second copies a fixed invitation text to
     * the clipboard and shows a toast.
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
     * onItemClick fires on row taps; onItemDeleteLeaveWordClick fires only after the server
     * confirms a deletion.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, MusicTeamMessageBean.DataBean mData);

        void onItemDeleteLeaveWordClick(int position, MusicTeamMessageBean.DataBean mData);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Looks up each row's subviews once per inflated item, so rebinding a recycled row skips
     * findViewById.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        CircleImageView imgHead;
        TextView tvOriginator;
        TextView tvTitle;
        TextView tvSinger;
        TextView tvTime;
        TextView tvLeaveWord;
        TextView tvDeleteLeaveWord;

        public MyViewHolder(View itemView) {
            super(itemView);
            imgHead = itemView.findViewById(R.id.img_head);
            tvOriginator = itemView.findViewById(R.id.tv_originator);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvSinger = itemView.findViewById(R.id.tv_singer);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvLeaveWord = itemView.findViewById(R.id.tv_leave_word);
            tvDeleteLeaveWord = itemView.findViewById(R.id.tv_delete_leave_word);
        }
    }

    /**
     * Sends the stored login number and password together with the board id and message id. Code
     * 200 goes to the listener, any other code toasts the server's message, and a transport error
     * toasts a generic failure.
     */
    private void DeleteLeaveWord(final int position, final MusicTeamMessageBean.DataBean dataBean) {
        Map<String, Object> map = new HashMap<>();
        map.put("UserNumber", SpUtils.getLogin(context, "user").userNumber);
        map.put("UserPass", SpUtils.getLogin(context, "user").userPass);
        map.put("MusicTeamId", dataBean.musicTeamId);
        map.put("Id", dataBean.id);
        HttpUtil.post(context, UrlConstants.deleteMusicTeamMessageBoardUrl, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                CommonBean bean = JsonUtil.getEntry(result.toString(), CommonBean.class);
                if (bean.code == 200) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemDeleteLeaveWordClick(position, dataBean);
                    }
                } else {
                    ToastUtil.shortShow(context, "" + bean.msg);
                }
                System.out.println("热门数据" + result.toString());
            }

            @Override
            public void onError(Exception error, String msg) {
                ToastUtil.shortShow(context, "删除留言失败");
            }
        });
    }
}
