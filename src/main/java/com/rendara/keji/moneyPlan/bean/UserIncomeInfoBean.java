/*
 * Response wrapper with one DataBean holding accumulated and residual ints, a time string and ids.
 * Unlike UserIncomeBean, it has no withdrawal or income-total fields.
 */
package com.rendara.keji.moneyPlan.bean;

import java.io.Serializable;

public class UserIncomeInfoBean implements Serializable {

    public int code;
    public DataBean data;
    public Object msg;

    public static class DataBean implements Serializable{

        public int id;
        public int accumulated;
        public int residual;
        public String time;
        public int userId;
    }
}
