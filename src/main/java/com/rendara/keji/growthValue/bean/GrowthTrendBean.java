/*
 * Holds one parsed server reply: an int status code, a message of any object type, and a list of
 * entries, each with ids, a time string, a number and a type.
 */
package com.rendara.keji.growthValue.bean;

import java.io.Serializable;
import java.util.List;

public class GrowthTrendBean implements Serializable{

    public int code;
    public Object msg;
    public List<DataBean> data;

    public static class DataBean implements Serializable{

        public int id;
        public int userId;
        public String time;
        public int number;
        public int type;
    }
}
