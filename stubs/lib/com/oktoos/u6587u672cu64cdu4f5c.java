package com.oktoos;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the text-operation helper com.oktoos.文本操作 (written with escaped unicode as
 * u6587u672cu64cdu4f5c): splitting and replacing text on plain separators (no regular expressions).
 */
public class u6587u672cu64cdu4f5c {

    /**
     * Splits text at each occurrence of the separator, taken literally. Empty pieces at the end are
     * dropped, so "12]15]" split at "]" gives 12 and 15, and empty text gives no pieces.
     */
    public static String[] 分割文本(String text, String separator) {
        List<String> pieces = new ArrayList<String>();
        if (separator.length() == 0) {
            if (text.length() > 0) {
                pieces.add(text);
            }
            return pieces.toArray(new String[0]);
        }
        int start = 0;
        int at;
        while ((at = text.indexOf(separator, start)) >= 0) {
            pieces.add(text.substring(start, at));
            start = at + separator.length();
        }
        pieces.add(text.substring(start));
        int size = pieces.size();
        while (size > 0 && pieces.get(size - 1).length() == 0) {
            pieces.remove(--size);
        }
        return pieces.toArray(new String[0]);
    }

    /** Replaces every occurrence of the search text, taken literally. */
    public static String 子文本替换(String text, String search, String replacement) {
        if (search.length() == 0) {
            return text;
        }
        return text.replace(search, replacement);
    }
}
