/*
 * Serializable shape of an authentication-info reply: a status code, a message and one record
 * whose flag holds the review state noted beside it.
 */
package com.rendara.keji.musicCertification.bean;

import java.io.Serializable;

public class AuthenticationInfoBean implements Serializable {

    public DataBean data;
    public int code;
    public Object msg;

    public static class DataBean implements Serializable {

        public int id;
        public int userId;
        public String name;
        public int type;
        public String description;
        public Object idCard0;
        public Object idCard1;
        public String time;
        public Object partBody;
        //认证状态 状态标志 如果flag为0待审核 1正在审核 2审核通过  3审核不通过
        public int flag;
        public Object idNumber;
    }
}
