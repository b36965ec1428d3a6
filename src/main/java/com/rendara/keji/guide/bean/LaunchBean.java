/*
 * Serializable response holder: an int code, an untyped msg, and a list of items, each with an id,
 * text and showTime.
 */
package com.rendara.keji.guide.bean;

import java.io.Serializable;
import java.util.List;

public class LaunchBean implements Serializable {

    public int code;
    public Object msg;
    public List<DataBean> data;

    public static class DataBean implements Serializable {

        public int id;
        public String text;
        public String showTime;
    }
}
