/*
 * Reads the app's own versionCode and versionName from PackageManager, turning a failed lookup
 * into 0 or "".
 */
package com.rendara.keji.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 获取本地应用的版本号和版本名称
 */
public class AppLocalVersionUtil {

    /**
     * 本地版本号 (versionCode)，读取失败时为 0
     */
    public static int getLocalVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 本地版本名称 (versionName)，读取失败时为 ""
     */
    public static String getLocalVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // A missing versionName also becomes "", so callers never get null.
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}
