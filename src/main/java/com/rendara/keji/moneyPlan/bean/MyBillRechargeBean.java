/*
 * Response wrapper whose data is a list of transaction DataBeans with before, transaction and
 * after counts, a type, a music id and two user ids. Unlike PlayMoneyBean.DataBean, musicInfo and
 * userInfo1 are typed Object here, so they expose no typed fields.
 */
package com.rendara.keji.moneyPlan.bean;

import java.io.Serializable;
import java.util.List;

public class MyBillRechargeBean implements Serializable {

    public int code;
    public Object msg;
    public List<DataBean> data;

    public static class DataBean implements Serializable{

        public int id;
        public int userId;
        public int afterNumber;
        public int transactionNumber;
        public int type;
        public int musicId;
        public String time;
        public int beforeNumber;
        public int userId1;
        public Object musicInfo;
        public Object userInfo1;
    }
}
