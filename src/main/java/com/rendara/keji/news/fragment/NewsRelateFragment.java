package com.rendara.keji.news.fragment;

import android.os.Bundle;

import com.rendara.keji.selfRelate.fragment.SelfRelateFragment;

/**
 * 相关页：与登录用户相关的动态（GetRelatedToMe），点一条打开那首歌。
 * It is the same page as "与我相关" of SelfRelateFragmentActivity, so it takes that fragment's
 * list and requests; the index is kept under "a" and the page is not the follow variant.
 */
public class NewsRelateFragment extends SelfRelateFragment {

    public static NewsRelateFragment newInstance(int index) {
        NewsRelateFragment pf = new NewsRelateFragment();
        Bundle bundle = new Bundle();
        // "a" and "isGuan" are the keys SelfRelateFragment reads; isGuan false selects the related
        // list, not the follow list.
        bundle.putInt("a", index);
        bundle.putBoolean("isGuan", false);
        pf.setArguments(bundle);
        return pf;
    }
}
