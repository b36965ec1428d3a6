/*
 * Robolectric tests that drive the app's song publishing, singing-site import, league entry and
 * voting screens against the in-process test server, then check what the server stored. Before
 * each test, deviceWithMediaLibrary installs MediaLibrary as the platform's media provider and
 * grants storage access, so the local-song lists read rows that songInTheMediaLibrary inserts. A
 * test places a song or picture on emulated external storage, opens screens, and clicks their
 * views. It passes each screen's result back to the screen that asked for it with answer, and
 * polls with waitFor for work that ends asynchronously, such as uploads. Server state is read and
 * changed only while holding the store's monitor, because the app's requests may touch the store
 * at the same time.
 */
package com.rendara.keji;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.rendara.R;
import com.rendara.keji.Service.MediaService;
import com.rendara.keji.home.adapter.HomeFragmentPagerAdapter;
import com.rendara.keji.home.view.DrawwerSlidingActivity;
import com.rendara.keji.login.LoginBean;
import com.rendara.keji.manager.IntentManager;
import com.rendara.keji.musicleague.MusicLeagueActivity;
import com.rendara.keji.musicleague.activity.MusicLeagueTitleLinkAct;
import com.rendara.keji.musicleague.activity.MusicPublishActivity;
import com.rendara.keji.musicleague.activity.MusicRegistLeagueActivity;
import com.rendara.keji.musicleague.activity.PublishLocalMusicActivity;
import com.rendara.keji.musicleague.util.TipHelper;
import com.rendara.keji.playSong.PlaySongActivity;
import com.rendara.keji.publishWorks.PublishWorksActivity;
import com.rendara.keji.publishWorks.activity.ApplyStartActivity;
import com.rendara.keji.publishWorks.activity.ExportPeopleSingActivity;
import com.rendara.keji.publishWorks.activity.InputSongsActivity;
import com.rendara.keji.publishWorks.activity.ProgressActivity;
import com.rendara.keji.publishWorks.activity.RegistrationLeagueActivity;
import com.rendara.keji.publishWorks.activity.SetUpLabelActivity;
import com.rendara.keji.publishWorks.newVersion.ApplyLeagueWebActivity;
import com.rendara.keji.publishWorks.newVersion.NewExportPeopleSingActivity;
import com.rendara.keji.publishWorks.newVersion.NewMusicPublishActivity;
import com.rendara.keji.publishWorks.newVersion.NewMusicRegistLeagueActivity;
import com.rendara.keji.publishWorks.newVersion.NewPublishLocalMusicActivity;
import com.rendara.keji.util.SpUtils;
import com.rendara.keji.util.json.JsonUtil;
import com.rendara.keji.veteranUser.VeteranUserYesActivity;
import com.rendara.keji.veteranUser.activity.VeteranUserNoActivity;
import com.rendara.server.Store;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Publishing a song: a local song of the media library, a picture of the gallery, the upload. */
public class PublishTest extends AppTest {

    @Before
    public void deviceWithMediaLibrary() {
        // Registers the fake provider under the media store's authority, so every resolver call on
        // MediaStore audio URIs lands in a MediaLibrary instance rather than the platform's.
        Robolectric.setupContentProvider(MediaLibrary.class, MediaStore.AUTHORITY);
        // Both storage permissions are granted up front, so screens that check them list the
        // device's songs and pictures instead of asking the user.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The platform's media library, as far as the app reads it: the rows the scanner inserted, by file name. */
    public static class MediaLibrary extends ContentProvider {
        /**
         * Rows in insertion order; insert only appends and delete never removes, so a row stays
         * listed for the provider's whole lifetime.
         */
        private final List<ContentValues> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            // Returning true reports a successful start; the row list needs no other setup.
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The ContentValues object is kept as passed in; the caller must not reuse it for
            // another song.
            rows.add(values);
            // The returned URI ends with the new row count, so the first insert yields a suffix of
            // 1 and the second a suffix of 2.
            return Uri.withAppendedPath(uri, String.valueOf(rows.size()));
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The URI, selection, arguments and sort order are ignored: every row is returned, in
            // insertion order, shaped by the projection. The caller must pass a projection,
            // because its length sizes each row.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (ContentValues row : rows) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    // A projected column the row never got reads as null. For example, a DURATION
                    // column comes back null, since songInTheMediaLibrary puts only the display
                    // name, artist and data path.
                    values[i] = row.get(projection[i]);
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every URI reports the same MIME type, whatever row it names.
            return "audio/mpeg";
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Nothing is removed; zero rows affected.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Rows are never changed; zero rows affected.
            return 0;
        }
    }

