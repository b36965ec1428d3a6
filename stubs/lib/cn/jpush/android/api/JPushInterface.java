package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the JPush SDK (cn.jpush.android.api.JPushInterface). There is no push service here;
 * the stand-in keeps the state the app sets: whether push was initialised, whether it is stopped, and
 * the alias and tags the server would push to.
 */
public class JPushInterface {

    private static boolean initialized;
    private static boolean stopped;
    private static String alias;
    private static Set<String> tags = new HashSet<String>();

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

    /**
     * The real SDK registers the alias and tags with the push service; here they are kept (tags only
     * when not null) and the callback hears 0 (done) on the main thread.
     */
    public static void setAliasAndTags(Context context, final String newAlias, final Set<String> newTags,
                                       final TagAliasCallback callback) {
        synchronized (JPushInterface.class) {
            alias = newAlias;
            if (newTags != null) {
                tags = new HashSet<String>(newTags);
            }
        }
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.gotResult(0, newAlias, newTags);
                }
            });
        }
    }

    /** The alias last set, or null. */
    public static synchronized String getAlias() {
        return alias;
    }

    /** The tags last set. */
    public static synchronized Set<String> getTags() {
        return new HashSet<String>(tags);
    }
}
