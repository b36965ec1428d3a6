package com.rendara.keji.base.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps the screens that register themselves (addActivity in their onCreate), so they can be
 * closed together (finishAll when the app is shut) or by class. Nothing removes a screen when it
 * closes by itself: finished or destroyed ones are dropped whenever the list is touched.
 */
public class ActivityCollector {

    /**
     * Static list with strong references. Entries leave only through removeFinished,
     * finishActivity, finishPlaySongActivity or finishAll.
     */
    private static List<Activity> activities = new ArrayList<>();

    public static void addActivity(Activity activity) {
        // Sweep first so finished screens are not kept alive by this list.
        removeFinished();
        // Adding the same screen twice keeps one entry.
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    /**
     * 关闭某一类的界面
     */
    public static void finishActivity(Class<?> cls) {
        removeFinished();
        Iterator<Activity> it = activities.iterator();
        while (it.hasNext()) {
            Activity activity = it.next();
            // Exact class only: a subclass of cls is not closed.
            if (activity.getClass().equals(cls)) {
                activity.finish();
                // Removed through the iterator; removing from the list inside the loop would throw
                // ConcurrentModificationException.
                it.remove();
            }
        }
    }

    /**
     * 关闭播放界面（按类名找，播放界面先登记自己）
     */
    public static void finishPlaySongActivity() {
        removeFinished();
        Iterator<Activity> it = activities.iterator();
        while (it.hasNext()) {
            Activity activity = it.next();
            // Matched by simple name, so a class of that name in any package matches.
            if ("PlaySongActivity".equals(activity.getClass().getSimpleName())) {
                activity.finish();
                it.remove();
            }
        }
    }

    /**
     * 关闭所有登记的界面
     */
    public static void finishAll() {
        // Screens already finishing are skipped. The list is emptied afterwards.
        for (Activity activity : activities) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }

    private static void removeFinished() {
        Iterator<Activity> it = activities.iterator();
        while (it.hasNext()) {
            Activity activity = it.next();
            if (activity.isFinishing() || activity.isDestroyed()) {
                it.remove();
            }
        }
    }
}
