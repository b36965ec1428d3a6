/*
 * Serializable response holding a code, a msg and a list of contest categories, each with an id,
 * name, time, introduction and show flag.
 */
package com.rendara.keji.musicleague.bean;

import java.io.Serializable;
import java.util.List;

public class MusicLeagueTypeBean  implements Serializable{

    public int code;
    public Object msg;
    public List<DataBean> data;

    public static class DataBean implements Serializable{

        public int id;
        public String name;
        public String time;
        public String introduction;
        public int isShow;
    }
}
