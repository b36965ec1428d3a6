/*
 * Builds an entrance animation on the BaseEffects animator set: the target shrinks from double
 * size to normal over mDuration while it fades in over mDuration * 3 / 2.
 */
package com.e4a.runtime.components.impl.android.u53a8u5e08_u4fe1u606fu6846u7279u6548u7c7bu5e93;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

public class Fall extends BaseEffects {

    @Override
    protected void setupAnimation(View target) {
        getAnimatorSet().playTogether(
                ObjectAnimator.ofFloat(target, "scaleX", 2, 1.5f, 1).setDuration(mDuration),
                ObjectAnimator.ofFloat(target, "scaleY", 2, 1.5f, 1).setDuration(mDuration),

                ObjectAnimator.ofFloat(target, "alpha", 0, 1).setDuration(mDuration * 3 / 2)
        );
    }
}
