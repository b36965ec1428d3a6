package com.rendara.keji.login.bean;

import java.io.Serializable;

/**
 * Serializable holder whose field names match the keys in the sample listed below.
 */
public class UserAddress implements Serializable {

    /**
     * id : 0
     * userId : 0
     * province : string
     * city : string
     * region : string
     * addrInfo : string
     */

    public int id;
    public int userId;
    public String province;
    public String city;
    public String region;
    public String addrInfo;

}
