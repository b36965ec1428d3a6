/*
 * After the TabLayout has laid out, resizes each tab view to the measured width of its label and
 * puts marginDp on each side, so the selected-tab indicator spans only the text. The row of tabs
 * is taken as the TabLayout's first child. findTextView finds the label either as the tab itself
 * or as one of its direct children.
 */
package com.rendara.keji.util;

import android.support.design.widget.TabLayout;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * TabLayout 的下划线默认和整个 tab 一样宽。这里把每个 tab 的宽度收到文字宽度，左右各留 marginDp 的间距，
 * 下划线就只和文字一样宽。不用反射：TabLayout 的第一个子 View 就是放 tab 的那一行。
 */
public class TabLayoutUtil {

    public static void setTabLayoutWith(final TabLayout tabLayout, final float marginDp) {
        // Posted so the tab views exist and carry their text before they are measured.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                if (tabLayout.getChildCount() == 0 || !(tabLayout.getChildAt(0) instanceof ViewGroup)) {
                    return;
                }
                ViewGroup tabStrip = (ViewGroup) tabLayout.getChildAt(0);
                // Converts dp to pixels; 8 dp on a density-3 screen becomes 24 px.
                int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, marginDp,
                        tabLayout.getResources().getDisplayMetrics());
                for (int i = 0; i < tabStrip.getChildCount(); i++) {
                    View tabView = tabStrip.getChildAt(i);
                    // Only margin-capable params can take the left and right margins set below.
                    if (!(tabView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
                        continue;
                    }
                    TextView textView = findTextView(tabView);
                    int width = 0;
                    if (textView != null && textView.getText() != null) {
                        // Rounded up so a fractional pixel never clips the text.
                        width = (int) Math.ceil(textView.getPaint().measureText(textView.getText().toString()));
                    }
                    // Horizontal padding is removed so the view width equals the text width;
                    // vertical padding stays.
                    tabView.setPadding(0, tabView.getPaddingTop(), 0, tabView.getPaddingBottom());
                    ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) tabView.getLayoutParams();
                    // A tab with no text keeps WRAP_CONTENT instead of collapsing to zero width.
                    params.width = width > 0 ? width : ViewGroup.LayoutParams.WRAP_CONTENT;
                    params.leftMargin = margin;
                    params.rightMargin = margin;
                    tabView.setLayoutParams(params);
                    tabView.invalidate();
                }
            }
        });
    }

    /**
     * Searches one level only and returns the first TextView child; a label nested deeper gives
     * null.
     */
    private static TextView findTextView(View tabView) {
        if (tabView instanceof TextView) {
            return (TextView) tabView;
        }
        if (tabView instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) tabView;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (group.getChildAt(i) instanceof TextView) {
                    return (TextView) group.getChildAt(i);
                }
            }
        }
        return null;
    }
}
