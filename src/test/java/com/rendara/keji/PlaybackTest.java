/*
 * Robolectric tests of song playback started from the main feed. Each test seeds the test server
 * and registers the stored songs with the shadow media player. It then opens a song through the
 * feed and works the player screen, its dialogs, the notification, the widget and the call
 * handling. Along the way it checks the static player state in Global and the records the server
 * keeps. The @Before step resets Global and binds a newly created MediaService, so no test
 * inherits another's playback. Server state is read only inside synchronized(server.store()).
 */
package com.rendara.keji;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.rendara.R;
import com.rendara.keji.Service.MediaService;
import com.rendara.keji.Service.PhoneService;
import com.rendara.keji.db.DataBeanService;
import com.rendara.keji.globalConstant.Global;
import com.rendara.keji.home.musiccenter.MusicCenterActivity;
import com.rendara.keji.home.view.DrawwerSlidingActivity;
import com.rendara.keji.login.LoginActivity;
import com.rendara.keji.login.LoginBean;
import com.rendara.keji.notification.MyAppWidgetProvider;
import com.rendara.keji.playSong.PlaySongActivity;
import com.rendara.keji.playSong.reward.SongRewardActivity;
import com.rendara.keji.usersVisual.activity.LatelyPlayLoadActivity;
import com.rendara.keji.util.SpUtils;
import com.rendara.keji.util.json.JsonUtil;
import com.rendara.server.Store;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Playing songs: a song opened from a list plays through the bound MediaService; comments, collecting and the
 * reports the player sends go to the server's replacement.
 */
public class PlaybackTest extends AppTest {
    /**
     * Seeds users, songs and raw posts on the AppTest server. It is created again before each
     * test.
     */
    private Seed seed;

    @Before
    public void freshPlayer() {
        // The player and the play list are static: each test starts with none, as a fresh process does.
        Global.player = new MediaPlayer();
        // A null PlayBean and play list mean no song is loaded. isFullPlay starts true, and the
        // seek test later reads it after a song it moved through.
        Global.PlayBean = null;
        Global.mPlayBeanList = null;
        Global.PlaySongPosition = 0;
        Global.musicId = 0;
        Global.isFullPlay = true;
        seed = new Seed(server);
        // The system would create and bind the service the screen asks for.
        MediaService service = Robolectric.setupService(MediaService.class);
        // setupService creates and starts the service. Registering its binder under MediaService's
        // ComponentName makes the player screen's bindService connect to this very instance.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), MediaService.class), service.onBind(null));
    }

    @Test
    public void songOpenedFromTheMainFeedPlaysPausesAndGoesOn() throws Exception {
        String owner = seed.register("13800000011", "secret1");
        seed.publish(owner, "secret1", "晚风", "林一");
        seed.publish(owner, "secret1", "晨雾", "林一");
        // playable must come after the publishing, because it registers media info only for songs
        // already in the store. A song published later would not be preparable by the shadow
        // player.
        playable();

        // 晨雾 was published second, so it heads the feed at position 0 and 晚风 follows at position
        // 1.
        PlaySongActivity play = openFromMainFeed("晨雾");
        assertEquals("晨雾", text(play, R.id.tv_song_name));
        waitFor("the song to play", playing(true));
        // The feed (newest first) is the play list.
        click(play, R.id.tv_play);
        // The play tap toggles the player at once, so the state is asserted with no wait.
        assertFalse(Global.getMediaPlayer().isPlaying());
        click(play, R.id.tv_play);
        assertTrue(Global.getMediaPlayer().isPlaying());
        // Next moves from position 0 to position 1, the older song.
        click(play, R.id.tv_next);
        waitFor("the next song to play", playing(true));
        assertEquals("晚风", text(play, R.id.tv_song_name));
        // In order (the first mode), the last song of the list stays.
        click(play, R.id.tv_next);
        // A second next at position 1 finds no further song. The name stays and only the toast
        // appears.
        assertEquals("到最后一首歌了", ShadowToast.getTextOfLatestToast());
        assertEquals("晚风", text(play, R.id.tv_song_name));
    }

