package com.rendara.keji;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.rendara.R;
import com.rendara.keji.Service.MediaService;
import com.rendara.keji.musicleague.MusicLeagueActivity;
import com.rendara.keji.musicleague.activity.PublishLocalMusicActivity;
import com.rendara.keji.publishWorks.newVersion.NewExportPeopleSingActivity;
import com.rendara.keji.publishWorks.newVersion.NewMusicPublishActivity;
import com.rendara.keji.publishWorks.newVersion.NewPublishLocalMusicActivity;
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
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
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
        Robolectric.setupContentProvider(MediaLibrary.class, MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The platform's media library, as far as the app reads it: the rows the scanner inserted, by file name. */
    public static class MediaLibrary extends ContentProvider {
        private final List<ContentValues> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            rows.add(values);
            return Uri.withAppendedPath(uri, String.valueOf(rows.size()));
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (ContentValues row : rows) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    values[i] = row.get(projection[i]);
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "audio/mpeg";
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void songChosenFromTheMediaLibraryIsPublishedAndServed() throws Exception {
        loginAs("13800000011", "secret1");
        File song = songInTheMediaLibrary("夜曲.mp3");
        pictureInTheGallery();

        NewPublishLocalMusicActivity list = open(NewPublishLocalMusicActivity.class, new Intent());
        tapFirst((RecyclerView) list.findViewById(R.id.local_recyclerView));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_no_apply).performClick();
        idle();
        Intent next = started(list);
        assertEquals(NewMusicPublishActivity.class.getName(), next.getComponent().getClassName());

        final NewMusicPublishActivity publish = open(NewMusicPublishActivity.class, next);
        fillIn(publish, "夜曲", true);
        click(publish, R.id.tv_publish_commits);
        waitFor("the upload", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return publish.isFinishing();
            }
        });
        assertEquals("歌曲上传成功", ShadowToast.getTextOfLatestToast());
        Store.Song stored;
        synchronized (server.store()) {
            stored = server.store().songs.values().iterator().next();
            assertEquals("夜曲", stored.name);
            assertEquals("作者未知", stored.original);
            assertTrue(stored.story.contains("记录我的音乐喜好"));
            assertEquals(1, stored.images.size());
            assertArrayEquals(Files.readAllBytes(song.toPath()), server.store().files.get(stored.musicFile).data);
        }
        String feed = new Seed(server).post("GetNewestMusicInfo", "Page", "0");
        assertTrue(feed, feed.contains("夜曲") && feed.contains(server.store().fileUrl(stored.musicFile)));
    }

    @Test
    public void publishingChecksAgreementSongPictureAndTitle() throws Exception {
        loginAs("13800000012", "secret1");
        File song = songInTheMediaLibrary("晨光.mp3");
        Intent intent = new Intent().putExtra("file", song.getPath()).putExtra("name", "晨光.mp3");
        NewMusicPublishActivity publish = open(NewMusicPublishActivity.class, intent);
        fillIn(publish, "", false);
        click(publish, R.id.tv_publish_commits);
        assertEquals("请确定是否已阅读并同意《遇梦知识产权申请》", ShadowToast.getTextOfLatestToast());
        ((CheckBox) publish.findViewById(R.id.cb_shuoming)).setChecked(true);
        click(publish, R.id.tv_publish_commits);
        assertEquals("请选择歌曲图片！", ShadowToast.getTextOfLatestToast());
        pictureInTheGallery();
        addPicture(publish);
        click(publish, R.id.tv_publish_commits);
        assertEquals("请输入歌曲名称！", ShadowToast.getTextOfLatestToast());

        NewMusicPublishActivity empty = open(NewMusicPublishActivity.class, new Intent());
        fillIn(empty, "晨光", true);
        click(empty, R.id.tv_publish_commits);
        assertEquals("请选择歌曲文件！", ShadowToast.getTextOfLatestToast());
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
        click(publish, R.id.tv_choice_mp3);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_built_selector).performClick();
        Intent pick = started(publish);
        PublishLocalMusicActivity list = open(PublishLocalMusicActivity.class, pick);
        tapFirst((RecyclerView) list.findViewById(R.id.local_recyclerView));
        shadowOf(publish).receiveResult(pick, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());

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
            assertArrayEquals(Files.readAllBytes(song.toPath()), server.store().files.get(stored.musicFile).data);
        }
    }

    @Test
    public void songImportedFromASingingSitePageGoesToThePublishScreen() throws Exception {
        loginAs("13800000014", "secret1");
        Seed seed = new Seed(server);
        seed.publish(seed.register("13800000015", "secret2"), "secret2", "晚风", "林一");
        final NewExportPeopleSingActivity export = open(NewExportPeopleSingActivity.class, new Intent());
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
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_no_apply).performClick();
        idle();
        Intent next = started(export);
        assertEquals(NewMusicPublishActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("file").endsWith("/daochu/林一-晚风.mp3"));
        assertArrayEquals(Seed.tone(), Files.readAllBytes(new File(next.getStringExtra("file")).toPath()));
    }

    @Test
    public void exportRefusesLinksOfOtherSitesAndMissingPages() throws Exception {
        loginAs("13800000016", "secret1");
        NewExportPeopleSingActivity export = open(NewExportPeopleSingActivity.class, new Intent());
        click(export, R.id.tv_export);
        assertEquals("请输入歌曲页面链接", ShadowToast.getTextOfLatestToast());
        type(export, R.id.edt_link, "http://music.example/s/1");
        type(export, R.id.edt_biaoti, "晚风");
        type(export, R.id.edt_explain, "林一");
        click(export, R.id.tv_export);
        assertEquals("链接错误，请输入正确的链接", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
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
        // The list binds the player service, which the system would create and connect.
        Intent bind = new Intent(RuntimeEnvironment.getApplication(), MediaService.class);
        MediaService player = Robolectric.buildService(MediaService.class, bind).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(RuntimeEnvironment.getApplication(), MediaService.class), player.onBind(bind));
        final MusicLeagueActivity league = open(MusicLeagueActivity.class, new Intent());
        waitFor("the contest's songs", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View root = league.getWindow().getDecorView();
                root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
                root.layout(0, 0, 1080, 1920);
                String screen = dump(root);
                return screen.contains("原创赛") && screen.contains("【联赛】落日") && screen.contains("春季原创赛");
            }
        });
    }

    /** Name, singer (the user's own name), author unknown, the agreement ticked, a picture of the gallery. */
    private static void fillIn(Activity publish, String name, boolean agree) {
        type(publish, R.id.edt_wenjian_name, name);
        ((CheckBox) publish.findViewById(R.id.cb_yanchangzhe)).setChecked(true);
        type(publish, R.id.edt_yanchangzhe, "林一");
        ((CheckBox) publish.findViewById(R.id.cb_zuozhe)).setChecked(true);
        ((CheckBox) publish.findViewById(R.id.cb_shuoming)).setChecked(agree);
        if (agree) {
            addPicture(publish);
        }
    }

    /** Taps the picture strip's add tile: the gallery answers with its newest picture. */
    private static void addPicture(Activity publish) {
        idle();
        ViewGroup strip = (ViewGroup) publish.findViewById(R.id.addpic);
        strip.getChildAt(strip.getChildCount() - 1).findViewById(R.id.add).performClick();
        idle();
    }

    /** A song file on the device, listed by the media library as the platform's scanner would. */
    private static File songInTheMediaLibrary(String name) throws IOException {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(Seed.tone());
        }
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()),
                new ShadowMediaPlayer.MediaInfo(250, 0));
        ContentValues row = new ContentValues();
        row.put(MediaStore.Audio.Media.DISPLAY_NAME, name);
        row.put(MediaStore.Audio.Media.ARTIST, "林一");
        row.put(MediaStore.Audio.Media.DATA, file.getPath());
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, row);
        return file;
    }

    private static void pictureInTheGallery() throws IOException {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "cover.png"))) {
            out.write(Seed.picture());
        }
    }

    private static void tapFirst(RecyclerView list) {
        assertEquals(1, list.getAdapter().getItemCount());
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).performClick();
        idle();
    }
}
