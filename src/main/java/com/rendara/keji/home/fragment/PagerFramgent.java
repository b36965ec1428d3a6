/*
 * Shows one full-screen, centred text view naming the home category whose number was passed to
 * newInstance. The number is kept in the fragment arguments under "a" rather than in a
 * constructor, so it is still there when the system re-creates the fragment. onCreate reads it
 * back, and onCreateView formats it into the home_pager_category string.
 */
package com.rendara.keji.home.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendara.R;

/**
 * 首页分类fragment：参数"a"是分类的序号，页面显示第几个分类
 */
public class PagerFramgent extends Fragment {
    private int index;

    public static PagerFramgent newInstance(int index) {
        PagerFramgent pf = new PagerFramgent();
        Bundle bundle = new Bundle();
        bundle.putInt("a", index);
        pf.setArguments(bundle);
        return pf;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built without arguments the page counts as the first category.
        if (getArguments() != null) {
            index = getArguments().getInt("a");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        TextView textView = new TextView(getActivity());
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        textView.setGravity(Gravity.CENTER);
        // The index fills the string's format argument, so newInstance(2) shows the text for
        // category 2.
        textView.setText(getString(R.string.home_pager_category, index));
        return textView;
    }
}
