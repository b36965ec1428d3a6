package com.rendara.keji.login.bean;

/**
 * Unlike the other beans in this package this one is not Serializable, so it cannot be put into an
 * Intent extra as it stands.
 */
public class UserInfo {

    /**
     * id : 0
     * userName : string
     * userNumber : string
     * userPass : string
     * userImageHead : null
     * userAge : 0
     * userSex : string
     * userIntroduction : string
     * phoneNumber : string
     * userInfoEx : {"id":0,"userId":0,"fansNumber":0,"followNumber":0,"musicNumber":0,"likeMusicNumber":0}
     */

    public int id;
    public String userName;
    public String userNumber;
    public String userPass;
    public String userImageHead=null;
    public int userAge;
    public String userSex;
    public String userIntroduction;
    /**
     * These two time fields do not appear in the sample key list above.
     */
    public String registerTime;
    public String lastLoginTime;
    public String phoneNumber;
    public UserInfoEx userInfoEx;

}
