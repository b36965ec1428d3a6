/*
 * Parses time strings from the server into Dates and counts days from them to now in two ways: as
 * calendar days between local midnights, or as whole elapsed 24-hour blocks. Both counting methods
 * return 0 when the string can't be parsed or the time lies in the future.
 */
package com.rendara.keji.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 计算某个时间到今天相隔的天数。时间是服务器给的字符串，
 * 如 "2020-03-07 12:00:00"、"2020-03-07" 或毫秒时间戳；读不出来时按 0 天算。
 */
public class CalendarUtil {

    /**
     * The patterns are tried in order, and the first one that parses wins; SimpleDateFormat.parse
     * accepts a matching prefix and ignores trailing text, so longer patterns must come before
     * shorter ones.
     */
    private static final String[] PATTERNS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss",
            "yyyy/MM/dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd", "yyyy/MM/dd"};

    /**
     * 按自然日计算：time 那天到今天相隔几天（同一天为 0）
     */
    public static int differentDaysByDay(String time) {
        Date date = parseDate(time);
        if (date == null) {
            return 0;
        }
        Calendar from = Calendar.getInstance();
        from.setTime(date);
        Calendar to = Calendar.getInstance();
        // 两个日期都对齐到当天零点，再按毫秒差四舍五入成整天数（夏令时差一小时也不影响）
        clearTime(from);
        clearTime(to);
        // Example: from midnight on 2020-03-07 to midnight on 2020-03-10 gives 3; a
        // daylight-saving hour gives about 2.96 or 3.04, which still rounds to 3.
        int days = (int) Math.round((to.getTimeInMillis() - from.getTimeInMillis()) / (24d * 3600 * 1000));
        // A date after today gives a negative difference, which is clamped to 0.
        return Math.max(days, 0);
    }

    /**
     * 按毫秒计算：time 到现在过去了几个整 24 小时
     */
    public static int differentDaysByMillisecond(String time) {
        Date date = parseDate(time);
        if (date == null) {
            return 0;
        }
        long diff = System.currentTimeMillis() - date.getTime();
        // Integer division keeps only whole days: 47 hours ago gives 1.
        return diff <= 0 ? 0 : (int) (diff / (24L * 3600 * 1000));
    }

    /**
     * 把服务器的时间字符串读成 Date：纯数字按时间戳（10 位为秒，其余为毫秒），
     * 否则依次试常见的日期格式；读不出来返回 null
     */
    public static Date parseDate(String time) {
        if (time == null) {
            return null;
        }
        String t = time.trim();
        if (t.length() == 0) {
            return null;
        }
        // An all-digit string is read as a timestamp; a number too large for a long throws
        // NumberFormatException and gives null.
        if (t.matches("\\d+")) {
            try {
                long value = Long.parseLong(t);
                // Exactly 10 digits are read as seconds, so 1583553600 becomes 1583553600000 ms;
                // any other length is read as milliseconds.
                return new Date(t.length() == 10 ? value * 1000 : value);
            } catch (NumberFormatException e) {
                return null;
            }
        }
        for (String pattern : PATTERNS) {
            try {
                // A fresh formatter is made for each attempt; with strict parsing, an invalid
                // field such as month 13 fails instead of rolling over.
                SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINA);
                format.setLenient(false);
                return format.parse(t);
            } catch (ParseException e) {
                // 换下一个格式
            }
        }
        return null;
    }

    /**
     * Keeps the date and sets the time to midnight in the calendar's time zone.
     */
    private static void clearTime(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }
}
