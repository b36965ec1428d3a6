/*
 * Sizes a ListView to the full height of all its items, so it can sit inside a ScrollView without
 * scrolling on its own. Each adapter item is created and measured once, and the heights are summed
 * with dividers and padding. The result is written into the ListView's layout params.
 */
package com.rendara.keji.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ScrollView 里嵌套 ListView 时，ListView 只显示一行；按全部子项的高度重新设置 ListView 的高度
 */
public class ScrollviewNestedListviewUtil {

    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        // Before layout the width is 0, so items are measured unconstrained; after layout they may
        // be at most the list's width.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(listView.getWidth(),
                listView.getWidth() > 0 ? View.MeasureSpec.AT_MOST : View.MeasureSpec.UNSPECIFIED);
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // Passing null forces a fresh view per item, so every call inflates each item again.
            View item = adapter.getView(i, null, listView);
            if (item.getLayoutParams() == null) {
                // measure needs layout params, which a freshly inflated item may lack.
                item.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            item.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        if (params == null) {
            return;
        }
        // Dividers sit only between items: three items of 100 px, a 2 px divider and 10 px top and
        // bottom padding give 300 + 4 + 20 = 324.
        params.height = totalHeight + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0)
                + listView.getPaddingTop() + listView.getPaddingBottom();
        listView.setLayoutParams(params);
    }
}
