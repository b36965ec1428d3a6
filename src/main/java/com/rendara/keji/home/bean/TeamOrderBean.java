/*
 * Reply envelope whose data is a list of shared music records, with a status code and an untyped
 * message.
 */
package com.rendara.keji.home.bean;

import com.rendara.keji.musicTeam.bean.MusicCommonBean;

import java.io.Serializable;
import java.util.List;

public class TeamOrderBean implements Serializable {

    public int code;
    public Object msg;
    public List<MusicCommonBean> data;


}
