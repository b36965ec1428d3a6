/*
 * Plain serializable holder for one private-chat message: its text, a head-image string, an int
 * type and, from the four-argument constructor only, a user id.
 */
package com.rendara.keji.usersVisual.bean;

import java.io.Serializable;

public class PrivateChatBean implements Serializable {
    public String content;
    public String ivHeadImage;
    public int type;
    public int UserId;

    public PrivateChatBean(String content, String ivHeadImage, int type) {
        this.content = content;
        this.ivHeadImage = ivHeadImage;
        this.type = type;
    }

    /**
     * Use this constructor when the sender's id is needed; the three-argument one leaves UserId at
     * 0.
     */
    public PrivateChatBean(String content, String ivHeadImage, int type, int UserId) {
        this.content = content;
        this.ivHeadImage = ivHeadImage;
        this.type = type;
        this.UserId = UserId;
    }
}
