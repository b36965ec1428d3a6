/*
 * Shows a list of HomeNearbyBean.DataBean songs in a RecyclerView. Each card has a cover image
 * scaled to screen width, the song name, its ticket count, vote and share buttons, and the
 * uploader's name in a colour chosen by sex. The adapter keeps one list: the constructors,
 * addAllData and clearData all work on it, and the two-argument constructor keeps the caller's
 * list itself. A vote tap goes through a login check and then Vote, which posts to musicVoteUrl
 * and lowers the shared Global.ticketNumber when it succeeds. A share tap goes to the ShareSong
 * given to setPort. A row tap goes to the OnItemClickListener, which must be set before rows bind.
 * The theme and url from setThemeUrl feed the about text and the web page it opens.
 */
package com.rendara.keji.musicleague.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendara.R;
import com.rendara.keji.ToastUtil;
import com.rendara.keji.bean.CommonBean;
import com.rendara.keji.glideUtil.GlideHelper;
import com.rendara.keji.globalConstant.Global;
import com.rendara.keji.globalConstant.UrlConstants;
import com.rendara.keji.home.bean.HomeNearbyBean;
import com.rendara.keji.httputil.HttpUtil;
import com.rendara.keji.login.LoginBean;
import com.rendara.keji.manager.IntentManager;
import com.rendara.keji.musicleague.util.TipHelper;
import com.rendara.keji.usersVisual.VisitorVisualActivity;
import com.rendara.keji.util.SpUtils;
import com.rendara.keji.util.json.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MusicLeagueTypeAdapter extends RecyclerView.Adapter<MusicLeagueTypeAdapter.MyViewHolder> implements View.OnClickListener {
    /**
     * Backing list for every row; clearData and addAllData change it in place, so a list passed to
     * the constructor changes along with it.
     */
    private List<HomeNearbyBean.DataBean> data = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;
    private Context context;
    /**
     * Set only through setThemeUrl; theme is the prefix of the about text and the web page title
     * in onClick, and url is that page's web_url extra.
     */
    private String theme,url;
    /**
     * width is the screen width in pixels, read once in each constructor; it is the target width
     * for every cover image.
     */
    private double width,height;

    public MusicLeagueTypeAdapter(Context context){
        this.context = context;
        width = context.getResources().getDisplayMetrics().widthPixels;
    }
    public MusicLeagueTypeAdapter(Context context, List<HomeNearbyBean.DataBean> data) {
        this.context = context;
        this.data = data;
        width = context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Empties the same list object the rows read from, then redraws so no stale rows stay on
     * screen.
     */
    public void clearData() {
        this.data.clear();
        notifyDataSetChanged();
    }

    public void setThemeUrl(String theme,String url){
        this.theme = theme;
        this.url = url;
    }

    public List<HomeNearbyBean.DataBean> getData() {
        return data;
    }

    /**
     * Checked when share is tapped rather than at bind time, so setPort may be called after rows
     * are shown.
     */
    ShareSong shareSong;

    /**
     * A null list adds nothing, but the adapter still refreshes.
     */
    public void addAllData(List<HomeNearbyBean.DataBean> data) {
        if (null != data) {
            this.data.addAll(data);
        }

        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder holder = new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_musicleague_type_recyclerview, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        double m_height;//控件的高
        // The first image sets the card height, keeping its aspect ratio at full screen width: a
        // 1080 px screen and a 720x960 image give 1080 / 720 * 960 = 1440 px. Because width is a
        // double, the division keeps its fraction.
        if (data.get(position).musicInfoImages!=null&&data.get(position).musicInfoImages.size()>0){
            m_height = width / data.get(position).musicInfoImages.get(0).width * data.get(position).musicInfoImages.get(0).height;
            GlideHelper.setImageViewUrl(context, data.get(position).musicInfoImages.get(0).image, holder.imgHead, (int) width, (int) m_height);
            holder.imgHead.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) m_height));
        }else {
            // With no images, a fixed 142:270 ratio is used: 1080 / 142 * 270 ≈ 2053.5, which the
            // int cast makes 2053 px tall.
            m_height = width / 142 * 270;
            holder.imgHead.setBackgroundResource(R.drawable.icon_launch_1);
            holder.imgHead.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, (int) m_height));
        }

        // The row listener is attached only if one was set before this bind. The position given to
        // it is the one captured when the row was bound.
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(position, data.get(position));
                }
            });
        }

        // Every row shows the same shared Global.ticketNumber while a user is stored, and 0 when
        // none is.
        if (SpUtils.getLogin(context,"user")!=null){
            holder.tvVote.setText("投票\n" + Global.ticketNumber);
        }else {
            holder.tvVote.setText("投票\n0");
        }
        holder.tvName.setText(data.get(position).musicName);
        // Appends the contest's voteUserNumber and "人" to the theme when the contest data is
        // present, and otherwise shows the theme alone; the view is then hidden either way.
        if (data.get(position).contestMusicInfo!=null&&data.get(position).contestMusicInfo.contest!=null){
            holder.tvAboutDeram.setText(theme+data.get(position).contestMusicInfo.contest.voteUserNumber+"人");
        }else {
            holder.tvAboutDeram.setText(theme);
        }
        holder.tvAboutDeram.setVisibility(View.GONE);
        holder.tvVote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This gate reads the isLogin flag. Vote reads the stored user object instead, so
                // it does nothing if the flag is true but no user is stored.
                if (SpUtils.getBoolean(context,"isLogin",false)){
                    // TipHelper gets the context first, then its static playVoid is called with
                    // 100.
                    TipHelper.getInstance(context);
                    TipHelper.playVoid(100);
                    Vote(data.get(position).id +"",holder.tvVote);
                }else {
                    IntentManager.loginActivity(context,new Intent());
                }

            }
        });
        // The adapter itself handles this click; onClick picks the action by view id.
        holder.tvAboutDeram.setOnClickListener(this);
        holder.tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (shareSong != null) {
                    shareSong.setShare(data.get(position));
                }
            }
        });
        // Shows the song's ticketNumber with "票", or an empty string when contestMusicInfo is
        // null.
        holder.tvRank.setText(data.get(position).contestMusicInfo != null ? data.get(position).contestMusicInfo.ticketNumber + "票" : "");

        // Any userSex other than "男", including null, gets the second colour. Name and tap handler
        // are set only when userInfo exists.
        if (data.get(position).userInfo!=null){//账号性别
            if ("男".equals(data.get(position).userInfo.userSex)){
                holder.tv_user_name.setTextColor(context.getResources().getColor(R.color.color_00FFED));
            }else {
                holder.tv_user_name.setTextColor(context.getResources().getColor(R.color.color_FDEC48));
            }
            holder.tv_user_name.setText(data.get(position).userInfo.userName);
            // Opens VisitorVisualActivity with the user bean, userId and isAttentionUser set to
            // false.
            holder.tv_user_name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClass(context, VisitorVisualActivity.class);
                    intent.putExtra("bean",data.get(position).userInfo);
                    intent.putExtra("userId",data.get(position).userId);
                    intent.putExtra("isAttentionUser",false);
                    context.startActivity(intent);
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Only the tv_about_deram id is handled. It opens the common web view with theme as the title
     * (empty if null) and url as the page.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_about_deram:
                Intent intent = new Intent();
                intent.putExtra("title", theme==null?"":theme);
                intent.putExtra("web_url", url);
                IntentManager.commonWebViewActivity(context, intent);
                break;
        }
    }
    public void setPort(ShareSong shareSong) {
        this.shareSong = shareSong;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    /**
     * Receives the bound position and that row's bean.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, HomeNearbyBean.DataBean dataBean);

    }

    /**
     * Looks up each child view once per inflated row so binding does not search the layout again.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView imgHead;
        private ImageView imgSex;
        private TextView tvAboutDeram, tv_user_name;
        private TextView tvShare, tvVote;
        private TextView tvRank;
        private TextView tvName, tvNubmerLocation;

        public MyViewHolder(View itemView) {
            super(itemView);
            imgHead = itemView.findViewById(R.id.img_head);
            imgSex = itemView.findViewById(R.id.img_sex);
            tvAboutDeram = itemView.findViewById(R.id.tv_about_deram);
            tvShare = itemView.findViewById(R.id.tv_share);
            tvVote = itemView.findViewById(R.id.tv_vote);
            tvRank = itemView.findViewById(R.id.tv_rank);
            tvName = itemView.findViewById(R.id.tv_name);
            tvNubmerLocation = itemView.findViewById(R.id.tv_nubmer_location);
            tv_user_name = itemView.findViewById(R.id.tv_user_name);
        }
    }

    public interface ShareSong {
        void setShare(HomeNearbyBean.DataBean beans);
    }

    /**
     * With no stored user this does nothing. With a user but a null permanentVip it shows a toast
     * and opens the VIP screen instead of voting. Otherwise it posts the stored userNumber,
     * userPass and musicId.
     */
    private void Vote(String musicId, final TextView tvVote){
        LoginBean.DataBean loginBean;
        loginBean = SpUtils.getLogin(context, "user");
        if(loginBean !=null){
            if(loginBean.permanentVip == null){
                ToastUtil.shortShow(context, "开通会员之后,则可进行操作");
                IntentManager.veteranUserNoActivity(context,new Intent());
            }else {
                Map<String,Object> map = new HashMap<>();
                map.put("UserNumber",SpUtils.getLogin(context,"user").userNumber);
                map.put("UserPass",SpUtils.getLogin(context,"user").userPass);
                map.put("MusicId",musicId);
                HttpUtil.post(context, UrlConstants.musicVoteUrl, map, new HttpUtil.OnResultListener() {
                    @Override
                    public void onSuccess(String result) {
                        CommonBean bean = JsonUtil.getEntry(result.toString(),CommonBean.class);
                        // On code 200 the shared count drops by one and only the tapped row's text
                        // is updated. Other rows show the new count when they next bind. Any other
                        // code shows the server's msg.
                        if(bean.code == 200){
                            Global.ticketNumber--;
                            tvVote.setText("投票\n" + Global.ticketNumber);
                        }else {
                            com.rendara.keji.util.ToastUtil.shortShow(context,"" +bean.msg);
                        }

                        System.out.println("热门数据"+result.toString());
                    }

                    @Override
                    public void onError(Exception error, String msg) {
                        // Network or request failures only show a toast; the ticket count is left
                        // as it was.
                        com.rendara.keji.util.ToastUtil.shortShow(context,"投票失败");
                    }
                });
            }
        }
    }

}
