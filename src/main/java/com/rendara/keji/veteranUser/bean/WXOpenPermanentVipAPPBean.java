package com.rendara.keji.veteranUser.bean;

import java.io.Serializable;

/**
 * Response of the WeChat app-pay order for the permanent VIP (opening or thawing it). data holds
 * the signed order fields a WeChat PayReq is filled from.
 */
public class WXOpenPermanentVipAPPBean implements Serializable {

    public int code;
    public Object msg;
    public DataBean data;

    public static class DataBean implements Serializable {

        /**
         * The field names match the JSON keys of the server's answer, because fastjson maps fields
         * by name.
         */
        public String appid;
        public String partnerid;
        public String prepayid;
        public String noncestr;
        public String timestamp;
        public String sign;
    }
}
