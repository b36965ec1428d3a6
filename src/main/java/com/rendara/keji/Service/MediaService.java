/*
 * Plays the shared playlist through the single MediaPlayer that Global holds, and bound clients
 * control it through MyBinder. Each play, skip or back call resets that player and passes a list
 * index to iniMediaPlayerFile. That method picks either a local downloaded file or the remote URL,
 * prepares asynchronously, starts playback once prepared and installs a completion listener that
 * moves on according to MODE. The current position, the current song and the full-play flag live
 * in Global, so the binder calls, the listeners and the rest of the app share them. When a song
 * finishes and Global.isFullPlay is set, play, completion and generation records are posted for a
 * logged-in user.
 */
package com.rendara.keji.Service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.widget.SeekBar;

import com.rendara.R;
import com.rendara.keji.SysApplication;
import com.rendara.keji.bean.CommonBean;
import com.rendara.keji.db.DataBeanService;
import com.rendara.keji.eventbus.EventBusUtils;
import com.rendara.keji.eventbus.bean.PlaySongEvent;
import com.rendara.keji.globalConstant.Global;
import com.rendara.keji.globalConstant.UrlConstants;
import com.rendara.keji.home.bean.HomeNearbyBean;
import com.rendara.keji.httputil.HttpUtil;
import com.rendara.keji.login.LoginBean;
import com.rendara.keji.notification.NotifcationViewUtil;
import com.rendara.keji.playSong.playRequset.PlayRequsetUtil;
import com.rendara.keji.util.SpUtils;
import com.rendara.keji.util.ToastUtil;
import com.rendara.keji.util.json.JsonUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class MediaService extends Service {
    private static final String TAG = "MediaService";
    private MyBinder mBinder = new MyBinder();
    /**
     * These values are stored into MODE by changeMode and read by the completion listener when a
     * song ends.
     */
    public static final int SINGLE_CYCLE = 1;// 单曲循环
    public static final int ALL_CYCLE = 2;// 全部循环
    public static final int RANDOM_PLAY = 3;// 随机播放
    public static final int NEXT_PLAY = 4;// 顺序播放
    /**
     * MODE holds 0 until changeMode is called; with 0 the completion listener's switch takes no
     * branch, so playback simply stops at the end of the song.
     */
    private int MODE;//播放模式
    /**
     * Created lazily in iniMediaPlayerFile with the application context, then reused for every
     * later lookup.
     */
    public DataBeanService dataBeanService;
    private String[] musicPath = {
            Environment.getExternalStorageDirectory() + "/Sounds/a1.mp3",
            Environment.getExternalStorageDirectory() + "/Sounds/a2.mp3",
            Environment.getExternalStorageDirectory() + "/Sounds/a3.mp3",
            Environment.getExternalStorageDirectory() + "/Sounds/a4.mp3"};

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Nullable
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public IBinder onBind(Intent intent) {
        // Every bind gets the same MyBinder instance, so all clients drive the same service state.
        return mBinder;
    }

    /**
     * Duration in ms of the current track, filled in by onPrepared; it keeps its last value (0 at
     * first) while a new track is preparing.
     */
    private int playerDuration = 0;
    /**
     * Optional UI seek bar supplied by a client through setSeekBar; its max is set to the track
     * duration each time a track is prepared.
     */
    private SeekBar playSeekBar;

    /***
     * 设置资源
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void iniMediaPlayerFile(int position) {
        //准备播放器
        try {
            // With a null list or an out-of-range index nothing is loaded and no listeners or
            // notification are set up; since callers reset the player first, it is left idle.
            if (Global.mPlayBeanList!=null&&Global.mPlayBeanList.size()>position){
                // The chosen song is stored in Global before loading, so the download lookup and
                // the play-count request below both use this song.
                Global.PlayBean = Global.mPlayBeanList.get(position);
                if (dataBeanService == null) {
                    dataBeanService = new DataBeanService(SysApplication.getContext());
                }
                // The song is looked up by the name of its downloaded file (getSqlSongBean takes the name
                // in the song folder). A hit means it was downloaded, so the local file is played instead of streaming.
                HomeNearbyBean.DataBean upHomeNearbyBean1 = dataBeanService.getSqlSongBean(
                        "遇梦" + Global.PlayBean.singerName + "-" + Global.PlayBean.musicName + ".mp3");//根据文件名查询是否下载
                if (upHomeNearbyBean1 == null) {//未下载
                    Global.getMediaPlayer().setDataSource(Global.mPlayBeanList.get(position).musicUrl);
                } else {//已经下载
                    // A downloaded entry is used only if its stored URL matches the current song's
                    // URL; otherwise the song is streamed even though a file with that name
                    // exists.
                    if (Global.PlayBean.musicUrl.equals(upHomeNearbyBean1.musicUrl)) {
                        //播放本地音乐数据
                        Global.getMediaPlayer().setDataSource(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + getResources().getString
                                (R.string.PATH) + "/遇梦" + Global.PlayBean.singerName+"-" + Global.PlayBean.musicName + ".mp3");
                    } else {//备份
                        Global.getMediaPlayer().setDataSource(Global.mPlayBeanList.get(position).musicUrl);
                    }
                }
                // The listener is set before prepareAsync so the prepared callback is caught, and
                // playback starts only when preparation finishes, not in this method.
                Global.getMediaPlayer().setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        playerDuration = Global.getMediaPlayer().getDuration();
                        if (playSeekBar != null) {
                            playSeekBar.setMax(playerDuration);
                        }
                        Global.getMediaPlayer().start();
                        System.out.println("播放lian" + Global.getMediaPlayer().getDuration());
                    }
                });
                // prepareAsync returns at once; the IOException caught below comes from
                // setDataSource, while an illegal-state failure here is unchecked and propagates
                // to the caller.
                Global.getMediaPlayer().prepareAsync();

                //播放音乐数量
                PlayRequsetUtil.playAddMusicComment(null,Global.PlayBean.id);

                // The listener is installed again on every load, and it reads MODE and Global's
                // position at the moment the song ends.
                Global.getMediaPlayer().setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        switch (MODE){
                            case SINGLE_CYCLE:
                                // The same index is reloaded rather than seeking to 0, so the song
                                // goes through the whole load path again, including another
                                // play-count request.
                                Global.getMediaPlayer().reset();
                                iniMediaPlayerFile(Global.PlaySongPosition);
                                // isFullPlay is read before it is set to true, so the record is
                                // sent only if the flag was still set when the song ended; it is
                                // then set again for the next play.
                                if(Global.isFullPlay){
                                    addPlayMusicRecord(Global.mPlayBeanList.get(Global.PlaySongPosition).id);
                                }
                                Global.isFullPlay =true;
                                // Posted as sticky so that a subscriber registering later still
                                // receives the latest play event.
                                EventBusUtils.postSticky(new PlaySongEvent());//播放事件
                                break;
                            case NEXT_PLAY:
                                // At the last index (for example size 5 and position 4, so 5 <= 5)
                                // a toast is shown and the player stays completed; there is no
                                // wrap-around.
                                if(Global.mPlayBeanList.size()<=Global.PlaySongPosition + 1){
                                    ToastUtil.shortShow(MediaService.this,"到最后一首歌了");
                                }else {
                                    Global.getMediaPlayer().reset();
                                    iniMediaPlayerFile(Global.PlaySongPosition + 1);
                                    // The position is incremented after loading, so the records
                                    // below use PlaySongPosition-1, which is the song that just
                                    // ended.
                                    Global.PlaySongPosition++;
                                    if(Global.isFullPlay){
                                        completeRecord(Global.mPlayBeanList.get(Global.PlaySongPosition-1).id);
                                        addPlayMusicRecord(Global.mPlayBeanList.get(Global.PlaySongPosition-1).id);
                                        completeFaDianRecord(Global.mPlayBeanList.get(Global.PlaySongPosition-1).id);
                                    }
                                    Global.isFullPlay =true;
                                    EventBusUtils.postSticky(new PlaySongEvent());//播放事件
                                }
                                break;
                        }

                    }
                });
                // The notification is created after each load and is given the binder.
                NotifcationViewUtil.getInstane().createNotifcation(this, mBinder);
            }
        } catch (IOException e) {
            Log.d(TAG, "设置资源，准备阶段出错");
            e.printStackTrace();
        }
    }

    /**
     * 完整播放记录
     * @param MusicId
     */
    private void completeRecord(int MusicId){
        // This local counter in shared preferences grows on every completion whether or not a user
        // is logged in; only the server call below needs a stored login.
        int Number = SpUtils.getInt(this, "listenSong_tasks", 0);
        Number = Number + 1;
        SpUtils.setInt(this, "listenSong_tasks", Number);
        //记录已经播放数量
        //记录已经收益
        if (SpUtils.getLogin(this, "user") != null){
            // The payload is the stored credentials plus the finished song's id; the response is
            // only parsed and printed and has no effect on playback.
            Map<String, Object> map = new HashMap<>();
            map.put("UserNumber", SpUtils.getLogin(this, "user").userNumber);
            map.put("UserPass", SpUtils.getLogin(this, "user").userPass);
            map.put("MusicId", MusicId);
            HttpUtil.post(this, UrlConstants.addPlayMusicCompleteRecordUrl, map, new HttpUtil.OnResultListener() {
                @Override
                public void onSuccess(String result) {
                    CommonBean bean = JsonUtil.getEntry(result.toString(), CommonBean.class);
                    if (bean.code==200){
                    }
                    System.out.println("听歌收益信息数据"+result.toString());
                }
                @Override
                public void onError(Exception error, String msg) {
                    System.out.println("听歌收益信息报错"+error.getMessage()+"---"+msg);
                }
            });
        }
    }

    /**
     * 听歌生成电量
     * @param MusicId
     */
    private void completeFaDianRecord(int MusicId){
        // Posts the same credential payload as completeRecord to the generation endpoint; both
        // callbacks leave the outcome unused.
        if (SpUtils.getLogin(this,"user")!=null){
            Map<String,Object> param = new HashMap<>();
            param.put("UserNumber",SpUtils.getLogin(this,"user").userNumber);
            param.put("UserPass",SpUtils.getLogin(this,"user").userPass);
            param.put("MusicId",MusicId);
            com.rendara.keji.httputil.HttpUtil.post(this, UrlConstants.AddElectricityGenerationUrl, param, new com.rendara.keji.httputil.HttpUtil.OnResultListener()
            {
                @Override
                public void onSuccess(String result)
                {
                    CommonBean bean = JsonUtil.getEntry(result.toString(),CommonBean.class);
                    if (bean.code==200){

                    }
                }
                @Override
                 public void onError(Exception error, String msg)
                {

                }
            });
        }
    }

    /**
     * 播放记录
     * @param MusicId
     */
    private void addPlayMusicRecord(int MusicId){
        // Gated by the isLogin preference flag, whereas the other two record methods test the
        // stored login for null.
        if (SpUtils.getBoolean(this, "isLogin", false)) {
            LoginBean.DataBean bean = SpUtils.getLogin(this, "user");
            Map<String, Object> map = new HashMap<>();
            map.put("UserNumber", bean.userNumber);
            map.put("UserPass", bean.userPass);
            map.put("MusicId", MusicId);
            HttpUtil.post(this, UrlConstants.givePlayCurrencyUrl, map, new HttpUtil.OnResultListener() {
                @Override
                public void onSuccess(String result) {
                }

                @Override
                public void onError(Exception error, String msg) {

                }
            });
        }
    }

    /**
     * Handed to each client by onBind; its methods act directly on Global's player and position
     * and on this service's fields.
     */
    public class MyBinder extends Binder {
        public MediaService getInstance() {
            return MediaService.this;
        }

        /***
         * 播放音乐
         */
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        public void playMusic() {
            // The track is reloaded only when not playing, and that includes paused, so resuming
            // after pauseMusic restarts the track from the beginning.
            if (!Global.getMediaPlayer().isPlaying()) {
                Global.getMediaPlayer().reset();
                iniMediaPlayerFile(Global.PlaySongPosition);
            }
        }

        /***
         * 暂停音乐
         */
        public void pauseMusic() {
            if (Global.getMediaPlayer().isPlaying()) {
                Global.getMediaPlayer().pause();
            }
        }

        /***
         * 重新播放音乐
         */
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        public void resetMusic() {
            // Same steps as playMusic: reset and reload the current index when the player is not
            // playing.
            if (!Global.getMediaPlayer().isPlaying()) {
                Global.getMediaPlayer().reset();
                iniMediaPlayerFile(Global.PlaySongPosition);
            }
        }


        /***
         * 停止并释放播放器
         */
        public void closeMedia() {
            if (Global.getMediaPlayer() != null) {
                Global.getMediaPlayer().stop();
                Global.getMediaPlayer().release();
            }
        }

        /***
         * 播放下一曲音乐
         */
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        public void nextMusic() {
            if (Global.getMediaPlayer() != null) {
                // Same bounds check as the NEXT_PLAY completion, but a manual skip sends no
                // records and posts no play event.
                if(Global.mPlayBeanList.size()<=Global.PlaySongPosition + 1){
                    ToastUtil.shortShow(MediaService.this,"到最后一首歌了");
                }else {
                    Global.getMediaPlayer().reset();
                    iniMediaPlayerFile(Global.PlaySongPosition + 1);
                    Global.PlaySongPosition++;
                }
            }
        }

        /***
         * 播放上一曲音乐
         */
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        public void preciousMusic() {
            if (Global.getMediaPlayer() != null) {
                // The reset happens before the branch, so at index 0 the first song reloads from
                // the start, the toast is shown and the position stays 0.
                Global.getMediaPlayer().reset();
                if (Global.PlaySongPosition == 0) {
                    iniMediaPlayerFile(0);
                    ToastUtil.shortShow(MediaService.this, "这已经是第一首歌了");
                } else {
                    iniMediaPlayerFile(Global.PlaySongPosition - 1);
                    Global.PlaySongPosition--;
                }
            }
        }

        /***
         * 切换播放模式
         * @param code
         */
        public int changeMode(int code) {
            // An unknown code leaves MODE unchanged, and the returned value tells the caller which
            // mode is in effect.
            switch (code) {
                case SINGLE_CYCLE:
                    MODE = SINGLE_CYCLE;
                    break;
                case ALL_CYCLE:
                    MODE = ALL_CYCLE;
                    break;
                case RANDOM_PLAY:
                    MODE = RANDOM_PLAY;
                    break;
                case NEXT_PLAY:
                    MODE = NEXT_PLAY;
                    break;
            }
            return MODE;
        }

        /***
         * 获取Duration
         */
        public int getProgress() {
            // Returns the total duration, not the current position (see getPlayPosition), queried
            // from the player rather than from the cached playerDuration.
            return Global.getMediaPlayer().getDuration();
        }

        /***
         * 获取服务的时长
         */
        public int getPlayerDuration() {
            // Cached value from the last onPrepared, still readable while the player is preparing
            // or idle.
            return playerDuration;
        }

        /**
         * 获取服务里的当前播放时间
         * @return
         */
        public int getPlayPosition() {
            return Global.getMediaPlayer().getCurrentPosition();
        }
        /***
         * 向服务中传递seekbar的值，让服务中的时间播放到制定的时间
         * @param msec
         */
        public void seekToPositon(int msec) {
            // The value is in milliseconds, the same unit as the seek bar max set from
            // getDuration.
            Global.getMediaPlayer().seekTo(msec);
        }

        /***
         * 向服务中传递SeekBar
         * @param seekBar
         */
        public void setSeekBar(SeekBar seekBar) {
            playSeekBar = seekBar;
        }
    }
}
