/*
 * Holds one local audio file found by SongUtils: display name, artist and absolute path; toString
 * prints all three, with null fields shown as null.
 */
package com.rendara.keji.localAudio.bean;

import java.io.Serializable;

/**
 * 本地歌曲：文件名、歌手、文件路径
 * Serializable，因为选中的歌曲会放进Intent里返回给发布界面。
 */
public class Song implements Serializable {

    /**
     * 歌曲文件名（如 xxx.mp3）
     */
    public String song;
    /**
     * 歌手，取不到时为空字符串
     */
    public String singer;
    /**
     * 文件的绝对路径
     */
    public String path;

    @Override
    public String toString() {
        return "Song{song='" + song + "', singer='" + singer + "', path='" + path + "'}";
    }
}
