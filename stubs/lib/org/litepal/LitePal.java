package org.litepal;

import android.content.Context;

/**
 * Stand-in for LitePal's entry point (org.litepal.LitePal): holds the application Context that the
 * DataSupport stand-in opens its SQLite database with. The application calls
 * {@code LitePal.initialize(this)} in its onCreate.
 */
public class LitePal {

    private static Context sContext;

    public static void initialize(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context getContext() {
        if (sContext == null) {
            throw new IllegalStateException("LitePal.initialize(context) has not been called");
        }
        return sContext;
    }
}
