/*
 * Membership record linking a user to a team, with a title, a time string and an untyped userInfo.
 */
package com.rendara.keji.musicTeam.bean;

import java.io.Serializable;

public class MusicTeamUserBean implements Serializable {

    public int id;
    public int musicTeamId;
    public int userId;
    public String title;
    public String time;
    public Object userInfo;
}
