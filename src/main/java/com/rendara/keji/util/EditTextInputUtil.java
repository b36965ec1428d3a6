/*
 * Installs an input filter on an EditText that keeps only CJK ideographs and the middle dot,
 * followed by a length cap. Android runs the filters in array order, so the length limit counts
 * only the characters that survived the first filter.
 */
package com.rendara.keji.util;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;
import android.widget.Toast;

/**
 * 限制输入框能输入的内容
 */
public class EditTextInputUtil {

    /**
     * 只允许输入中文（姓名里的间隔号"·"也可以），最多 maxLength 个字；
     * 输入了其它字符时把它们去掉并提示
     */
    public static void limitEditInputChina(final Context context, EditText editText, int maxLength) {
        InputFilter chinaFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                StringBuilder kept = new StringBuilder();
                boolean dropped = false;
                for (int i = start; i < end; i++) {
                    char c = source.charAt(i);
                    if ((c >= '\u4e00' && c <= '\u9fa5') || c == '\u00b7') {
                        kept.append(c);
                    } else {
                        dropped = true;
                    }
                }
                // Returning null tells the framework to accept the inserted text unchanged, which
                // also keeps any spans it carries.
                if (!dropped) {
                    return null;//全部保留
                }
                if (context != null) {
                    Toast.makeText(context, "只能输入中文", Toast.LENGTH_SHORT).show();
                }
                // The returned text replaces source[start, end) in dest; deletions have an empty
                // source and take the null path above.
                return kept.toString();
            }
        };
        editText.setFilters(new InputFilter[]{chinaFilter, new InputFilter.LengthFilter(maxLength)});
    }
}
