package com.rendara.keji.eventbus.bean;

import java.io.Serializable;

/**
 * 播放界面  评论信息
 */
public class PlayCommentBean implements Serializable{


}
