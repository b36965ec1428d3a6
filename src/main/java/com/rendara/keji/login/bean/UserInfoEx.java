/*
 * Holds extra per-user counters: the fan, follow, music and liked-music counts, each tied to a
 * userId.
 */
package com.rendara.keji.login.bean;

public class UserInfoEx {

    /**
     * id : 0
     * userId : 0
     * fansNumber : 0
     * followNumber : 0
     * musicNumber : 0
     * likeMusicNumber : 0
     */

    public int id;
    public int userId;
    public int fansNumber;
    public int followNumber;
    public int musicNumber;
    public int likeMusicNumber;

}
