/*
 * Typed form of the nearby-music list reply: a status code, a message and a list of music items.
 * Each item carries its uploader, cover images, play statistics, contest entry and labels. Every
 * class implements Serializable so items and user info can be put into Intent extras, as the
 * nearby adapter and the attention list do.
 */
package com.rendara.keji.home.bean;

import com.rendara.keji.login.bean.PermanentVipBean;
import com.rendara.keji.login.bean.UserAddress;
import com.rendara.keji.musicTeam.bean.UserInfoExBean;
import com.rendara.keji.musicTeam.bean.UserTicketBean;
import com.rendara.keji.musicleague.bean.ContestBean;

import java.io.Serializable;
import java.util.List;

public class HomeNearbyBean implements Serializable {

    public int code;
    public Object msg;
    public List<HomeNearbyBean.DataBean> data;




    /**
     * One music item. The nearby adapter reads musicName, userId, userInfo and the first
     * musicInfoImages entry.
     */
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
        public Object musicInfoLocation;
        public UserInfoBean userInfo;
        /**
         * Only the first entry sizes and fills the row cover. When the list is null or empty, the
         * adapter falls back to its default drawable.
         */
        public List<HomeNearbyBean.DataBean.MusicInfoImagesBean> musicInfoImages;
        public MusicInfoExBean musicInfoEx;
        public ContestMusicInfo contestMusicInfo;
        public List<MusicInfoLablesBean> musicInfoLables;

        /**
         * Links the item to a contest, with its vote tally, rank and number of voters.
         */
        public static class ContestMusicInfo implements Serializable {

            public int id;
            public int contestId;
            public int musicId;
            public int ticketNumber;
            public int rank;
            public String time;
            public int voteUserNumber;
            public ContestBean contest;

        }

        public static class MusicInfoExBean implements Serializable {

            public int id;
            public int musicId;
            public int playNumber;
            public int playCurrencyIncome;
            public int giveMoneyIncome;
        }

        public static class UserInfoBean implements Serializable {

            public int id;
            public String userNumber;
            public String userName;
            public int userAge;
            /**
             * The nearby adapter compares this with the literal "男" to pick the name colour.
             */
            public String userSex;
            public String phoneNumber;
            public String userImageHead;
            public String lastLoginTime;
            public String registerTime;
            public Object userPass;
            public Object userIntroduction;
            public Object wxopenId;
            public Object qqopenId;
            public UserTicketBean userTicket;
            public UserInfoExBean userInfoEx;
            public UserAddress userAddress;
            public PermanentVipBean permanentVip;
        }

        /**
         * Cover image metadata. width and height are the pixel dimensions the adapter scales to
         * keep the aspect ratio.
         */
        public static class MusicInfoImagesBean implements Serializable {

            public int id;
            public int musicId;
            public String image;
            public int width;
            public int height;
            public String time;


        }

        public static class MusicInfoLablesBean implements Serializable {

            public int id;
            public int musicId;
            public int musicLableId;
            public String time;

        }
    }
}
