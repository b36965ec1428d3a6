/*
 * Shows three LatelyPlayFragment pages in a ViewPager, synced both ways with a three-button
 * RadioGroup. initView turns the three title-bar text views into icon-only buttons and then calls
 * initClickListener, which registers the listeners and builds the adapter. The back view finishes
 * the activity, while the play and issue views send their clicks to this activity's onClick. No
 * starting page is chosen, so the pager shows whatever page it defaults to.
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
import com.rendara.keji.usersVisual.fragment.LatelyPlayFragment;

/**
 * 观看历史
 */
public class LatelyPlayLoadActivity extends BaseColorActivity implements View.OnClickListener {

    private TextView tv_issue, tv_play;
    private TextView tv_title_left;
    private RadioGroup rg_attention;
    private RadioButton rb_play, rb_load, rb_share;
    private ViewPager vp_attention_content;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_lately_play_load;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        tv_title_left = (TextView) findViewById(R.id.tv_title_left);
        rg_attention = (RadioGroup) findViewById(R.id.rg_attention);
        rb_play = (RadioButton) findViewById(R.id.rb_play);
        rb_load = (RadioButton) findViewById(R.id.rb_load);
        rb_share = (RadioButton) findViewById(R.id.rb_share);
        tv_play = (TextView) findViewById(R.id.tv_play);
        tv_issue = (TextView) findViewById(R.id.tv_issue);

        // Each title-bar text view gets empty text so that only its background drawable is
        // visible, making it act as an icon.
        tv_title_left.setText("");
        tv_title_left.setBackgroundResource(R.drawable.icon_back);
        tv_play.setText("");
        tv_play.setBackgroundResource(R.drawable.icon_home_play);
        tv_issue.setText("");
        tv_issue.setBackgroundResource(R.drawable.icon_home_issue);

        // Must be assigned before initClickListener, because that method sets the adapter and
        // listener on this pager.
        vp_attention_content = (ViewPager) findViewById(R.id.vp_attention_content);
        initClickListener();
    }

    private void initClickListener() {
        tv_title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Both views share the activity's onClick, which tells them apart by view id.
        tv_play.setOnClickListener(this);
        tv_issue.setOnClickListener(this);

        rg_attention.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Button-to-page mapping: rb_play to 0, rb_load to 1, rb_share to 2; unknown ids
                // change nothing.
                switch (checkedId) {
                    case R.id.rb_play:
                        vp_attention_content.setCurrentItem(0);
                        break;
                    case R.id.rb_load:
                        vp_attention_content.setCurrentItem(1);
                        break;
                    case R.id.rb_share:
                        vp_attention_content.setCurrentItem(2);
                        break;
                }
            }
        });

        HomeFragmentPagerAdapter homeFragmentPagerAdapter = new HomeFragmentPagerAdapter(getSupportFragmentManager());
        // The loop index is both the fragment's argument and its page position, so page i holds
        // newInstance(i). For example, page 2 is newInstance(2), reached through rb_share. The
        // count of 3 must match the buttons and both switch statements.
        for (int i=0;i<3;i++){
            homeFragmentPagerAdapter.add(LatelyPlayFragment.newInstance(i));
        }
        vp_attention_content.setAdapter(homeFragmentPagerAdapter);
        vp_attention_content.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Mirrors the mapping above, so a swipe to page 1 checks rb_load. That check fires
                // onCheckedChanged, which requests page 1 again.
                switch (position) {
                    case 0:
                        rb_play.setChecked(true);
                        break;
                    case 1:
                        rb_load.setChecked(true);
                        break;
                    case 2:
                        rb_share.setChecked(true);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The switch has only a default branch, so clicks on tv_play and tv_issue currently
        // trigger no action for any id.
        switch (v.getId()) {
            default:
                break;
        }
    }
}
