/*
 * Attaches a scroll listener to a RecyclerView that pauses Glide image requests for the Activity
 * while the list moves and resumes them once it stops.
 */
package com.rendara.keji.util;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.bumptech.glide.Glide;

/**
 * 列表滑动时暂停 Glide 加载图片，停下后再继续，减少滑动卡顿
 */
public class RecyclerViewScrollListerUtil {

    /**
     * Each call adds another listener; a null argument makes the call do nothing.
     */
    public static void scrollStateChanged(final Activity activity, RecyclerView recyclerView) {
        if (activity == null || recyclerView == null) {
            return;
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Leaves Glide alone once the Activity is finishing, so no requests are paused or
                // resumed for a closing page.
                if (activity.isFinishing()) {
                    return;
                }
                // Dragging and settling both pause; only SCROLL_STATE_IDLE resumes.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Glide.with(activity).resumeRequests();
                } else {
                    Glide.with(activity).pauseRequests();
                }
            }
        });
    }
}
