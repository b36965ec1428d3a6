/*
 * Queries the device media store for music files and turns each row into a Song carrying name,
 * artist and path.
 */
package com.rendara.keji.localAudio.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.rendara.keji.localAudio.bean.Song;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫描系统媒体库中的本地音乐
 */
public class SongUtils {

    /**
     * 查询媒体库里的音乐文件（IS_MUSIC不为0），按文件名排序。
     * 媒体库不可用时返回空列表，不返回null。
     */
    public static List<Song> getmusic(Context context) {
        List<Song> list = new ArrayList<>();
        if (context == null) {
            return list;
        }
        Cursor cursor = null;
        try {
            // Only three columns are requested. The selection keeps rows whose IS_MUSIC flag is
            // non-zero, and the last argument sorts by display name, so "a.mp3" comes before
            // "b.mp3".
            cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Audio.Media.DISPLAY_NAME, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.DATA},
                    MediaStore.Audio.Media.IS_MUSIC + " != 0", null, MediaStore.Audio.Media.DISPLAY_NAME);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    Song song = new Song();
                    song.song = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME));
                    song.singer = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST));
                    song.path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA));
                    //没有歌手信息时和QQ接收目录里的歌曲一样用空字符串
                    if (song.singer == null || MediaStore.UNKNOWN_STRING.equals(song.singer)) {
                        song.singer = "";
                    }
                    // Rows whose path is null are dropped, so every returned Song has a path.
                    if (song.path != null) {
                        list.add(song);
                    }
                }
            }
        } catch (Exception e) {
            //没有读取存储的权限时查询会抛出SecurityException
            e.printStackTrace();
        } finally {
            // The cursor is closed on every path, including after an exception.
            if (cursor != null) {
                cursor.close();
            }
        }
        // If an exception stops the loop midway, the songs read before it are still returned.
        return list;
    }
}
