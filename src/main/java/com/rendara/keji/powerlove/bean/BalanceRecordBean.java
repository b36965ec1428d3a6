/*
 * Response envelope of an integer code, an untyped msg and a list of BalanceRecordItem rows, each
 * with integer balance, id and type fields and a time string.
 */
package com.rendara.keji.powerlove.bean;

import java.io.Serializable;
import java.util.List;

public class BalanceRecordBean implements Serializable {

    public int code;
    public Object msg;
    public List<BalanceRecordItem> data;


    public static class BalanceRecordItem implements Serializable{

        public int afterBalance;
        public int beforeBalance;
        public int flag;
        public int id;
        public int state;
        public String time;
        public int transactionBalance;
        public int type;
        public int userId;
    }
}
