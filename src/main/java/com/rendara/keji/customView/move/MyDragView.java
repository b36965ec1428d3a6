package com.rendara.keji.customView.move;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * 可拖动的悬浮布局: a LinearLayout the user can drag around inside its parent. A touch that
 * moves further than the touch slop drags the whole view (it stays within the parent's bounds);
 * a tap still goes to the child that was touched.
 */
public class MyDragView extends LinearLayout {

    /**
     * Pixels a finger must travel before a touch counts as a drag.
     */
    private int mTouchSlop;
    private float mDownX, mDownY;
    private float mLastX, mLastY;
    private boolean isDragging;

    public MyDragView(Context context) {
        this(context, null);
    }

    public MyDragView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because the view moves during the drag, so
                // coordinates relative to it would shift under the finger.
                mDownX = mLastX = ev.getRawX();
                mDownY = mLastY = ev.getRawY();
                isDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // From here on the events come to onTouchEvent; the child gets a cancel.
                if (!isDragging && passedSlop(ev)) {
                    // Once set, returning true steals the gesture from the touched child.
                    isDragging = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isDragging = false;
                break;
        }
        return isDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Touched outside the children: take the gesture so it can still drag.
                mDownX = mLastX = ev.getRawX();
                // Returning true on DOWN is what delivers the following MOVE and UP here.
                mDownY = mLastY = ev.getRawY();
                isDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!isDragging && passedSlop(ev)) {
                    isDragging = true;
                }
                if (isDragging) {
                    // Moves by the distance since the last event, not since DOWN, because the
                    // translation already holds the earlier movement.
                    moveBy(ev.getRawX() - mLastX, ev.getRawY() - mLastY);
                    mLastX = ev.getRawX();
                    mLastY = ev.getRawY();
                }
                return true;
            case MotionEvent.ACTION_UP:
                // A touch that never passed the slop counts as a tap on this view.
                if (!isDragging) {
                    performClick();
                }
                isDragging = false;
                return true;
            case MotionEvent.ACTION_CANCEL:
                isDragging = false;
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private boolean passedSlop(MotionEvent ev) {
        // Measured from the DOWN point, on either axis.
        return Math.abs(ev.getRawX() - mDownX) > mTouchSlop || Math.abs(ev.getRawY() - mDownY) > mTouchSlop;
    }

    /**
     * Moves the view by (dx, dy), kept inside the parent.
     */
    private void moveBy(float dx, float dy) {
        float x = getTranslationX() + dx;
        float y = getTranslationY() + dy;
        if (getParent() instanceof View) {
            View parent = (View) getParent();
            // Keeps the view inside the parent: in a 1080px-wide parent, a view with left 100 and
            // right 300 can take x from -100 to 780.
            x = Math.max(-getLeft(), Math.min(x, parent.getWidth() - getRight()));
            y = Math.max(-getTop(), Math.min(y, parent.getHeight() - getBottom()));
        }
        setTranslationX(x);
        setTranslationY(y);
    }
}
