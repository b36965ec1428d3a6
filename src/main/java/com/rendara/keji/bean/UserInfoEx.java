/*
 * Per-user social and music counters, tied to a user through userId.
 */
package com.rendara.keji.bean;

public class UserInfoEx {
    public int id;
    public int fansNumber;//粉丝数
    public int followNumber;//关注数
    public int musicNumber;//音乐数
    public int likeMusicNumber;//喜欢的音乐数
    public int userId;
}
