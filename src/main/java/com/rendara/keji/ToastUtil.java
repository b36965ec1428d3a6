/*
 * Both methods only pass their arguments on, so any change to how toasts look belongs in
 * com.rendara.keji.util.ToastUtil.
 */
package com.rendara.keji;

import android.content.Context;

/**
 * Toast工具类，和 com.rendara.keji.util.ToastUtil 是同一个，交给它显示
 */
public class ToastUtil {

    public static void shortShow(Context context, String msg) {
        com.rendara.keji.util.ToastUtil.shortShow(context, msg);
    }

    public static void longShow(Context context, String msg) {
        com.rendara.keji.util.ToastUtil.longShow(context, msg);
    }
}
