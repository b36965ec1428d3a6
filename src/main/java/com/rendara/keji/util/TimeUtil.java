/*
 * Returns the wall-clock time in milliseconds since the epoch.
 */
package com.rendara.keji.util;

/**
 * 时间
 */
public class TimeUtil {

    /**
     * 当前时间的毫秒时间戳
     */
    public static long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }
}
