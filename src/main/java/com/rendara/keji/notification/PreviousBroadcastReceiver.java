/*
 * Handles button taps from the music playback notification. Each incoming intent carries an
 * "action" extra that picks one of: like, previous ("shang"), play/pause ("paly"), next or close.
 * Playback control goes through the static state on NotifcationViewUtil and the shared media
 * player in Global. Play/pause and like rebuild the notification so its icon follows the new
 * state, and close clears it. The like action toggles the current song's liked status on the
 * server using the stored login. Global.musicId and the notification change only after the server
 * answers with code 200.
 */
package com.rendara.keji.notification;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;

import com.rendara.R;
import com.rendara.keji.ToastUtil;
import com.rendara.keji.base.util.ActivityCollector;
import com.rendara.keji.bean.CommonBean;
import com.rendara.keji.globalConstant.Global;
import com.rendara.keji.globalConstant.UrlConstants;
import com.rendara.keji.httputil.HttpUtil;
import com.rendara.keji.login.LoginBean;
import com.rendara.keji.manager.IntentManager;
import com.rendara.keji.util.SpUtils;
import com.rendara.keji.util.json.JsonUtil;

import java.util.HashMap;
import java.util.Map;

public class PreviousBroadcastReceiver extends BroadcastReceiver{
    private String action;
    /**
     * Context of the latest broadcast. addLikeMusic and its HTTP callback read it, so it is set
     * before any branch runs.
     */
    private Context mContext;
    /**
     * Stores the context, then dispatches on the "action" extra. A null intent is ignored.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void onReceive(Context context, Intent intent) {
        mContext = context;
        if (intent!=null){
            action = intent.getStringExtra("action");
        // Values not listed here reach the default branch and do nothing.
        switch (action) {
            case "like":
                addLikeMusic();
                break;
            case "shang":
                // Previous track needs both the helper instance and its binder. After switching,
                // the playing-song screen is closed.
                if (NotifcationViewUtil.notifcationViewUtil!=null&&NotifcationViewUtil.mBinder!=null){
                    NotifcationViewUtil.mBinder.preciousMusic();
                    ActivityCollector.finishPlaySongActivity();
                }
                break;
            case "paly":
                AppWidgetManager.getInstance(context);
                // Toggles the shared player. Pausing rebuilds the notification with the play icon
                // and passes true to setRemoteViewsPlay when the helper exists. Starting rebuilds
                // it with the pause icon.
                if (Global.getMediaPlayer().isPlaying()) {
                    Global.getMediaPlayer().pause();
                    NotifcationViewUtil.getInstane().createNotifcation(context, R.drawable.icon_notifcation_play);
                    if (NotifcationViewUtil.notifcationViewUtil!=null){
                        NotifcationViewUtil.notifcationViewUtil.setRemoteViewsPlay(true);
                    }
                } else {
                    Global.getMediaPlayer().start();
                    NotifcationViewUtil.getInstane().createNotifcation(context, R.drawable.icon_notifcation_pause);
                }
                break;
            case "next":
                // Unlike the previous-track branch, only the binder is checked here before
                // switching and closing the playing-song screen.
                if (NotifcationViewUtil.mBinder!=null){
                    NotifcationViewUtil.mBinder.nextMusic();
                    ActivityCollector.finishPlaySongActivity();
                }
                break;
            case "close":
                // Clears the notification, finishes every activity tracked by ActivityCollector,
                // then ends the app's own process.
                if (NotifcationViewUtil.notifcationViewUtil!=null){
                NotifcationViewUtil.notifcationViewUtil.clearNotification();
                }
                ActivityCollector.finishAll();
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
                break;
            default:
                break;
        }

        }
    }

    /**
     * 添加喜欢
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void addLikeMusic() {
        // With no song loaded there is nothing to like, so nothing is shown or sent.
        if(Global.PlayBean == null){
            return;
        }
        // When not logged in, opens the login screen and shows a sign-in toast. No request is
        // sent.
        if (!SpUtils.getBoolean(mContext, "isLogin", false)) {
            IntentManager.loginActivity(mContext, new Intent());
            ToastUtil.shortShow(mContext.getApplicationContext(),"请登入后，再进行相关操作");
        } else {
            final boolean isFollowUser;
            // Global.musicId is set to the song id after a successful add and to 0 after a
            // successful remove, so a match means the tap un-likes. Example: musicId 7 and
            // PlayBean.id 7 give isFollowUser false, the delete URL, and musicId 0 on success.
            // With PlayBean.id 9 the add URL is used and musicId becomes 9.
            if (Global.musicId == Global.PlayBean.id) {
                isFollowUser = false;
            } else {
                isFollowUser = true;
            }
            // The saved login supplies the user number and password sent with the song id.
            LoginBean.DataBean user = SpUtils.getLogin(mContext, "user");
            String url;
            if (isFollowUser) {
                url = UrlConstants.addLikeMusicUrl;
            } else {
                url = UrlConstants.deleteLikeMusicUrl;
            }
            System.out.println("关注数据Url" + url.toString());
            Map<String, Object> map = new HashMap<>();
            map.put("UserNumber", user.userNumber);
            map.put("UserPass", user.userPass);
            map.put("MusicId", Global.PlayBean.id);

            HttpUtil.post(mContext, url, map, new HttpUtil.OnResultListener() {
                @Override
                public void onSuccess(String result) {
                    CommonBean bean = JsonUtil.getEntry(result.toString(), CommonBean.class);
                    // Only code 200 updates the liked state and redraws the notification with the
                    // new flag. Any other code shows the server's message.
                    if (bean.code == 200) {
                        if (isFollowUser) {
                            Global.musicId = Global.PlayBean.id;
                        } else {
                            Global.musicId = 0;
                        }
                        NotifcationViewUtil.getInstane().createNotifcation(mContext.getApplicationContext(), isFollowUser);
                    } else {
                        ToastUtil.shortShow(mContext.getApplicationContext(), bean.msg);
                    }
                    System.out.println("关注数据" + result.toString());
                }
                @Override
                public void onError(Exception error, String msg) {
                    // A failed request leaves musicId unchanged and only logs the error and shows
                    // a toast.
                    System.out.println("关注失败" + error.getMessage());
                    ToastUtil.shortShow(mContext.getApplicationContext(), "关注失败");
                }
            });
        }
    }

}
