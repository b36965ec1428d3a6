/*
 * Draws the tab titles with a strip under the chosen tab, and moves the strip only through an
 * animation started by a tap or by the pager's page selection.
 */
package com.gigamole.library.navigationtabstrip;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for NavigationTabStrip (com.gigamole.library.navigationtabstrip): a row of tab titles with a
 * strip (a line, or a point) under the chosen one. Tapping a tab, or a page change of the ViewPager it
 * is bound to, moves the strip there over the animation duration, telling the listener when the move
 * starts and ends. The line is 1/stripFactor of a tab wide and stripWeight pixels thick.
 */
public class NavigationTabStrip extends View {

    public enum StripType {
        LINE, POINT
    }

    public interface OnTabStripSelectedIndexListener {
        void onStartTabSelected(String title, int index);

        void onEndTabSelected(String title, int index);
    }

    private final Paint titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint stripPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String[] titles = new String[0];
    private int index;
    /** Where the strip is, in tabs (animated between indexes). */
    private float stripPosition;
    private float stripWeight;
    private float stripFactor = 2.5f;
    private int animationDuration = 350;
    private int activeColor = Color.WHITE;
    private int inactiveColor = Color.GRAY;
    private StripType stripType = StripType.LINE;
    private OnTabStripSelectedIndexListener listener;
    private ViewPager viewPager;
    private ValueAnimator animator;

    public NavigationTabStrip(Context context) {
        super(context);
        stripWeight = 3 * getResources().getDisplayMetrics().density;
        titlePaint.setTextAlign(Paint.Align.CENTER);
        titlePaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                getResources().getDisplayMetrics()));
        stripPaint.setColor(Color.WHITE);
    }

    public void setTitles(String... titles) {
        this.titles = titles != null ? titles : new String[0];
        invalidate();
    }

    public void setStripColor(int color) {
        stripPaint.setColor(color);
        invalidate();
    }

    public void setStripWeight(float stripWeight) {
        this.stripWeight = stripWeight;
        invalidate();
    }

    public void setStripFactor(float stripFactor) {
        this.stripFactor = stripFactor > 0 ? stripFactor : 1;
        invalidate();
    }

    public void setAnimationDuration(int animationDuration) {
        this.animationDuration = animationDuration;
    }

    public void setActiveColor(int activeColor) {
        this.activeColor = activeColor;
        invalidate();
    }

    public void setInactiveColor(int inactiveColor) {
        this.inactiveColor = inactiveColor;
        invalidate();
    }

    public void setStripType(StripType stripType) {
        this.stripType = stripType;
        invalidate();
    }

    public void setOnTabStripSelectedIndexListener(OnTabStripSelectedIndexListener listener) {
        this.listener = listener;
    }

    /** Follows the pager's page changes; a tapped tab turns the pager to that page. */
    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        index = viewPager.getCurrentItem();
        stripPosition = index;
        // The real NavigationTabStrip also listens to onPageScrolled, so its strip follows a swipe
        // while the swipe is under way. Here the strip stays put until onPageSelected fires, then
        // animates to the new page.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                moveTo(position);
            }
        });
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (titles.length == 0) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            int tab = (int) (event.getX() / (getWidth() / (float) titles.length));
            tab = Math.max(0, Math.min(titles.length - 1, tab));
            if (viewPager != null) {
                if (viewPager.getCurrentItem() != tab) {
                    viewPager.setCurrentItem(tab);
                }
            } else if (tab != index) {
                moveTo(tab);
            }
        }
        return true;
    }

    private void moveTo(final int tab) {
        if (tab < 0 || tab >= titles.length) {
            return;
        }
        index = tab;
        if (listener != null) {
            listener.onStartTabSelected(titles[tab], tab);
        }
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(stripPosition, tab);
        animator.setDuration(animationDuration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                stripPosition = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!cancelled && listener != null) {
                    listener.onEndTabSelected(titles[tab], tab);
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (titles.length == 0) {
            return;
        }
        float tabWidth = getWidth() / (float) titles.length;
        float textY = getHeight() / 2f - (titlePaint.ascent() + titlePaint.descent()) / 2;
        for (int i = 0; i < titles.length; i++) {
            titlePaint.setColor(i == index ? activeColor : inactiveColor);
            canvas.drawText(titles[i], (i + 0.5f) * tabWidth, textY, titlePaint);
        }
        float centerX = (stripPosition + 0.5f) * tabWidth;
        if (stripType == StripType.LINE) {
            float half = tabWidth / stripFactor / 2;
            canvas.drawRect(centerX - half, getHeight() - stripWeight, centerX + half, getHeight(), stripPaint);
        } else {
            canvas.drawCircle(centerX, getHeight() - stripWeight, stripWeight, stripPaint);
        }
    }
}
