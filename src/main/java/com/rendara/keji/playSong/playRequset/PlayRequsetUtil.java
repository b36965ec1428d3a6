/*
 * Posts canned promotional comments on a song and downloads a song's audio into the app's folder
 * on external storage. The four comment methods follow one path: check the "isLogin" flag in
 * SpUtils, throttle repeats through the static musicID and mExitTime, load the stored login bean,
 * skip when the playing song belongs to that user, then post account, password, song id, a grey
 * colour and a formatted text to the add-comment URL. The throttle fields are static and shared by
 * all four methods, so a call to one can suppress a later call to another for the same song.
 * downSong confirms the target path resolves under the song folder, skips files that already
 * exist, and after a finished download stores the playing song's bean under the file path.
 */
package com.rendara.keji.playSong.playRequset;

import android.content.Context;
import android.os.Environment;

import com.rendara.R;
import com.rendara.keji.SysApplication;
import com.rendara.keji.bean.CommonBean;
import com.rendara.keji.db.DataBeanService;
import com.rendara.keji.globalConstant.Global;
import com.rendara.keji.globalConstant.OtherConstants;
import com.rendara.keji.globalConstant.UrlConstants;
import com.rendara.keji.home.bean.HomeNearbyBean;
import com.rendara.keji.httputil.HttpUtil;
import com.rendara.keji.login.LoginBean;
import com.rendara.keji.util.CalendarUtil;
import com.rendara.keji.util.FileUtil;
import com.rendara.keji.util.SpUtils;
import com.rendara.keji.util.json.JsonUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

/**
 * 自动评论与歌曲下载的请求封装
 */

public class PlayRequsetUtil {
     /**
      * Time in milliseconds of the last comment attempt that passed the throttle for musicID;
      * compared against a 5 second window, or 10 seconds in playLikeMusicComment.
      */
     public static long       mExitTime;
    /**
     * Three %s slots, in order: days since registering, continuous listening days, and the title
     * of the user's recent work.
     */
    private static final String likeAddMusicCommentContent = "🙉听了你的作品🙉😘很喜欢😍我加入遇梦%s天，连续听歌%s天，🐳要不要来点评支持一下😝我最近发的作品《%s》😘😘";
    /**
     * Same three slots and order as the like template, so playLikeMusicComment can pass identical
     * arguments to either.
     */
    private static final String shareAddMusicCommentContent = "🙉🙉🙉这么好听的歌，😆😆我忍不住要分享给好友听！我加入遇梦%s天，连续听歌%s天，要不要来点评支持一下🐯我最近发的作品🐳🐳《%s》";
    /**
     * Slots: user name, days since registering, continuous listening days.
     */
    private static final String playAddMusicCommentContent  = "咯咯咯😀，我又来听你的歌了🙉🙉。我是%s，😉前排为你发来贺电！😝欢迎互粉，互相推荐上热门；我加入遇梦%s天，连续听歌%s天，😎😆要不要比比谁连续听歌天数多。";
     /**
      * Slots: user name, days since registering, number of songs the user has published.
      */
     private static final String tuiJianAddMusicCommentContent = "🍓🍒🌸我是%s，加入遇梦%s天，😆也发布了%s首歌。认真听完了你的作品😇感觉真的不错，😘给你推荐安排上热门！希望你能保持更新，邀请好友推荐即可😍上热门~";

    /**
     * Created lazily by downSong on the first download that is needed, then reused by later calls.
     */
    public static DataBeanService dataBeanService;
    /**
     * Song id that last passed the throttle; starts at 0 as an int field default.
     */
    public static int musicID;
    /**
     * Only two %s slots: user name and days since registering.
     */
    private static final String toupiaoAddMusicCommentContent = "🌸我是%s，加入遇梦%s天，😇看到你参加联赛，不忍心你的排名过低😘😘我把能投的票都投给你了！祝你进入前三名！😉😉你也可以分享邀请好友来给你投票支持，每人每天最多可投50票！😝😝邀请几个人排名就稳了，😇😇互相推荐即可上热门。";

    /**
     * 播放时自动发表评论
     * @param mContext
     * @param musicId
     */

