/*
 * State is shared through Global fields: mPlayBeanList, PlaySongPosition, PlayBean, the shared
 * player, musicId, isSingleCycle and ticketNumber. onCreate chooses the song and decides whether
 * it must start fresh. onServiceConnected reads the play mode and starts that song. A Handler task
 * refreshes the progress once a second between onResume and onPause. EventBus events redraw the
 * screen when the service changes song. Every request remembers which song it was for, so a reply
 * that comes back late does not change the views of a song shown later.
 */
package com.rendara.keji.playSong;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.rendara.R;
import com.rendara.keji.Service.MediaService;
import com.rendara.keji.Service.PhoneService;
import com.rendara.keji.base.util.ActivityCollector;
import com.rendara.keji.bean.CommonBean;
import com.rendara.keji.customView.MyListView;
import com.rendara.keji.dialog.RewardDialog;
import com.rendara.keji.dialog.SharePopupWindow;
import com.rendara.keji.eventbus.EventBusUtils;
import com.rendara.keji.eventbus.bean.PlayCommentBean;
import com.rendara.keji.eventbus.bean.PlaySongEvent;
import com.rendara.keji.globalConstant.Global;
import com.rendara.keji.globalConstant.UrlConstants;
import com.rendara.keji.home.bean.HomeNearbyBean;
import com.rendara.keji.httputil.HttpUtil;
import com.rendara.keji.login.LoginBean;
import com.rendara.keji.manager.IntentManager;
import com.rendara.keji.notification.NotifcationViewUtil;
import com.rendara.keji.playSong.adapter.CommentGridViewAdapter;
import com.rendara.keji.playSong.adapter.NewSongPagerAdapter;
import com.rendara.keji.playSong.bean.CommentDetailBean;
import com.rendara.keji.playSong.dialog.MoreDialog;
import com.rendara.keji.playSong.playRequset.PlayRequsetUtil;
import com.rendara.keji.playSong.util.UploadTimeUtil;
import com.rendara.keji.util.EditTextUtil;
import com.rendara.keji.util.SaveImageUtil;
import com.rendara.keji.util.SpUtils;
import com.rendara.keji.util.ToastUtil;
import com.rendara.keji.util.json.JsonUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 播放界面：显示一首歌（歌名、歌手、封面、进度），通过绑定的MediaService播放、暂停、上一首/下一首、
 * 切换播放模式；下面是评论，以及收藏、投票、打赏、分享、更多（下载、保存图片、举报）。
 * 从歌曲列表打开时intent带"bean"（HomeNearbyBean.DataBean）和"position"，调用方已把列表放进
 * Global.mPlayBeanList、位置放进Global.PlaySongPosition；从标题栏的播放按钮或通知栏打开时带
 * "isHomePlay"=true，只显示正在播放的Global.PlayBean。
 */
