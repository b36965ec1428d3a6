/*
 * A WebView that passes every scroll change to one optional listener, so a screen can react to how
 * far the page has scrolled. onScrollChanged first lets WebView do its own handling. It then hands
 * the new offsets (l, t) and the previous ones (oldl, oldt) unchanged to the registered
 * ScrollInterface.
 */
package com.rendara.keji.publishWorks.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 可以监听滚动的WebView：每次内容滚动都会回调ScrollInterface.onSChanged
 */
public class SlideWebView extends WebView {

    private ScrollInterface mScrollInterface;

    public SlideWebView(Context context) {
        super(context);
    }

    public SlideWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mScrollInterface != null) {
            mScrollInterface.onSChanged(l, t, oldl, oldt);
        }
    }

    /**
     * Only one listener is kept. A later call replaces it, and passing null stops the callbacks.
     */
    public void setOnCustomScroolChangeListener(ScrollInterface scrollInterface) {
        this.mScrollInterface = scrollInterface;
    }

    public interface ScrollInterface {
        void onSChanged(int l, int t, int oldl, int oldt);
    }
}