    public static void playAddMusicComment(Context mContext, final int musicId) {
     // A null context falls back to the application context here, whereas playTuiJianMusicComment
     // simply returns.
     if (mContext == null) {
            mContext = SysApplication.getContext();
        }
        if (SpUtils.getBoolean(mContext, "isLogin", false)) {//判断是否登录  true  -表示已经登录
            // Example: id 7 at t=0 sets musicID=7 and mExitTime=0; id 7 again at t=3000 ms gives
            // 3000 < 5000 and returns; at t=6000 it passes and mExitTime becomes 6000.
            if (musicID == musicId) {
                if ((System.currentTimeMillis() - mExitTime) < 5 * 1000) {
                    return;
                } else {
                    mExitTime = System.currentTimeMillis();
                }
            } else {
                musicID = musicId;
                mExitTime = System.currentTimeMillis();
            }
            //获取Sp中的登入过的对象数据
            final LoginBean.DataBean bean = SpUtils.getLogin(mContext, "user");
            // The empty branch means no comment is posted when the playing song's owner is the
            // logged-in user.
            if (Global.PlayBean != null && Global.PlayBean.userId == bean.userInfoEx.userId) {
            } else {

                Map<String, Object> map = new HashMap<String, Object>();
                map.put("UserNumber", bean.userNumber);//登入时候使用的账号
                map.put("UserPass", bean.userPass);
                map.put("MusicId", musicId);
                map.put("Color", "#c6c6c6");
                // The registration day count comes from CalendarUtil applied to bean.registerTime;
                // name and login day count are turned into strings with +"".
                map.put("Content", String.format(playAddMusicCommentContent, bean.userName+"",
                        CalendarUtil.differentDaysByMillisecond(bean.registerTime),bean.userInfoEx.continuityLoginDay + ""));
                HttpUtil.post(mContext, UrlConstants.addMusicCommentUrl, map, new HttpUtil.OnResultListener() {
                    @Override
                    public void onSuccess(String result) {
                        CommonBean bean = JsonUtil.getEntry(result.toString(), CommonBean.class);
                        if (bean.code == 200) {

                        }

                    }

                    @Override
                    public void onError(Exception error, String msg) {

                    }
                });
            }
        }
    }

    /**
     * 评论
     * @param mContext
     * @param musicId
     * @param isLike
     */

    public static void setAutomaticComment(Context mContext, int musicId, boolean isLike) {
        // The work title is always OtherConstants.RecentWorkName; a null context does nothing.
        if (mContext != null) {
        playLikeMusicComment(mContext, musicId, isLike,OtherConstants.RecentWorkName);
        }
    }
    /**
     * 评论
     * @param mContext
     * @param musicId
     * @param isLike
     */
    public static void playLikeMusicComment(Context mContext, final int musicId, boolean isLike,String zuoping) {
        if (mContext != null) {
            if (SpUtils.getBoolean(mContext, "isLogin", false)) {//判断是否登录  true  -表示已经登录
                if (musicID == musicId) {
                    // This method uses a 10 second window, twice the others, but shares the same
                    // musicID and mExitTime.
                    if ((System.currentTimeMillis() - mExitTime) < 10 * 1000) {
                        return;
                    } else {
                        mExitTime = System.currentTimeMillis();
                    }
                } else {
                    // For a new id only musicID changes; mExitTime keeps its earlier value, so the
                    // next call for this id is measured from that older timestamp.
                    musicID = musicId;
                }
                final LoginBean.DataBean bean = SpUtils.getLogin(mContext, "user");
                if (Global.PlayBean != null && Global.PlayBean.userId == bean.userInfoEx.userId) {
                } else {

                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("UserNumber", bean.userNumber);//登入时候使用的账号
                    map.put("UserPass", bean.userPass);
                    map.put("MusicId", musicId);
                    map.put("Color", "#c6c6c6");
                    // isLike picks the like template, otherwise the share template; both get the
                    // same three arguments.
                    if (isLike) {
                        map.put("Content", String.format(likeAddMusicCommentContent,
                                CalendarUtil.differentDaysByMillisecond(bean.registerTime), bean.userInfoEx.continuityLoginDay + "",zuoping+""));
                    } else {
                        map.put("Content", String.format(shareAddMusicCommentContent,
                                CalendarUtil.differentDaysByMillisecond(bean.registerTime), bean.userInfoEx.continuityLoginDay + "",zuoping+""));
                    }
                    // Progress is only printed to standard output; neither callback changes any
                    // state.
                    System.out.println("先查询了一下后 执行了评论-----------");
                    HttpUtil.post(mContext, UrlConstants.addMusicCommentUrl, map, new HttpUtil.OnResultListener() {
                        @Override
                        public void onSuccess(String result) {
                            System.out.println("先查询了一下后 执行了评论-----------成功");
                        }

                        @Override
                        public void onError(Exception error, String msg) {
                            System.out.println("先查询了一下后 执行了评论-----------失败msg=" + msg.toString() + "-----error=" + error.getMessage());

                        }
                    });
                }
            }
        }
    }

