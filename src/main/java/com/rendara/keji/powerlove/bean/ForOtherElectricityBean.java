/*
 * Response envelope that ForOtherElectricityFragment parses; on code 200 its data list of
 * ForOtherElectricityItem rows, each with recvUser fields and a music id and name, goes to the
 * adapter.
 */
package com.rendara.keji.powerlove.bean;

import java.io.Serializable;
import java.util.List;

public class ForOtherElectricityBean implements Serializable {

    public int code;
    public Object msg;
    public List<ForOtherElectricityItem> data;

    public static class ForOtherElectricityItem implements Serializable{

        public int id;
        public int musicId;
        public String musicName;
        public int recvUserId;
        public String recvUserImageHead;
        public String recvUserName;
        public String time;
    }
}
