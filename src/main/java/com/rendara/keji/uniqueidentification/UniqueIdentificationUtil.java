/*
 * Sends the device's telephony id to the server, after making sure READ_PHONE_STATE has been
 * granted.
 */
package com.rendara.keji.uniqueidentification;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;

import com.rendara.keji.globalConstant.UrlConstants;
import com.rendara.keji.utilHttp.HttpUtil;

import java.util.HashMap;
import java.util.Map;

public class UniqueIdentificationUtil {
    /**
     * 添加设备唯一信息
     */
    public static void addDeviceImeiInfo(Activity mContext) {
        // 若权限未申请，申请权限
        int permission = ContextCompat.checkSelfPermission(mContext,
                Manifest.permission.READ_PHONE_STATE);
        // Without the permission it only starts the request with code 0 and returns; nothing is
        // posted, so the id is sent only by a later call made once the grant exists.
        if (permission != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat
                    .requestPermissions(
                            mContext, new String[]{Manifest.permission.READ_PHONE_STATE},
                            0);
        } else {
            Map<String, Object> map = new HashMap<>();
            map.put("IMEI", getIMEI(mContext));
            // Both callbacks are empty, so the server's reply and any error are ignored.
            HttpUtil.post(mContext, UrlConstants.addDeviceImeiInfoUrl, map, new HttpUtil.OnResultListener() {
                @Override
                public void onSuccess(String result) {

                }

                @Override
                public void onError(Exception error, String msg) {

                }
            });

        }
    }

    public static String getIMEI(Context context) {
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        // getDeviceId needs READ_PHONE_STATE and can return null, for example on devices without
        // telephony, in which case the map holds a null IMEI.
        String imei = tm.getDeviceId();
        return imei;
    }


}
