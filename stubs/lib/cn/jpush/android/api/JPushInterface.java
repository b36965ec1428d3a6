package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

/**
 * Stand-in for the JPush SDK (cn.jpush.android.api.JPushInterface). There is no push service here;
 * the stand-in keeps the state the app sets: whether push was initialised and whether it is stopped.
 */
public class JPushInterface {

    private static boolean initialized;
    private static boolean stopped;

    public static synchronized void init(Context context) {
        initialized = true;
    }

    public static synchronized void stopPush(Context context) {
        stopped = true;
    }

    public static synchronized void resumePush(Context context) {
        stopped = false;
    }

    /** The real SDK counts the page's time for its statistics; no statistics are kept here. */
    public static void onPause(Context context) {
    }

    /** True once stopPush was called and until resumePush is, or while push was never initialised. */
    public static synchronized boolean isPushStopped(Context context) {
        return stopped || !initialized;
    }

    /** The real SDK registers the alias and tags with the push service; here that is done at once (0). */
    public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
        if (callback != null) {
            callback.gotResult(0, alias, tags);
        }
    }
}
