/*
 * Response envelope that ForMeElectricityFragment parses with JsonUtil: the fragment reads code,
 * treats 200 as success, and hands the data list of ForMeElectricityItem rows to its adapter.
 */
package com.rendara.keji.powerlove.bean;

import java.io.Serializable;
import java.util.List;

public class ForMeElectricityBean implements Serializable {

    public int code;
    public Object msg;
    public List<ForMeElectricityItem> data;

    public static class ForMeElectricityItem implements Serializable{

        public int flag;
        public int id;
        public int musicId;
        public String musicName;
        public String time;
        public int userId;
        public String userImageHead;
        public String userName;
    }
}
