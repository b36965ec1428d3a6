/*
 * Response envelope for team messages. Each DataBean entry carries the message text, the team and
 * user ids, a time string, the poster's team membership record, and a nested user profile with
 * ticket and counter beans.
 */
package com.rendara.keji.musicTeam.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 获取音乐团队留言数据
 */
public class MusicTeamMessageBean implements Serializable {

    public int code;
    public Object msg;
    public List<DataBean> data;

    public static class DataBean implements Serializable{

        public int id;
        public String message;
        public int musicTeamId;
        public int userId;
        public String time;
        public MusicTeamUserBean musicTeamUser;
        public UserInfoBean userInfo;

        /**
         * The per-message user profile has the same fields as TeamUserInfoBean and as
         * TeamMemberListBean's nested class. It is a separate type, though, so values must be
         * copied field by field to move between them.
         */
        public static class UserInfoBean implements Serializable{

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
