/*
 * Writes one of three membership texts into a TextView: not a member when there is no record,
 * frozen when isFrozen is 1, and otherwise permanent member with the record id.
 */
package com.rendara.keji.usersVisual.util;

import android.widget.TextView;

import com.rendara.keji.login.bean.PermanentVipBean;

/**
 * 用户主页上的会员标识
 */
public class UserVipUtil {

    /**
     * 没有永久会员记录为非会员；isFrozen为1是会员被冻结；否则显示永久会员和会员ID
     */
    public static void setUserVipInfo(PermanentVipBean permanentVip, TextView textView) {
        if (textView == null) {
            return;
        }
        // A null TextView returns early, so only the bean may be null here.
        if (permanentVip == null) {
            textView.setText("未开通会员");
        } else if (permanentVip.isFrozen == 1) {
            textView.setText("永久会员（已冻结）");
        } else {
            textView.setText("永久会员 ID " + permanentVip.id);
        }
    }
}
