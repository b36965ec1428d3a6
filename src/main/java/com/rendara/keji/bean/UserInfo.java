/*
 * User profile record; counters live in the nested userInfoEx, and userImageHead stays null unless
 * assigned.
 */
package com.rendara.keji.bean;

public class UserInfo {
    public int id;
    public String userName;
    public String userPass;
    public String phoneNumber;
    public String userImageHead = null;//附件的id
    public int userAge;
    public String userIntroduction;
    public String userNumber;
    public String userSex;
    public String registerTime;
    public String lastLoginTime;
    public UserInfoEx userInfoEx;
}
