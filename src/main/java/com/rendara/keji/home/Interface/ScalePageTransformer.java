/*
 * Scales each ViewPager page by its distance from the center: largest when centered, smallest one
 * page or more away.
 */
package com.rendara.keji.home.Interface;

import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.View;

public class ScalePageTransformer implements ViewPager.PageTransformer {
    public static final float MAX_SCALE = 1.2f;
    public static final float MIN_SCALE = 0.6f;

    @Override
    public void transformPage(View view, float position) {
        // Clamping keeps pages further away at MIN_SCALE rather than shrinking below it.
        if(position < -1){
            position = -1;
        }
        else if (position > 1) {
            position = 1;
        }
        // 根据页面偏移量线性插值计算缩放值
        float tempScale = position < 0 ? 1 + position : 1 - position;
        float slope = (MAX_SCALE - MIN_SCALE) / 1;

        // tempScale is 1 minus the clamped distance, so position 0 gives 1.2, ±0.5 gives 0.9, and
        // ±1 or beyond gives 0.6.
        float scaleValueX = MIN_SCALE + tempScale * slope;
        view.setScaleX(scaleValueX);
        view.setScaleY(scaleValueX);
        // Android 4.4 以下需要让父布局重新布局

        if (Build.VERSION.SDK_INT < 19) {
            view.getParent().requestLayout();
        }
    }
}
