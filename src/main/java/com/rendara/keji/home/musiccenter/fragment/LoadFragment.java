/*
 * Shows two song lists in the music center. One holds the rows read from the local database
 * through DataBeanService. The other holds songs from SongUtils.getmusic whose path matches no
 * database row, plus mp3 and m4a files from a fixed folder on external storage. initView builds
 * both lists when the view is created, and reloadData rebuilds them when the hosting
 * MusicCenterActivity calls the scanLoadData callback registered in onCreateView. Tapping a
 * database row opens the play screen with the whole list through Global fields, while tapping a
 * file plays it directly on the shared MediaPlayer.
 */
package com.rendara.keji.home.musiccenter.fragment;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rendara.R;
import com.rendara.keji.ToastUtil;
import com.rendara.keji.customView.MaxRecyclerView;
import com.rendara.keji.db.DataBeanService;
import com.rendara.keji.dialog.LoadingDialog;
import com.rendara.keji.globalConstant.Global;
import com.rendara.keji.home.bean.HomeNearbyBean;
import com.rendara.keji.home.musiccenter.MusicCenterActivity;
import com.rendara.keji.home.musiccenter.adapter.LoadAdapter;
import com.rendara.keji.home.musiccenter.adapter.NewLoadAdapter;
import com.rendara.keji.localAudio.bean.Song;
import com.rendara.keji.localAudio.util.SongUtils;
import com.rendara.keji.manager.IntentManager;
import com.rendara.keji.notification.NotifcationViewUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LoadFragment extends Fragment implements NewLoadAdapter.OnItemClickListener, LoadAdapter.OnItemClickListener, MusicCenterActivity.scanLoadData {

    private MaxRecyclerView recyclerView;
    private LoadAdapter adapter;
    private DataBeanService dataBeanService;
    /**
     * Database rows; each row's musicUrl is compared with song paths to decide which songs count
     * as not yet stored.
     */
    private List<HomeNearbyBean.DataBean> mlist = new ArrayList<>();
    private RecyclerView localRecyclerView;
    private NewLoadAdapter newAdapter;
    private List<Song> songList;
    private LoadingDialog loadingDialog;
    private MusicCenterActivity centerActivity;
    /**
     * Songs shown in the local list: folder files from initTencentMusic first, then SongUtils
     * songs with no matching database row. Both adapters receive it.
     */
    private List<Song> songRemoveDbList;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException under any other activity; the reference is needed in
        // onCreateView to register this fragment for rescans.
        centerActivity = (MusicCenterActivity) context;
    }

    public static LoadFragment newInstance() {
        LoadFragment pf = new LoadFragment();
        return pf;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_load_local_muisc, container, false);
        initView(view);
        // Registered after initView, so a rescan callback always finds both adapters and the
        // database service created.
        centerActivity.setScanLoadData(this);
        return view;
    }

    private void initView(View view) {
        // Must exist before initTencentMusic on the next line, which appends to it.
        songRemoveDbList = new ArrayList<>();
        initTencentMusic();
        dataBeanService = new DataBeanService(getActivity());
        recyclerView = (MaxRecyclerView) view.findViewById(R.id.attention_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new LoadAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        //禁止上下拉
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setPullRefreshEnabled(false);
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        adapter.setOnItemClickListener(this);

        mlist = dataBeanService.getListSqlSongList();

        // This empty list is replaced at once by the result of SongUtils.getmusic.
        songList = new ArrayList<>();
        songList = SongUtils.getmusic(getActivity());

        localRecyclerView = (RecyclerView) view.findViewById(R.id.local_recyclerView);
        localRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        localRecyclerView.setNestedScrollingEnabled(false);
        localRecyclerView.setHasFixedSize(true);
        //使得RecyclerView失去焦点
        localRecyclerView.setFocusable(false);
        newAdapter = new NewLoadAdapter(getActivity());
        localRecyclerView.setAdapter(newAdapter);
        newAdapter.setOnItemClickListener(this);

        // A song is kept only if no row's musicUrl equals its path, checking every pair. Example:
        // song paths A, B, C and one row with musicUrl B leave A and C, appended after any folder
        // files already added. A row with a null musicUrl throws NullPointerException here.
        for (int x = 0; x < songList.size(); x++) {
            boolean isExist = true;
            for (int y = 0; y < mlist.size(); y++) {
                if (mlist.get(y).musicUrl.equals(songList.get(x).path)) {
                    isExist = false;
                }
            }
            if (isExist) {
                songRemoveDbList.add(songList.get(x));
            }
        }
        // Each adapter gets both lists, with its own list passed first.
        adapter.addAllData(mlist,songRemoveDbList);
        newAdapter.addAllData(songRemoveDbList, mlist);
    }

    @Override
    public void onItemClick(int position, Song bean) {
        try {
            // reset lets the shared player take a new source whatever state it was in;
            // prepareAsync returns at once, and playback starts in the prepared listener.
            Global.getMediaPlayer().reset();
            Global.getMediaPlayer().setDataSource(bean.path);
            Global.getMediaPlayer().setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    Global.getMediaPlayer().start();
                }
            });
            Global.getMediaPlayer().prepareAsync();
            ToastUtil.shortShow(getActivity(), "播放本地文件歌曲");
            if (NotifcationViewUtil.notifcationViewUtil != null) {
                NotifcationViewUtil.notifcationViewUtil.clearNotification();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(int position, HomeNearbyBean.DataBean bean) {
        Intent intent = new Intent();
        intent.putExtra("bean", bean);
        intent.putExtra("position", position);
        Bundle bundle = new Bundle();
        intent.putExtras(bundle);
        // The play screen gets the whole database list and the tapped index through Global, so it
        // can move to other songs from there.
        Global.mPlayBeanList = adapter.getData();
        Global.PlaySongPosition = position;
        IntentManager.playSongActivity(getActivity(), intent);
    }

    @Override
    public void reloadData() {
        // The dialog is shown and dismissed within this one call, with the scan running
        // synchronously between them on the calling thread.
        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.setTvLoadDialog("正在扫描");
        loadingDialog.showDialog();
        mlist = dataBeanService.getListSqlSongList();
        songList = SongUtils.getmusic(getActivity());
        adapter.clearData();
        newAdapter.clearData();
        // Cleared before initTencentMusic appends, so a rescan does not list folder files twice.
        songRemoveDbList.clear();
        initTencentMusic();
        for (int x = 0; x < songList.size(); x++) {
            boolean isExist = true;
            for (int y = 0; y < mlist.size(); y++) {
                //除去数据库中存在的歌曲
                if (mlist.get(y).musicUrl.equals(songList.get(x).path)) {
                    isExist = false;
                }
            }
            if (isExist) {
                songRemoveDbList.add(songList.get(x));
            }
        }
        adapter.addAllData(mlist, songRemoveDbList);
        newAdapter.addAllData(songRemoveDbList, mlist);
        loadingDialog.dismissDialog();
        ToastUtil.shortShow(getActivity(), "扫描完成");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The service exists only after initView has run, so the null check covers a fragment
        // whose view was never created.
        if (dataBeanService != null) {
            dataBeanService.closeDatabase();
        }
    }

    public void initTencentMusic() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {//判断sdcard是否存在
            File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "tencent/QQfile_recv/");
            if (file != null) {
                // listFiles returns null when the folder is missing or cannot be read, and then
                // nothing is added.
                File[] subFile = file.listFiles();
                if (subFile != null) {
                    for (int iFileLength = 0; iFileLength < subFile.length; iFileLength++) {
                        // 判断是否为文件夹
                        if (!subFile[iFileLength].isDirectory()) {
                            String filename = subFile[iFileLength].getName();
                            // 判断是否为mp3或m4a结尾
                            if (filename.trim().toLowerCase().endsWith(".mp3") || filename.trim().toLowerCase().endsWith(".m4a")) {
                                Song song = new Song();
                                song.song = filename;
                                song.singer = "";
                                song.path = subFile[iFileLength].getPath();
                                // Unlike the SongUtils songs, these files are added without
                                // comparing them with the database rows.
                                songRemoveDbList.add(song);
                            }
                        }
                    }

                }

            }

        }

    }
}
