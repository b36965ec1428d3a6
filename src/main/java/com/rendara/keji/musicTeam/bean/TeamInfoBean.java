/*
 * Response envelope carrying a single team in data rather than a list.
 */
package com.rendara.keji.musicTeam.bean;

import java.io.Serializable;

public class TeamInfoBean implements Serializable {

    public int code;
    public Object msg;
    public MusicCommonBean data;

}
