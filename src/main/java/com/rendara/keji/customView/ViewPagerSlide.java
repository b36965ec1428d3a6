package com.rendara.keji.customView;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose paging by swipe can be switched off with setSlide(false); the pages can then
 * only be changed from code (setCurrentItem, e.g. by its tabs). Swiping is on by default.
 */
public class ViewPagerSlide extends ViewPager {

    private boolean isSlide = true;

    public ViewPagerSlide(Context context) {
        super(context);
    }

    public ViewPagerSlide(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @param slide 是否可以左右滑动
     */
    public void setSlide(boolean slide) {
        isSlide = slide;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When paging is off the pager does not intercept, so child views keep their horizontal
        // swipes.
        return isSlide && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When off, touches that reach the pager directly do not drag it either. setCurrentItem
        // still changes pages.
        return isSlide && super.onTouchEvent(ev);
    }
}
