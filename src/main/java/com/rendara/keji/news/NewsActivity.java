/*
 * Two-tab screen: a radio group whose middle button is hidden and whose other two are relabeled
 * sits over a ViewPager holding a NewsFragment page and a NewsRelateFragment page. onCreate runs
 * initView, which looks up and restyles the views and then calls initClickListener to wire the
 * back button, the tabs and the pager. The tabs and pages stay in step both ways: checking a
 * button moves the pager, and swiping the pager checks the matching button.
 */
package com.rendara.keji.news;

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
import com.rendara.keji.news.fragment.NewsFragment;
import com.rendara.keji.news.fragment.NewsRelateFragment;

public class NewsActivity extends BaseColorActivity implements View.OnClickListener{

    private TextView tv_title_left,tv_play,tv_issue;
    private RadioGroup rg_attention;
    private RadioButton rb_play,rb_load,rb_share;
    private ViewPager vp_attention_content;
    @Override
    protected int getLayoutResId() {
        return R.layout.activity_lately_play_load;
    }




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The view lookups in initView run only after super.onCreate has done its work.
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        tv_title_left=findViewById(R.id.tv_title_left);
        rg_attention=findViewById(R.id.rg_attention);
        rb_play=findViewById(R.id.rb_play);
        rb_load=findViewById(R.id.rb_load);
        rb_share=findViewById(R.id.rb_share);
        tv_play=findViewById(R.id.tv_play);
        tv_issue=findViewById(R.id.tv_issue);
        // Hiding the load button leaves two tabs, one for each page added to the pager.
        rb_load.setVisibility(View.GONE);
        rb_play.setText("消息");
        rb_share.setText("相关");
        // Each title view's text is cleared so only its background icon shows.
        tv_title_left.setText("");
        tv_title_left.setBackgroundResource(R.drawable.icon_back);
        tv_play.setText("");
        tv_play.setBackgroundResource(R.drawable.icon_home_play);
        tv_issue.setText("");
        tv_issue.setBackgroundResource(R.drawable.icon_home_issue);
        vp_attention_content=findViewById(R.id.vp_attention_content);
        // Called last because it uses every field set above.
        initClickListener();
    }

    private void initClickListener() {
        tv_title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_play.setOnClickListener(this);
        tv_issue.setOnClickListener(this);
        rg_attention.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Button ids map to page indices, rb_play to 0 and rb_share to 1; the hidden
                // rb_load has no case.
                switch (checkedId){
                    case R.id.rb_play:
                        vp_attention_content.setCurrentItem(0);
                        break;
                    case R.id.rb_share:
                        vp_attention_content.setCurrentItem(1);
                        break;
                }
            }
        });
        // Pages take their index from the order of the add calls, which must match the index cases
        // in both listeners.
        HomeFragmentPagerAdapter homeFragmentPagerAdapter=new HomeFragmentPagerAdapter(getSupportFragmentManager());
        homeFragmentPagerAdapter.add(NewsFragment.newInstance(0));
        homeFragmentPagerAdapter.add(NewsRelateFragment.newInstance(0));
        vp_attention_content.setAdapter(homeFragmentPagerAdapter);
        vp_attention_content.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Checking a button fires onCheckedChanged, which asks for the page already shown,
                // so the two listeners don't keep triggering each other.
                switch (position){
                    case 0:
                        rb_play.setChecked(true);
                        break;
                    case 1:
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
        switch (v.getId()){
            default:
                break;
        }
    }



}
