/*
 * Response wrapper whose data is a list of DataBeans, each with an int type, an int number, a time
 * string and ids. Its DataBean is the item type of WithdrawRecordAdapter's click callback.
 */
package com.rendara.keji.moneyPlan.bean;

import java.io.Serializable;
import java.util.List;

public class MakeMoneyRecordBean implements Serializable {


    public Object msg;
    public int code;
    public List<DataBean> data;

    public static class DataBean implements Serializable{

        public int id;
        public int type;
        public int number;
        public String time;
        public int userId;
    }
}
