/*
 * Holds one parsed server reply listing music records: a status code, a message of unspecified
 * type, and a list of entries. Each entry links a music id and a user id to a count and a time
 * string, and carries the track details as a HomeNearbyBean.DataBean. The nested MusicInfoBean
 * repeats those track fields, but musicInfo is not declared with that type.
 */
package com.rendara.keji.home.musiccenter.bean;

import com.rendara.keji.home.bean.HomeNearbyBean;

import java.io.Serializable;
import java.util.List;

public class PlayRecordBean implements Serializable {

    /**
     * The fragments in this document add the entries only when this equals 200.
     */
    public int code;
    public Object msg;
    public List<DataBean> data;

    public static class DataBean implements Serializable {

        public int id;
        public int musicId;
        public int userId;
        public int number;
        public String time;
        /**
         * Typed as HomeNearbyBean.DataBean, so an entry's track can be passed to the adapters and
         * the play screen that take that type.
         */
        public HomeNearbyBean.DataBean musicInfo;

        public static class MusicInfoBean {
            public Object contestMusicInfo;
            public int id;
            public HomeNearbyBean.DataBean.MusicInfoExBean musicInfoEx;
            public List<HomeNearbyBean.DataBean.MusicInfoImagesBean> musicInfoImages;
            public List<HomeNearbyBean.DataBean.MusicInfoLablesBean> musicInfoLables;
            public Object musicInfoLocation;
            public String musicLyric;
            public String musicName;
            public String musicUrl;
            public String originalName;
            public String singerName;
            public String story;
            public String time;
            public int userId;
            public HomeNearbyBean.DataBean.UserInfoBean userInfo;
        }
    }
}