public class PlaySongActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView tv_back, tv_song_name, tv_more, tv_singer_name, tv_upload_time;
    private TextView tv_current_time, tv_total_time;
    private TextView tv_play_mode, tv_previous, tv_play, tv_next;
    private TextView tv_collect, tv_vote, tv_reward, tv_reward_record, tv_share;
    private TextView tv_more_comment, tv_send_comment;
    private ViewPager vp_song_image;
    private SeekBar sb_play;
    private MyListView lv_comment;
    private EditText edt_comment;

    private CommentGridViewAdapter commentAdapter;
    private SharePopupWindow sharePopupWindow;
    private RewardDialog rewardDialog;
    private MoreDialog moreDialog;

    /**
     * Null until the service connects and again after it disconnects; every use checks it first.
     */
    private MediaService.MyBinder mMyBinder;
    private HomeNearbyBean.DataBean mBean;//界面上显示的歌曲
    /**
     * Holds one of MediaService's mode codes; the mode button steps through them arithmetically.
     */
    private int playMode = MediaService.NEXT_PLAY;
    private boolean mStartNew;//服务连上后要开始播放Global.PlaySongPosition这首
    private boolean isTracking;//正在拖动进度条
    /**
     * The zero-based page sent as Page. It goes up with "more" and is stepped back when a page
     * comes back empty.
     */
    private int commentPage;
    private Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_play_song);
        // Also added to Global.mPlaySongListAct; onDestroy removes it from there.
        ActivityCollector.addActivity(this);
        Global.mPlaySongListAct.add(this);
        initView();

        HomeNearbyBean.DataBean bean = (HomeNearbyBean.DataBean) getIntent().getSerializableExtra("bean");
        if (!getIntent().getBooleanExtra("isHomePlay", false) && bean != null) {
            // When "position" is missing, the position the caller stored in
            // Global.PlaySongPosition is used.
            int position = getIntent().getIntExtra("position", Global.PlaySongPosition);
            // Some lists pass only the song and leave Global.mPlayBeanList as another screen set it;
            // then the play list is this one song.
            if (Global.mPlayBeanList == null || position < 0 || position >= Global.mPlayBeanList.size()
                    || Global.mPlayBeanList.get(position).id != bean.id) {
                // For example, a list that opens song 37 while Global.mPlayBeanList still holds
                // another screen's songs ends up with the list [37] and position 0.
                List<HomeNearbyBean.DataBean> list = new ArrayList<>();
                list.add(bean);
                Global.setPlayBeanList(list);
                position = 0;
            }
            // The notification reads musicInfoEx of the playing song without a check.
            if (Global.mPlayBeanList.get(position).musicInfoEx == null) {
                Global.mPlayBeanList.get(position).musicInfoEx = new HomeNearbyBean.DataBean.MusicInfoExBean();
            }
            // The song that is already playing goes on; any other one starts from the beginning.
            mStartNew = !(Global.PlayBean != null && Global.PlayBean.id == bean.id && Global.getMediaPlayer().isPlaying());
            Global.PlaySongPosition = position;
            Global.setPlayBean(Global.mPlayBeanList.get(position));
            if (mStartNew) {
                // Only the reset happens here; playing the new song waits for onServiceConnected,
                // which checks mStartNew.
                Global.getMediaPlayer().reset();
            }
        }
        // Finishing here happens before the service is bound, which is why onDestroy checks mBean,
        // set only in showSong, before it unbinds.
        if (Global.PlayBean == null) {
            ToastUtil.shortShow(this, "当前暂无正在播放的歌曲");
            finish();
            return;
        }
        showSong(Global.PlayBean);

        // Started as well as bound, so the service keeps running after onDestroy unbinds.
        Intent serviceIntent = new Intent(this, MediaService.class);
        startService(serviceIntent);
        bindService(serviceIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
        //来电和失去音频焦点时暂停播放
        startService(new Intent(this, PhoneService.class));
        // Registered only on the normal path, to match the guarded unregister in onDestroy.
        EventBusUtils.register(this);
    }

    private void initView() {
        tv_back = (TextView) findViewById(R.id.tv_back);
        tv_song_name = (TextView) findViewById(R.id.tv_song_name);
        tv_more = (TextView) findViewById(R.id.tv_more);
        tv_singer_name = (TextView) findViewById(R.id.tv_singer_name);
        vp_song_image = (ViewPager) findViewById(R.id.vp_song_image);
        tv_upload_time = (TextView) findViewById(R.id.tv_upload_time);
        tv_current_time = (TextView) findViewById(R.id.tv_current_time);
        sb_play = (SeekBar) findViewById(R.id.sb_play);
        tv_total_time = (TextView) findViewById(R.id.tv_total_time);
        tv_play_mode = (TextView) findViewById(R.id.tv_play_mode);
        tv_previous = (TextView) findViewById(R.id.tv_previous);
        tv_play = (TextView) findViewById(R.id.tv_play);
        tv_next = (TextView) findViewById(R.id.tv_next);
        tv_collect = (TextView) findViewById(R.id.tv_collect);
        tv_vote = (TextView) findViewById(R.id.tv_vote);
        tv_reward = (TextView) findViewById(R.id.tv_reward);
        tv_reward_record = (TextView) findViewById(R.id.tv_reward_record);
        tv_share = (TextView) findViewById(R.id.tv_share);
        lv_comment = (MyListView) findViewById(R.id.lv_comment);
        tv_more_comment = (TextView) findViewById(R.id.tv_more_comment);
        edt_comment = (EditText) findViewById(R.id.edt_comment);
        tv_send_comment = (TextView) findViewById(R.id.tv_send_comment);

        // All the buttons share onClick, which tells them apart by view id.
        TextView[] buttons = {tv_back, tv_more, tv_play_mode, tv_previous, tv_play, tv_next, tv_collect, tv_vote,
                tv_reward, tv_reward_record, tv_share, tv_more_comment, tv_send_comment};
        for (TextView button : buttons) {
            button.setOnClickListener(this);
        }
        sb_play.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only the user's dragging updates the time text here; the timer updates it the
                // rest of the time.
                if (fromUser) {
                    tv_current_time.setText(formatTime(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // While this is true the timer leaves the bar alone, so the thumb does not jump
                // back under the finger.
                isTracking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                isTracking = false;
                // A seek only happens once a song is prepared, which a positive duration shows.
                if (mMyBinder != null && mMyBinder.getPlayerDuration() > 0) {
                    mMyBinder.seekToPositon(seekBar.getProgress());
                    //拖动过进度，这首不算完整播放
                    Global.isFullPlay = false;
                }
            }
        });
    }

    /**
     * 活动与服务绑定，拿到播放的binder
     */
    private ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            if (!(iBinder instanceof MediaService.MyBinder)) {
                return;
            }
            mMyBinder = (MediaService.MyBinder) iBinder;
            // Published so that other code can reach the service.
            Global.mediaService = mMyBinder.getInstance();
            // The service is given the seek bar; onDestroy takes it back by passing null.
            mMyBinder.setSeekBar(sb_play);
            // changeMode with an unknown code only returns the mode; 0 means none was chosen yet.
            playMode = mMyBinder.changeMode(0);
            // Happens on the first connect after the app starts, when the mode comes from the
            // saved Global.isSingleCycle.
            if (playMode == 0) {
                playMode = mMyBinder.changeMode(Global.isSingleCycle ? MediaService.SINGLE_CYCLE : MediaService.NEXT_PLAY);
            }
            showPlayMode();
            if (mStartNew) {
                // Cleared before playMusic, so a later reconnect does not restart the song;
                // playOrPause also stops ignoring taps once this is false.
                mStartNew = false;
                mMyBinder.playMusic();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            mMyBinder = null;
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the loop, which then posts itself again every second; onPause removes it, so
        // nothing updates while the screen is hidden.
        mHandler.post(mProgressRunnable);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mHandler.removeCallbacks(mProgressRunnable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Global.mPlaySongListAct.remove(this);
        if (mBean == null) {
            return;//onCreate里直接结束了
        }
        EventBusUtils.unregister(this);
        if (mMyBinder != null) {
            // Takes this screen's seek bar back from the service before unbinding.
            mMyBinder.setSeekBar(null);
        }
        unbindService(mServiceConnection);
        if (sharePopupWindow != null) {
            sharePopupWindow.dismiss();
        }
    }

    /**
     * 每秒刷新播放按钮和进度
     */
    private Runnable mProgressRunnable = new Runnable() {
        @Override
        public void run() {
            // Read from the player on every tick, so pauses made from the notification show up
            // here too.
            tv_play.setText(Global.getMediaPlayer().isPlaying() ? "暂停" : "播放");
            // The duration is known once the service has prepared a song.
            if (mMyBinder != null && !isTracking && mMyBinder.getPlayerDuration() > 0) {
                sb_play.setMax(mMyBinder.getPlayerDuration());
                sb_play.setProgress(mMyBinder.getPlayPosition());
                tv_current_time.setText(formatTime(mMyBinder.getPlayPosition()));
                tv_total_time.setText(formatTime(mMyBinder.getPlayerDuration()));
            }
            mHandler.postDelayed(this, 1000);
        }
    };

    /**
     * 切歌（播放完自动下一首）后服务发出的事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onPlaySongEvent(PlaySongEvent event) {
        showPlayingSong();
    }

    /**
     * 服务换了歌时显示新的歌
     */
    private void showPlayingSong() {
        // Redraws only when the id differs, so repeated events do not reload the comments.
        if (Global.PlayBean != null && (mBean == null || Global.PlayBean.id != mBean.id)) {
            showSong(Global.PlayBean);
        }
    }

    /**
     * 某条评论的回复展开了，评论列表要重新量高度
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onPlayCommentEvent(PlayCommentBean event) {
        lv_comment.requestLayout();
    }

    /**
     * 显示一首歌，重新加载它的评论和收藏状态
     */
    private void showSong(HomeNearbyBean.DataBean bean) {
        mBean = bean;
        tv_song_name.setText(bean.musicName);
        tv_singer_name.setText(bean.singerName);
        // A new adapter per song: a ViewPager keeps the pages it has made when only notified.
        List<HomeNearbyBean.DataBean.MusicInfoImagesBean> images = new ArrayList<>();
        if (bean.musicInfoImages != null) {
            images.addAll(bean.musicInfoImages);
        }
        vp_song_image.setAdapter(new NewSongPagerAdapter(this, images));
        UploadTimeUtil.setUploadTime(this, bean, tv_upload_time);
        sb_play.setProgress(0);
        tv_current_time.setText(formatTime(0));
        // Only one liked id is kept, in Global.musicId, so the label is "已收藏" only for that song.
        tv_collect.setText(Global.musicId == bean.id ? "已收藏" : "收藏");
        //参加联赛的歌曲才能投票
        if (bean.contestMusicInfo != null) {
            tv_vote.setVisibility(View.VISIBLE);
            tv_vote.setText("投票 " + bean.contestMusicInfo.ticketNumber);
        } else {
            tv_vote.setVisibility(View.GONE);
        }
        // A new adapter per song, built with the song owner's id as a string.
        commentAdapter = new CommentGridViewAdapter(this, "" + bean.userId);
        lv_comment.setAdapter(commentAdapter);
        // Comments start again from page 0 for each song, while isLikeMusic refreshes the like
        // label.
        commentPage = 0;
        getMusicComment();
        isLikeMusic();
    }

    @Override
    public void onClick(View v) {
        // Any tap closes the more dialog, including taps on its own items, since this screen is
        // also its click listener.
        if (moreDialog != null) {
            moreDialog.dismiss();
        }
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_play:
            // tv_stop_play and the other ids below that are not set up in initView come from
            // MoreDialog's items.
            case R.id.tv_stop_play:
                playOrPause();
                break;
            case R.id.tv_previous:
            case R.id.tv_in_song_more:
                if (mMyBinder != null) {
                    mMyBinder.preciousMusic();
                    // Redraws at once if the service has already switched Global.PlayBean;
                    // otherwise the PlaySongEvent does it.
                    showPlayingSong();
                }
                break;
            case R.id.tv_next:
            case R.id.tv_next_song_more:
                playNext();
                break;
            case R.id.tv_play_mode:
                //单曲循环 -> 全部循环 -> 随机播放 -> 顺序播放 -> 单曲循环
                setPlayMode(playMode % MediaService.NEXT_PLAY + 1);
                break;
            case R.id.tv_single_cycle:
                // Reached only from MoreDialog, so moreDialog is set. A checked box selects single
                // cycle, and an unchecked one goes back to playing in order.
                setPlayMode(moreDialog.tv_single_cycle.isChecked() ? MediaService.SINGLE_CYCLE : MediaService.NEXT_PLAY);
                break;
            case R.id.tv_collect:
                collectMusic();
                break;
            case R.id.tv_vote:
                voteMusic();
                break;
            case R.id.tv_reward:
                showRewardDialog();
                break;
            case R.id.tv_reward_record:
                Intent intent = new Intent();
                intent.putExtra("id", mBean.id);
                intent.putExtra("isFrist", true);
                IntentManager.songRewardActivity(this, intent);
                break;
            case R.id.tv_share:
                // The share window is made on the first tap and reused after that; onDestroy
                // dismisses it.
                if (sharePopupWindow == null) {
                    sharePopupWindow = new SharePopupWindow(this);
                }
                sharePopupWindow.show(mBean.musicName, mBean.singerName, "" + mBean.id, mBean.musicUrl, getCoverUrl());
                break;
            case R.id.tv_more:
                if (moreDialog == null) {
                    moreDialog = new MoreDialog(this);
                    moreDialog.setClickListener(this);
                }
                // The same dialog is reused, so the song id, the cycle box and the stop label are
                // refreshed before each show.
                moreDialog.setMusicId(mBean.id);
                moreDialog.tv_single_cycle.setChecked(playMode == MediaService.SINGLE_CYCLE);
                moreDialog.tv_stop_play.setText(Global.getMediaPlayer().isPlaying() ? "暂停播放" : "继续播放");
                moreDialog.show();
                break;
            case R.id.tv_save_song:
                // Without the permission, the request is shown and nothing is downloaded on this
                // tap; the user taps again after granting it.
                if (hasStoragePermission()) {
                    // The file is named "singer-song.mp3".
                    PlayRequsetUtil.downSong(this, mBean.musicUrl, mBean.singerName + "-" + mBean.musicName + ".mp3");
                    ToastUtil.shortShow(this, "开始下载");
                }
                break;
            case R.id.tv_save_picture:
                saveCover();
                break;
            case R.id.tv_more_comment:
                commentPage++;
                getMusicComment();
                break;
            case R.id.tv_send_comment:
                addMusicComment();
                break;
        }
    }

    /**
     * 播放/暂停，和通知栏的按钮一样直接操作播放器
     */
    private void playOrPause() {
        if (Global.getMediaPlayer().isPlaying()) {
            Global.getMediaPlayer().pause();
            // After a pause the notification shows the play icon; after a start it shows the pause
            // icon.
            NotifcationViewUtil.getInstane().createNotifcation(this, R.drawable.icon_notifcation_play);
        } else if (!mStartNew) {//新的歌还在等服务连上
            Global.getMediaPlayer().start();
            NotifcationViewUtil.getInstane().createNotifcation(this, R.drawable.icon_notifcation_pause);
        }
        tv_play.setText(Global.getMediaPlayer().isPlaying() ? "暂停" : "播放");
    }

    /**
     * 下一首：随机播放时随便挑一首，全部循环到最后一首时回到第一首，否则交给服务
     */
    private void playNext() {
        if (mMyBinder == null) {
            return;
        }
        // A missing play list counts as size 0.
        int size = Global.mPlayBeanList == null ? 0 : Global.mPlayBeanList.size();
        // Random play picks any index, possibly the current song again, and only when there are at
        // least two songs.
        if (playMode == MediaService.RANDOM_PLAY && size > 1) {
            playAt(new Random().nextInt(size));
        } else if (playMode == MediaService.ALL_CYCLE && size > 0 && Global.PlaySongPosition + 1 >= size) {
            playAt(0);
        } else {
            mMyBinder.nextMusic();
        }
        showPlayingSong();
    }

    private void playAt(int position) {
        // Resets the player and sets Global.PlaySongPosition before playMusic, which plays the
        // song at that position.
        Global.getMediaPlayer().reset();
        Global.PlaySongPosition = position;
        mMyBinder.playMusic();
    }

    private void setPlayMode(int mode) {
        if (mMyBinder != null) {
            // The service returns the mode it actually uses. Without a service the choice is kept
            // only here and in Global.isSingleCycle, and onServiceConnected later takes the
            // service's mode if it has one.
            playMode = mMyBinder.changeMode(mode);
        } else {
            playMode = mode;
        }
        Global.isSingleCycle = playMode == MediaService.SINGLE_CYCLE;
        showPlayMode();
    }

    private void showPlayMode() {
        switch (playMode) {
            case MediaService.SINGLE_CYCLE:
                tv_play_mode.setText("单曲循环");
                break;
            case MediaService.ALL_CYCLE:
                tv_play_mode.setText("全部循环");
                break;
            case MediaService.RANDOM_PLAY:
                tv_play_mode.setText("随机播放");
                break;
            default:
                // NEXT_PLAY and any unknown code are both shown as playing in order.
                tv_play_mode.setText("顺序播放");
                break;
        }
    }

    /**
     * 获取评论，一页一页往下加
     */
    private void getMusicComment() {
        // The song id is kept so a reply can be checked against the song on screen when it
        // arrives.
        final int musicId = mBean.id;
        Map<String, Object> map = new HashMap<>();
        map.put("MusicId", musicId);
        map.put("Page", commentPage);
        HttpUtil.post(this, UrlConstants.getMusicCommentUrl, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                if (mBean == null || musicId != mBean.id) {
                    return;//已经换了歌
                }
                CommentDetailBean bean = JsonUtil.getEntry(result.toString(), CommentDetailBean.class);
                if (bean == null || bean.code != 200) {
                    return;
                }
                if (bean.data == null || bean.data.size() == 0) {
                    // An empty later page steps back, so the next "more" asks for the same page
                    // again. For example, an empty page 2 returns to 1 with a toast, while an
                    // empty page 0 just leaves the list empty.
                    if (commentPage > 0) {
                        commentPage--;
                        ToastUtil.shortShow(PlaySongActivity.this, "没有更多评论了");
                    }
                } else {
                    // Pages are appended, so the list grows page by page until the song changes.
                    commentAdapter.addAllData(bean.data);
                }
            }

            @Override
            public void onError(Exception error, String msg) {
                ToastUtil.shortShow(PlaySongActivity.this, "获取评论失败");
            }
        });
    }

    /**
     * 发表评论
     */
    private void addMusicComment() {
        if (!checkLogin()) {
            return;
        }
        if (EditTextUtil.isEditTextEmpty(edt_comment)) {
            ToastUtil.shortShow(this, "请输入评论内容");
            return;
        }
        final String content = EditTextUtil.getEditTxtContent(edt_comment);
        // checkLogin has made sure a stored user exists.
        final LoginBean.DataBean user = SpUtils.getLogin(this, "user");
        final int musicId = mBean.id;
        Map<String, Object> map = new HashMap<>();
        map.put("UserNumber", user.userNumber);
        map.put("UserPass", user.userPass);
        map.put("MusicId", musicId);
        map.put("Color", "#c6c6c6");
        map.put("Content", content);
        HttpUtil.post(this, UrlConstants.addMusicCommentUrl, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                CommonBean bean = JsonUtil.getEntry(result.toString(), CommonBean.class);
                if (bean.code == 200) {
                    edt_comment.setText("");
                    ToastUtil.shortShow(PlaySongActivity.this, "评论成功");
                    // The comment is added locally only if the same song is still on screen.
                    if (mBean != null && musicId == mBean.id) {
                        // Shown at once with id -100; the list refuses to delete it until it is
                        // loaded again with its real id.
                        CommentDetailBean.DataBean comment = new CommentDetailBean.DataBean();
                        comment.id = -100;
                        comment.musicId = musicId;
                        comment.userId = user.id;
                        comment.content = content;
                        comment.color = "#c6c6c6";
                        comment.userInfo = new HomeNearbyBean.DataBean.UserInfoBean();
                        comment.userInfo.id = user.id;
                        comment.userInfo.userName = user.userName;
                        comment.userInfo.userImageHead = user.userImageHead;
                        comment.userInfo.userInfoEx = user.userInfoEx;
                        commentAdapter.addData(comment);
                    }
                } else {
                    ToastUtil.shortShow(PlaySongActivity.this, "" + bean.msg);
                }
            }

            @Override
            public void onError(Exception error, String msg) {
                ToastUtil.shortShow(PlaySongActivity.this, "评论失败");
            }
        });
    }

    /**
     * 是否收藏了这首歌；收藏的歌曲id记在Global.musicId（通知栏的收藏按钮也用它）
     */
    private void isLikeMusic() {
        // Users who are not logged in are skipped silently, and the label keeps the value showSong
        // gave it.
        if (!SpUtils.getBoolean(this, "isLogin", false)) {
            return;
        }
        LoginBean.DataBean user = SpUtils.getLogin(this, "user");
        final int musicId = mBean.id;
        Map<String, Object> map = new HashMap<>();
        map.put("UserNumber", user.userNumber);
        map.put("UserPass", user.userPass);
        map.put("MusicId", musicId);
        HttpUtil.post(this, UrlConstants.IsLikeMusicUrl, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                CommonBean bean = JsonUtil.getEntry(result.toString(), CommonBean.class);
                if (bean == null || bean.code != 200) {
                    return;
                }
                // As with IsFollowUserInfo, data holds the record when there is one.
                if (bean.data != null && !"".equals(bean.data) && !Boolean.FALSE.equals(bean.data)) {
                    Global.musicId = musicId;
                } else if (Global.musicId == musicId) {
                    Global.musicId = 0;
                }
                if (mBean != null && musicId == mBean.id) {
                    tv_collect.setText(Global.musicId == musicId ? "已收藏" : "收藏");
                }
            }

            @Override
            public void onError(Exception error, String msg) {
            }
        });
    }

    /**
     * 收藏/取消收藏
     */
    private void collectMusic() {
        if (!checkLogin()) {
            return;
        }
        final int musicId = mBean.id;
        // Each tap toggles: a song that is not the liked one is added, and the liked one is
        // removed.
        final boolean isAdd = Global.musicId != musicId;
        LoginBean.DataBean user = SpUtils.getLogin(this, "user");
        Map<String, Object> map = new HashMap<>();
        map.put("UserNumber", user.userNumber);
        map.put("UserPass", user.userPass);
        map.put("MusicId", musicId);
        HttpUtil.post(this, isAdd ? UrlConstants.addLikeMusicUrl : UrlConstants.deleteLikeMusicUrl, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                CommonBean bean = JsonUtil.getEntry(result.toString(), CommonBean.class);
                if (bean.code == 200) {
                    // Only one id is kept, so liking this song replaces any other song's liked
                    // state here.
                    Global.musicId = isAdd ? musicId : 0;
                    if (mBean != null && musicId == mBean.id) {
                        tv_collect.setText(isAdd ? "已收藏" : "收藏");
                    }
                    ToastUtil.shortShow(PlaySongActivity.this, isAdd ? "收藏成功" : "已取消收藏");
                    if (isAdd) {
                        // Only adding a like triggers PlayRequsetUtil's automatic comment.
                        PlayRequsetUtil.setAutomaticComment(PlaySongActivity.this, musicId, true);
                    }
                } else {
                    ToastUtil.shortShow(PlaySongActivity.this, "" + bean.msg);
                }
            }

            @Override
            public void onError(Exception error, String msg) {
                ToastUtil.shortShow(PlaySongActivity.this, "收藏失败");
            }
        });
    }

    /**
     * 为联赛歌曲投票，只有会员可以投
     */
    private void voteMusic() {
        if (!checkLogin()) {
            return;
        }
        LoginBean.DataBean user = SpUtils.getLogin(this, "user");
        // Voting needs a permanent membership; without one the user is taken to the membership
        // screen.
        if (user.permanentVip == null) {
            ToastUtil.shortShow(this, "开通会员之后,则可进行操作");
            IntentManager.veteranUserNoActivity(this, new Intent());
            return;
        }
        // The song object is kept so the reply updates the one voted for. Its contestMusicInfo is
        // set, since the vote button is only visible when it is.
        final HomeNearbyBean.DataBean song = mBean;
        Map<String, Object> map = new HashMap<>();
        map.put("UserNumber", user.userNumber);
        map.put("UserPass", user.userPass);
        map.put("MusicId", song.id);
        HttpUtil.post(this, UrlConstants.musicVoteUrl, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                CommonBean bean = JsonUtil.getEntry(result.toString(), CommonBean.class);
                if (bean.code == 200) {
                    // Both counts are changed locally without asking the server again.
                    Global.ticketNumber--;
                    song.contestMusicInfo.ticketNumber++;
                    // Compared by reference: the vote label changes only if the same object is
                    // still on screen.
                    if (song == mBean) {
                        tv_vote.setText("投票 " + song.contestMusicInfo.ticketNumber);
                    }
                    ToastUtil.shortShow(PlaySongActivity.this, "投票成功");
                    PlayRequsetUtil.playToupiaoAddComment(PlaySongActivity.this, song.id);
                } else {
                    ToastUtil.shortShow(PlaySongActivity.this, "" + bean.msg);
                }
            }

            @Override
            public void onError(Exception error, String msg) {
                ToastUtil.shortShow(PlaySongActivity.this, "投票失败");
            }
        });
    }

    private void showRewardDialog() {
        if (!checkLogin()) {
            return;
        }
        // Built once with both listeners and reused after that.
        if (rewardDialog == null) {
            rewardDialog = new RewardDialog(this);
            rewardDialog.setOk(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String money = rewardDialog.getMoney();
                    // "0" means no amount has been chosen.
                    if ("0".equals(money)) {
                        ToastUtil.shortShow(PlaySongActivity.this, "请选择打赏金额");
                    } else {
                        giveMoney(money);
                    }
                }
            });
            rewardDialog.setCancel(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    rewardDialog.dismiss();
                }
            });
        }
        rewardDialog.show();
    }

    /**
     * 从钱包余额打赏给这首歌的音乐人
     */
    private void giveMoney(String money) {
        LoginBean.DataBean user = SpUtils.getLogin(this, "user");
        Map<String, Object> map = new HashMap<>();
        map.put("UserNumber", user.userNumber);
        map.put("UserPass", user.userPass);
        map.put("MusicId", mBean.id);
        map.put("Money", money);
        HttpUtil.post(this, UrlConstants.giveMoneyUrl, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                CommonBean bean = JsonUtil.getEntry(result.toString(), CommonBean.class);
                if (bean.code == 200) {
                    // Closes only on success, so after an error the user can retry with the same
                    // dialog.
                    rewardDialog.dismiss();
                    ToastUtil.shortShow(PlaySongActivity.this, "打赏成功");
                } else {
                    ToastUtil.shortShow(PlaySongActivity.this, "" + bean.msg);
                }
            }

            @Override
            public void onError(Exception error, String msg) {
                ToastUtil.shortShow(PlaySongActivity.this, "打赏失败");
            }
        });
    }

    /**
     * 把封面图保存到相册
     */
    private void saveCover() {
        final String url = getCoverUrl();
        // A missing cover gives a toast. A missing permission only asks for it, and the user taps
        // again after granting it.
        if (url == null || !hasStoragePermission()) {
            if (url == null) {
                ToastUtil.shortShow(this, "这首歌没有图片");
            }
            return;
        }
        // The file name is "songName_id".
        final String name = mBean.musicName + "_" + mBean.id;
        // Glide loads the image as a bitmap, and it is saved to the gallery once it is ready.
        Glide.with(this).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                SaveImageUtil.saveBmp2Gallery(PlaySongActivity.this, resource, name);
            }
        });
    }

    private String getCoverUrl() {
        if (mBean.musicInfoImages != null && mBean.musicInfoImages.size() > 0) {
            // The first image of the song serves as its cover.
            return mBean.musicInfoImages.get(0).image;
        }
        return null;
    }

    private boolean hasStoragePermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        return false;
    }

    private boolean checkLogin() {
        // Needs both the login flag and a stored user; otherwise it opens the login screen.
        if (SpUtils.getBoolean(this, "isLogin", false) && SpUtils.getLogin(this, "user") != null) {
            return true;
        }
        IntentManager.loginActivity(this, new Intent());
        ToastUtil.shortShow(this, "请登入后，再进行相关操作");
        return false;
    }

    private static String formatTime(int msec) {
        int second = msec / 1000;
        // 125000 ms gives "02:05". Minutes are not capped, so 3725000 ms gives "62:05".
        return String.format("%02d:%02d", second / 60, second % 60);
    }
}
