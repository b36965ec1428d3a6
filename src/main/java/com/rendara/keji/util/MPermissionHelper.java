/*
 * Requests Android runtime permissions for one Activity and reports the outcome through
 * PermissionCallBack. requestPermission first filters out permissions already granted; if none
 * remain, or the device predates Android 6.0, it reports success at once. Otherwise it finds or
 * adds a headless PermissionFragment under a fixed tag and hands it the callback and the
 * still-denied permissions. The fragment's result handler then splits them into granted and
 * refused and calls exactly one callback method.
 */
package com.rendara.keji.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限申请（Android 6.0+）。已全部授权时直接回调成功；否则弹系统授权框，结果回来后回调。
 * 结果由挂在页面上的一个不可见 Fragment 接收，页面自己的 onRequestPermissionsResult 不用转发。
 */
public class MPermissionHelper {

    private static final String FRAGMENT_TAG = "MPermissionHelper";
    /**
     * Checked in onRequestPermissionsResult so results for other requests through the same
     * fragment are ignored.
     */
    private static final int REQUEST_CODE = 7001;

    private final Activity activity;

    public MPermissionHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * 申请 permissions：全部已授权（或系统低于 6.0）时立即 permissionRegisterSuccess；
     * 否则用户选择后，全部同意回调 permissionRegisterSuccess，有被拒绝的回调 permissionRegisterError（参数为被拒绝的权限）
     */
    public void requestPermission(PermissionCallBack callBack, String... permissions) {
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        // Success receives the full requested list, not only the ones that were missing.
        if (denied.isEmpty() || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            callBack.permissionRegisterSuccess(permissions);
            return;
        }
        // A finishing page gets no callback at all.
        if (activity.isFinishing()) {
            return;
        }
        FragmentManager manager = activity.getFragmentManager();
        PermissionFragment fragment = (PermissionFragment) manager.findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new PermissionFragment();
            manager.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
            // Runs the add right away so the fragment is attached before request calls
            // requestPermissions, which needs an attached fragment.
            manager.executePendingTransactions();
        }
        fragment.request(callBack, denied.toArray(new String[denied.size()]));
    }

    public interface PermissionCallBack {
        void permissionRegisterSuccess(String... permission);

        void permissionRegisterError(String... permissionsNeverAsked);
    }

    /**
     * 接收授权结果的不可见 Fragment
     */
    public static class PermissionFragment extends Fragment {
        private PermissionCallBack callBack;

        /**
         * Only reached on Android 6.0 or later, because requestPermission returns earlier on older
         * systems.
         */
        @TargetApi(Build.VERSION_CODES.M)
        void request(PermissionCallBack callBack, String[] permissions) {
            // The fragment holds one callback; a new request made before the previous result
            // arrives replaces it.
            this.callBack = callBack;
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE || callBack == null) {
                return;
            }
            PermissionCallBack call = callBack;
            // Cleared before dispatch so each result reaches a callback at most once.
            callBack = null;
            List<String> refused = new ArrayList<>();
            for (int i = 0; i < permissions.length; i++) {
                // A permission without a matching grant result, as when the request is
                // interrupted, counts as refused.
                if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    refused.add(permissions[i]);
                }
            }
            // An empty result, such as a cancelled dialog, goes to the error path with an empty
            // array.
            if (permissions.length > 0 && refused.isEmpty()) {
                call.permissionRegisterSuccess(permissions);
            } else {
                call.permissionRegisterError(refused.toArray(new String[refused.size()]));
            }
        }
    }
}
