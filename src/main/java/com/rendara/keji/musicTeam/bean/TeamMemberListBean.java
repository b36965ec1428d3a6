/*
 * Response envelope listing team members. Each entry ties a user id to a team id with a title and
 * time, and embeds a typed user profile.
 */
package com.rendara.keji.musicTeam.bean;

import java.io.Serializable;
import java.util.List;

public class TeamMemberListBean implements Serializable {

    public int code;
    public Object msg;
    public List<DataBean> data;

    public static class DataBean implements Serializable {

        public int id;
        public int musicTeamId;
        public int userId;
        public String title;
        public String time;
        /**
         * Unlike MusicTeamUserBean, whose userInfo is a plain Object, this entry types the
         * profile, so its ticket and counter beans can be reached without casting.
         */
        public UserInfoBean userInfo;

        public static class UserInfoBean implements Serializable {

            public int id;
            public String userNumber;
            public Object userPass;
            public String phoneNumber;
            public String registerTime;
            public String userName;
            public String userSex;
            public int userAge;
            public String userImageHead;
            public String lastLoginTime;
            public Object wxopenId;
            public Object qqopenId;
            public Object userIntroduction;
            public Object userAddress;
            public UserTicketBean userTicket;
            public UserInfoExBean userInfoEx;

        }
    }
}
