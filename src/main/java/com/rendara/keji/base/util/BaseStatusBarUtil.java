package com.rendara.keji.base.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.rendara.R;

/**
 * 状态栏颜色
 */
public class BaseStatusBarUtil {

    /**
     * Gives the status bar the colour of the white title areas: white with dark icons where the
     * system can draw dark icons (API 23+), otherwise the dark primary colour so the white icons
     * stay readable. Below API 21 the status bar cannot be coloured and is left as it is.
     */
    public static void setBaseBar(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        Window window = activity.getWindow();
        // With translucent status the content is drawn under the bar and the colour set below is
        // not used.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        // Required for setStatusBarColor to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            window.setStatusBarColor(Color.WHITE);
            View decorView = window.getDecorView();
            // OR keeps the flags already set on the decor view.
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            window.setStatusBarColor(ContextCompat.getColor(activity, R.color.colorPrimaryDark));
        }
    }
}
