/*
 * Holds one list response of reward or coin records for a song: a status code, a message of any
 * type, and one entry per record.
 */
package com.rendara.keji.playSong.bean;

import com.rendara.keji.home.bean.HomeNearbyBean;

import java.io.Serializable;
import java.util.List;

/**
 * 歌曲的打赏记录 / 投币记录（两个接口返回同样的结构）
 */
public class SongRewardMoneyBean implements Serializable {

    public int code;
    public Object msg;
    public List<DataBean> data;

    public static class DataBean implements Serializable {

        public HomeNearbyBean.DataBean.UserInfoBean userInfo;//打赏的用户
        public int number;//打赏的金额（元）或投币的个数
        public String time;
    }
}
