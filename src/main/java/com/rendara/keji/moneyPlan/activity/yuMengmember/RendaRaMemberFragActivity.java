/*
 * Builds a membership screen with a back button in the title bar, a three-button RadioGroup and a
 * ViewPager that are kept in step with each other. The pager holds one page, a
 * RendaRaMemberFragment created with true. The center and right buttons and the right title text
 * are hidden, so only the left tab shows. Choosing a button moves the pager through
 * setCurrentItem, and selecting a page checks the matching button back. initView looks views up by
 * id after super.onCreate, so the content view must already be set when that call returns.
 */
package com.rendara.keji.moneyPlan.activity.yuMengmember;

import android.content.Intent;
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
import com.rendara.keji.manager.IntentManager;
import com.rendara.keji.moneyPlan.fragment.RendaRaMemberFragment;

public class RendaRaMemberFragActivity extends BaseColorActivity {

    private TextView tvRight, tv_title_left;
    private RadioGroup rgbtn;
    private RadioButton rbLeft, rbRight, rbCenter;
    private ViewPager vp_bill_content;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_rendara_member_frag;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come after super.onCreate, because every findViewById in initView needs the
        // inflated layout.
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

        rbLeft.setText("遇梦会员");
        rbCenter.setText("贵族");
        rbRight.setText("音钻");

        // Because tvRight is set to GONE here, the web-page click handler attached to it below can
        // only fire if this visibility is changed later.
        rbRight.setVisibility(View.GONE);
        rbCenter.setVisibility(View.GONE);
        tvRight.setVisibility(View.GONE);

        initClickListener();
    }

    private void initClickListener() {

        tv_title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The common web view screen gets its page title and address from the "title" and
                // "web_url" extras.
                Intent intent = new Intent();
                intent.putExtra("title", "创世成员");
                intent.putExtra("web_url", "http://www.member-host.example/site/chuangshi.html");
                IntentManager.commonWebViewActivity(RendaRaMemberFragActivity.this, intent);
            }
        });

        //点击RadioButton设置ViewPager当前项
        rgbtn.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Only rb_left and rb_center map to pages, 0 and 1. Checking rb_right falls to
                // default and leaves the pager where it is.
                switch (checkedId) {
                    case R.id.rb_left:
                        vp_bill_content.setCurrentItem(0);
                        break;
                    case R.id.rb_center:
                        vp_bill_content.setCurrentItem(1);
                        break;
                    default:
                        break;
                }
            }
        });
        // Pages are added to the adapter before setAdapter, so the pager sees its full page count
        // on first layout.
        HomeFragmentPagerAdapter mAdapter = new HomeFragmentPagerAdapter(getSupportFragmentManager());

        // This is the only page. ViewPager clamps setCurrentItem(1) to the last valid index, which
        // is 0 here.
        mAdapter.add(RendaRaMemberFragment.newInstance(true));

        vp_bill_content.setAdapter(mAdapter);
        vp_bill_content.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // setChecked fires the RadioGroup listener above, which calls setCurrentItem on
                // the page that is already current, so the two listeners do not loop.
                switch (position) {
                    case 0:
                        rbLeft.setChecked(true);
                        break;
                    case 1:
                        rbCenter.setChecked(true);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }
}
