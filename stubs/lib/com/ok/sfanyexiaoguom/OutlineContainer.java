package com.ok.sfanyexiaoguom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for com.ok.sfanyexiaoguom.OutlineContainer, the frame that JazzyViewPager can put around
 * a page (its page is its first child). No outline is drawn.
 */
public class OutlineContainer extends FrameLayout {

    public OutlineContainer(Context context) {
        super(context);
    }

    public OutlineContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
