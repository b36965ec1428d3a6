/*
 * Binds a list of top-level song comments, each row holding a nested list of its replies. It sends
 * delete, fetch-reply and add-reply requests to the server. Two lists stay index-aligned:
 * commentBeanList holds the comments and secondAdapters holds one reply adapter per comment, so
 * each add or remove changes both. Replies load only when a row's "look more" view is tapped. A
 * long press can delete a comment when the logged-in user wrote it or published the song, and a
 * tap opens a pop-up for writing a reply.
 */
package com.rendara.keji.playSong.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rendara.R;
import com.rendara.keji.base.util.ActivityCollector;
import com.rendara.keji.bean.CommonBean;
import com.rendara.keji.customPop.SecondaryCommentPopWindows;
import com.rendara.keji.customView.CircleImageView;
import com.rendara.keji.customView.MyListView;
import com.rendara.keji.dialog.PromptCancelOkDialog;
import com.rendara.keji.eventbus.EventBusUtils;
import com.rendara.keji.eventbus.bean.PlayCommentBean;
import com.rendara.keji.glideUtil.GlideHelper;
import com.rendara.keji.globalConstant.UrlConstants;
import com.rendara.keji.home.bean.HomeNearbyBean;
import com.rendara.keji.httputil.HttpUtil;
import com.rendara.keji.manager.IntentManager;
import com.rendara.keji.playSong.bean.CommentDetailBean;
import com.rendara.keji.playSong.bean.CommentSecondDetailBean;
import com.rendara.keji.usersVisual.VisitorVisualActivity;
import com.rendara.keji.util.SpUtils;
import com.rendara.keji.util.ToastUtil;
import com.rendara.keji.util.json.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommentGridViewAdapter extends BaseAdapter {
    /**
     * Row data. Index i here matches the reply adapter at index i in secondAdapters.
     */
    private List<CommentDetailBean.DataBean> commentBeanList = new ArrayList<>();
    /**
     * One reply adapter per comment. Each is created empty when its comment is added and filled by
     * getMusicReply.
     */
    private List<CommentSecondAdapter>  secondAdapters = new ArrayList<>();
    private Activity context;
    /**
     * Shared confirm dialog. Its OK listener is replaced on each long press so it deletes the row
     * that was pressed.
     */
    private PromptCancelOkDialog dialog;
    /**
     * Decimal string of the stored user's userInfoEx.userId, read once in the constructor. It
     * stays null when not logged in, so long-press deletion then only shows a login toast until a
     * new adapter is built.
     */
    private String loginUserId;
    private String songUserId;//歌曲发布者id
    /**
     * Pop-up for the last tapped row. A new one is created on every row tap.
     */
    private SecondaryCommentPopWindows commentPopWindows;
    /**
     * Without a publisher id, songUserId stays null and only a comment's own author passes the
     * delete check.
     */
    public CommentGridViewAdapter(Activity mContext) {
        this.context = mContext;
        dialog = new PromptCancelOkDialog(context, "确认删除");
        if (SpUtils.getBoolean(context, "isLogin", false)) {
            loginUserId = "" + SpUtils.getLogin(context, "user").userInfoEx.userId + "";
        }
    }
    public CommentGridViewAdapter(Activity context,String songUserId){
        this.context = context;
        this.songUserId = songUserId;
        dialog = new PromptCancelOkDialog(context, "确认删除");
        if (SpUtils.getBoolean(context, "isLogin", false)) {
            loginUserId = "" + SpUtils.getLogin(context, "user").userInfoEx.userId + "";
        }
    }
    public List<CommentDetailBean.DataBean> getmData() {
        return commentBeanList;
    }

    /**
     * Appends the comments plus one empty reply adapter for each, keeping both lists the same
     * length. A null list adds nothing but still refreshes the view.
     */
    public void addAllData(List<CommentDetailBean.DataBean> beanList) {
        if (beanList != null) {
            commentBeanList.addAll(beanList);
        }
        for (int i = 0;beanList != null && i<beanList.size();i++){
            if (secondAdapters!=null){
                secondAdapters.add(new CommentSecondAdapter(context));
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Appends an empty reply adapter at the end of secondAdapters.
     */
    public void addData(CommentDetailBean.DataBean commentBean) {
        context = context;
        if (commentBean != null) {
            commentBeanList.add(commentBean);
        }

        if (secondAdapters!=null){
            secondAdapters.add(new CommentSecondAdapter(context));
        }
        notifyDataSetChanged();
    }

    /**
     * Drops the comment and its reply adapter at the same index, so later rows shift down by one
     * in both lists.
     */
    public void remove(int position) {
        commentBeanList.remove(position);
        if (secondAdapters!=null){
            secondAdapters.remove(position);
        }
        notifyDataSetChanged();
    }

    public void removeAll() {
        commentBeanList.clear();
        if (secondAdapters!=null){
            secondAdapters.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return commentBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return commentBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, so an id changes when an earlier row is removed.
        return position;
    }

    @Override
    public View getView(int groupPosition, View convertView, ViewGroup parent) {
        ViewHolder groupHolder;
        // Recycled rows reuse the ViewHolder stored in the tag. Every listener below is set again
        // on each bind, so it captures this call's groupPosition.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.comment_item_layout, null);
            groupHolder = new ViewHolder(convertView);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (ViewHolder) convertView.getTag();
        }
        // Each row shows the reply adapter at its own index. "Look more" is visible only while
        // that adapter is empty, so a row whose fetch returned nothing shows it again on the next
        // bind.
        groupHolder.gv_more_reply.setAdapter(secondAdapters.get(groupPosition));
        groupHolder.tv_look_more.setVisibility(secondAdapters.get(groupPosition).getCount() == 0 ? View.VISIBLE : View.GONE);
        if (context != null) {
            GlideHelper.setImageViewCircleChatHead(context, commentBeanList.get(groupPosition).userInfo.userImageHead, groupHolder.logo);
            groupHolder.tv_name.setText(commentBeanList.get(groupPosition).userInfo.userName);
            groupHolder.tv_content.setText(commentBeanList.get(groupPosition).content);
            groupHolder.logo.setOnClickListener(new View.OnClickListener() {
                @Override
                    public void onClick(View v) {
                        HomeNearbyBean.DataBean.UserInfoBean userInfoBean = new HomeNearbyBean.DataBean.UserInfoBean();
                        // Opens the author's profile only when both userInfo and userInfoEx exist.
                        // An open VisitorVisualActivity is finished first, and the hosting
                        // activity is finished after the new one starts.
                        if (commentBeanList.get(groupPosition).userInfo != null &&commentBeanList.get(groupPosition).userInfo.userInfoEx != null) {
                            userInfoBean = commentBeanList.get(groupPosition).userInfo;
                            ActivityCollector.finishActivity(VisitorVisualActivity.class);
                            Intent intent = new Intent();
                            intent.setClass(context, VisitorVisualActivity.class);
                            intent.putExtra("bean", userInfoBean);
                            intent.putExtra("userId", commentBeanList.get(groupPosition).userId);
                            context.startActivity(intent);
                            context.finish();
                        }
                    }
                });
            convertView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Deletion needs a logged-in user, a comment with a server id, and a user who
                    // is the song publisher or the author. Example: loginUserId "12", songUserId
                    // "30" and comment userId 12 give isMine true and open the dialog. With
                    // comment userId 15 neither holds and false is returned.
                    if (loginUserId != null && !"".equals(loginUserId)) {
                        // An id of -100 marks a comment just added on the device, which shows a
                        // toast instead of deleting.
                        if (commentBeanList.get(groupPosition).id == -100) {
                            ToastUtil.shortShow(context,"刚添加的评论,不可删除");
                            return false;
                        } else {
                            final boolean hasPermission = loginUserId.equals(songUserId);
                            final boolean isMine = loginUserId.equals("" + commentBeanList.get(groupPosition).userId + "");
                            if (hasPermission || isMine) {
                                if (dialog == null) {
                                    dialog = new PromptCancelOkDialog(context, "确认删除");
                                }
                                dialog.setOk("确定", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                        removeRequest(commentBeanList.get(groupPosition).id, groupPosition);
                                    }
                                });
                                dialog.setCanel("取消", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });
                                dialog.show();
                                // Returning true consumes the long press. A false return lets the
                                // row click also run after release, opening the reply pop-up.
                                return true;
                            }
                        }
                    } else {
                        ToastUtil.shortShow(context,"请先登录,再进行删除操作");
                        return false;
                    }
                    return false;
                }
            });
            // These final copies let the anonymous listeners reach the holder and the row view.
            ViewHolder holder = groupHolder;
            groupHolder.tv_look_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Fetches only page 0 of the replies for this comment.
                    getMusicReply(commentBeanList.get(groupPosition).id, 0, holder.tv_look_more, holder.gv_more_reply, groupPosition);
                }
            });
            View finalConvertView = convertView;
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    commentPopWindows = new SecondaryCommentPopWindows(context, commentBeanList.get(groupPosition), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Empty input shows a toast and keeps the pop-up open. Otherwise the
                            // reply is sent and the pop-up closes without waiting for the server.
                            if (commentPopWindows.isEmpty()) {
                                ToastUtil.shortShow(context,"请输入回复内容");
                            } else {
                                addMusicComment(commentBeanList.get(groupPosition), commentPopWindows.getContent());
                                commentPopWindows.dismiss();
                            }
                        }
                    });
                    commentPopWindows.showAtLocation(finalConvertView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                }
            });
        }

        return convertView;
    }

    //删除一级评论

    private void removeRequest(int id, final int position) {
        // Deletes on the server first. The row is removed locally only on code 200, using the
        // position captured at the long press.
        Map<String, Object> map = new HashMap<>();
        map.put("UserNumber", SpUtils.getLogin(context, "user").userNumber);
        map.put("UserPass", SpUtils.getLogin(context, "user").userPass);
        map.put("MusicCommentId", id);
        HttpUtil.post(context, UrlConstants.deleteMusicCommentUrl, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                CommonBean bean = JsonUtil.getEntry(result.toString(), CommonBean.class);
                if (bean.code == 200) {
                    ToastUtil.shortShow(context, "删除成功");
                    remove(position);
                } else {
                    ToastUtil.shortShow(context, "" + bean.msg);

                }
            }

            @Override
            public void onError(Exception error, String msg) {
                ToastUtil.shortShow(context, "删除失败");
            }
        });
    }
    //获取评论中的回复内容
    private void getMusicReply(int MusicCommentId, int Page, final TextView mMoreText, final MyListView gvMoreContent, final int groupPosition) {
        // Page is sent with MusicCommentId. On code 200 "look more" is hidden and, if replies came
        // back, they are appended to this row's adapter and a sticky PlayCommentBean event is
        // posted. An empty result only shows a toast.
        Map<String, Object> map = new HashMap<>();
        map.put("MusicCommentId", MusicCommentId);
        map.put("Page", Page);
        HttpUtil.post(context, UrlConstants.getMusicReplyUrl, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                System.out.println("获取评论中的回复内容---" + result.toString());
                CommentSecondDetailBean bean = JsonUtil.getEntry(result.toString(), CommentSecondDetailBean.class);
                if (bean.code == 200) {
                    mMoreText.setVisibility(View.GONE);
                    if (bean.data == null || bean.data.size() == 0) {
                        ToastUtil.shortShow(context, "暂无回复信息");

                    } else {
                        secondAdapters.get(groupPosition).addAllData(bean.data);
                        notifyDataSetChanged();
                        EventBusUtils.postSticky(new PlayCommentBean());
                    }
                } else {
                    ToastUtil.shortShow(context, "" + bean.msg);
                }
            }

            @Override
            public void onError(Exception error, String msg) {
                ToastUtil.shortShow(context, "删除失败");
            }
        });
    }
    //添加评论中的回复的内容
    private void addMusicComment(CommentDetailBean.DataBean commentBean, String content) {
        // When not logged in, the login screen opens and nothing is sent.
        if (!SpUtils.getBoolean(context, "isLogin", false)) {
            IntentManager.loginActivity(context, new Intent());
        }else{
            Map<String, Object> map = new HashMap<>();
            map.put("UserNumber", SpUtils.getLogin(context, "user").userNumber);
            map.put("UserPass", SpUtils.getLogin(context, "user").userPass);
            // Sends the parent comment id, the comment's musicId as MusicReplyId, the author's
            // userInfo id as ReplyUserId, and a fixed color string.
            map.put("MusicCommentId", commentBean.id);
            map.put("MusicReplyId", commentBean.musicId);
            map.put("ReplyUserId", commentBean.userInfo.id);
            map.put("Color", "#c6c6c6");
            map.put("Content", content);
            HttpUtil.post( context, UrlConstants.addMusicReplyUrl, map, new HttpUtil.OnResultListener() {
                @Override
                public void onSuccess(String result) {
                    System.out.println("二级评论返回的数据-----" + result.toString());
                    CommonBean bean = JsonUtil.getEntry(result.toString(), CommonBean.class);
                    // The adapter's lists are left as they are on success. Results are printed,
                    // and only a transport failure shows a toast.
                    if (bean.code == 200) {
                        //评论成功
                        new CommentDetailBean.DataBean();
                    }
                    System.out.println("评论数据" + result.toString());
                }

                @Override
                public void onError(Exception error, String msg) {
                    System.out.println("评论失败" + error.getMessage());
                    ToastUtil.shortShow(context, "评论失败");
                }
            });
        }
    }
    /**
     * Caches the row's child views so recycled rows skip the findViewById lookups.
     */
    class ViewHolder {

        private CircleImageView logo;

        private TextView tv_content;

        private TextView tv_name;

        private TextView tv_zan_nubmer;

        private MyListView gv_more_reply;

        private TextView tv_look_more;

        public ViewHolder(View view) {
            logo = (CircleImageView) view.findViewById(R.id.image_head);
            tv_content = (TextView) view.findViewById(R.id.tv_content);
            tv_name = (TextView) view.findViewById(R.id.tv_name);
            tv_zan_nubmer = (TextView) view.findViewById(R.id.tv_zan_nubmer);
            // Hosts the row's replies through the adapter taken from secondAdapters.
            gv_more_reply = (MyListView) view.findViewById(R.id.gv_more_reply);
            tv_look_more = (TextView) view.findViewById(R.id.tv_look_more);

        }

    }

}
