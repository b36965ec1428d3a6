/*
 * Extra per-track statistics, tied to a track through musicId.
 */
package com.rendara.keji.bean;

public class MusicInfoEx {
    public int id;
    public int musicId;
    public int palyNumber;//播放次数

}
