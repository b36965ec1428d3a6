/*
 * Callbacks an adapter invokes on an item's tap or long press.
 */
package com.rendara.keji.selectorimage.listener;

import android.view.View;

/**
 * Desp 列表适配器的点击和长按监听事件
 */

public interface OnRecyclerViewClickListener {
	void onItemClick(View view, int position);
	void onItemLongClick(View view, int position);
}