    @Test
    public void listenerCommentsRepliesAndCollects() throws Exception {
        String owner = seed.register("13800000011", "secret1");
        seed.publish(owner, "secret1", "晚风", "林一");
        playable();
        // loginAs is given an unregistered number here, and the listener ends up as user 2 in the
        // store. The likes.get(2) check below relies on that id.
        signIn("13800000012", "secret2");

        final PlaySongActivity play = openFromMainFeed("晚风");
        // The comment is typed into the screen's own edit field and sent with its send button, as
        // a user would.
        type(play, R.id.edt_comment, "副歌很好听");
        click(play, R.id.tv_send_comment);
        waitFor("the comment to be posted", toast("评论成功"));
        assertTrue(dump(play.findViewById(R.id.lv_comment)).contains("副歌很好听"));

        // Opened again, the comments come from the server: reply to the listener's own comment.
        final PlaySongActivity again = open(PlaySongActivity.class, new Intent().putExtra("isHomePlay", true));
        // The reopened screen loads its comments from the server, so the wait ends when a visible
        // view in the list shows the posted text.
        waitFor("the comments to load", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return find(again.findViewById(R.id.lv_comment), "副歌很好听") != null;
            }
        });
        View comment = find(again.findViewById(R.id.lv_comment), "副歌很好听");
        // Clicks are handled per row, so the loop climbs from the matching text view to the child
        // whose parent is the AdapterView.
        while (!(comment.getParent() instanceof android.widget.AdapterView)) {
            comment = (View) comment.getParent();
        }
        comment.performClick();
        idle();
        // The reply box is a popup window. The latest one the shadow application recorded holds
        // the reply field and its send button.
        View pop = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((TextView) pop.findViewById(R.id.edt_comment)).setText("谢谢");
        pop.findViewById(R.id.tv_send).performClick();
        waitFor("the reply to be stored", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                synchronized (server.store()) {
                    for (Store.PlayRecord r : server.store().playRecords) {
                        // A reply is stored as a play record whose commentId is positive, which
                        // tells it apart from the top-level comment with the same text.
                        if ("谢谢".equals(r.content) && r.commentId > 0) {
                            return true;
                        }
                    }
                    return false;
                }
            }
        });
        // tv_look_more is taken from the row found before, and it turns GONE once the replies are
        // shown. That is the condition the wait checks before the dump is read.
        final View look = comment.findViewById(R.id.tv_look_more);
        look.performClick();
        waitFor("the reply to show", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return look.getVisibility() == View.GONE;
            }
        });
        assertTrue(dump(comment).contains("谢谢"));

        click(again, R.id.tv_collect);
        waitFor("the song to be collected", toast("收藏成功"));
        assertEquals("已收藏", text(again, R.id.tv_collect));
        click(again, R.id.tv_collect);
        waitFor("the song to be un-collected", toast("已取消收藏"));
        synchronized (server.store()) {
            // After a collect and then an un-collect, user 2's like set is empty again.
            assertTrue(server.store().likes.get(2).isEmpty());
        }
    }

    @Test
    public void seeMoreRepliesGrowsTheCommentListToShowItsLastComment() throws Exception {
        String owner = seed.register("13800000011", "secret1");
        seed.publish(owner, "secret1", "晚风", "林一");
        String listener = seed.register("13800000012", "secret2");
        // The comments get ids 1 and 2 in posting order, so the reply to MusicCommentId 2 answers
        // 再来一首. Both are on music 1, the only song.
        seed.post("AddMusicComment", "UserNumber", listener, "UserPass", "secret2", "MusicId", "1", "Content", "前奏太长");
        seed.post("AddMusicComment", "UserNumber", listener, "UserPass", "secret2", "MusicId", "1", "Content", "再来一首");
        seed.post("AddMusicReply", "UserNumber", owner, "UserPass", "secret1", "MusicCommentId", "2", "Content", "谢谢");
        playable();

        final PlaySongActivity play = openFromMainFeed("晚风");
        waitFor("the comments to load", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return find(play.findViewById(R.id.lv_comment), "前奏太长") != null;
            }
        });
        // 查看更多 on the newest (first) comment: its reply shows and the last comment still fits in the list.
        commentRow(play, "再来一首").findViewById(R.id.tv_look_more).performClick();
        // The reply appears inside the list, which must grow to hold it.
        waitFor("the reply to show", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return find(play.findViewById(R.id.lv_comment), "谢谢") != null;
            }
        });
        View list = play.findViewById(R.id.lv_comment);
        // The oldest comment is the last row. Its bottom must equal the list's height, so the
        // grown list fits every row with no clipping and no gap.
        assertEquals(list.getHeight(), commentRow(play, "前奏太长").getBottom());
    }

    @Test
    public void moreMenuDownloadsTheSongAndReportsIt() throws Exception {
        String owner = seed.register("13800000011", "secret1");
        seed.publish(owner, "secret1", "晨雾", "林一");
        seed.publish(owner, "secret1", "晚风", "林一");
        playable();
        signIn("13800000012", "secret2");
        // External storage writes are granted first, so the download is not held up by a
        // permission request.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

        PlaySongActivity play = openFromMainFeed("晚风");
        click(play, R.id.tv_more);
        // The save entry of the more dialog starts downloading the current song, 晚风.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_save_song).performClick();
        // the next song starts before the download ends
        play.findViewById(R.id.tv_next).performClick();
        // Idling after next lets the next song start while the download runs, so the file must
        // still belong to 晚风 and not to the song now playing.
        idle();
        // The file lies under external storage, in the directory named by the app's PATH string,
        // with the file name that the song table row is also looked up by.
        final File file = new File(Environment.getExternalStorageDirectory(),
                play.getString(R.string.PATH) + "/遇梦林一-晚风.mp3");
        waitFor("the song to be saved with its row", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The file must have exactly Seed.tone().length bytes and the local song table
                // must hold a row under the same name. A partial file, or a file without its row,
                // does not count.
                return file.length() == Seed.tone().length && new DataBeanService(RuntimeEnvironment.getApplication())
                        .getSqlSongBean("遇梦林一-晚风.mp3") != null;
            }
        });
        assertEquals("晚风", new DataBeanService(RuntimeEnvironment.getApplication())
                .getSqlSongBean("遇梦林一-晚风.mp3").musicName);
        // Played again (previous, back at the first song), the saved file plays instead of the stream.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getAbsolutePath()),
                new ShadowMediaPlayer.MediaInfo(200000, 0));
        // Previous goes from position 1 back to 晚风 at position 0. The data source is read right
        // after the tap, so the switch to the local file must happen synchronously.
        click(play, R.id.tv_previous);
        assertEquals(DataSource.toDataSource(file.getAbsolutePath()),
                Shadows.shadowOf(Global.getMediaPlayer()).getDataSource());
        // The music centre's download page lists it from the local song table.
        final MusicCenterActivity centre = open(MusicCenterActivity.class, new Intent());
        ((TabLayout) centre.findViewById(R.id.tab_main_right)).getTabAt(1).select();
        // Selecting tab 1 and idling lets the download page build its list from the local table.
        idle();
        // find compares the whole text, so the row must read exactly 林一-晚风.
        assertTrue(find(centre.getWindow().getDecorView(), "林一-晚风") != null);

        click(play, R.id.tv_more);
        // The report entry of the more dialog opens a second dialog, which becomes the latest one
        // after idling.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_work_report).performClick();
        idle();
        Dialog report = ShadowDialog.getLatestDialog();
        // The reason chosen here is stored as color 4, and the explanation typed below becomes the
        // content, which the last assertion joins as "4 翻唱未注明".
        report.findViewById(R.id.rb_cjqq).performClick();
        ((TextView) report.findViewById(R.id.et_explain)).setText("翻唱未注明");
        report.findViewById(R.id.tv_sure).performClick();
        waitFor("the report to be sent", toast("举报成功"));
        synchronized (server.store()) {
            // The report is the newest play record, so it is read from the end of the list.
            Store.PlayRecord last = server.store().playRecords.get(server.store().playRecords.size() - 1);
            assertEquals("4 翻唱未注明", last.color + " " + last.content);
        }
    }

    @Test
    public void rewardMovesMoneyOnlyFromABalanceThatCoversIt() throws Exception {
        String owner = seed.register("13800000011", "secret1");
        seed.publish(owner, "secret1", "晚风", "林一");
        playable();
        signIn("13800000012", "secret2");

        PlaySongActivity play = openFromMainFeed("晚风");
        click(play, R.id.tv_reward);
        Dialog reward = ShadowDialog.getLatestDialog();
        // The reward is 5, chosen while user 2's wallet is still empty, so the server refuses it.
        reward.findViewById(R.id.cb_5_yuan).performClick();
        reward.findViewById(R.id.btn_ok).performClick();
        waitFor("the empty wallet to be refused", toast("余额不足，请先充值"));

        // a recharge of 20, paid: the test answers as Alipay
        String order = seed.post("ZFBRechargeMoney", "UserId", "2", "Money", "20");
        // The recharge answer carries the order number after out_trade_no=. The regex keeps the
        // word characters that follow it, and the notify call with TRADE_SUCCESS marks that order
        // paid, putting 20 in the balance.
        seed.post("AlipayNotify", "out_trade_no", order.replaceAll(".*out_trade_no=(\\w+).*", "$1"),
                "trade_status", "TRADE_SUCCESS");
        // The same dialog and the same amount are sent again, and now the balance of 20 covers 5.
        reward.findViewById(R.id.btn_ok).performClick();
        waitFor("the reward to be paid", toast("打赏成功"));
        synchronized (server.store()) {
            // moneyRecords index 0 is the recharge and index 1 is the reward. User 2 consumes 5,
            // and song 1 gains 5 in giveMoneyIncome.
            Store.MoneyRecord paid = server.store().moneyRecords.get(1);
            assertEquals("2 consume 5", paid.userId + " " + paid.kind + " " + paid.amount);
            assertEquals(5, server.store().songs.get(1).giveMoneyIncome);
        }
        click(play, R.id.tv_reward_record);
        // The record screen is opened with the Intent that the tap produced, so it gets the extras
        // that identify the song.
        final SongRewardActivity record = open(SongRewardActivity.class, started(play));
        waitFor("the record to list the reward", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return find(record.getWindow().getDecorView(), "5元") != null;
            }
        });
    }

    @Test
    public void songHeardToTheEndIsReportedAndListedInTheMusicCentre() throws Exception {
        String owner = seed.register("13800000011", "secret1");
        seed.publish(owner, "secret1", "晚风", "林一");
        seed.publish(owner, "secret1", "晨雾", "林一");
        playable();
        signIn("13800000012", "secret2");

        PlaySongActivity play = openFromMainFeed("晨雾");
        waitFor("the song to play", playing(true));
        // Every song is 200000 ms long, so idling the main looper for 201 s plays 晨雾 past its end.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(201));
        waitFor("the next song to play", playing(true));
        // In order mode the service moves on after the end, from position 0 to 晚风.
        assertEquals("晚风", text(play, R.id.tv_song_name));
        waitFor("the play to be reported", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                synchronized (server.store()) {
                    List<String> kinds = new ArrayList<>();
                    for (Store.PlayRecord r : server.store().playRecords) {
                        // Song 2 is 晨雾, the song heard to the end, and user 2 is the listener. All
                        // three kinds must be stored for that pair.
                        if (r.songId == 2 && r.userId == 2) {
                            kinds.add(r.kind);
                        }
                    }
                    return kinds.containsAll(Arrays.asList("play", "complete", "electricity"));
                }
            }
        });

        // The music centre opens on its default tab, which must list 晨雾 once the play has been
        // recorded.
        final MusicCenterActivity centre = open(MusicCenterActivity.class, new Intent());
        waitFor("the play record to list the song", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return find(centre.getWindow().getDecorView(), "晨雾") != null;
            }
        });
        // The recently played screen lists it too, and opens it in the player again.
        final LatelyPlayLoadActivity lately = open(LatelyPlayLoadActivity.class, new Intent());
        // The recently played list also loads asynchronously, so it is awaited before its row is
        // looked up.
        waitFor("the recently played list to show the song", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return find(lately.getWindow().getDecorView(), "晨雾") != null;
            }
        });
        View item = find(lately.getWindow().getDecorView(), "晨雾");
        // The loop climbs to the RecyclerView's direct child, the row whose click opens the
        // player.
        while (!(item.getParent() instanceof RecyclerView)) {
            item = (View) item.getParent();
        }
        item.performClick();
        idle();
        // The tap must start the player screen. Only the Intent is checked; the screen itself is
        // not opened.
        assertEquals(PlaySongActivity.class.getName(), started(lately).getComponent().getClassName());
    }

    @Test
    public void notificationButtonsPauseSkipAndCollect() throws Exception {
        String owner = seed.register("13800000011", "secret1");
        seed.publish(owner, "secret1", "晚风", "林一");
        seed.publish(owner, "secret1", "晨雾", "林一");
        playable();
        signIn("13800000012", "secret2");

        openFromMainFeed("晨雾");
        waitFor("the song to play", playing(true));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification is posted while playing, and it is the player's.
        assertEquals(1, Shadows.shadowOf(manager).size());
        // button finds the broadcast that the notification registered for each action. The
        // suffixes paly, next and like are used as the actions are named.
        button("paly").send();
        idle();
        // The broadcast pauses synchronously once the looper is idled.
        assertFalse(Global.getMediaPlayer().isPlaying());
        button("next").send();
        waitFor("the next song to play", playing(true));
        // Next goes from 晨雾 at position 0 to 晚风 at position 1.
        assertEquals("晚风", Global.PlayBean.musicName);
        // Like collects the playing song.
        button("like").send();
        waitFor("the song to be collected", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                synchronized (server.store()) {
                    // musicId 1 is 晚风, the song now playing, and user 2's likes must include it.
                    // Both values are read under the store lock.
                    return Global.musicId == 1 && server.store().likedBy(2).contains(1);
                }
            }
        });
    }

    @Test
    public void aCallPausesPlaybackUntilItEnds() throws Exception {
        String owner = seed.register("13800000011", "secret1");
        seed.publish(owner, "secret1", "晚风", "林一");
        playable();
        openFromMainFeed("晚风");
        waitFor("the song to play", playing(true));
        // The player screen starts PhoneService; the system would create it.
        Robolectric.setupService(PhoneService.class);
        TelephonyManager phone = (TelephonyManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.TELEPHONY_SERVICE);
        // A ringing call must pause at once and a return to idle must resume, with no wait between
        // the state change and each assertion.
        Shadows.shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertFalse(Global.getMediaPlayer().isPlaying());
        // The player resumes from its paused state rather than starting the song over.
        Shadows.shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertTrue(Global.getMediaPlayer().isPlaying());
    }

    @Test
    public void sharedSongIsCopiedRecordedAndListedInTheMusicCentre() throws Exception {
        String owner = seed.register("13800000011", "secret1");
        seed.publish(owner, "secret1", "晚风", "林一");
        playable();
        signIn("13800000012", "secret2");

        PlaySongActivity play = openFromMainFeed("晚风");
        click(play, R.id.tv_share);
        Dialog share = ShadowDialog.getLatestDialog();
        share.findViewById(R.id.copy).performClick();
        // Tapping copy puts the share link on the clipboard.
        ClipboardManager clipboard = (ClipboardManager) play.getSystemService(Context.CLIPBOARD_SERVICE);
        // Only the end of the link is checked, the shared page with id 1, so the host part may
        // vary.
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().endsWith("sharedmusic.html?id=1"));
        // QQ is a stand-in: the share goes as far as the QQ app would take it, and the share is recorded.
        share.findViewById(R.id.qq).performClick();
        // Idling lets the share's record request go out before the music centre is opened.
        idle();

        final MusicCenterActivity centre = open(MusicCenterActivity.class, new Intent());
        ((TabLayout) centre.findViewById(R.id.tab_main_right)).getTabAt(2).select();
        // Tab 2 of the music centre is the one expected to list shared songs.
        idle();
        waitFor("the share record to list the song", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return find(centre.getWindow().getDecorView(), "晚风") != null;
            }
        });
    }

    @Test
    public void playModeButtonDecidesWhatFollowsASong() throws Exception {
        String owner = seed.register("13800000011", "secret1");
        seed.publish(owner, "secret1", "晚风", "林一");
        seed.publish(owner, "secret1", "晨雾", "林一");
        playable();

        PlaySongActivity play = openFromMainFeed("晨雾");
        waitFor("the song to play", playing(true));
        // Each tap moves to the next mode in a cycle of four: 顺序播放, 单曲循环, 全部循环, 随机播放, then 顺序播放
        // again.
        assertEquals("顺序播放", text(play, R.id.tv_play_mode));
        click(play, R.id.tv_play_mode);
        assertEquals("单曲循环", text(play, R.id.tv_play_mode));
        heardToTheEnd();
        waitFor("the same song to play again", playing(true));
        // In single cycle the end of 晨雾 starts 晨雾 again, so the position stays 0.
        assertEquals("晨雾 0", Global.PlayBean.musicName + " " + Global.PlaySongPosition);

        click(play, R.id.tv_play_mode);
        assertEquals("全部循环", text(play, R.id.tv_play_mode));
        // In all-cycle, next from position 0 goes to 晚风 at position 1, and next from the last song
        // wraps to position 0.
        click(play, R.id.tv_next);
        assertEquals("晚风", text(play, R.id.tv_song_name));
        click(play, R.id.tv_next);// from the last song back to the first
        waitFor("the first song to play", playing(true));
        assertEquals("晨雾", text(play, R.id.tv_song_name));
        // The service acts at the end of a song only in single cycle and in order: here the player stops.
        heardToTheEnd();
        // After the end in all-cycle the song and the position are unchanged and the player is
        // stopped.
        assertEquals("晨雾 0", Global.PlayBean.musicName + " " + Global.PlaySongPosition);
        assertFalse(Global.getMediaPlayer().isPlaying());

        click(play, R.id.tv_play_mode);
        assertEquals("随机播放", text(play, R.id.tv_play_mode));
        click(play, R.id.tv_next);
        waitFor("a song of the list to play", playing(true));
        // Random play may pick any index, so the check only ties the name shown to the list entry
        // at the new position.
        assertEquals(Global.mPlayBeanList.get(Global.PlaySongPosition).musicName, text(play, R.id.tv_song_name));
        click(play, R.id.tv_play_mode);
        assertEquals("顺序播放", text(play, R.id.tv_play_mode));
    }

    @Test
    public void inOrderTheLastSongHeardToTheEndStaysReadyToPlayAgain() throws Exception {
        String owner = seed.register("13800000011", "secret1");
        seed.publish(owner, "secret1", "晚风", "林一");
        playable();

        PlaySongActivity play = openFromMainFeed("晚风");
        waitFor("the song to play", playing(true));
        // The only song ends in order mode, so the service toasts and leaves the position at 0.
        heardToTheEnd();
        assertEquals("到最后一首歌了", ShadowToast.getTextOfLatestToast());
        assertEquals(0, Global.PlaySongPosition);
        // Play then starts the same song again, showing the player was left prepared and not
        // released.
        click(play, R.id.tv_play);
        assertTrue(Global.getMediaPlayer().isPlaying());
    }

    @Test
    public void seekBarMovesThePlayWhichThenIsNoFullListenAndPreviousGoesBack() throws Exception {
        String owner = seed.register("13800000011", "secret1");
        seed.publish(owner, "secret1", "晚风", "林一");
        seed.publish(owner, "secret1", "晨雾", "林一");
        playable();
        signIn("13800000012", "secret2");

        PlaySongActivity play = openFromMainFeed("晨雾");
        waitFor("the song to play", playing(true));
        SeekBar bar = (SeekBar) play.findViewById(R.id.sb_play);
        // The screen's own listener is driven by hand in the order a real drag produces: start,
        // progress, stop.
        SeekBar.OnSeekBarChangeListener drag = Shadows.shadowOf(bar).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(bar);
        bar.setProgress(150000);
        drag.onProgressChanged(bar, 150000, true);
        // 150000 ms is 2 min 30 s, and the label shows it as 02:30 while the drag is still under
        // way.
        assertEquals("02:30", text(play, R.id.tv_current_time));
        drag.onStopTrackingTouch(bar);
        idle();
        // playing goes on from there
        int position = Global.getMediaPlayer().getCurrentPosition();
        // The position must lie in the range from 150000 up to 152000 ms: the seek target plus
        // less than two seconds of idled play. The position is the failure message.
        assertTrue(String.valueOf(position), position >= 150000 && position < 152000);

        // The rest of the song plays; a song moved through is not reported as heard to the end (checked below).
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(51));
        // From 150 s, 51 s of idling passes the 200 s end, so the next song, 晚风, starts.
        waitFor("the next song to play", playing(true));
        assertEquals("晚风", text(play, R.id.tv_song_name));
        // isFullPlay must read true once 晚风 has started.
        assertTrue(Global.isFullPlay);

        click(play, R.id.tv_previous);
        waitFor("the previous song to play", playing(true));
        // Previous from position 1 returns to 晨雾 at position 0.
        assertEquals("晨雾 0", text(play, R.id.tv_song_name) + " " + Global.PlaySongPosition);
        click(play, R.id.tv_previous);
        // A second previous at position 0 finds no earlier song. It toasts, and the wait below
        // expects 晨雾 to be playing again.
        assertEquals("这已经是第一首歌了", ShadowToast.getTextOfLatestToast());
        waitFor("the first song to play from its start", playing(true));
        assertEquals("晨雾", Global.PlayBean.musicName);
        // (checked last, when the reports sent at the song's end have long been answered)
        synchronized (server.store()) {
            // No complete or electricity record may exist for any song: the seeked song was not
            // heard to the end, and neither was any other song here.
            for (Store.PlayRecord r : server.store().playRecords) {
                assertFalse(r.kind, r.kind.equals("complete") || r.kind.equals("electricity"));
            }
        }
    }

    @Test
    public void homeScreenWidgetPausesAndResumesThePlayer() throws Exception {
        String owner = seed.register("13800000011", "secret1");
        seed.publish(owner, "secret1", "晚风", "林一");
        playable();
        openFromMainFeed("晚风");
        waitFor("the song to play", playing(true));

        ShadowAppWidgetManager widgets = Shadows.shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()));
        // createWidget inflates the provider's layout under a new widget id, and the play button
        // is read from that view.
        int id = widgets.createWidget(MyAppWidgetProvider.class, R.layout.layout_notifcation_view);
        ImageView button = (ImageView) widgets.getViewFor(id).findViewById(R.id.wt_play);
        // The button's drawable must come from icon_notifcation_play, checked through the resource
        // id it was created from.
        assertEquals(R.drawable.icon_notifcation_play, Shadows.shadowOf(button.getDrawable()).getCreatedFromResId());
        // Each click toggles the player: the first pauses, the second resumes.
        button.performClick();
        idle();
        assertFalse(Global.getMediaPlayer().isPlaying());
        button.performClick();
        idle();
        assertTrue(Global.getMediaPlayer().isPlaying());
    }

    @Test
    public void songOwnerDeletesAListenersComment() throws Exception {
        String owner = seed.register("13800000011", "secret1");
        seed.publish(owner, "secret1", "晚风", "林一");
        String listener = seed.register("13800000012", "secret2");
        // The listener's comment is posted straight to the server, with Color 1, before any screen
        // opens.
        seed.post("AddMusicComment", "UserNumber", listener, "UserPass", "secret2", "MusicId", "1", "Color", "1",
                "Content", "前奏太长");
        playable();
        // A third user signs in who neither owns the song nor wrote the comment.
        signIn("13800000013", "secret3");

        // Another listener's long press offers nothing.
        final PlaySongActivity play = openFromMainFeed("晚风");
        waitFor("the comments to load", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return find(play.findViewById(R.id.lv_comment), "前奏太长") != null;
            }
        });
        Dialog before = ShadowDialog.getLatestDialog();
        commentRow(play, "前奏太长").performLongClick();
        idle();
        // The same latest dialog before and after the long press means no dialog was shown to this
        // user.
        assertTrue(before == ShadowDialog.getLatestDialog());

        // signInAs overwrites the stored login with the owner's, and the player is then opened
        // again as the owner.
        signInAs(owner, "secret1");
        final PlaySongActivity mine = open(PlaySongActivity.class, new Intent().putExtra("isHomePlay", true));
        waitFor("the comments to load", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return find(mine.findViewById(R.id.lv_comment), "前奏太长") != null;
            }
        });
        commentRow(mine, "前奏太长").performLongClick();
        idle();
        // The long press now offers a dialog, and its ok button sends the delete.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        waitFor("the comment to be deleted", toast("删除成功"));
        idle();
        // The row must be gone from the list, and no play record on the server may still hold the
        // text.
        assertTrue(find(mine.findViewById(R.id.lv_comment), "前奏太长") == null);
        synchronized (server.store()) {
            for (Store.PlayRecord r : server.store().playRecords) {
                assertFalse("前奏太长".equals(r.content));
            }
        }
    }

    @Test
    public void listenerRecommendsASongOnce() throws Exception {
        String owner = seed.register("13800000011", "secret1");
        seed.publish(owner, "secret1", "晚风", "林一");
        playable();
        signIn("13800000012", "secret2");

        PlaySongActivity play = openFromMainFeed("晚风");
        click(play, R.id.tv_share);
        // The promotion entry of the share dialog opens the recommend dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_tuiguang).performClick();
        idle();
        Dialog recommend = ShadowDialog.getLatestDialog();
        recommend.findViewById(R.id.btn_ok).performClick();
        waitFor("the song to be recommended", toast("推荐歌曲成功！"));
        // The same dialog's ok is pressed again. The server refuses a second recommendation of
        // this song by the same user.
        recommend.findViewById(R.id.btn_ok).performClick();
        waitFor("a second recommendation to be refused", toast("您已经推荐过这首歌"));
    }

    @Test
    public void coinTabOfTheRewardRecordListsListenersWhoHeardTheSong() throws Exception {
        String owner = seed.register("13800000011", "secret1");
        seed.publish(owner, "secret1", "晚风", "林一");
        seed.publish(owner, "secret1", "晨雾", "林一");
        playable();
        signIn("13800000012", "secret2");

        PlaySongActivity play = openFromMainFeed("晨雾");
        waitFor("the song to play", playing(true));
        // Hearing 晨雾 to the end moves the player on to 晚风.
        heardToTheEnd();
        waitFor("the next song to play", playing(true));
        // Previous returns to 晨雾, so the record screen opens for the song that was heard through.
        click(play, R.id.tv_previous);
        click(play, R.id.tv_reward_record);
        final SongRewardActivity record = open(SongRewardActivity.class, started(play));
        // rb_fans switches the record screen to its coin tab.
        click(record, R.id.rb_fans);
        waitFor("the coin tab to list the listener", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The coin tab must show a row reading 1播放币.
                return find(record.getWindow().getDecorView(), "1播放币") != null;
            }
        });
    }

    @Test
    public void weChatShareGoesToWeChatOnlyWhenItIsInstalled() throws Exception {
        String owner = seed.register("13800000011", "secret1");
        seed.publish(owner, "secret1", "晚风", "林一");
        playable();
        signIn("13800000012", "secret2");

        PlaySongActivity play = openFromMainFeed("晚风");
        click(play, R.id.tv_share);
        ShadowDialog.getLatestDialog().findViewById(R.id.weixin1).performClick();
        idle();
        // Without a package named com.tencent.mm the share ends at this toast.
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());

        // The last request is kept before installing, so the wait ends only when a new request is
        // sent.
        final BaseReq before = WXAPIFactory.getLastRequest();
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Installing a package with that name is what lets the second share attempt go through.
        Shadows.shadowOf(play.getPackageManager()).installPackage(weChat);
        click(play, R.id.tv_share);
        ShadowDialog.getLatestDialog().findViewById(R.id.weixin1).performClick();
        idle();
        waitFor("the request to reach WeChat", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return WXAPIFactory.getLastRequest() != before;
            }
        });
        SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.getLastRequest();
        // The request must be a chat-session share, carrying the song title and a link ending in
        // id 1.
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals("晚风", req.message.title);
        assertTrue(((WXWebpageObject) req.message.mediaObject).webpageUrl.endsWith("sharedmusic.html?id=1"));
        waitFor("the share to be recorded", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                synchronized (server.store()) {
                    List<Store.PlayRecord> records = server.store().playRecords;
                    // The share is recorded on the server as the newest play record.
                    return records.get(records.size() - 1).kind.equals("share");
                }
            }
        });
    }

    @Test
    public void loggedOutTapOnThePlayRecordTabOpensTheLoginScreen() throws Exception {
        MusicCenterActivity centre = open(MusicCenterActivity.class, new Intent());
        ((View) ((TabLayout) centre.findViewById(R.id.tab_main_right)).getTabAt(0).view).performClick();
        // Nothing is signed in, so tapping tab 0 starts the login screen instead of showing the
        // play record.
        idle();
        assertEquals(LoginActivity.class.getName(), started(centre).getComponent().getClassName());
    }

    // ---- helpers

    /** The playing song (200 s long) plays to its end. */
    private static void heardToTheEnd() {
        // Every song is 200000 ms long after playable, so 201 s of idling always crosses the end
        // of the song that is playing.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(201));
    }

    /** The row of the comment list that holds a text. */
    private static View commentRow(Activity play, String text) {
        // find returns null when no visible view holds the text, and the parent loop then fails.
        // Callers wait for the text first.
        View row = find(play.findViewById(R.id.lv_comment), text);
        while (!(row.getParent() instanceof android.widget.AdapterView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** The broadcast that a button of the player's notification sends (it exists once the notification does). */
    private static PendingIntent button(String action) {
        // With FLAG_NO_CREATE, getBroadcast returns null unless a matching PendingIntent already
        // exists. It never makes one up, so a missing notification button fails here.
        PendingIntent pi = PendingIntent.getBroadcast(RuntimeEnvironment.getApplication(), 0,
                new Intent("com.rendara.broadcast." + action), PendingIntent.FLAG_NO_CREATE);
        assertTrue("no button " + action, pi != null);
        return pi;
    }

    /** Signs a registered user in as the login screens do. */
    private void signInAs(String number, String pass) throws Exception {
        // The login goes through the server's login call, and its data is stored under the user
        // key.
        LoginBean bean = JsonUtil.getEntry(seed.post("LoginByUserNumberAndUserPass", "UserNumber", number,
                "UserPass", pass), LoginBean.class);
        SpUtils.saveLoginBean(RuntimeEnvironment.getApplication(), "user", bean.data);
        // The isLogin flag is written after the user entry.
        SpUtils.setBoolean(RuntimeEnvironment.getApplication(), "isLogin", true);
    }

    /** Signs in as the login screens do (the stored user and the isLogin flag). */
    private void signIn(String phone, String pass) throws Exception {
        // loginAs sets up the user, and the isLogin flag is added after it.
        loginAs(phone, pass);
        SpUtils.setBoolean(RuntimeEnvironment.getApplication(), "isLogin", true);
    }

    private static Callable<Boolean> toast(final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The comparison is exact and reads only the latest toast, so a later toast with
                // other text hides an earlier match.
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        };
    }

    /** Every stored song file can be played (the shadow player needs to know its length). */
    private void playable() {
        // Only songs already in the store are covered. Each gets 200000 ms of media and a
        // preparation delay of 0, so a song prepares as soon as it is asked to.
        synchronized (server.store()) {
            for (Store.Song s : server.store().songs.values()) {
                // The data source is the song's file URL as the store builds it, and that must
                // match what the player is given.
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.store().fileUrl(s.musicFile)),
                        new ShadowMediaPlayer.MediaInfo(200000, 0));
            }
        }
    }

    /** Opens the main screen and taps the song in its feed; returns the player screen that this starts. */
    private PlaySongActivity openFromMainFeed(final String song) {
        // The feed loads asynchronously, so the wait ends when a visible view shows the song's
        // name.
        final DrawwerSlidingActivity main = open(DrawwerSlidingActivity.class, null);
        waitFor("the feed to show " + song, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return find(main.getWindow().getDecorView(), song) != null;
            }
        });
        View item = find(main.getWindow().getDecorView(), song);
        // The loop climbs to the RecyclerView's direct child, the row whose click handler opens
        // the player.
        while (!(item.getParent() instanceof RecyclerView)) {
            item = (View) item.getParent();
        }
        item.performClick();
        idle();
        Intent next = started(main);
        assertEquals(PlaySongActivity.class.getName(), next.getComponent().getClassName());
        // The player is opened with the Intent that the tap produced, so it gets the tap's extras.
        return open(PlaySongActivity.class, next);
    }

    private static View find(View view, String text) {
        // Views that are not VISIBLE are skipped with all their children, so hidden rows never
        // match.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // A match needs the view's whole text to equal the argument; a part of the text does not
        // count.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            // The search goes depth first through children in their order and returns the first
            // match.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static Callable<Boolean> playing(final boolean playing) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The check reads the shared player in Global, the one the service plays.
                return Global.getMediaPlayer().isPlaying() == playing;
            }
        };
    }

    private static String text(Activity activity, int id) {
        // The view is cast to TextView, so an id that names another kind of view throws
        // ClassCastException.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
