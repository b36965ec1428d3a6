/*
 * Serializable shape of a follow-list response: an int code, an untyped msg and a list of DataBean
 * records. Each record holds the account fields and an extra-stats object.
 */
package com.rendara.keji.usersVisual.bean;

import java.io.Serializable;
import java.util.List;

public class getFollowUserInfoBean implements Serializable {

    /**
     * Status code of the response; other code in this package treats 200 as success.
     */
    public int code;
    public Object msg;
    public List<DataBean> data;

    public static class DataBean implements Serializable {

        public int id;
        public String userNumber;
        public String userName;
        public String userPass;
        public String userImageHead;
        /**
         * Declared as Object, so the parsed value's type depends on what the JSON holds.
         */
        public Object userIntroduction;
        public String userSex;
        public int userAge;
        public Object wxopenId;
        public Object qqopenId;
        public String registerTime;
        public String phoneNumber;
        public String lastLoginTime;
        /**
         * This field is typed as the musicTeam package's UserInfoExBean, not the nested class of
         * the same name declared just below.
         */
        public com.rendara.keji.musicTeam.bean.UserInfoExBean userInfoEx;
        public int userId;

        public static class UserInfoExBean implements Serializable {

            public int id;
            public int userId;
            public int continuityLoginDay;
            public int followNumber;
            public int musicNumber;
            public int likeMusicNumber;
            public int leadingMusicNumber;
            public int fansNumber;

        }
    }
}
