/*
 * Swings the target in about its vertical axis from 90 degrees and slides it right from 300 pixels
 * to the left over mDuration, while it fades in over mDuration * 3 / 2.
 */
package com.e4a.runtime.components.impl.android.u53a8u5e08_u4fe1u606fu6846u7279u6548u7c7bu5e93;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class RotateLeft extends BaseEffects {

    @Override
    protected void setupAnimation(View target) {
        getAnimatorSet().playTogether(
                ObjectAnimator.ofFloat(target, "rotationY", 90, 0).setDuration(mDuration),
                ObjectAnimator.ofFloat(target, "translationX", -300, 0).setDuration(mDuration),

                ObjectAnimator.ofFloat(target, "alpha", 0, 1).setDuration(mDuration * 3 / 2)
        );
    }

}
