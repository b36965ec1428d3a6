package com.rendara.keji.growthValue.bean;

import com.rendara.keji.home.bean.HomeNearbyBean;

import java.io.Serializable;
import java.util.List;

/**
 * Response listing the votes the current user cast: song voted for, vote count and time.
 */
public class IVoteRecordBean implements Serializable {

    public int code;
    /**
     * Must stay Serializable with its entries: serializing this bean also writes every DataBean in
     * data.
     */
    public List<DataBean> data;

    public static class DataBean implements Serializable {

        public int voteNumber;
        public String time;
        /**
         * The song voted for; may be null.
         */
        public HomeNearbyBean.DataBean musicInfo;
    }
}
