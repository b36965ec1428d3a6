/*
 * Masks phone numbers for display, either in the middle or at the end. A regex check for the
 * 11-digit mobile format picks the fixed-position path.
 */
package com.rendara.keji.util;

/**
 * 手机号的显示处理。大陆手机号为 11 位数字、以 1 开头
 */
public class VerifyPhoneUtil {

    private static boolean isMobile(String mobile) {
        // matches needs the whole string to fit: exactly 11 digits, with 1 as the first digit.
        return mobile.matches("^1\\d{10}$");
    }

    /**
     * 中间打码：13812345678 -> 138****5678；
     * 其它长度的号码同样只留前 3 位和后 4 位，太短的全部打码
     */
    public static String setMobileSetAsterisk(String mobile) {
        if (mobile == null) {
            return "";
        }
        // Leading and trailing spaces never count toward the length.
        String m = mobile.trim();
        if (isMobile(m)) {
            return m.substring(0, 3) + "****" + m.substring(7);
        }
        if (m.length() < 8) {
            return stars(m.length());
        }
        // Keeps 3 leading and 4 trailing characters: "0123456789" becomes "012***6789", and an
        // 8-character value keeps a single star.
        return m.substring(0, 3) + stars(m.length() - 7) + m.substring(m.length() - 4);
    }

    /**
     * 末尾打码：13812345678 -> 1381234****；
     * 其它长度的号码同样把最后 4 位打码，太短的全部打码
     */
    public static String setMobileSetAsteriskEnd(String mobile) {
        if (mobile == null) {
            return "";
        }
        String m = mobile.trim();
        if (isMobile(m)) {
            return m.substring(0, 7) + "****";
        }
        if (m.length() < 5) {
            return stars(m.length());
        }
        // "12345" becomes "1****"; below 5 characters everything is starred.
        return m.substring(0, m.length() - 4) + "****";
    }

    private static String stars(int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            sb.append('*');
        }
        return sb.toString();
    }
}
