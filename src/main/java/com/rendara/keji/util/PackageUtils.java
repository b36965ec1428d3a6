/*
 * Looks up the running app's own versionCode from PackageManager, falling back to 0 when the
 * package lookup fails.
 */
package com.rendara.keji.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 应用包信息
 */
public class PackageUtils {

    /**
     * 当前应用的 versionCode，读取失败时为 0
     */
    public static int getVersionCode(Context context) {
        try {
            // Flags 0 asks only for the basic PackageInfo, which already includes versionCode.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }
}
