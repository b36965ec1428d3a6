/*
 * Character classification helpers: finding the first Chinese character or punctuation mark from a
 * position, and a regex check for an email address.
 */
package com.rendara.keji.util;

/**
 * 判断字符类型
 */
public class JudgeCharacterTypeUtil {

    /**
     * 从 startIndex 起找第一个中文字符（汉字或中文标点）的下标，用来找到文字里网址的结尾；
     * 后面没有中文时返回字符串长度
     */
    public static int isChineseBit(String str, int startIndex) {
        if (str == null) {
            return 0;
        }
        for (int i = Math.max(startIndex, 0); i < str.length(); i++) {
            if (isChinese(str.charAt(i))) {
                return i;
            }
        }
        return str.length();
    }

    private static boolean isChinese(char c) {
        return (c >= '\u4e00' && c <= '\u9fa5')   // 汉字
                || (c >= '\u3000' && c <= '\u303f') // 中文标点：、。《》「」等
                || (c >= '\uff00' && c <= '\uffef') // 全角字符：，！？（）等
                || c == '\u201c' || c == '\u201d' || c == '\u2018' || c == '\u2019';// 中文引号
    }

    /**
     * 是否是邮箱地址
     */
    public static boolean isEmail(String email) {
        if (email == null) {
            return false;
        }
        return email.trim().matches("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");
    }
}
