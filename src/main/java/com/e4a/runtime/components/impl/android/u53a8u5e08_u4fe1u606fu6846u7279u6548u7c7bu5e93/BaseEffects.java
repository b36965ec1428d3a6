package com.e4a.runtime.components.impl.android.u53a8u5e08_u4fe1u606fu6846u7279u6548u7c7bu5e93;

import android.view.View;

import com.nineoldandroids.animation.AnimatorSet;

/**
 * Base of the dialog-box entrance effects (Fall, NewsPaper, RotateBottom, RotateLeft): each puts
 * its animators for the target view into one shared set, timed by mDuration in milliseconds.
 */
public abstract class BaseEffects {

    protected long mDuration = 700;

    /**
     * Created once for each effect, so every call of getAnimatorSet gives the same set.
     */
    private AnimatorSet mAnimatorSet = new AnimatorSet();

    protected abstract void setupAnimation(View target);

    public AnimatorSet getAnimatorSet() {
        return mAnimatorSet;
    }
}
