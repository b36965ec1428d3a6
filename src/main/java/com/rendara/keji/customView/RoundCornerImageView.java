/*
 * Draws an ImageView clipped to its bounds with rounded corners. The radius is turned from dp into
 * pixels once, at construction. Each draw rebuilds the rounded path for the current size, clips
 * the canvas to it and lets ImageView paint the background and picture inside.
 */
package com.rendara.keji.customView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角图片: an ImageView whose picture and background are drawn clipped to a rectangle with
 * rounded corners (8dp).
 */
public class RoundCornerImageView extends ImageView {

    private static final float RADIUS_DP = 8;
    private Path mClipPath = new Path();
    private RectF mRect = new RectF();
    private float mRadius;

    public RoundCornerImageView(Context context) {
        this(context, null);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Example: on a screen with density 2.0 the 8dp radius becomes 16 pixels.
        mRadius = RADIUS_DP * context.getResources().getDisplayMetrics().density;
    }

    @Override
    public void draw(Canvas canvas) {
        if (getWidth() <= 0 || getHeight() <= 0) {
            return;
        }
        mRect.set(0, 0, getWidth(), getHeight());
        mClipPath.reset();
        mClipPath.addRoundRect(mRect, mRadius, mRadius, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(mClipPath);
        super.draw(canvas);
        // Restoring to the saved count removes the clip, so later drawing on the same canvas is
        // not cut.
        canvas.restoreToCount(save);
    }
}
