/*
 * Holds one page of the related-to-me list that SelfRelateFragment parses with JsonUtil.getEntry:
 * a status code (200 is treated as success), a message, and the entries. Each entry has ids, a
 * time string, the user's info and a nested music record. That record reuses HomeNearbyBean's
 * nested types so onItemClick can copy its fields straight into a HomeNearbyBean.DataBean for
 * playback.
 */
package com.rendara.keji.selfRelate.bean;

import com.rendara.keji.home.bean.HomeNearbyBean;

import java.io.Serializable;
import java.util.List;

        public class NewSelfRelateBean implements Serializable {

            public int code;
            /**
             * Typed as Object; the fragment shows it by string concatenation, so a null message
             * appears as "null".
             */
            public Object msg;
            public List<DataBean> data;

            public static class DataBean implements Serializable {

                public int musicId;
                public int type;
                public int userId;
                public String time;
                public int id;
                public HomeNearbyBean.DataBean.UserInfoBean userInfo;
                /**
                 * May be null; SelfRelateFragment.onItemClick opens the player only when this is
                 * set.
                 */
                public MusicInfoBean musicInfo;
                public int userId0;

                public static class MusicInfoBean {

                    public int id;
                    public int userId;
                    public String musicUrl;
                    public String musicName;
                    public String singerName;
                    public String originalName;
                    public String story;
                    public String time;
                    public String musicLyric;

                    public HomeNearbyBean.DataBean.UserInfoBean userInfo;
                    public Object musicInfoLocation;


                    public HomeNearbyBean.DataBean.ContestMusicInfo contestMusicInfo;
                    public HomeNearbyBean.DataBean.MusicInfoExBean musicInfoEx;
                    public List<HomeNearbyBean.DataBean.MusicInfoLablesBean> musicInfoLables;
                    public List<HomeNearbyBean.DataBean.MusicInfoImagesBean> musicInfoImages;


                }
            }
        }
