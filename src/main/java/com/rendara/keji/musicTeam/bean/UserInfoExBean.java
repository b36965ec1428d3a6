/*
 * Per-user counters for fans, follows, music and login streak, keyed by its own id and by userId.
 */
package com.rendara.keji.musicTeam.bean;

import java.io.Serializable;

public class UserInfoExBean implements Serializable {

    public int id;
    public int userId;
    public int fansNumber;
    public int followNumber;
    public int musicNumber;
    public int leadingMusicNumber;
    public int continuityLoginDay;
    public int likeMusicNumber;
}
