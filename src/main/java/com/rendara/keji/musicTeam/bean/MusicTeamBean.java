/*
 * Response envelope whose data holds a list of teams; TeamInfoHttp reads the first entry's id.
 */
package com.rendara.keji.musicTeam.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 获取音乐团队信息
 */
public class MusicTeamBean implements Serializable {

    public int code;
    public Object msg;
    public List<MusicCommonBean> data;
}
