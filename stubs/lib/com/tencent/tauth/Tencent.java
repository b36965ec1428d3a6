package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the QQ SDK (com.tencent.tauth.Tencent). The real SDK hands a share to the QQ app and
 * reports its outcome; this stand-in has no QQ app to hand it to, so shareToQQ reports onError "QQ未安装" on the
 * main thread.
 */
public class Tencent {

    /** The QQ SDK's code for "QQ is not installed". */
    private static final int ERROR_QQ_NOT_INSTALLED = -6;

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public void shareToQQ(Activity activity, Bundle params, final IUiListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(new UiError(ERROR_QQ_NOT_INSTALLED, "QQ未安装",
                            "app " + appId + ": no QQ app to share with"));
                }
            }
        });
    }
}
