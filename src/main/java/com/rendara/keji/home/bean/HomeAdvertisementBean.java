/*
 * Reply envelope holding a status code, a message and one nearby-music item.
 */
package com.rendara.keji.home.bean;

import java.io.Serializable;

public class HomeAdvertisementBean implements Serializable {

    public int code;
    public Object msg;
    public HomeNearbyBean.DataBean data;


}
