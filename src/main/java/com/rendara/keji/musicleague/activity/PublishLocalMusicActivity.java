/*
 * Lists local audio files so the user can pick one, and returns the pick to the caller. init_View
 * first scans a fixed receive folder on external storage for .mp3 and .m4a files, then appends the
 * songs returned by SongUtils.getmusic. The combined list goes to PublishLocalMusicAdapter in a
 * single-column list. Tapping an item returns its path and its Song object with result code 10 and
 * closes the screen.
 */
package com.rendara.keji.musicleague.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.rendara.R;
import com.rendara.keji.base.view.TitleBarActivity;
import com.rendara.keji.db.DataBeanService;
import com.rendara.keji.home.musiccenter.adapter.NewLoadAdapter;
import com.rendara.keji.localAudio.bean.Song;
import com.rendara.keji.localAudio.util.SongUtils;
import com.rendara.keji.usersVisual.adapter.PublishLocalMusicAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PublishLocalMusicActivity extends TitleBarActivity implements View.OnClickListener, NewLoadAdapter.OnItemClickListener {
    private PublishLocalMusicAdapter newAdapter;
    private RecyclerView localRecyclerView;
    private DataBeanService dataBeanService;
    private List<Song> songList;//本地音乐
    private List<Song> songRemoveDbList;

    @Override
    protected int setContentView() {
        return R.layout.activity_publish_local_music;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init_View();
        initTitle();
    }

    @Override
    public void onClick(View v) {
    }

    private void initTitle() {
        setTitle("文件选择");
        showLeft(true);
        addLeftTitleBack();
        showTitleRight(false);
        showRight(false);
    }

    private void init_View() {
        // Both lists must exist before initTencentMusic runs, because it adds directly to
        // songList.
        songRemoveDbList = new ArrayList<>();
        songList = new ArrayList<>();
        /*扫描QQ接收文件目录*/
        initTencentMusic();
        dataBeanService=new DataBeanService(this);
        // Added after the scan, so files from the scanned folder appear at the top of the list.
        songList.addAll(SongUtils.getmusic(this));

        localRecyclerView = (RecyclerView) findViewById(R.id.local_recyclerView);
        // A staggered grid with one span behaves as a plain vertical list.
        localRecyclerView.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        newAdapter = new PublishLocalMusicAdapter(this);
        localRecyclerView.setAdapter(newAdapter);
        newAdapter.setOnItemClickListener(this);

        for(int i=0;i<songList.size();i++){
            System.out.println("本地歌曲1---"+songList.get(i).toString());
        }
        newAdapter.addAllData(songList);
    }

    @Override
    public void onItemClick(int position, Song bean) {

        // The caller gets result code 10 with the file path under "file" and the whole Song under
        // "bean". Passing Song as an extra compiles only because Song is Serializable or
        // Parcelable.
        Intent intent = new Intent();
        intent.putExtra("file", bean.path);
        intent.putExtra("bean", bean);
        setResult(10, intent);
        finish();
    }

    /*读取QQ接收文件目录中的音乐*/
    public void initTencentMusic() {
        // When storage is not mounted, nothing is scanned, and the list holds only the SongUtils
        // results.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {// 取到存储卡路径，判断是否存在
            File file=new File(Environment.getExternalStorageDirectory().getAbsolutePath()+File.separator+"tencent"+"/QQfile_recv/");// SdCard/tencent/QQfile_recv/
            if(file!=null){
                // listFiles returns null when the folder is missing or cannot be read, and the
                // null check skips the scan in that case.
                File[] subFile = file.listFiles();
                if(subFile != null){//判断此目录是否存在
                    for (int iFileLength = 0; iFileLength < subFile.length; iFileLength++) {// 遍历目录下面的所有文件
                        if(!subFile[iFileLength].isDirectory()){// 跳过文件夹
                            String filename=subFile[iFileLength].getName();// 获取文件名
                            // The name is trimmed and lower-cased before the extension test, so
                            // "Track.M4A" matches while "clip.wav" is skipped. Subfolders are not
                            // searched.
                            if (filename.trim().toLowerCase().endsWith(".mp3") || filename.trim().toLowerCase().endsWith(".m4a")) {
                                Song song = new Song();
                                // The title is the full file name, extension included, and the
                                // singer is left empty because the file's tags are not read.
                                song.song = filename;
                                song.singer = "";
                                song.path = subFile[iFileLength].getPath();
                                songList.add(song);
                            }
                        }
                    }
                }
            }
        }
    }
}
