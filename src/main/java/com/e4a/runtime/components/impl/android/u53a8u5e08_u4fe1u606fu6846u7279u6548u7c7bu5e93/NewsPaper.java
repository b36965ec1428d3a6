/*
 * Spins the target three full turns back to upright and scales it from one tenth through half to
 * full size over mDuration, while a fade-in runs for mDuration * 3 / 2.
 */
package com.e4a.runtime.components.impl.android.u53a8u5e08_u4fe1u606fu6846u7279u6548u7c7bu5e93;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class NewsPaper extends BaseEffects {

    @Override
    protected void setupAnimation(View target) {
        getAnimatorSet().playTogether(
                ObjectAnimator.ofFloat(target, "rotation", 1080, 720,360, 0).setDuration(mDuration),
                ObjectAnimator.ofFloat(target, "alpha", 0, 1).setDuration(mDuration * 3 / 2),
                ObjectAnimator.ofFloat(target, "scaleX", 0.1f, 0.5f, 1).setDuration(mDuration),
                ObjectAnimator.ofFloat(target, "scaleY", 0.1f, 0.5f, 1).setDuration(mDuration)
        );
    }
}
