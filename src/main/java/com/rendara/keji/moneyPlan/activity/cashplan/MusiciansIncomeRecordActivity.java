/*
 * Shows musician income records on three pages in a ViewPager, headed by a three-button radio
 * group. The radio group and the pager are kept in step both ways: checking a button moves the
 * pager, and swiping the pager checks the button for the new page. The order in which fragments
 * are added to the adapter fixes page indexes 0 to 2, and these must match rb_left, rb_center and
 * rb_right.
 */
package com.rendara.keji.moneyPlan.activity.cashplan;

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
import com.rendara.keji.moneyPlan.fragment.MusiciansIncomePlayFrag;
import com.rendara.keji.moneyPlan.fragment.MusiciansIncomeRecordFrag;
import com.rendara.keji.moneyPlan.fragment.MusiciansIncomeRecordTiXianFrag;

public class MusiciansIncomeRecordActivity extends BaseColorActivity {

    private TextView tv_title_left;
    private RadioGroup rgbtn;
    private RadioButton rbLeft;
    private RadioButton rbCenter;
    private RadioButton rbRight;
    private TextView tvRight;
    private ViewPager vp_bill_content;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_rendara_member_frag;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        tv_title_left = (TextView) findViewById(R.id.tv_title_left);
        rgbtn = (RadioGroup) findViewById(R.id.rgbtn);
        rbLeft = (RadioButton) findViewById(R.id.rb_left);
        rbCenter = (RadioButton) findViewById(R.id.rb_center);
        rbRight = (RadioButton) findViewById(R.id.rb_right);
        tvRight = (TextView) findViewById(R.id.tv_right);
        vp_bill_content = (ViewPager) findViewById(R.id.vp_bill_content);
        rbLeft.setText("打赏收入");
        rbCenter.setText("播放量收入");
        rbRight.setText("播放量提现");
        // The right-hand title text is hidden. Only tv_title_left and the three radio tabs act as
        // header controls.
        tvRight.setVisibility(View.GONE);
        initClickListener();
    }

    private void initClickListener() {
        tv_title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back control only finishes this activity and sets no result.
                finish();
            }
        });
        rgbtn.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Each button id maps to one page index. An id outside the three cases leaves the
                // page as it is.
                switch (checkedId) {
                    case R.id.rb_left:
                        vp_bill_content.setCurrentItem(0);
                        break;
                    case R.id.rb_center:
                        vp_bill_content.setCurrentItem(1);
                        break;
                    case R.id.rb_right:
                        vp_bill_content.setCurrentItem(2);
                        break;
                }

            }
        });
        // Each page gets a fresh fragment with its own argument. Adding, removing or reordering
        // one here also means changing both switch statements.
        HomeFragmentPagerAdapter adapter=new HomeFragmentPagerAdapter(getSupportFragmentManager());
        adapter.add(MusiciansIncomeRecordFrag.newInstance(2));
        adapter.add(MusiciansIncomePlayFrag.newInstance(false));
        adapter.add(MusiciansIncomeRecordTiXianFrag.newInstance(1));
        vp_bill_content.setAdapter(adapter);
        vp_bill_content.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Checking a button here fires the radio listener, which asks for the page already
                // shown, so the two listeners do not loop.
                switch (position) {
                    case 0:
                        rbLeft.setChecked(true);
                        break;
                    case 1:
                        rbCenter.setChecked(true);
                        break;
                    case 2:
                        rbRight.setChecked(true);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
