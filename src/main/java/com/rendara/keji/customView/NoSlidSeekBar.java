/*
 * Shows progress in a SeekBar that does not handle touches, so the user cannot drag the thumb and
 * the progress is set from code.
 */
package com.rendara.keji.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * SeekBar that only shows a progress: the user cannot drag it.
 */
public class NoSlidSeekBar extends SeekBar {

    public NoSlidSeekBar(Context context) {
        super(context);
    }

    public NoSlidSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoSlidSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false also leaves the touch unconsumed, so it goes back to the parent views.
        return false;
    }
}
