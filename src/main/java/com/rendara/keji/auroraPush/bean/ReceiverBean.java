/*
 * Holds a stored private message. LitePal maps its public fields to a table, and Serializable lets
 * the object travel as an Intent extra to the chat screens. The empty constructor serves rows read
 * back from the database, and the full one serves messages built in code.
 */
package com.rendara.keji.auroraPush.bean;

import org.litepal.crud.DataSupport;

import java.io.Serializable;

/**
 * 私信的一条消息（LitePal存在本地数据库里）
 * PrimaryId是这条消息所属会话的id（按它查一个会话的全部消息），
 * UserId是发送者，RecvUserId是接收者，头像和昵称分别是发送者和接收者的
 */
public class ReceiverBean extends DataSupport implements Serializable {

    public int PrimaryId;//会话id
    public int UserId;//发送者id
    public int RecvUserId;//接收者id
    public String Message;//消息内容
    public long Time;//发送时间（毫秒）
    public String userImageHead;//发送者头像
    public String userName;//发送者昵称
    public String recvUserImageHead;//接收者头像
    public String recvUserName;//接收者昵称

    /**
     * LitePal从数据库读出记录时用
     */
    public ReceiverBean() {
    }

    /**
     * Copies every argument as given; no field is checked, trimmed or defaulted.
     */
    public ReceiverBean(int primaryId, int userId, int recvUserId, String message, long time,
                        String userImageHead, String userName, String recvUserImageHead, String recvUserName) {
        this.PrimaryId = primaryId;
        this.UserId = userId;
        this.RecvUserId = recvUserId;
        this.Message = message;
        this.Time = time;
        this.userImageHead = userImageHead;
        this.userName = userName;
        this.recvUserImageHead = recvUserImageHead;
        this.recvUserName = recvUserName;
    }
}
