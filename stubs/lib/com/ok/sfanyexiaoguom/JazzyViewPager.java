package com.ok.sfanyexiaoguom;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.HashMap;

/**
 * Stand-in for the page-effect pager com.ok.sfanyexiaoguom.JazzyViewPager: a ViewPager whose
 * paging by touch can be switched off, and which remembers the page object of each position so
 * that the page view can be found again (page transition effects are not drawn).
 */
public class JazzyViewPager extends ViewPager {

    private boolean mEnabled = true;
    private HashMap<Integer, Object> mObjs = new HashMap<Integer, Object>();

    public JazzyViewPager(Context context) {
        super(context);
    }

    public JazzyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** With false, swipes no longer turn pages. */
    public void setPagingEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return mEnabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return mEnabled && super.onTouchEvent(ev);
    }

    /** Remembers the object the adapter made for a position. */
    public void setObjectForPosition(Object obj, int position) {
        mObjs.put(Integer.valueOf(position), obj);
    }

    /** The child view that shows the object of a position, or null when it is not attached. */
    public View findViewFromObject(int position) {
        Object o = mObjs.get(Integer.valueOf(position));
        PagerAdapter a = getAdapter();
        if (o == null || a == null) {
            return null;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            if (a.isViewFromObject(v, o)) {
                return v;
            }
        }
        return null;
    }
}
