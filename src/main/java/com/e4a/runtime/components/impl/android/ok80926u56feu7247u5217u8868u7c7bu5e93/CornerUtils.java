package com.e4a.runtime.components.impl.android.ok80926u56feu7247u5217u8868u7c7bu5e93;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Background drawables with rounded corners for the picture list's rows and score labels.
 */
public class CornerUtils {

    /**
     * A background that is normalColor, and pressColor while pressed, both with corners of the
     * given radius in pixels (0 gives square corners) on all four corners. postion is the list's
     * ViewGroup.LayoutParams.WRAP_CONTENT; it changes nothing here.
     */
    public static Drawable btnSelector(float radius, int normalColor, int pressColor, int postion) {
        StateListDrawable bg = new StateListDrawable();
        bg.addState(new int[]{android.R.attr.state_pressed}, 圆角(radius, pressColor));
        // The empty state set matches every state, so it must be added after the pressed one.
        // StateListDrawable uses the first state that matches, so if it came first the pressed
        // colour would never show.
        bg.addState(new int[]{}, 圆角(radius, normalColor));
        return bg;
    }

    private static GradientDrawable 圆角(float radius, int color) {
        GradientDrawable d = new GradientDrawable();
        d.setColor(color);
        d.setCornerRadius(radius);
        return d;
    }
}
