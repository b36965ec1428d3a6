/*
 * Each setTagAndAlias call makes its own callback object with its own retry count, so retries for
 * one call never affect another. gotResult counts failures up to 3 and schedules each retry on the
 * main-thread handler. One alias therefore gets at most 4 attempts: the first and 3 retries.
 */
package com.rendara.keji.JPush;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Set;

import cn.jpush.android.api.JPushInterface;

/**
 * 登录后给极光推送设置别名（用户id），服务器按别名给这个用户推送私信等消息。
 * 设置失败（返回码不是0）时隔一分钟重试，最多重试3次。
 */
public class TagAliasCallback implements cn.jpush.android.api.TagAliasCallback {

    private static final String TAG = "TagAliasCallback";
    private static final int MAX_RETRY = 3;
    private static final long RETRY_DELAY = 60 * 1000;

    private final Context context;
    private final String alias;
    /**
     * Failures so far for this alias; once it reaches MAX_RETRY, gotResult only logs the error.
     */
    private int retryCount = 0;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private TagAliasCallback(Context context, String alias) {
        this.context = context.getApplicationContext();
        this.alias = alias;
    }

    /**
     * 设置别名，标签不变（传null）
     */
    public static void setTagAndAlias(Context context, String alias) {
        if (context == null || alias == null || "".equals(alias)) {
            return;
        }
        new TagAliasCallback(context, alias).set();
    }

    private void set() {
        JPushInterface.setAliasAndTags(context, alias, null, this);
    }

    @Override
    public void gotResult(int code, String alias, Set<String> tags) {
        if (code == 0) {
            Log.i(TAG, "设置别名成功 " + alias);
        } else if (retryCount < MAX_RETRY) {
            retryCount++;
            Log.i(TAG, "设置别名失败 " + code + "，" + RETRY_DELAY / 1000 + "秒后重试");
            // The handler keeps this object alive until the 60000 ms delay has passed and set runs
            // again.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    set();
                }
            }, RETRY_DELAY);
        } else {
            Log.e(TAG, "设置别名失败 " + code);
        }
    }
}
