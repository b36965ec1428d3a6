/*
 * Response wrapper holding a code, an untyped msg and one DataBean with an id, a time, an alipay
 * string, a name and a user id.
 */
package com.rendara.keji.moneyPlan.bean;

import java.io.Serializable;

public class AilpayInfoBean implements Serializable {


    public int code;
    public DataBean data;
    /**
     * msg is typed Object, so readers must check its runtime type before use.
     */
    public Object msg;

    public static class DataBean implements Serializable{

        public int id;
        public String time;
        public String alipay;
        public String name;
        public int userId;
    }
}
