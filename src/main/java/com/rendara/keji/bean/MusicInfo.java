/*
 * Track record whose scalar fields hold the track's own data and whose list and object fields
 * carry its nested images, play statistics, location and user info.
 */
package com.rendara.keji.bean;

import java.util.List;

public class MusicInfo {
    public int id;
    public int userId;//用户id
    public String musicName;//音乐文件组名
    public String originalName;
    public String singerName;
    public String story;
    public String musicUrl;
    public String musicLyric;
    public String time;

    public List<MusicInfoImage> musicInfoImages;
    public MusicInfoEx musicInfoEx;
    public MusicInfoLocation musicInfoLocation;
    public UserInfo userInfo;
}
