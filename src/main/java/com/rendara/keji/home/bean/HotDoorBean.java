/*
 * Typed form of the hot-music list reply. It is shaped like the nearby reply but has its own
 * nested user, user-statistics and image classes. Play statistics stay untyped here as Object,
 * unlike the typed class in the nearby bean.
 */
package com.rendara.keji.home.bean;

import java.io.Serializable;
import java.util.List;

public class HotDoorBean implements Serializable {

    public int code;
    public Object msg;
    public List<DataBean> data;



    public static class DataBean implements Serializable {

        public int id;
        public String musicName;
        public String singerName;
        public String story;
        public String originalName;
        public String musicLyric;
        public String musicUrl;
        public int userId;
        public String time;
        public Object musicInfoEx;
        public Object musicInfoLocation;
        public UserInfoBean userInfo;
        public List<HotDoorBean.DataBean.MusicInfoImagesBean> musicInfoImages;



        /**
         * Uploader profile. Unlike the nearby version, it has no ticket, address or VIP fields.
         */
        public static class UserInfoBean implements Serializable {

            public int id;
            public String userNumber;
            public String userName;
            public int userAge;
            public String userSex;
            public String phoneNumber;
            public String userImageHead;
            public String lastLoginTime;
            public String registerTime;
            public Object userPass;
            public Object userIntroduction;
            public Object wxopenId;
            public Object qqopenId;
            public UserInfoExBean userInfoEx;

            /**
             * Per-user counts of uploaded music, fans, follows and liked music.
             */
            public static class UserInfoExBean implements Serializable {

                public int id;
                public int userId;
                public int musicNumber;
                public int fansNumber;
                public int followNumber;
                public int likeMusicNumber;


            }
        }

        /**
         * Cover image URL with its pixel width and height, matching the nearby image class field
         * for field.
         */
        public static class MusicInfoImagesBean implements Serializable {

            public int id;
            public int musicId;
            public String image;
            public int width;
            public int height;
            public String time;


        }
    }
}
