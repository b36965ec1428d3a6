package com.rendara.keji.growthValue.bean;

import com.rendara.keji.home.bean.HomeNearbyBean;

import java.io.Serializable;
import java.util.List;

/**
 * Response listing the votes other users cast for the current user's songs: voter, song, vote
 * count and time.
 */
public class VoteRecordOtherBean implements Serializable {

    public int code;
    public List<DataBean> data;

    /**
     * Must stay Serializable, because serializing the outer bean writes every entry of data along
     * with it.
     */
    public static class DataBean implements Serializable {

        public int voteNumber;
        public String time;
        /**
         * The song that got the votes; may be null.
         */
        public HomeNearbyBean.DataBean musicInfo;
        /**
         * The voter; may be null.
         */
        public HomeNearbyBean.DataBean.UserInfoBean userInfo;
    }
}
