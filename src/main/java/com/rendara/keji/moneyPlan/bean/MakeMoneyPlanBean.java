/*
 * Response wrapper with a code, an untyped msg and one DataBean of int totals (yesterday,
 * residual, accumulated) plus time and updateTime strings.
 */
package com.rendara.keji.moneyPlan.bean;

import java.io.Serializable;

public class MakeMoneyPlanBean implements Serializable {

    public int code;
    public DataBean data;
    public Object msg;

    public static class DataBean implements Serializable{

        public int id;
        public int yesterday;
        public int residual;
        public int accumulated;
        public String time;
        public int userId;
        public String updateTime;
    }
}
