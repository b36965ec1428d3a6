/*
 * Holds the server's reply to logging in or to fetching the user info again: code and msg tell
 * whether it worked, and DataBean is the user record that the app stores locally and reads back
 * with SpUtils.getLogin.
 */
package com.rendara.keji.login;

import com.rendara.keji.login.bean.PermanentVipBean;
import com.rendara.keji.login.bean.UserAddress;
import com.rendara.keji.musicTeam.bean.UserInfoExBean;
import com.rendara.keji.musicTeam.bean.UserTicketBean;

import java.io.Serializable;

/**
 * 登录（以及重新获取用户信息）返回的数据，data就是保存在本地的用户信息
 */
public class LoginBean implements Serializable {

    public int code;
    public String msg;
    public DataBean data;

    public static class DataBean implements Serializable {

        public int id;
        public String userNumber;
        /**
         * The play screen sends userNumber and userPass together with every request that needs a
         * logged-in user.
         */
        public String userPass;
        public String userName;
        public String phoneNumber;
        public String userSex;
        public int userAge;
        public String userImageHead;
        public String userIntroduction;
        public String registerTime;//注册时间
        public UserAddress userAddress;
        public UserInfoExBean userInfoEx;
        public UserVipBean userVip;//遇梦会员/贵族/音钻，没开通过为null
        /**
         * A null value here stops the play screen's vote request before it is sent.
         */
        public PermanentVipBean permanentVip;//永久会员，不是永久会员为null
        public UserTicketBean userTicket;

        public static class UserVipBean implements Serializable {

            public int id;
            public int userId;
            public String lastVip1Time;//遇梦会员到期时间
            public String lastVip2Time;//贵族到期时间
            public String lastVip3Time;//音钻到期时间
        }
    }
}
