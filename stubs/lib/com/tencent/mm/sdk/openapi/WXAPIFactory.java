package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

/**
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi.WXAPIFactory). The real SDK hands requests
 * (sign-in, share, payment) to the WeChat app, which answers through the app's WXEntryActivity. This
 * stand-in has no WeChat app to hand them to: registerApp accepts any non-empty app id, isWXAppInstalled asks the
 * package manager for WeChat's package, sendReq keeps the request (see {@link #getLastRequest()}) and
 * answers false (not sent, so a payment stays unpaid). Only after a test's own {@link #payNextReqForTest()} is the
 * next payment paid: then, as WeChat would, the app's wxapi.WXPayEntryActivity is started with the reply, which
 * handleIntent delivers.
 */
public final class WXAPIFactory {

    private static final String WECHAT_PACKAGE = "com.tencent.mm";
    private static final String PAY_RESULT = "_wxapi_payresp_errcode";
    private static BaseReq lastRequest;
    private static boolean payNext;

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    /**
     * This stub ignores checkSignature. With it true, the real SDK checks the WeChat app's
     * signature before using it.
     */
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
                    if (!(req instanceof PayReq) || !payNext) {
                        return false;
                    }
                    payNext = false;
                }
                context.startActivity(new Intent().setClassName(context, context.getPackageName()
                        + ".wxapi.WXPayEntryActivity").putExtra(PAY_RESULT, BaseResp.ErrCode.ERR_OK)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                // Only intents started by this stub's own sendReq carry this extra. The real SDK
                // reads the reply that WeChat puts in the intent.
                if (intent == null || !intent.hasExtra(PAY_RESULT)) {
                    return false;
                }
                PayResp resp = new PayResp();
                resp.errCode = intent.getIntExtra(PAY_RESULT, BaseResp.ErrCode.ERR_USER_CANCEL);
                handler.onResp(resp);
                return true;
            }
        };
    }

    /** Makes the next payment request paid; for a test's own use only. */
    public static synchronized void payNextReqForTest() {
        payNext = true;
    }

    /** The request last given to sendReq of any api made here, or null. */
    public static synchronized BaseReq getLastRequest() {
        return lastRequest;
    }
}
