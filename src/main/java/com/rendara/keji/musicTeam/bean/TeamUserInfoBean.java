/*
 * Standalone user profile with account fields, untyped placeholders for optional values, and two
 * nested beans for ticket balances and activity counters. It has the same shape as the nested
 * UserInfoBean classes.
 */
package com.rendara.keji.musicTeam.bean;

import java.io.Serializable;

public class TeamUserInfoBean implements Serializable {

    public int id;
    public String userNumber;
    public Object userPass;
    public String phoneNumber;
    public String registerTime;
    public String userName;
    public String userSex;
    public int userAge;
    public String userImageHead;
    public String lastLoginTime;
    public Object wxopenId;
    public Object qqopenId;
    public Object userIntroduction;
    public Object userAddress;
    public UserTicketBean userTicket;
    public UserInfoExBean userInfoEx;
}
