package com.rendara.keji;

import android.app.Activity;
import android.view.View;
import android.content.Intent;
import android.database.MatrixCursor;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;

import com.rendara.R;
import com.rendara.keji.publishWorks.newVersion.NewMusicPublishActivity;
import com.rendara.keji.publishWorks.newVersion.NewPublishLocalMusicActivity;
import com.rendara.server.Store;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Publishing a song: a local song of the media library, a picture of the gallery, the upload. */
public class PublishTest extends AppTest {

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
        android.view.ViewGroup strip = (android.view.ViewGroup) publish.findViewById(R.id.addpic);
        View add = strip.getChildAt(strip.getChildCount() - 1).findViewById(R.id.add);
        if (add != null) {
            add.performClick();
            idle();
        }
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
        MatrixCursor rows = new MatrixCursor(new String[]{MediaStore.Audio.Media.DISPLAY_NAME,
                MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.DATA});
        rows.addRow(new Object[]{name, "林一", file.getPath()});
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .setCursor(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, rows);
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
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).performClick();
        idle();
    }
}
