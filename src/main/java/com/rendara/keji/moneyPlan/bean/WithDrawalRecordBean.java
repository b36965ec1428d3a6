/*
 * Response wrapper whose data is the list of withdrawal DataBeans that WithdrawRecordAdapter
 * renders, one row each.
 */
package com.rendara.keji.moneyPlan.bean;

import java.io.Serializable;
import java.util.List;

public class WithDrawalRecordBean implements Serializable {


    public int code;
    public Object msg;
    public List<DataBean> data;

    public static class DataBean implements Serializable{

        public int id;
        /**
         * An int amount; the adapter appends it to a label with no decimal places.
         */
        public int money;
        public String alipay;
        public String time;
        public int userId;
        /**
         * Only 0, 1 and 2 have status texts in WithdrawRecordAdapter.getState; other values show
         * blank.
         */
        public int flag;
    }
}
