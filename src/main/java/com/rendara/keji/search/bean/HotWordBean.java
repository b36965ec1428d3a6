/*
 * Serializable response holding a status code, an untyped message and a list of id-and-name
 * entries.
 */
package com.rendara.keji.search.bean;

import java.io.Serializable;
import java.util.List;

public class HotWordBean implements Serializable {

    public int code;
    public Object msg;
    public List<DataBean> data;

    public static class DataBean implements Serializable{

        public int id;
        public String name;
    }
}
