/*
 * Flat serializable record of one user's profile fields, used as invitationUserInfo inside
 * LimitInvitationCodeBean. Several fields are typed Object, so their real types are known only at
 * runtime, and readers must check them before casting.
 */
package com.rendara.keji.moneyPlan.bean;

import java.io.Serializable;

public class InvitationUserInfoBean implements Serializable {


    public int id;
    public String userName;
    public String phoneNumber;
    public String userPass;
    public Object qqopenId;
    public Object wxopenId;
    public int userAge;
    public String registerTime;
    public String lastLoginTime;
    public String userImageHead;
    public String userIntroduction;
    public String userNumber;
    public Object userVip;
    public String userSex;
    public Object permanentVip;
    public Object userInfoEx;
    public Object userTicket;
    public Object userAddress;
}
