/*
 * Formats the current time as text and checks whether a stored expiry time is still in the future.
 */
package com.rendara.keji.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间的获取与比较
 */
public class TemporalComparisonUtil {

    /**
     * 当前时间，格式 yyyy-MM-dd HH:mm:ss（与服务器返回的时间格式一致）
     */
    public static String getCurrentTime() {
        // Uses a new formatter on each call, since SimpleDateFormat is not safe to share between
        // threads.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    /**
     * 音钻（3 级会员）的到期时间还没到，用户就能使用播放币变现；
     * 到期时间读不出来时按已到期算
     */
    public static boolean GetUserIsPlayCurrencyWithdrawal(String lastVip3Time) {
        Date expire = CalendarUtil.parseDate(lastVip3Time);
        // The expiry must be strictly later than now; a null from parseDate counts as expired.
        return expire != null && expire.getTime() > System.currentTimeMillis();
    }
}
