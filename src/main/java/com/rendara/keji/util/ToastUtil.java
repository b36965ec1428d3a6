/*
 * Shows short or long toasts from any thread, posting to the main thread when called from
 * elsewhere, and does nothing for a null context.
 */
package com.rendara.keji.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toast工具类，不在主线程调用时转到主线程显示
 */
public class ToastUtil {

    public static void shortShow(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    public static void longShow(Context context, String msg) {
        show(context, msg, Toast.LENGTH_LONG);
    }

    private static void show(final Context context, final String msg, final int duration) {
        if (context == null) {
            return;
        }
        // Comparing the Loopers by identity tells whether the caller is already on the main
        // thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, msg, duration).show();
        } else {
            // A new Handler on the main Looper runs the toast there, since a toast needs a Looper
            // thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, msg, duration).show();
                }
            });
        }
    }
}
