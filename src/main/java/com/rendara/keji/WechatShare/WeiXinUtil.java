/*
 * A null api counts as not installed, so callers can check before the api exists.
 */
package com.rendara.keji.WechatShare;

import com.tencent.mm.sdk.openapi.IWXAPI;

/**
 * 微信相关的判断
 */
public class WeiXinUtil {

    /**
     * 是否安装了微信客户端
     */
    public static boolean isWxAppInstalled(IWXAPI api) {
        return api != null && api.isWXAppInstalled();
    }
}
