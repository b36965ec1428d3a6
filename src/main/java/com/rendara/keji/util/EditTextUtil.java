/*
 * Reads the text of TextView-based widgets with surrounding whitespace trimmed, returning "" for a
 * null widget, and builds the emptiness checks on that same trimmed value.
 */
package com.rendara.keji.util;

import android.widget.EditText;
import android.widget.TextView;

/**
 * 读取输入框 / 文本控件的内容，统一去掉首尾空白
 */
public class EditTextUtil {

    /**
     * 输入框的内容（去掉首尾空白），控件为 null 时为 ""
     */
    public static String getEditTxtContent(EditText editText) {
        // EditText extends TextView, so both getters share one null check and one trim.
        return getTextViewContent(editText);
    }

    /**
     * 文本控件的内容（去掉首尾空白），控件为 null 时为 ""
     */
    public static String getTextViewContent(TextView textView) {
        if (textView == null || textView.getText() == null) {
            return "";
        }
        return textView.getText().toString().trim();
    }

    /**
     * 输入框是否没有内容（只有空白也算空）
     */
    public static boolean isEditTextEmpty(EditText editText) {
        // A field holding "  " trims to "" and counts as empty.
        return getEditTxtContent(editText).length() == 0;
    }

    /**
     * 文本控件是否没有内容（只有空白也算空）
     */
    public static boolean isTextViewEmpty(TextView textView) {
        return getTextViewContent(textView).length() == 0;
    }
}
