/*
 * Shows money-making records and reward records as two pages of a ViewPager, with a two-button
 * radio group kept in step with the pager in both directions. The caller picks the opening page
 * through the boolean extra isFrist. The layout and view ids come from activity_attention:
 * rb_attention labels page 0 and rb_fans labels page 1.
 */
package com.rendara.keji.moneyPlan.activity.mywallet;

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
import com.rendara.keji.moneyPlan.fragment.ExceptionalRecordFragment;
import com.rendara.keji.moneyPlan.fragment.MakeMoneyRecordFragment;

public class MakeMoneyRecordActivity extends BaseColorActivity {

    private TextView tv_title_left;
    private RadioGroup rg_attention;
    private RadioButton rb_attention;
    private RadioButton rb_fans;
    private ViewPager vp_attention_content;
    /**
     * True opens on page 0 and false opens on page 1. It is read once from the starting intent.
     */
    private boolean isFrist;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_attention;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        // A missing extra defaults to true, so page 0 is shown.
        isFrist = getIntent().getBooleanExtra("isFrist", true);
        tv_title_left = (TextView) findViewById(R.id.tv_title_left);
        rg_attention = (RadioGroup) findViewById(R.id.rg_attention);
        rb_attention = (RadioButton) findViewById(R.id.rb_attention);
        rb_fans = (RadioButton) findViewById(R.id.rb_fans);
        vp_attention_content = (ViewPager) findViewById(R.id.vp_attention_content);
        rb_attention.setText("赚钱记录");
        rb_fans.setText("打赏记录");
        initClickListener();
    }

    private void initClickListener() {
        tv_title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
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
        HomeFragmentPagerAdapter adapter = new HomeFragmentPagerAdapter(getSupportFragmentManager());
        // Insertion order sets the page indexes used by both switch statements below.
        adapter.add(MakeMoneyRecordFragment.newInstance(true));
        adapter.add(ExceptionalRecordFragment.newInstance(false));
        vp_attention_content.setAdapter(adapter);
        vp_attention_content.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Checking a button triggers the radio listener, which requests the page already
                // shown, so the two listeners do not loop.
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
        // This runs after the adapter and the page listener are set, so moving to page 1 fires
        // onPageSelected and checks rb_fans. For page 0 the pager is already there.
        if (isFrist) {
            vp_attention_content.setCurrentItem(0);
        } else {
            vp_attention_content.setCurrentItem(1);
        }
    }
}