    @Test
    public void songChosenFromTheMediaLibraryIsPublishedAndServed() throws Exception {
        // A fresh account each test, so the server's song map holds only what this test publishes.
        loginAs("13800000011", "secret1");
        // A single song on the device, so the local list shows exactly one row, which tapFirst
        // requires.
        File song = songInTheMediaLibrary("夜曲.mp3");
        pictureInTheGallery();

        NewPublishLocalMusicActivity list = open(NewPublishLocalMusicActivity.class, new Intent());
        tapFirst((RecyclerView) list.findViewById(R.id.local_recyclerView));
        // The dialog that follows the tap offers league entry; this choice skips it and goes
        // straight to the publish screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_no_apply).performClick();
        idle();
        // The list hands over to the publish screen through a started intent; the asserted
        // component proves which screen comes next.
        Intent next = started(list);
        assertEquals(NewMusicPublishActivity.class.getName(), next.getComponent().getClassName());

        final NewMusicPublishActivity publish = open(NewMusicPublishActivity.class, next);
        fillIn(publish, "夜曲", true);
        click(publish, R.id.tv_publish_commits);
        // The publish screen finishes itself only after the upload completes, so isFinishing marks
        // the end of the asynchronous upload.
        waitFor("the upload", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return publish.isFinishing();
            }
        });
        assertEquals("歌曲上传成功", ShadowToast.getTextOfLatestToast());
        Store.Song stored;
        // The store is shared with the server's request handling, so it is read under its own
        // monitor.
        synchronized (server.store()) {
            // Only this test's song exists on the fresh server, so the first value is the one just
            // uploaded.
            stored = server.store().songs.values().iterator().next();
            assertEquals("夜曲", stored.name);
            // fillIn ticks the author box, which publishes the author as unknown rather than a
            // typed name.
            assertEquals("作者未知", stored.original);
            assertTrue(stored.story.contains("记录我的音乐喜好"));
            assertEquals(1, stored.images.size());
            // The server keeps the exact bytes of the file chosen on the device.
            assertArrayEquals(Files.readAllBytes(song.toPath()), server.store().files.get(stored.musicFile).data);
        }
        // A newest-songs request for page 0, made as a second client would, must name the song and
        // the URL the server serves its file under.
        String feed = new Seed(server).post("GetNewestMusicInfo", "Page", "0");
        assertTrue(feed, feed.contains("夜曲") && feed.contains(server.store().fileUrl(stored.musicFile)));
    }

    @Test
    public void publishingChecksAgreementSongPictureAndTitle() throws Exception {
        loginAs("13800000012", "secret1");
        File song = songInTheMediaLibrary("晨光.mp3");
        Intent intent = new Intent().putExtra("file", song.getPath()).putExtra("name", "晨光.mp3");
        NewMusicPublishActivity publish = open(NewMusicPublishActivity.class, intent);
        // The agreement is left unticked, and fillIn adds no picture then, so the checks can be
        // met one at a time.
        fillIn(publish, "", false);
        click(publish, R.id.tv_publish_commits);
        // The agreement is checked first, before the picture and the title.
        assertEquals("请确定是否已阅读并同意《遇梦知识产权申请》", ShadowToast.getTextOfLatestToast());
        ((CheckBox) publish.findViewById(R.id.cb_shuoming)).setChecked(true);
        click(publish, R.id.tv_publish_commits);
        assertEquals("请选择歌曲图片！", ShadowToast.getTextOfLatestToast());
        // The gallery needs a picture before the add tile can take one.
        pictureInTheGallery();
        addPicture(publish);
        click(publish, R.id.tv_publish_commits);
        // With agreement and picture present, the empty title is the next refusal.
        assertEquals("请输入歌曲名称！", ShadowToast.getTextOfLatestToast());

        // No file extra, so this screen has no song even though every other field is filled.
        NewMusicPublishActivity empty = open(NewMusicPublishActivity.class, new Intent());
        fillIn(empty, "晨光", true);
        click(empty, R.id.tv_publish_commits);
        assertEquals("请选择歌曲文件！", ShadowToast.getTextOfLatestToast());
        // None of the refused attempts reached the server.
        synchronized (server.store()) {
            assertTrue(server.store().songs.isEmpty());
        }
    }

    @Test
    public void songPickedFromTheBuiltInListIsTheOneUploaded() throws Exception {
        loginAs("13800000013", "secret1");
        File song = songInTheMediaLibrary("秋叶.mp3");
        pictureInTheGallery();
        final NewMusicPublishActivity publish = open(NewMusicPublishActivity.class, new Intent());
        // The song chooser opens a dialog; its built-in selector option starts the app's own
        // local-song list for a result.
        click(publish, R.id.tv_choice_mp3);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_built_selector).performClick();
        Intent pick = started(publish);
        PublishLocalMusicActivity list = open(PublishLocalMusicActivity.class, pick);
        tapFirst((RecyclerView) list.findViewById(R.id.local_recyclerView));
        // The tapped row's result goes back to the publish screen as the platform would deliver
        // it.
        answer(publish, pick, list);
        // the lyrics screen answers as the story screen does, and the picked song stays the one uploaded
        click(publish, R.id.tv_input_geci);
        Intent lyrics = started(publish);
        InputSongsActivity input = open(InputSongsActivity.class, lyrics);
        type(input, R.id.edt_content, "秋叶落满山");
        click(input, R.id.title_bar_right);
        answer(publish, lyrics, input);
        // The lyrics button's text changes once lyrics come back, which shows the result was
        // taken.
        assertEquals("已填写了歌词", ((TextView) publish.findViewById(R.id.tv_input_geci)).getText().toString());

        fillIn(publish, "秋叶", true);
        click(publish, R.id.tv_publish_commits);
        waitFor("the upload", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return publish.isFinishing();
            }
        });
        synchronized (server.store()) {
            Store.Song stored = server.store().songs.values().iterator().next();
            // The built-in list's pick, not the intent the screen was opened with, decides which
            // bytes are uploaded.
            assertArrayEquals(Files.readAllBytes(song.toPath()), server.store().files.get(stored.musicFile).data);
        }
    }

    @Test
    public void songImportedFromASingingSitePageGoesToThePublishScreen() throws Exception {
        loginAs("13800000014", "secret1");
        Seed seed = new Seed(server);
        // Another account publishes a song with the title and singer typed below, whose audio is
        // Seed.tone(); the import is expected to yield those same bytes.
        seed.publish(seed.register("13800000015", "secret2"), "secret2", "晚风", "林一");
        final NewExportPeopleSingActivity export = open(NewExportPeopleSingActivity.class, new Intent());
        type(export, R.id.edt_link, "http://changba.com/s/1");
        type(export, R.id.edt_biaoti, "晚风");
        type(export, R.id.edt_explain, "林一");
        click(export, R.id.tv_export);
        // The download runs asynchronously, and its completion toast is the signal to go on.
        waitFor("the export to finish", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "下载完成".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // Confirms the finished download's dialog, which then offers league entry; the next click
        // declines it.
        ShadowDialog.getLatestDialog().findViewById(R.id.my_dialog_true).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_no_apply).performClick();
        idle();
        Intent next = started(export);
        assertEquals(NewMusicPublishActivity.class.getName(), next.getComponent().getClassName());
        // The imported file is saved under a daochu folder and named singer, dash, title: here 林一
        // and 晚风 give 林一-晚风.mp3.
        assertTrue(next.getStringExtra("file").endsWith("/daochu/林一-晚风.mp3"));
        assertArrayEquals(Seed.tone(), Files.readAllBytes(new File(next.getStringExtra("file")).toPath()));
    }

    @Test
    public void exportRefusesLinksOfOtherSitesAndMissingPages() throws Exception {
        loginAs("13800000016", "secret1");
        NewExportPeopleSingActivity export = open(NewExportPeopleSingActivity.class, new Intent());
        // An empty link is refused before the title and singer fields are checked.
        click(export, R.id.tv_export);
        assertEquals("请输入歌曲页面链接", ShadowToast.getTextOfLatestToast());
        type(export, R.id.edt_link, "http://music.example/s/1");
        type(export, R.id.edt_biaoti, "晚风");
        type(export, R.id.edt_explain, "林一");
        // A link to a host other than the singing site is refused at once, with no request made.
        click(export, R.id.tv_export);
        assertEquals("链接错误，请输入正确的链接", ShadowToast.getTextOfLatestToast());
        // Clears the earlier identical toast, so the wait below can pass only on the refusal of
        // the next link.
        ShadowToast.reset();
        // A singing-site link whose page does not exist is refused only after the lookup, hence
        // the wait.
        type(export, R.id.edt_link, "http://changba.com/s/7");
        click(export, R.id.tv_export);
        waitFor("the page to be refused", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "链接错误，请输入正确的链接".equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void leagueListsItsContestWithTheEnteredSongs() throws Exception {
        // The operators' setup, made directly in the store: class 1 with an introduction, and
        // contest 5 in that class.
        Store.ContestClass original = new Store.ContestClass();
        original.id = 1;
        original.name = "原创赛";
        original.introduction = "原创歌曲的比赛";
        Store.Contest contest = new Store.Contest();
        contest.id = 5;
        contest.classId = 1;
        contest.theme = "春季原创赛";
        synchronized (server.store()) {
            server.store().contestClasses.add(original);
            server.store().contests.add(contest);
        }
        loginAs("13800000017", "secret1");
        File song = songInTheMediaLibrary("落日.mp3");
        pictureInTheGallery();
        final NewMusicPublishActivity publish = open(NewMusicPublishActivity.class, new Intent()
                .putExtra("file", song.getPath()).putExtra("id", "5").putExtra("idName", "春季原创赛"));
        fillIn(publish, "落日", true);
        click(publish, R.id.tv_publish_commits);
        waitFor("the upload", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return publish.isFinishing();
            }
        });
        final MusicLeagueActivity league = openLeague();
        waitFor("the contest's songs", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                String screen = shown(league);
                // The league screen shows the class, the song's name with the league prefix the
                // server adds, and the contest's theme.
                return screen.contains("原创赛") && screen.contains("【联赛】落日") && screen.contains("春季原创赛");
            }
        });
    }

    @Test
    public void leaguePublishesWithTheServersReleaseCodeAndRefusesAWrongOne() throws Exception {
        loginAs("13800000041", "secret1");
        songInTheMediaLibrary("晚灯.mp3");
        pictureInTheGallery();
        // The main screen with no intent; its league tab starts the league screen.
        DrawwerSlidingActivity main = open(DrawwerSlidingActivity.class, null);
        click(main, R.id.rb_music_league);
        final MusicLeagueActivity league = openLeague(started(main));
        click(league, R.id.tv_main_right_issue);
        Dialog ways = ShadowDialog.getLatestDialog();
        // A wrong release code is refused only after the server answers, hence the wait for the
        // toast.
        enterReleaseCode(ways, "12345");
        waitFor("the refusal", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "发布口令错误".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // The same ways dialog is reused, so the code can be entered again after the refusal.
        enterReleaseCode(ways, server.releaseCode());
        waitFor("the local songs", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Success is seen as the league starting the local-song list, which can happen
                // only after the server's answer.
                return shadowOf(league).peekNextStartedActivity() != null;
            }
        });
        NewPublishLocalMusicActivity list = open(NewPublishLocalMusicActivity.class, started(league));
        tapFirst((RecyclerView) list.findViewById(R.id.local_recyclerView));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_no_apply).performClick();
        idle();
        final NewMusicPublishActivity publish = open(NewMusicPublishActivity.class, started(list));
        fillIn(publish, "晚灯", true);
        click(publish, R.id.tv_publish_commits);
        waitFor("the upload", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return publish.isFinishing();
            }
        });
        // A newly opened main screen, whose pager's second page holds the song feed.
        ViewPager pager = (ViewPager) open(DrawwerSlidingActivity.class, null).findViewById(R.id.vp_main_right_content);
        pager.setCurrentItem(1);
        // Selecting the page and running the looper lets the fragment create its view before
        // getView is called.
        idle();
        final View feed = ((HomeFragmentPagerAdapter) pager.getAdapter()).getItem(1).getView();
        waitFor("the song in the feed", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The feed loads asynchronously, so it is polled until the new song appears.
                return dump(feed).contains("晚灯");
            }
        });
    }

    @Test
    public void memberVotesForALeagueSongWithTheVotingSoundAndAVibration() throws Exception {
        leagueWithAnEntry("晚风");
        // A permanent member with two free tickets, logged in as the voter.
        final String voter = member("13800000032", "secret2", 2);
        // Must run before the vote, so the player's data source is named by content when the sound
        // is opened.
        votingSoundKnown();
        final MusicLeagueActivity league = openLeague();
        // Waits until the entry with zero votes is laid out, so its vote view exists.
        waitFor("the entry", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shown(league).contains("0票");
            }
        });
        // findViewById returns the first vote view in the list, which belongs to the single entry.
        final TextView vote = (TextView) league.findViewById(R.id.tv_vote);
        final String before = vote.getText().toString();
        vote.performClick();
        waitFor("the vote", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !vote.getText().toString().equals(before);
            }
        });
        // The text is the three characters 投票 plus a newline, then the member's remaining tickets;
        // substring(3) takes the number. With two tickets, 投票\n2 becomes 投票\n1.
        assertEquals("投票\n" + (Integer.parseInt(before.substring(3)) - 1), vote.getText().toString());
        // The static player the tip helper keeps, read by reflection since it is private.
        MediaPlayer player = (MediaPlayer) field(TipHelper.class, "mediaPlayer");
        // The data source carries the label votingSoundKnown assigns, so the player was given
        // exactly the voting sound's bytes.
        assertEquals(DataSource.toDataSource("raw/voting_sound"), shadowOf(player).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
        // The device vibrated for 100 ms.
        assertEquals(100, shadowOf((Vibrator) league.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        assertEquals(2131165184, R.raw.voting_sound);

        // The server counts one ticket and one voter for the entry, as another client would see
        // it.
        String list = new Seed(server).post("GetContestMusicInfo", "ContestId", "5", "Page", "0");
        assertTrue(list, list.contains("\"ticketNumber\":1,") && list.contains("\"voteUserNumber\":1,"));
        synchronized (server.store()) {
            // One of the two free tickets was spent.
            assertEquals(1, server.store().userByNumberOrPhone(voter).freeTicketNumber);
        }
    }

    @Test
    public void leagueEntryOpensInThePlayerWithItsVotes() throws Exception {
        leagueWithAnEntry("晚风");
        // A member with one ticket, who votes through the server directly, so the entry already
        // shows one vote.
        String fan = member("13800000044", "secret4", 1);
        new Seed(server).post("MusicVote", "UserNumber", fan, "UserPass", "secret4", "MusicId", "1");
        synchronized (server.store()) {
            Store.Song s = server.store().songs.get(1);
            // The entry's file URL is made known to the shadow player with a duration, so the
            // player screen can prepare it.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.store().fileUrl(s.musicFile)),
                    new ShadowMediaPlayer.MediaInfo(200000, 0));
        }
        final MusicLeagueActivity league = openLeague();
        waitFor("the entry", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shown(league).contains("1票");
            }
        });
        View entry = league.findViewById(R.id.tv_vote);
        // Climbs from the vote view to the row itself, the direct child of the list, since a tap
        // on the row, not on the button, opens the player.
        while (!(entry.getParent() instanceof RecyclerView)) {
            entry = (View) entry.getParent();
        }
        entry.performClick();
        idle();
        PlaySongActivity player = open(PlaySongActivity.class, started(league));
        TextView vote = (TextView) player.findViewById(R.id.tv_vote);
        assertEquals(View.VISIBLE, vote.getVisibility());
        // The player shows the vote button with the entry's single vote.
        assertEquals("投票 1", vote.getText().toString());
    }

    @Test
    public void votingNeedsAPermanentMemberWithTickets() throws Exception {
        leagueWithAnEntry("晚风");
        // A logged-in account that has no membership.
        loginAs("13800000033", "secret3");
        votingSoundKnown();
        final MusicLeagueActivity league = openLeague();
        waitFor("the entry", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shown(league).contains("0票");
            }
        });
        league.findViewById(R.id.tv_vote).performClick();
        idle();
        assertEquals("开通会员之后,则可进行操作", ShadowToast.getTextOfLatestToast());
        // Non-members are sent to the screen for buying a membership.
        assertEquals(VeteranUserNoActivity.class.getName(), started(league).getComponent().getClassName());

        // A member with zero tickets passes the membership check and is refused by the server
        // instead.
        member("13800000034", "secret4", 0);
        final MusicLeagueActivity again = openLeague();
        waitFor("the entry", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shown(again).contains("0票");
            }
        });
        again.findViewById(R.id.tv_vote).performClick();
        waitFor("the refusal", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "您的票数不足".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        synchronized (server.store()) {
            // The refused votes left no record on the server.
            assertTrue(server.store().playRecords.isEmpty());
        }
    }

    @Test
    public void olderLeaguePublishScreenEntersTheSongInAContestWithItsStoryAndLabels() throws Exception {
        leagueWithAnEntry("晚风");
        loginAs("13800000035", "secret5");
        songInTheMediaLibrary("星河.mp3");
        pictureInTheGallery();
        // Started from the application context, so the new-task flag is needed, and the started
        // intent is taken from the application's shadow.
        IntentManager.musicPublishActivity(RuntimeEnvironment.getApplication(),
                new Intent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        final MusicPublishActivity publish = open(MusicPublishActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        click(publish, R.id.tv_choice_mp3);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_built_selector).performClick();
        Intent pick = started(publish);
        PublishLocalMusicActivity list = open(PublishLocalMusicActivity.class, pick);
        tapFirst((RecyclerView) list.findViewById(R.id.local_recyclerView));
        answer(publish, pick, list);
        writeStory(publish, "写给星空的歌");
        // Positions 0 and 2 of the label grid; the stored labels below are ids 1 and 3.
        chooseLabels(publish, 0, 2);

        // The older screen's league entry opens its own register screen for a result.
        click(publish, R.id.tv_liansai);
        Intent asked = started(publish);
        final MusicRegistLeagueActivity league = open(MusicRegistLeagueActivity.class, asked);
        click(league, R.id.tv_choice_class);
        pickFromLatestDialog("原创赛");
        click(league, R.id.tv_choice_game);
        pickFromLatestDialog("春季原创赛");
        click(league, R.id.tv_sure);
        answer(publish, asked, league);
        assertEquals("已报名联赛", ((TextView) publish.findViewById(R.id.tv_liansai)).getText().toString());

        click(publish, R.id.tv_fabu);
        ((CompoundButton) ShadowDialog.getLatestDialog().findViewById(R.id.rb_yuanchuang)).setChecked(true);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        assertEquals("已申请首发", ((TextView) publish.findViewById(R.id.tv_fabu)).getText().toString());

        fillIn(publish, "星河", true);
        click(publish, R.id.tv_publish_commits);
        waitFor("the upload", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return publish.isFinishing();
            }
        });
        synchronized (server.store()) {
            // The entry from leagueWithAnEntry is song 1, so this upload is song 2.
            Store.Song stored = server.store().songs.get(2);
            assertEquals("星河", stored.name);
            assertEquals("写给星空的歌", stored.story);
            // Grid positions 0 and 2 are stored as label ids 1 and 3.
            assertEquals(Arrays.asList(1, 3), stored.labels);
            assertEquals(Integer.valueOf(5), stored.contestId);
        }
    }

    @Test
    public void olderPublishScreenPublishesASongImportedFromTheSingingSite() throws Exception {
        Seed seed = new Seed(server);
        // The seeded song is song 1, so the imported upload below becomes song 2.
        seed.publish(seed.register("13800000036", "secret6"), "secret6", "晚风", "林一");
        loginAs("13800000037", "secret7");
        pictureInTheGallery();
        IntentManager.publishWorksActivity(RuntimeEnvironment.getApplication(),
                new Intent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        final PublishWorksActivity publish = open(PublishWorksActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // The older screen's import button starts the older export screen for a result.
        click(publish, R.id.tv_changba);
        Intent asked = started(publish);
        final ExportPeopleSingActivity export = open(ExportPeopleSingActivity.class, asked);
        type(export, R.id.edt_link, "http://changba.com/s/1");
        type(export, R.id.edt_biaoti, "晚风");
        type(export, R.id.edt_explain, "林一");
        click(export, R.id.tv_export);
        waitFor("the export to finish", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "下载完成".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        ShadowDialog.getLatestDialog().findViewById(R.id.my_dialog_true).performClick();
        idle();
        // After the download dialog is confirmed, the export screen's result carries the file
        // back.
        answer(publish, asked, export);
        writeStory(publish, "翻唱一首晚风");
        chooseLabels(publish, 1);
        fillIn(publish, "晚风", true);
        click(publish, R.id.tv_publish_commits);
        waitFor("the upload", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return publish.isFinishing();
            }
        });
        synchronized (server.store()) {
            Store.Song stored = server.store().songs.get(2);
            assertEquals("翻唱一首晚风", stored.story);
            assertArrayEquals(Seed.tone(), server.store().files.get(stored.musicFile).data);
        }
    }

    @Test
    public void memberEntersASongInAContestThroughTheLeagueRules() throws Exception {
        // Contest 5 exists and, as Store.Contest is built here, signing up is open.
        league();
        // Zero tickets: entering a contest needs the membership, not tickets.
        member("13800000038", "secret8", 0);
        songInTheMediaLibrary("初雪.mp3");
        pictureInTheGallery();
        NewPublishLocalMusicActivity list = open(NewPublishLocalMusicActivity.class, new Intent());
        tapFirst((RecyclerView) list.findViewById(R.id.local_recyclerView));
        // This dialog choice goes to the league rules instead of straight to publishing.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_apply).performClick();
        idle();
        ApplyLeagueWebActivity rules = open(ApplyLeagueWebActivity.class, started(list));
        click(rules, R.id.tv_next);
        // The rules screen lets a permanent member through with this toast.
        assertEquals("您是永久会员 享有此特权", ShadowToast.getTextOfLatestToast());
        NewMusicRegistLeagueActivity league = open(NewMusicRegistLeagueActivity.class, started(rules));
        click(league, R.id.tv_choice_class);
        pickFromLatestDialog("原创赛");
        click(league, R.id.tv_choice_game);
        pickFromLatestDialog("春季原创赛");
        click(league, R.id.tv_sure);

        final NewMusicPublishActivity publish = open(NewMusicPublishActivity.class, started(league));
        fillIn(publish, "初雪", true);
        click(publish, R.id.tv_publish_commits);
        waitFor("the upload", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return publish.isFinishing();
            }
        });
        synchronized (server.store()) {
            Store.Song stored = server.store().songs.values().iterator().next();
            // The server prefixes the name of a song entered in a contest.
            assertEquals("【联赛】初雪", stored.name);
            assertEquals(Integer.valueOf(5), stored.contestId);
        }
    }

    @Test
    public void enteringNeedsAnUnfrozenMembershipAContestAndOpenSignUp() throws Exception {
        // Kept to close sign-up later in the same test.
        Store.Contest closed = league();
        loginAs("13800000039", "secret9");
        ApplyLeagueWebActivity rules = open(ApplyLeagueWebActivity.class, new Intent());
        click(rules, R.id.tv_next);
        // Without a membership, the rules screen refuses and sends the user to buy one.
        assertEquals("开通会员之后,则可进行操作", ShadowToast.getTextOfLatestToast());
        assertEquals(VeteranUserNoActivity.class.getName(), started(rules).getComponent().getClassName());
        String frozen = member("13800000040", "secret0", 0);
        synchronized (server.store()) {
            // The freeze is set in the store after registration and before login.
            server.store().userByNumberOrPhone(frozen).vipFrozen = true;
        }
        // Logs in again, so the saved login data is fetched after the freeze.
        logIn(frozen, "secret0");
        click(rules, R.id.tv_next);
        assertEquals("会员被冻结了无法使用特权", ShadowToast.getTextOfLatestToast());
        // A frozen member is sent to the members' screen instead of the register screen.
        assertEquals(VeteranUserYesActivity.class.getName(), started(rules).getComponent().getClassName());

        NewMusicRegistLeagueActivity league = open(NewMusicRegistLeagueActivity.class, new Intent());
        // Choosing a contest before a class is refused locally.
        click(league, R.id.tv_choice_game);
        assertEquals("请选择分类", ShadowToast.getTextOfLatestToast());
        click(league, R.id.tv_sure);
        assertEquals("请选择相关分类", ShadowToast.getTextOfLatestToast());
        synchronized (server.store()) {
            // Sign-up is closed under the store's monitor, like every other store change here.
            closed.isSignUp = 0;
        }
        click(league, R.id.tv_choice_class);
        pickFromLatestDialog("原创赛");
        click(league, R.id.tv_choice_game);
        pickFromLatestDialog("春季原创赛");
        click(league, R.id.tv_sure);
        assertEquals("已停止报名", ShadowToast.getTextOfLatestToast());
        // A closed contest starts no screen.
        assertEquals(null, started(league));
    }

    @Test
    public void olderPublishScreenAsksForAStoryAndOneToSixLabels() throws Exception {
        loginAs("13800000042", "secret2");
        File song = songInTheMediaLibrary("雨巷.mp3");
        pictureInTheGallery();
        PublishWorksActivity publish = open(PublishWorksActivity.class, new Intent());
        // Same bytes as the song under a .wav name: the refusal depends on the extension alone.
        File wav = new File(song.getParentFile(), "雨巷.wav");
        Files.copy(song.toPath(), wav.toPath());
        click(publish, R.id.tv_choice_mp3);
        // Delivers a file URI as the platform's file picker would answer.
        shadowOf(publish).receiveResult(started(publish), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(wav)));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("文件格式不支持"));
        click(publish, R.id.tv_choice_mp3);
        shadowOf(publish).receiveResult(started(publish), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(song)));
        fillIn(publish, "雨巷", true);
        click(publish, R.id.tv_publish_commits);
        // With song, title, picture and agreement present, the missing story is the next refusal.
        assertEquals("请输入歌曲故事！", ShadowToast.getTextOfLatestToast());
        click(publish, R.id.tv_input_zuopinglingan);
        InputSongsActivity input = open(InputSongsActivity.class, started(publish));
        // Whitespace alone counts as empty.
        type(input, R.id.edt_content, "  ");
        click(input, R.id.title_bar_right);
        assertEquals("请输入内容！", ShadowToast.getTextOfLatestToast());
        writeStory(publish, "雨中的小巷");
        click(publish, R.id.tv_publish_commits);
        assertEquals("请设置音乐标签！", ShadowToast.getTextOfLatestToast());

        click(publish, R.id.tv_set_biaoqian);
        Intent asked = started(publish);
        // Opened from the same request with nothing ticked; saving is refused.
        SetUpLabelActivity none = labels(asked);
        click(none, R.id.title_bar_right);
        assertEquals("请设置音乐标签", ShadowToast.getTextOfLatestToast());
        // Positions 0 to 6 tick seven labels, one over the limit of six.
        SetUpLabelActivity seven = labels(asked, 0, 1, 2, 3, 4, 5, 6);
        click(seven, R.id.title_bar_right);
        assertEquals("最多可以选择6个标签", ShadowToast.getTextOfLatestToast());
        // Neither refused label screen closes.
        assertTrue(!none.isFinishing() && !seven.isFinishing());
        synchronized (server.store()) {
            assertTrue(server.store().songs.isEmpty());
        }
    }

    @Test
    public void olderPublishScreenOpensItsProgressFirstReleaseAndLeagueScreens() throws Exception {
        loginAs("13800000043", "secret3");
        PublishWorksActivity publish = open(PublishWorksActivity.class, new Intent());
        click(publish, R.id.tv_progress);
        ProgressActivity progress = open(ProgressActivity.class, started(publish));
        // The progress screen lists a work under review.
        assertTrue(shown(progress).contains("审核中"));
        click(publish, R.id.tv_fabu);
        ApplyStartActivity apply = open(ApplyStartActivity.class, started(publish));
        // Each screen's left title button closes it.
        click(apply, R.id.title_bar_left);
        assertTrue(apply.isFinishing());
        click(publish, R.id.tv_liansai);
        RegistrationLeagueActivity register = open(RegistrationLeagueActivity.class, started(publish));
        click(register, R.id.title_bar_left);
        assertTrue(register.isFinishing());
    }

    @Test
    public void leagueTitleOpensTheContestPageAndItsAwards() throws Exception {
        Store.Contest contest = leagueWithAnEntry("晚风");
        synchronized (server.store()) {
            // The contest's page address is set under the store's monitor before the league loads.
            contest.url = "http://www.musicleague.example/spring.html";
        }
        final MusicLeagueActivity league = openLeague();
        waitFor("the contest", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Waits for the contest header with its zero-voter count, which shows the contest
                // was loaded.
                return shown(league).contains("此赛事已有0人投票");
            }
        });
        league.findViewById(R.id.ll_title).performClick();
        Intent page = started(league);
        // The title tap passes the contest's theme as the page title.
        assertEquals("春季原创赛", page.getStringExtra("title"));
        MusicLeagueTitleLinkAct link = open(MusicLeagueTitleLinkAct.class, page);
        // The web view loaded the contest's page address.
        assertEquals(contest.url, shadowOf((WebView) link.findViewById(R.id.wv_common)).getLastLoadedUrl());
        click(link, R.id.title_bar_right);
        Dialog awards = ShadowDialog.getLatestDialog();
        assertTrue(awards.isShowing());
        awards.findViewById(R.id.btn_sure).performClick();
        // The awards dialog closes on its confirm button.
        assertTrue(!awards.isShowing());

        click(league, R.id.tv_rule);
        Dialog rule = ShadowDialog.getLatestDialog();
        assertTrue(rule.isShowing());
        // The rules dialog shows fixed text.
        assertEquals("领奖和历史赛事记录请看微信公众号：爱星乐", ((TextView) rule.findViewById(R.id.btn_content)).getText().toString());
    }

    /** The story screen, filled in and saved, answers the publish screen. */
    private static void writeStory(Activity publish, String story) {
        // The story button opens the text screen for a result; its save button finishes it with
        // the text.
        click(publish, R.id.tv_input_zuopinglingan);
        Intent asked = started(publish);
        InputSongsActivity input = open(InputSongsActivity.class, asked);
        type(input, R.id.edt_content, story);
        click(input, R.id.title_bar_right);
        // The result is handed back before the caller goes on.
        answer(publish, asked, input);
    }

    /** The label screen, with the labels at the positions ticked and saved, answers the publish screen. */
    private static void chooseLabels(Activity publish, int... positions) {
        // The label button opens the label screen for a result.
        click(publish, R.id.tv_set_biaoqian);
        Intent asked = started(publish);
        SetUpLabelActivity labels = labels(asked, positions);
        click(labels, R.id.title_bar_right);
        answer(publish, asked, labels);
    }

    /** The label screen with the server's labels, those at the positions ticked. */
    private static SetUpLabelActivity labels(Intent asked, int... positions) {
        final SetUpLabelActivity labels = open(SetUpLabelActivity.class, asked);
        // Labels come from the server asynchronously; a known label's text shows they are in
        // place.
        waitFor("the labels", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shown(labels).contains("欧美日");
            }
        });
        ViewGroup grid = (ViewGroup) labels.findViewById(R.id.grid_content);
        // Positions index the grid's children as laid out; each must be below the number of labels
        // served.
        for (int position : positions) {
            ((CheckBox) grid.getChildAt(position).findViewById(R.id.cb_setup_label)).setChecked(true);
        }
        return labels;
    }

    /** Taps the row of the latest (list) dialog that shows the text. */
    private static void pickFromLatestDialog(final String text) {
        // List dialogs fill asynchronously, so this waits until the newest showing dialog contains
        // the text.
        waitFor("the choices", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog != null && dialog.isShowing() && dump(dialog.getWindow().getDecorView()).contains(text);
            }
        });
        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listview);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built fresh from the adapter, because the dialog's list may not have
            // laid out children yet.
            View row = list.getAdapter().getView(i, null, list);
            if (dump(row).contains(text)) {
                // Every row containing the text is clicked, so a text shared by several rows
                // clicks each of them.
                list.performItemClick(row, i, i);
            }
        }
        // Runs the looper, so the choice's effects happen before the next step.
        idle();
    }

    /** The screen that was asked for a result hands it to the one that asked. */
    private static void answer(Activity asking, Intent asked, Activity answering) {
        // Forwards whatever code and data the answering screen set when it finished.
        shadowOf(asking).receiveResult(asked, shadowOf(answering).getResultCode(),
                shadowOf(answering).getResultIntent());
        // Runs the looper, so the asking screen's result handling runs before the next step.
        idle();
    }

    /** Contest 5 of the original class, set up by the operators, and another user's song entered in it. */
    private Store.Contest leagueWithAnEntry(String song) throws IOException {
        // Contest 5 of class 1, with sign-up open.
        Store.Contest contest = league();
        Seed seed = new Seed(server);
        // A registered user publishes on the fresh server, which makes the entry song 1.
        seed.publish(seed.register("13800000031", "secret1"), "secret1", song, "林一");
        synchronized (server.store()) {
            server.store().songs.get(1).contestId = 5; // as published with ContestId 5
        }
        return contest;
    }

    /** Contest 5 (春季原创赛) of the original class (原创赛), as the operators set it up. */
    private Store.Contest league() {
        Store.ContestClass original = new Store.ContestClass();
        original.id = 1;
        original.name = "原创赛";
        Store.Contest contest = new Store.Contest();
        contest.id = 5;
        contest.classId = 1;
        contest.theme = "春季原创赛";
        synchronized (server.store()) {
            server.store().contestClasses.add(original);
            server.store().contests.add(contest);
        }
        return contest;
    }

    /**
     * A logged-in permanent member with free tickets: the membership bought (the test answering as Alipay that the
     * order is paid), the tickets as the server's operators give them.
     */
    private String member(String phone, String pass, int freeTickets) throws IOException {
        Seed seed = new Seed(server);
        // The returned number is the account's user number, used below for login and lookups.
        String number = seed.register(phone, pass);
        String id;
        synchronized (server.store()) {
            id = String.valueOf(server.store().userByNumberOrPhone(number).id);
        }
        // The membership order comes back as text containing the order's trade number.
        String order = seed.post("ZFBOpenPermanentVip", "UserId", id);
        // The regex keeps only the word characters after out_trade_no=, so an answer holding
        // out_trade_no=ABC123&x=1 yields ABC123; the success notice then completes the purchase.
        seed.post("AlipayNotify", "out_trade_no", order.replaceAll(".*out_trade_no=(\\w+).*", "$1"),
                "trade_status", "TRADE_SUCCESS");
        synchronized (server.store()) {
            Store.User u = server.store().userByNumberOrPhone(number);
            // The paid notice must have granted the permanent membership.
            assertTrue(u.permanentVipId > 0);
            // Tickets are set directly, as an operator would grant them.
            u.freeTicketNumber = freeTickets;
        }
        // Logs in last, so the saved login data already shows the membership.
        logIn(number, pass);
        return number;
    }

    /** Logs the account in as the login screens do (as AppTest.loginAs, for an account already registered). */
    private void logIn(String number, String pass) throws IOException {
        // Uses the server's own login answer, so the saved data is what the server reports for the
        // account.
        LoginBean bean = JsonUtil.getEntry(new Seed(server).post("LoginByUserNumberAndUserPass", "UserNumber", number,
                "UserPass", pass), LoginBean.class);
        // The flag and the bean are saved under the keys the app reads.
        SpUtils.setBoolean(RuntimeEnvironment.getApplication(), "isLogin", true);
        SpUtils.saveLoginBean(RuntimeEnvironment.getApplication(), "user", bean.data);
    }

    /**
     * The player knows the voting sound, told by its bytes: a file descriptor is named after the packed raw resource
     * it reads.
     */
    private static void votingSoundKnown() throws IOException {
        // Read from the source tree, which needs the tests to run from the module directory.
        final byte[] sound = Files.readAllBytes(new File("src/main/res/raw/voting_sound.wav").toPath());
        // Names a file descriptor by its content: if the bytes at its offset equal the voting
        // sound, it gets the raw label; any other descriptor keeps a name of descriptor at offset.
        DataSource.setFileDescriptorTransform(new DataSource.FileDescriptorTransform() {
            @Override
            public String toString(FileDescriptor fd, long offset) {
                ByteBuffer read = ByteBuffer.allocate(sound.length);
                try {
                    // Reads as many bytes as the sound holds, starting at the offset.
                    new FileInputStream(fd).getChannel().read(read, offset);
                } catch (IOException e) {
                    throw new AssertionError(e);
                }
                return Arrays.equals(sound, read.array()) ? "raw/voting_sound" : fd + "@" + offset;
            }
        });
        // The label is given a 300 ms duration, so the shadow player can prepare and start it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("raw/voting_sound"),
                new ShadowMediaPlayer.MediaInfo(300, 0));
    }

    /** The release code typed in the league's code dialog, asked for by its publish-phone choice. */
    private static void enterReleaseCode(Dialog ways, String code) {
        // Asks for the code through the publish-phone choice, which opens a second dialog.
        ways.findViewById(R.id.tv_publish_phone).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ((EditText) ask.findViewById(R.id.edt_content)).setText(code);
        // The OK button sends the code; idle runs what follows the click.
        ask.findViewById(R.id.btn_ok).performClick();
        idle();
    }

    private static MusicLeagueActivity openLeague() {
        // An empty intent; the player service is bound as openLeague(Intent) sets it up.
        return openLeague(new Intent());
    }

    /** The league, whose list binds the player service, which the system would create and connect. */
    private static MusicLeagueActivity openLeague(Intent intent) {
        // The service is created here and its binder registered, so the league's bindService call
        // connects as the system would.
        Intent bind = new Intent(RuntimeEnvironment.getApplication(), MediaService.class);
        MediaService player = Robolectric.buildService(MediaService.class, bind).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(RuntimeEnvironment.getApplication(), MediaService.class), player.onBind(bind));
        return open(MusicLeagueActivity.class, intent);
    }

    /** The screen's texts, laid out on a phone's screen. */
    private static String shown(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // Measuring and laying out at 1080 by 1920 makes the lists create their rows, so they are
        // in the dump.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return dump(root);
    }

    /**
     * Reads a static field by name, even a private one.
     */
    private static Object field(Class<?> type, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        // The null receiver works only for static fields.
        return f.get(null);
    }

    /** Name, singer (the user's own name), author unknown, the agreement ticked, a picture of the gallery. */
    private static void fillIn(Activity publish, String name, boolean agree) {
        // The title field; an empty name leaves it blank for the title check.
        type(publish, R.id.edt_wenjian_name, name);
        ((CheckBox) publish.findViewById(R.id.cb_yanchangzhe)).setChecked(true);
        type(publish, R.id.edt_yanchangzhe, "林一");
        ((CheckBox) publish.findViewById(R.id.cb_zuozhe)).setChecked(true);
        ((CheckBox) publish.findViewById(R.id.cb_shuoming)).setChecked(agree);
        // A picture is added only with agreement, so the agreement check fails before the picture
        // check.
        if (agree) {
            addPicture(publish);
        }
    }

    /** Taps the picture strip's add tile: the gallery answers with its newest picture. */
    private static void addPicture(Activity publish) {
        // Runs the looper first, so the picture strip is filled before its children are read.
        idle();
        ViewGroup strip = (ViewGroup) publish.findViewById(R.id.addpic);
        // The strip's last child holds the add tile, which takes the gallery's newest picture.
        strip.getChildAt(strip.getChildCount() - 1).findViewById(R.id.add).performClick();
        idle();
    }

    /** A song file on the device, listed by the media library as the platform's scanner would. */
    private static File songInTheMediaLibrary(String name) throws IOException {
        // The public music folder on emulated external storage.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Every song holds the same audio bytes, Seed.tone(), whatever its name.
            out.write(Seed.tone());
        }
        // Made known to the shadow player with a 250 ms duration, so the lists and the player can
        // prepare it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()),
                new ShadowMediaPlayer.MediaInfo(250, 0));
        ContentValues row = new ContentValues();
        row.put(MediaStore.Audio.Media.DISPLAY_NAME, name);
        row.put(MediaStore.Audio.Media.ARTIST, "林一");
        row.put(MediaStore.Audio.Media.DATA, file.getPath());
        // The insert goes to MediaLibrary, which adds the row for the local-song lists.
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, row);
        return file;
    }

    /**
     * Writes the gallery's one picture; a second call overwrites the same cover.png.
     */
    private static void pictureInTheGallery() throws IOException {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "cover.png"))) {
            out.write(Seed.picture());
        }
    }

    private static void tapFirst(RecyclerView list) {
        // The list must show exactly one song, so the tap is unambiguous.
        assertEquals(1, list.getAdapter().getItemCount());
        // Lays the list out so its first row exists as a child view.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // Taps the first row, then idle runs the click's effects, such as the dialog that follows.
        list.getChildAt(0).performClick();
        idle();
    }
}
