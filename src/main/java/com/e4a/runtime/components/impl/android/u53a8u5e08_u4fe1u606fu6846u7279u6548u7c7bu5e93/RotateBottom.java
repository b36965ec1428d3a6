/*
 * Swings the target in about its horizontal axis from 90 degrees and slides it up from 300 pixels
 * below over mDuration, while it fades in over mDuration * 3 / 2.
 */
package com.e4a.runtime.components.impl.android.u53a8u5e08_u4fe1u606fu6846u7279u6548u7c7bu5e93;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class RotateBottom extends BaseEffects {

    @Override
    protected void setupAnimation(View target) {
        getAnimatorSet().playTogether(
                ObjectAnimator.ofFloat(target, "rotationX", 90, 0).setDuration(mDuration),
                ObjectAnimator.ofFloat(target, "translationY", 300, 0).setDuration(mDuration),

                ObjectAnimator.ofFloat(target, "alpha", 0, 1).setDuration(mDuration * 3 / 2)
        );
    }

}
