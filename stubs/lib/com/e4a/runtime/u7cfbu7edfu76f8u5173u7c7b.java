package com.e4a.runtime;

import android.content.Context;

/**
 * Stand-in for the E4A runtime's system helper (com.e4a.runtime.系统相关类, written with escaped
 * unicode as u7cfbu7edfu76f8u5173u7c7b): finds resources by name in the running app and turns dp
 * into pixels. The E4A runtime gets its context from the app it runs in; so does this one.
 */
public class u7cfbu7edfu76f8u5173u7c7b {

    /** Resource id of the named resource of the given type ("id", "layout", "drawable"...), 0 when there is none. */
    public static int 取资源索引(String name, String type) {
        Context context = 取上下文();
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /** Pixels for a length in dp on this screen, rounded, e.g. 50 dp at density 1.5 gives 75. */
    public static int 取绝度像素(int dp) {
        float density = 取上下文().getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    // The running application, as Android's ActivityThread knows it.
    private static Context 取上下文() {
        try {
            Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            if (app != null) {
                return (Context) app;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        throw new IllegalStateException("no running application");
    }
}
