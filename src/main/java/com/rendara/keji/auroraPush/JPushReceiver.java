/*
 * Takes JPush custom messages that carry a private message as JSON and parses each into a
 * ReceiverBean whose conversation id is set to the sender. It sends the bean in an ordered
 * broadcast to the chat screens inside this app. It then stores the message as the final receiver,
 * but only if no screen saved an identical row in between; the row count taken before the
 * broadcast is what that final check compares against.
 */
package com.rendara.keji.auroraPush;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.rendara.keji.auroraPush.bean.ReceiverBean;
import com.rendara.keji.util.json.JsonUtil;

import org.litepal.crud.DataSupport;

import cn.jpush.android.api.JPushInterface;

/**
 * 极光推送的自定义消息接收者
 * 别人发给登录用户的私信由极光按别名（用户id）推过来，消息内容是一条ReceiverBean的json。
 * 收到后发"private_chat"广播给聊天界面，并把消息存进本地会话（聊天界面按PrimaryId查）。
 * 开着和发送者的聊天界面时，界面收到广播会自己显示并保存这条消息，这里就不再存一遍。
 */
public class JPushReceiver extends BroadcastReceiver {

    private static final String TAG = "JPushReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            return;
        }
        String message = intent.getStringExtra(JPushInterface.EXTRA_MESSAGE);
        final ReceiverBean bean = JsonUtil.getEntry(message, ReceiverBean.class);
        if (bean == null || bean.Message == null) {
            Log.e(TAG, "收到的不是私信: " + message);
            return;
        }
        // 会话按对方的id存，推来的消息对方就是发送者
        bean.PrimaryId = bean.UserId;

        // 本地已有几条一样的消息
        final String[] sameMessage = {"PrimaryId=? and UserId=? and Time=? and Message=?",
                "" + bean.PrimaryId, "" + bean.UserId, "" + bean.Time, bean.Message};
        final int count = DataSupport.where(sameMessage).find(ReceiverBean.class).size();

        Intent chat = new Intent("private_chat");
        // Limiting the broadcast to this package keeps the message from reaching other apps'
        // receivers.
        chat.setPackage(context.getPackageName());
        chat.putExtra("bean", bean);
        // 有序广播：聊天界面都收过以后才轮到最后的这个接收者，界面没存的消息由它来存
        context.getApplicationContext().sendOrderedBroadcast(chat, null, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Example: 0 matching rows before the broadcast and still 0 afterwards means no
                // chat screen stored it, so it is saved here; 1 afterwards means a screen already
                // saved it.
                if (DataSupport.where(sameMessage).find(ReceiverBean.class).size() == count) {
                    bean.save();
                }
            }
        }, null, Activity.RESULT_OK, null, null);
    }
}
