/*
 * Lists the device's songs in an XRecyclerView. init_View gets the songs from SongUtils.getmusic
 * and passes them to LocalMusicRecyclerViewAdapter. The adapter reports row taps back to this
 * activity through onItemClick. In the title bar, the left button closes the screen and the right
 * button opens a help page in the shared web-view activity.
 */
package com.rendara.keji.publishWorks.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.View;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.rendara.R;
import com.rendara.keji.base.view.TitleBarActivity;
import com.rendara.keji.localAudio.bean.Song;
import com.rendara.keji.localAudio.util.SongUtils;
import com.rendara.keji.manager.IntentManager;
import com.rendara.keji.publishWorks.adapter.LocalMusicRecyclerViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class LocalMusicActivity extends TitleBarActivity implements LocalMusicRecyclerViewAdapter.OnItemClickListener{

    private XRecyclerView localRecyclerView;
    private List<Song> songList;
    private LocalMusicRecyclerViewAdapter adapter;

    @Override
    protected int setContentView() {
        return R.layout.activity_local_music;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init_View();
        initTitle();
    }

    private void init_View() {
        localRecyclerView = findViewById(R.id.local_recyclerView);
        localRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new LocalMusicRecyclerViewAdapter(this);
        (( SimpleItemAnimator) localRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        localRecyclerView.setAdapter(adapter);
        // This activity is registered as the row-tap listener, so the adapter calls onItemClick
        // with the row position and its Song.
        adapter.setOnItemClickListener(this);

        songList = new ArrayList<>();
        // The list handed to the adapter is exactly the one getmusic returns. The ArrayList
        // created on the line above is replaced by it.
        songList = SongUtils.getmusic(this);
        adapter.addAllData(songList);

    }


    private void initTitle() {
        setTitle("选择音乐文件");
        showLeft(true);
        mLeftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        showTitleRight(false);
        showRight(true);
        mRightButton.setText("找不到文件？");
        // For users whose file is not in the list, the right button opens a help page titled
        // through the "title" extra, with the address passed as "web_url".
        mRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("title", "找不到文件问题");
                intent.putExtra("web_url", "http://www.service.example/site/fabu.html");
                IntentManager.commonWebViewActivity(LocalMusicActivity.this, intent);
            }
        });
    }

    @Override
    public void onItemClick(int position, Song bean) {

    }
}
