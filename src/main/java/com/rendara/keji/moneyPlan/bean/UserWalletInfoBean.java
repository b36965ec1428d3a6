/*
 * Response wrapper with one DataBean of int wallet figures (income, recharge, consumed and
 * todayCashWithdrawal), identified by id and userId.
 */
package com.rendara.keji.moneyPlan.bean;

import java.io.Serializable;

public class UserWalletInfoBean implements Serializable {


    public int code;
    public DataBean data;
    public Object msg;

    public static class DataBean implements Serializable{

        public int id;
        public int income;
        public int recharge;
        public int consumed;
        public int todayCashWithdrawal;
        public int userId;
    }
}
