/*
 * Shows audio files the user can choose to publish, taken from a fixed receive folder on external
 * storage plus the songs returned by SongUtils.getmusic, in a single-column list. Choosing a list
 * item, or a file returned by the system document picker, fills nextIntent and shows
 * CheckSongDialog. That dialog's buttons either open the publish screen and finish, or open a
 * sign-up web page. The file-import hint dialog's confirm button starts the picker. On API 23 and
 * above, write-storage permission is requested at start, and the permission request uses the same
 * request code, 1, as the picker.
 */
package com.rendara.keji.publishWorks.newVersion;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.rendara.R;
import com.rendara.keji.ToastUtil;
import com.rendara.keji.base.view.TitleBarActivity;
import com.rendara.keji.db.DataBeanService;
import com.rendara.keji.home.musiccenter.adapter.NewLoadAdapter;
import com.rendara.keji.localAudio.bean.Song;
import com.rendara.keji.localAudio.util.SongUtils;
import com.rendara.keji.manager.IntentManager;
import com.rendara.keji.publishWorks.dialog.CheckSongDialog;
import com.rendara.keji.publishWorks.dialog.FileManagerHintDialog;
import com.rendara.keji.usersVisual.adapter.PublishLocalMusicAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 新的本地音乐发布
 */
public class NewPublishLocalMusicActivity extends TitleBarActivity implements View.OnClickListener, NewLoadAdapter.OnItemClickListener {
    private DataBeanService dataBeanService;
    //已删除的音乐列表
    private List<Song> songRemoveDbList;
    //扫描得到的手机音乐列表
    private List<Song> songList;

    //声明RecyclerView
    private RecyclerView localRecyclerView;
    //声明RecyclerView的适配器
    private PublishLocalMusicAdapter newAdapter;
    private TextView tv_file_manager;
    /**
     * Carries the chosen song to the next screen: created in initTitle, given file and name extras
     * by onItemClick, or replaced entirely by the intent the picker returns.
     */
    private Intent nextIntent;
    private FileManagerHintDialog managerHintDialog;
    private TextView tv_copy_qq;

    /**
     * Set in onCreate to the most recently created instance; nothing here clears it.
     */
    public static NewPublishLocalMusicActivity localMusicActivity;
    private CheckSongDialog checkSongDialog;

    /**
     * 当前Activity渲染的视图View
     */
    @Override
    protected int setContentView() {
        return R.layout.activity_new_publish_local_music;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init_View();
        initTitle();
        localMusicActivity=this;
    }

    //选取本地音频
    private void chooseVideo() {
        Intent intent = new Intent();
        // CATEGORY_OPENABLE limits results to items that can be opened as streams; API 19 and
        // above uses ACTION_OPEN_DOCUMENT, and older versions use ACTION_GET_CONTENT.
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        if (Build.VERSION.SDK_INT >= 19) {
            intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
        } else {
            intent.setAction(Intent.ACTION_GET_CONTENT);
        }
        intent.setDataAndType(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "audio/*"); //选择音频
        // Request code 1; onActivityResult branches on resultCode only, so the request code is not
        // checked there.
        startActivityForResult(intent, 1);
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {

            //复制QQ号码
            case R.id.tv_copy_qq:
                //获取剪贴板管理器：
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // 创建普通字符型ClipData
                ClipData mClipData = ClipData.newPlainText("Label", getResources().getString(R.string.langyangyan_qq));
                // 将ClipData内容放到系统剪贴板里。
                cm.setPrimaryClip(mClipData);
                ToastUtil.shortShow(this, getResources().getString(R.string.copy_langyangyan_qq));
                break;

            //文件导入说明
            case R.id.tv_file_manager:
                // Created in init_View, so it is normally present by the time the import-help text
                // can be tapped.
                if (managerHintDialog != null) {
                    managerHintDialog.show();
                }
                break;

            //不报名联赛
            case R.id.tv_no_apply:
                if (checkSongDialog != null) {
                    checkSongDialog.dismiss();
                }
                // nextIntent is passed as it is: after a list pick it holds the file and name
                // extras, and after a picker result it is the returned intent. finish then removes
                // this screen.
                IntentManager.newMusicPublishActivity(this,nextIntent);
                finish();
                break;

            //申请=》跳转到网页
            case R.id.tv_apply:
                if (checkSongDialog != null) {
                    checkSongDialog.dismiss();
                }
                // The web page is opened with the same nextIntent, so any file and name extras
                // already on it go along with title and web_url.
                if (nextIntent==null){
                    nextIntent=new Intent();
                }
                nextIntent.putExtra("title","报名联赛");
                nextIntent.putExtra("web_url", "http://www.musicapp.example/ls.html");
                IntentManager.applyLeagueWebActivity(this,nextIntent);


                break;

            //文件导入说明=》我已了解   (导入文件的方法)
            case R.id.tv_i_learn:
                if (managerHintDialog != null) {
                    managerHintDialog.dismiss();
                }
                // The picker opens only after the user confirms the import hint, never directly
                // from the import-help text.
                chooseVideo();

                break;
        }
    }


