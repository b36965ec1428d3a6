/*
 * Both public methods turn their strings into dates with CalendarUtil.parseDate and then compare
 * them in isSameDay, so which formats they accept is up to parseDate. A string that parses to null
 * makes the answer false.
 */
package com.rendara.keji.moneyPlan.util;

import com.rendara.keji.util.CalendarUtil;

import java.util.Calendar;
import java.util.Date;

/**
 * 判断两个时间是否是同一天（年、月、日都相同）
 */
public class CompareSameDayUtil {

    /**
     * 两个毫秒时间戳字符串（如 Calendar.getTimeInMillis() 存下的值）是否同一天；
     * 任何一个为空或读不出来时为 false（如还没领取过）
     */
    public static boolean isSameData(String time1, String time2) {
        return isSameDay(CalendarUtil.parseDate(time1), CalendarUtil.parseDate(time2));
    }

    /**
     * 两个日期字符串（如 "2020-03-07" 与服务器给的 "2020-03-07 12:00:00"）是否同一天
     */
    public static boolean isSameYearMonthDayData(String date1, String date2) {
        return isSameDay(CalendarUtil.parseDate(date1), CalendarUtil.parseDate(date2));
    }

    /**
     * Compares the year and the day of the year in the default time zone. 23:59 on one day and
     * 00:01 on the next differ in DAY_OF_YEAR, so the result is false; the same day of the year in
     * two different years fails on YEAR.
     */
    private static boolean isSameDay(Date d1, Date d2) {
        if (d1 == null || d2 == null) {
            return false;
        }
        Calendar c1 = Calendar.getInstance();
        c1.setTime(d1);
        Calendar c2 = Calendar.getInstance();
        c2.setTime(d2);
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }
}
