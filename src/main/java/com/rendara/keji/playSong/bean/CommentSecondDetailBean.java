/*
 * Holds a parsed response with a numeric code, a message of any type, and a list of entries
 * pairing a music id and user id with text, time, color, size and user info.
 */
package com.rendara.keji.playSong.bean;

import com.rendara.keji.home.bean.HomeNearbyBean;

import java.io.Serializable;
import java.util.List;

public class CommentSecondDetailBean implements Serializable {

    public int code;
    public Object msg;
    public List<DataBean> data;

    public static class DataBean implements Serializable {

        public int id;
        public int musicId;
        public int userId;
        public String content;
        public String time;
        public String color;
        public HomeNearbyBean.DataBean.UserInfoBean userInfo;
        public int size;

    }
}
