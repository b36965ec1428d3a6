package com.rendara.keji.base.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * 懒加载Fragment: isVisible tells whether the fragment is shown to the user, and lazyLoad() is
 * called each time it becomes visible. The subclass also calls lazyLoad() at the end of
 * onCreateView (after setting its own isPrepared), and loads only when both are true.
 * In a FragmentPagerAdapter the current page gets setUserVisibleHint(true) before its view is
 * created, so that page loads from onCreateView and the others when they are swiped to.
 */
public abstract class BaseLazyFragment extends Fragment {

    /**
     * Fragment当前是否对用户可见
     */
    protected boolean isVisible;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment that is added directly (not paged) never gets setUserVisibleHint: it counts as
        // visible unless it was added hidden.
        isVisible = getUserVisibleHint() && !isHidden();
    }

    /**
     * A pager can call this before onCreate and before the view exists. lazyLoad therefore cannot
     * assume views, and the subclass's isPrepared check covers that.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Set before lazyLoad so the subclass sees the new value. Hiding (false) updates it
        // without loading.
        isVisible = isVisibleToUser;
        if (isVisibleToUser) {
            lazyLoad();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing a hidden fragment loads only if it is also the user-visible page.
        isVisible = !hidden && getUserVisibleHint();
        if (isVisible) {
            lazyLoad();
        }
    }

    /**
     * 加载数据（子类判断界面已准备好并且可见）
     */
    protected abstract void lazyLoad();
}
