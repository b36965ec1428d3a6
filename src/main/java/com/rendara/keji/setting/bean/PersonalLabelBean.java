/*
 * Serializable response holder with a status code, a message of unspecified type and a list of
 * label entries, each with ids, a name and a time string.
 */
package com.rendara.keji.setting.bean;

import java.io.Serializable;
import java.util.List;

public class PersonalLabelBean implements Serializable {
    public int code;
    public List<DataBean> data ;
    public Object msg;

    public static  class DataBean implements Serializable {
        public int id;
        public int musicLableId;
        public String name;
        public String time;
        public int userId;
    }
}