    /**
     * 初始化顶部标题栏相关
     */
    private void initTitle() {
        setTitle("文件选择");
        showLeft(true);
        addLeftTitleBack();
        showTitleRight(false);
        showRight(true);
        mRightButton.setText("发布遇到问题？");
        //发布说明
        mRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("title", "发布遇到问题");
                intent.putExtra("web_url", "http://www.musicapp.example/fabu.html");
                IntentManager.commonWebViewActivity(NewPublishLocalMusicActivity.this, intent);
            }
        });

        // These are created after init_View has run, which is why onItemClick still guards
        // nextIntent and the dialog against null.
        nextIntent=new Intent();
        checkSongDialog = new CheckSongDialog(this);
        // Both dialog buttons route back to this activity's onClick, where they arrive as the
        // tv_no_apply and tv_apply cases.
        checkSongDialog.setClickListener(NewPublishLocalMusicActivity.this);
    }

    /**
     * 初始化
     */
    private void init_View() {
        //检测是否已有创建文件夹的权限
        if (Build.VERSION.SDK_INT >= 23) {
            // The permission request is asynchronous, so the scanning below runs at once whether
            // or not permission is later granted.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                //弹出创建文件夹的权限申请框
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            }
        }

        // The lists must exist before initTencentMusic appends to them; folder files are added
        // first, so they come before the getmusic results in songList.
        songRemoveDbList = new ArrayList<>();
        songList = new ArrayList<>();
        initTencentMusic();// 初始化加載QQ文件中歌曲列表
        dataBeanService = new DataBeanService(this);// 對已刪除的歌曲進行查詢
        songList.addAll(SongUtils.getmusic(this));// 初始化加載本地所有音樂

        tv_file_manager = (TextView) findViewById(R.id.tv_file_manager);//文件选择

        localRecyclerView = (RecyclerView) findViewById(R.id.local_recyclerView);//RecyclerView

        //创建单列纵向的瀑布流布局
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        //设置布局管理器, 网格布局
        localRecyclerView.setLayoutManager(layoutManager);

        newAdapter = new PublishLocalMusicAdapter(this);
        //设置适配器
        localRecyclerView.setAdapter(newAdapter);
        newAdapter.setOnItemClickListener(this);
        // The adapter is filled once here from the combined list.
        newAdapter.addAllData(songList);

        //文件管理（文件选择）
        tv_file_manager.setOnClickListener(this);

        tv_copy_qq = (TextView) findViewById(R.id.tv_copy_qq);
        tv_copy_qq.setOnClickListener(this);

        //文件导入说明的弹窗
        managerHintDialog = new FileManagerHintDialog(this);
        // The hint dialog's confirm button routes back to onClick as the tv_i_learn case, which
        // opens the picker.
        managerHintDialog.setClickListener(this);
    }

    //重写权限回调方法
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                // A denial only shows a toast; nothing here repeats the request.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                } else {
                    ToastUtil.shortShow(this, "权限申请失败");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(int position, Song bean) {
        if (nextIntent==null){
            nextIntent=new Intent();
        }
        // The path and display name go onto nextIntent; for folder files the name is the file name
        // with its extension, e.g. "demo.mp3".
        nextIntent.putExtra("file", bean.path);
        nextIntent.putExtra("name",bean.song);
        if (checkSongDialog != null) {
            checkSongDialog.show();
        }
    }

    /**
     * 加载QQ接收文件目录中的音乐
     */
    public void initTencentMusic() {
        // The folder is scanned only while external storage is mounted.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File file = new File(Environment.getExternalStorageDirectory()
                    .getAbsolutePath()
                    + File.separator
                    + "tencent/QQfile_recv/");//QQ接收到文件的目录
            if (file != null) {
                // listFiles returns null when the folder is missing or unreadable, and then no
                // songs are added.
                File[] subFile = file.listFiles();
                if (subFile != null) {
                    for (int iFileLength = 0; iFileLength < subFile.length; iFileLength++) {
                        // 判断是否为文件夹
                        if (!subFile[iFileLength].isDirectory()) {
                            String filename = subFile[iFileLength].getName();
                            // 判断是否为mp3或m4a结尾
                            if (filename.trim().toLowerCase().endsWith(".mp3")
                                    || filename.trim().toLowerCase().endsWith(".m4a")) {
                                Song song = new Song();
                                song.song = filename;
                                // No tags are read, so the singer is left empty and the file name
                                // is used as the title.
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        String mcPath;
        // resultCode 2 is ignored; every other result code, including cancel, falls into default,
        // where a null returned intent does nothing.
        switch (resultCode) {
            case 2:

                break;
            default:
                if (intent == null) {
                } else {
                    try {
                        mcPath = getExternalCacheDir().toString() + File.separator + "mc.mp3";

                        // The returned intent replaces nextIntent outright, so file and name
                        // extras set by an earlier list pick are dropped, and the picked item
                        // travels as this intent's data.
                        nextIntent = intent;
                        if (checkSongDialog != null) {
                            checkSongDialog.show();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }


}
