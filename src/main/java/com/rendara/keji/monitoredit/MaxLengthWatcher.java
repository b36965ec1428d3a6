/*
 * Only afterTextChanged does any work. It cuts the text back to maxLen, and the delete triggers
 * the callback again, so each pass either trims the text or updates the counter, never both.
 */
package com.rendara.keji.monitoredit;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

/**
 * 限制输入框的字数：超过 maxLen 的部分删掉，并在 tvNumber 上显示 "已输入字数/maxLen"
 */
public class MaxLengthWatcher implements TextWatcher {

    private final int maxLen;
    private final EditText editText;
    private final TextView tvNumber;

    public MaxLengthWatcher(int maxLen, EditText editText, TextView tvNumber) {
        this.maxLen = maxLen;
        this.editText = editText;
        this.tvNumber = tvNumber;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // For example, with maxLen 10 a paste that makes 14 chars deletes chars 10 to 13. The
        // counter then shows "10/10", or "9/10" if char 9 was the first half of a pair.
        if (s.length() > maxLen) {
            int end = maxLen;
            // 不把表情等由两个 char 组成的字符截成半个
            if (end > 0 && Character.isHighSurrogate(s.charAt(end - 1))) {
                end--;
            }
            s.delete(end, s.length());//会再次回调 afterTextChanged，由那次更新字数
            // Puts the cursor at the end of the trimmed text.
            editText.setSelection(s.length());
            return;
        }
        // tvNumber is optional; when it is null only the limit applies.
        if (tvNumber != null) {
            tvNumber.setText(s.length() + "/" + maxLen);
        }
    }
}
