/*
 * Image attached to a track through musicId, with its width and height.
 */
package com.rendara.keji.bean;

public class MusicInfoImage {
    public int id;
    public int height;
    public int width;
    public int musicId;
    public String image;

    public String time;
}
