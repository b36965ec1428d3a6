/*
 * Response wrapper with a code, an untyped msg and one DataBean of int totals (residual,
 * accumulated, giveAway and investment), identified by id and userId.
 */
package com.rendara.keji.moneyPlan.bean;

import java.io.Serializable;

public class PlayCurrencyInfoBean implements Serializable {


    public int code;
    public DataBean data;
    public Object msg;

    public static class DataBean implements Serializable{

        public int id;
        public int residual;
        public int accumulated;
        public int giveAway;
        public int investment;
        public int userId;
    }
}
