/*
 * Shows two fragment pages of electricity records in a ViewPager and keeps them in step with a
 * two-button RadioGroup. Checking a button moves the pager, and swiping the pager checks the
 * matching button, so index 0 pairs with rb_attention and index 1 with rb_fans. The title's back
 * view just finishes the activity.
 */
package com.rendara.keji.powerlove.view;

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
import com.rendara.keji.powerlove.fragment.ForMeElectricityFragment;
import com.rendara.keji.powerlove.fragment.ForOtherElectricityFragment;

/*
 * 发电记录：为别人发电 / 别人为我发电
 */
public class ElectricityBillsAct extends BaseColorActivity {


    private TextView tv_title_left;
    private RadioGroup rg_attention;
    private RadioButton rb_attention;//为别人发电
    private RadioButton rb_fans;//别人为我发电
    private ViewPager vp_attention_content;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_attention;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initview();
    }

    private void initview() {
        tv_title_left = (TextView) findViewById(R.id.tv_title_left);
        rg_attention = (RadioGroup) findViewById(R.id.rg_attention);
        rb_attention = (RadioButton) findViewById(R.id.rb_attention);
        rb_fans = (RadioButton) findViewById(R.id.rb_fans);
        // The button labels are set here in code rather than taken from the layout.
        rb_attention.setText("为别人发电");
        rb_fans.setText("别人为我发电");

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
        rg_attention.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Maps each button id to a pager index; any other id leaves the page unchanged.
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
        HomeFragmentPagerAdapter adapter2 = new HomeFragmentPagerAdapter(getSupportFragmentManager());
        // The order of the add calls fixes the pager indexes: the ForOther page is index 0 and the
        // ForMe page is index 1. It must stay aligned with both switch statements.
        adapter2.add(ForOtherElectricityFragment.newInstance(true));
        adapter2.add(ForMeElectricityFragment.newInstance(false));
        vp_attention_content.setAdapter(adapter2);
        // Page changes feed back into the RadioGroup; checking a button that is already checked
        // changes nothing, so a tap and a swipe both end with button and page agreeing.
        vp_attention_content.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A swipe checks the matching button; positions other than 0 and 1 are ignored.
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
    }

}
