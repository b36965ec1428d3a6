package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Set;

/**
 * Stand-in for the JPush SDK (cn.jpush.android.api.JPushInterface). There is no push service here:
 * starting, stopping and resuming push change nothing, and an alias is registered at once. Nothing here
 * delivers messages; the names below are those of the SDK's delivery broadcast, for the app's receiver.
 */
public class JPushInterface {

    /** The action of the broadcast by which the SDK hands a custom message to the app's receiver. */
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";

    /** The extra of that broadcast holding the custom message's content. */
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";

    public static void init(Context context) {
    }

    public static void stopPush(Context context) {
    }

    public static void resumePush(Context context) {
    }

    /** The real SDK counts the page's time for its statistics; no statistics are kept here. */
    public static void onPause(Context context) {
    }

    /** The real SDK registers the alias and tags with the push service; here the callback hears 0 (done) at once. */
    public static void setAliasAndTags(Context context, final String alias, final Set<String> tags,
                                       final TagAliasCallback callback) {
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.gotResult(0, alias, tags);
                }
            });
        }
    }
}
