/*
 * Response envelope whose data is one DataBean with integer balance, grossIncome, id and userId
 * fields rather than a list.
 */
package com.rendara.keji.powerlove.bean;

import java.io.Serializable;

public class LoveInfoUserWalletBean implements Serializable {

    public int code;
    public Object msg;
    public DataBean data;

    public static class DataBean implements Serializable{

        public int balance;
        public int grossIncome;
        public int id;
        public int userId;
    }
}
