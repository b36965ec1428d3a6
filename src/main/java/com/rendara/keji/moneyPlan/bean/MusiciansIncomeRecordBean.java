package com.rendara.keji.moneyPlan.bean;

import com.rendara.keji.home.bean.HomeNearbyBean;

import java.io.Serializable;
import java.util.List;

/**
 * Response listing musician income entries (rewards, play-coin income, income turned into cash).
 */
public class MusiciansIncomeRecordBean implements Serializable {

    public int code;
    public List<DataBean> data;

    /**
     * One income entry. musicInfo and userInfo1 may be null.
     */
    public static class DataBean implements Serializable {

        /**
         * Whole-number amount of the entry.
         */
        public int transactionNumber;
        /**
         * Kept as the server's text; nothing here parses it.
         */
        public String time;
        /**
         * The song the income came from; opened in the player when the row is tapped.
         */
        public HomeNearbyBean.DataBean musicInfo;
        /**
         * The other party of the entry (the user who paid).
         */
        public HomeNearbyBean.DataBean.UserInfoBean userInfo1;
    }
}
