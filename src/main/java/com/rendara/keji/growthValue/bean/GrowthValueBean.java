/*
 * Holds one parsed server reply for a single user: an int status code, a message of any object
 * type, and one data object of counters and time strings. Being Serializable, both classes can be
 * put in an Intent or Bundle.
 */
package com.rendara.keji.growthValue.bean;

import java.io.Serializable;

public class GrowthValueBean implements Serializable{

    public int code;
    public DataBean data;
    public Object msg;

    public static class DataBean implements Serializable{

        public int userId;
        public String updateTime;
        public int accumulated;
        public int id;
        public String time;
        public int residual;
        public int yesterday;
        public int accumulatedPlayNumber;
        public String updateYesterdayPlayNumberTime;
        public int yesterdayPlayNumber;
    }
}
