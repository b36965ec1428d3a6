/*
 * Starts or stops the loading animation on a view depending on whether the global media player is
 * playing right now. The ImageView and TextView variants apply the same rule.
 */
package com.rendara.keji.home.util;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendara.R;
import com.rendara.keji.globalConstant.Global;

/**
 * 动画的工具类
 */

public class ImageAnimationUtil {
    /**
     * A null view is ignored. A missing player counts as not playing, so the view's animation is
     * cleared.
     */
    public static void animationImage(Context context, ImageView img){
        if (img!=null){
            if (Global.getMediaPlayer()!=null&&Global.getMediaPlayer().isPlaying()){
                // The animation is loaded fresh on every call, so calling this again while the
                // player is playing restarts it from the beginning.
                Animation operatingAnim = AnimationUtils.loadAnimation(context, R.anim.loading_animation);
                img.startAnimation(operatingAnim);
            }else {
                img.clearAnimation();
            }
        }
    }

    public static void animationTextView(Context context, TextView text){
        if (text!=null){
            if (Global.getMediaPlayer()!=null&&Global.getMediaPlayer().isPlaying()){
                Animation operatingAnim = AnimationUtils.loadAnimation(context, R.anim.loading_animation);
                text.startAnimation(operatingAnim);
            }else {
                text.clearAnimation();
            }
        }
    }
}
