/*
 * Coordinates attached to a track through musicId, plus a time string.
 */
package com.rendara.keji.bean;

public class MusicInfoLocation {
    public int id;
    public double latitude;//纬度
    public double longitude;//经度
    public int musicId;
    public String time;
}
