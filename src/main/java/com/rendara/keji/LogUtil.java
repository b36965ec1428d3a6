/*
 * Global.isDebug is read on every call, so changing it takes effect at the next log line.
 */
package com.rendara.keji;

import android.util.Log;

import com.rendara.keji.bean.Global;

/**
 * 日志工具类，Global.isDebug为false时不输出
 */
public class LogUtil {

    public static void d(String tag, String msg) {
        if (Global.isDebug) {
            Log.d(tag, msg);
        }
    }
}
