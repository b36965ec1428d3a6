package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.modelbase.BaseReq;

/**
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi.WXAPIFactory). The real SDK hands requests
 * (sign-in, share, payment) to the WeChat app, which answers through the app's WXEntryActivity. This
 * stand-in has no WeChat app to hand them to: registerApp accepts any non-empty app id, isWXAppInstalled asks the
 * package manager for WeChat's package, sendReq keeps the request (see {@link #getLastRequest()}) and
 * answers false (not sent, so a payment stays unpaid), and handleIntent finds no WeChat reply to deliver.
 */
public final class WXAPIFactory {

    private static final String WECHAT_PACKAGE = "com.tencent.mm";
    private static BaseReq lastRequest;

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(final Context context, final String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return id != null && id.length() > 0;
            }

            @Override
            public boolean isWXAppInstalled() {
                try {
                    context.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean sendReq(BaseReq req) {
                synchronized (WXAPIFactory.class) {
                    lastRequest = req;
                }
                return false;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                return false;
            }
        };
    }

    /** The request last given to sendReq of any api made here, or null. */
    public static synchronized BaseReq getLastRequest() {
        return lastRequest;
    }
}