    /**
     * 推广添加评论
     */
    public static void playTuiJianMusicComment(Context mContext, final int musicId) {
        // Without a context nothing is attempted, since SpUtils needs one to read the login flag.
        if (mContext == null) {
            return;
        }
        if (SpUtils.getBoolean(mContext, "isLogin", false)) {//判断是否登录  true  -表示已经登录
            if (musicID == musicId) {
                if ((System.currentTimeMillis() - mExitTime) < 5 * 1000) {
                    return;
                } else {
                    mExitTime = System.currentTimeMillis();
                }
            } else {
                musicID = musicId;
            }
            final LoginBean.DataBean bean = SpUtils.getLogin(mContext, "user");
            /**
             *
             正在播放的是自己的作品时不评论
             */
            if (Global.PlayBean != null && Global.PlayBean.userId == bean.userInfoEx.userId) {
            } else {
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("UserNumber", bean.userNumber);//登入时候使用的账号
                map.put("UserPass", bean.userPass);
                map.put("MusicId", musicId);
                map.put("Color", "#c6c6c6");
                // The third slot is filled from userInfoEx.musicNumber rather than the continuous
                // login days used by the other templates.
                map.put("Content", String.format(tuiJianAddMusicCommentContent, bean.userName+"",
                        CalendarUtil.differentDaysByMillisecond(bean.registerTime), bean.userInfoEx.musicNumber + ""));
                HttpUtil.post(mContext, UrlConstants.addMusicCommentUrl, map, new HttpUtil.OnResultListener() {
                    @Override
                    public void onSuccess(String result) {

                    }

                    @Override
                    public void onError(Exception error, String msg) {

                    }
                });
            }
        }
    }

    /**
     * 投票后自动发表评论
     */
    public static void playToupiaoAddComment(Context mContext, final int musicId) {
       // The null check comes first, so SpUtils is never called with a null context.
       if (mContext != null && SpUtils.getBoolean(mContext, "isLogin", false)) {//判断是否登录  true  -表示已经登录
            if (musicID == musicId) {
                if ((System.currentTimeMillis() - mExitTime) < 5 * 1000) {
                    return;
                } else {
                    mExitTime = System.currentTimeMillis();
                }
            } else {
                musicID = musicId;
            }
            final LoginBean.DataBean bean = SpUtils.getLogin(mContext, "user");

            if (Global.PlayBean != null && Global.PlayBean.userId == bean.userInfoEx.userId) {
            } else {

                Map<String, Object> map = new HashMap<String, Object>();
                map.put("UserNumber", bean.userNumber);//登入时候使用的账号
                map.put("UserPass", bean.userPass);
                map.put("MusicId", musicId);
                map.put("Color", "#c6c6c6");
                // Only name and registration days are passed, matching the two slots in the vote
                // template.
                map.put("Content", String.format(toupiaoAddMusicCommentContent, bean.userName+"",
                        CalendarUtil.differentDaysByMillisecond(bean.registerTime)));
                HttpUtil.post(mContext, UrlConstants.addMusicCommentUrl, map, new HttpUtil.OnResultListener() {
                    @Override
                    public void onSuccess(String result) {

                    }

                    @Override
                    public void onError(Exception error, String msg) {

                    }
                });
            }
        }
    }

    /**
     * 下载歌曲并保存本地
     *
     * @param playurl
     * @param songName
     */

    public static void downSong(Context mContext,final String playurl, final String songName) {
        // The file name is the fixed prefix plus songName, with no extension added.
        final String filename = "遇梦" + songName;
        if (mContext == null) {
            mContext = SysApplication.getContext();
        }
        // Folder is the external storage root joined with the PATH string resource.
        String songFolder = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + mContext.getResources().getString(R.string.PATH);
        // If songName contains segments such as ".." that resolve outside songFolder, the method
        // returns before creating anything.
        if (!isInsideFolder(songFolder, songFolder + "/" + filename)) {
            return;
        }
        // An existing file ends the call here, so a repeated call neither downloads nor saves the
        // bean again.
        if (!FileUtil.fileIsExists(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator +mContext.getResources().getString(R.string.PATH) + "/" + filename)) {//判断音频文件在本地是否存在，如果不存在就下载到本地
            if (dataBeanService == null) {
                dataBeanService = new DataBeanService(mContext);
            }
            // The folder is created before the download starts so the target path has a parent
            // directory.
            FileUtil.makeRootDirectory(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + mContext.getResources().getString(R.string.PATH));
            final Context finalMContext = mContext;
            // The song playing now is saved with the file, even if another plays when it is done.
            final HomeNearbyBean.DataBean playBean = Global.PlayBean;
            new FinalHttp().download(playurl,
                    Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + mContext.getResources().getString(R.string.PATH) + "/" + filename, true, new AjaxCallBack() {
                        @Override
                        public void onLoading(long count, long total) {
                        }

                        @Override
                        public void onFailure(Throwable t, int errorNo, String strMsg) {
                            t.printStackTrace();
                            // After printing the stack trace, the failure is passed on to the base
                            // callback; dataBeanService is left unchanged.
                            super.onFailure(t, errorNo, strMsg);
                        }

                        @Override
                        public void onSuccess(Object object) {
                            // The bean captured before the download is stored keyed by the full
                            // file path, tying the local file to its song data.
                            dataBeanService.saveObject(playBean, Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + finalMContext.getResources().getString(R.string.PATH) + "/" + filename);
                        }
                    });
        }

    }

    /**
     * Both paths are made canonical, which resolves ".." and links; the separator appended to base
     * stops a sibling such as "music2" from matching "music", and a target equal to the folder
     * itself returns false. Any IOException while resolving also returns false, which makes
     * downSong skip the download.
     */
    private static boolean isInsideFolder(String folder, String path) {
        try {
            String base = new File(folder).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

}
