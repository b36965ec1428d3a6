/*
 * Unchecks every CheckBox passed in and skips null entries, so a caller can check one afterwards
 * to get single-choice behaviour.
 */
package com.rendara.keji.util;

import android.widget.CheckBox;

/**
 * 多个 CheckBox 的单选效果：把其余的全部取消勾选
 */
public class CheckBoxUtil {

    public static void SetAllCheckBoxByFalse(CheckBox... checkBoxes) {
        if (checkBoxes == null) {
            return;
        }
        for (CheckBox checkBox : checkBoxes) {
            if (checkBox != null) {
                checkBox.setChecked(false);
            }
        }
    }
}
