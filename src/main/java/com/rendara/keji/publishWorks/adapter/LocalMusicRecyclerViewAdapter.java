/*
 * Reuses the local music list adapter as it is, only passing the context through, and declares a
 * listener with nothing beyond the music center adapter's item click listener.
 */
package com.rendara.keji.publishWorks.adapter;

import android.content.Context;

import com.rendara.keji.home.musiccenter.adapter.NewLoadAdapter;
import com.rendara.keji.usersVisual.adapter.PublishLocalMusicAdapter;

/**
 * 选择本地音乐文件的列表，与发布作品时的本地音乐列表相同
 */
public class LocalMusicRecyclerViewAdapter extends PublishLocalMusicAdapter {

    public LocalMusicRecyclerViewAdapter(Context context) {
        super(context);
    }

    public interface OnItemClickListener extends NewLoadAdapter.OnItemClickListener {
    }
}
