package com.rendara.keji.home.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Pager over a fixed list of fragments, with titles kept in a separate list of the same order.
 */
public class HomeFragmentPagerAdapter extends FragmentPagerAdapter {
    List<Fragment> list = new ArrayList<>();
    List<String> mTitleList = new ArrayList<>();

    public HomeFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void add(Fragment framgent){
        list.add(framgent);
    }

    public void addTitle(String title){
        mTitleList.add(title);
    }

    /**
     * Replaces the second tab title, but only when at least two titles exist. Otherwise nothing
     * happens.
     */
    public void refauhTitle(String title){
        if (mTitleList != null && mTitleList.size() >= 2){
            mTitleList.set(1, title);
            notifyDataSetChanged();
        }
    }

    /**
     * Replaces the third tab title, but only when at least three titles exist.
     */
    public void refauhRightTitle(String title){
        if (mTitleList != null && mTitleList.size() >= 3){
            mTitleList.set(2, title);
            notifyDataSetChanged();
        }
    }

    @Override
    public Fragment getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * No super call, so page fragments are never removed when they go off screen.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // 不销毁页面
    }

    /**
     * A page kept while out of the pager's range is not laid out there, and the layouts its lists ask
     * for stop at it: when it comes back, it asks again, so that it shows what it loaded meanwhile.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object item = super.instantiateItem(container, position);
        View page = ((Fragment) item).getView();
        if (page != null && page.getParent() == container) {
            page.requestLayout();
        }
        return item;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Needs a title at every page index; there is no fallback for a missing one.
        return mTitleList.get(position);
    }
}
