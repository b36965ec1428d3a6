/*
 * Serializable record of one music team, holding the team's own fields plus its user info as a
 * nested bean from the home package.
 */
package com.rendara.keji.musicTeam.bean;

import com.rendara.keji.home.bean.HomeNearbyBean;

import java.io.Serializable;

public class MusicCommonBean implements Serializable {

    public int id;
    public String name;
    public String introduce;
    public String image;
    public String time;
    public int musicTeamUserNumber;
    public int userId;
    public String secretSignal;
    public HomeNearbyBean.DataBean.UserInfoBean userInfo;
}
