/*
 * Shows two pages of AttentionFansFragment in a ViewPager and keeps them in step with a two-button
 * RadioGroup in both directions. onCreate calls initView, which looks up the views, reads the
 * "isFans" intent extra and hands off to initClickListener. That method wires the back button,
 * both sync listeners and the pager adapter. Only after all of that does it pick the starting page
 * from the extra.
 */
package com.rendara.keji.usersVisual.activity;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.rendara.R;
import com.rendara.keji.base.view.BaseColorActivity;
import com.rendara.keji.home.adapter.HomeFragmentPagerAdapter;
import com.rendara.keji.usersVisual.fragment.AttentionFansFragment;

/**
 * 关注
 */
public class AttentionActivity extends BaseColorActivity {

    /**
     * The initializer value true never takes effect, because initView always overwrites it from
     * the intent; a missing "isFans" extra yields false, so the pager opens on page 0.
     */
    private boolean isFans = true;
    private TextView tv_title_left;
    private RadioGroup rg_attention;
    private RadioButton rb_attention,rb_fans;
    private ViewPager vp_attention_content;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_attention;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView(){
        tv_title_left = (TextView)findViewById(R.id.tv_title_left);
        rg_attention = (RadioGroup)findViewById(R.id.rg_attention);
        rb_attention = (RadioButton)findViewById(R.id.rb_attention);
        rb_fans = (RadioButton)findViewById(R.id.rb_fans);
        vp_attention_content = (ViewPager)findViewById(R.id.vp_attention_content);

        isFans = getIntent().getBooleanExtra("isFans",false);

        initClickListener();
    }

    private void initClickListener(){
        tv_title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Maps the checked button to a page: rb_attention to 0, rb_fans to 1; any other id leaves
        // the pager alone.
        rg_attention.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId) {
                    case R.id.rb_attention:
                        vp_attention_content.setCurrentItem(0);
                        break;
                    case R.id.rb_fans:
                        vp_attention_content.setCurrentItem(1);
                        break;

                }
            }
        });

        // Page order must match both switch statements: the newInstance(true) fragment is page 0
        // and newInstance(false) is page 1.
        HomeFragmentPagerAdapter homeFragmentPagerAdapter = new HomeFragmentPagerAdapter(getSupportFragmentManager());
        homeFragmentPagerAdapter.add(AttentionFansFragment.newInstance(true));
        homeFragmentPagerAdapter.add(AttentionFansFragment.newInstance(false));
        vp_attention_content.setAdapter(homeFragmentPagerAdapter);
        // Reverse direction: a swipe checks the matching button, which fires onCheckedChanged and
        // asks the pager for the page it is already on.
        vp_attention_content.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        rb_attention.setChecked(true);
                        break;
                    case 1:
                        rb_fans.setChecked(true);
                        break;
                }
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // Done last so the adapter and page listener exist; for example isFans true selects page
        // 1, onPageSelected(1) runs and rb_fans becomes checked.
        if (isFans){
            vp_attention_content.setCurrentItem(1);
        } else {
            vp_attention_content.setCurrentItem(0);
        }
    }
}
