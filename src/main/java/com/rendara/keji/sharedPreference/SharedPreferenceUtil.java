/*
 * A thin instance-style wrapper for boolean preferences that passes every read and write to
 * SpUtils with the application context.
 */
package com.rendara.keji.sharedPreference;

import android.content.Context;

import com.rendara.keji.util.SpUtils;

/**
 * SharedPreferences工具，数据和SpUtils存在同一个地方
 */
public class SharedPreferenceUtil {

    private Context context;

    private SharedPreferenceUtil(Context context) {
        // Keeping the application context rather than the one passed in means an instance never
        // holds on to an activity.
        this.context = context.getApplicationContext();
    }

    //只是对SpUtils的一层包装，不保存旧的Context，每次按传入的Context创建
    public static SharedPreferenceUtil getInstance(Context context) {
        return new SharedPreferenceUtil(context);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return SpUtils.getBoolean(context, key, defValue);
    }

    public void setBoolean(String key, boolean value) {
        SpUtils.setBoolean(context, key, value);
    }
}
