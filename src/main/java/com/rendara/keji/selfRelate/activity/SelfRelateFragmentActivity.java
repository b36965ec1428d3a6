/*
 * Hosts three tabbed pages, a musician assistant, the related-to-me list and private chat, in a
 * ViewPager driven by a radio group. Choosing a radio button moves the pager, and swiping the
 * pager checks the matching button, so the two stay in step. The title's left view closes the
 * screen.
 */
package com.rendara.keji.selfRelate.activity;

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
import com.rendara.keji.home.musiccenter.fragment.PrivateChatFragment;
import com.rendara.keji.selfRelate.fragment.SelfAssistantFragment;
import com.rendara.keji.selfRelate.fragment.SelfRelateFragment;

/**
 * 个人中心关注的主界面
 */
public class SelfRelateFragmentActivity extends BaseColorActivity {

    private TextView tv_title_left;
    private RadioGroup rg_attention;
    private RadioButton rb_attention;
    private RadioButton rb_fans;
    private RadioButton rb_chat;
    private ViewPager vp_attention_content;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_self_relate_fragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
    }

    private void initView() {
        tv_title_left = findViewById(R.id.tv_title_left);
        rg_attention = findViewById(R.id.rg_attention);
        rb_attention = findViewById(R.id.rb_attention);
        rb_fans = findViewById(R.id.rb_fans);
        rb_chat = findViewById(R.id.rb_chat);
        vp_attention_content = findViewById(R.id.vp_attention_content);

        // Two buttons are relabelled in code, so rb_attention becomes the assistant tab and
        // rb_fans the related-to-me tab, while rb_chat keeps its layout text.
        rb_attention.setText("音乐人助理");
        rb_fans.setText("与我相关");
        initClickListener();
    }

    private void initClickListener() {
        tv_title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelfRelateFragmentActivity.this.finish();
            }
        });
        rg_attention.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Button ids map to pager indexes 0, 1 and 2, which must match the order in which
                // fragments are added to the adapter below.
                switch (checkedId) {
                    case R.id.rb_attention:
                        vp_attention_content.setCurrentItem(0);
                        break;
                    case R.id.rb_fans:
                        vp_attention_content.setCurrentItem(1);
                        break;
                    case R.id.rb_chat:
                        vp_attention_content.setCurrentItem(2);
                        break;
                }
            }
        });

        // Insertion order defines the page indexes: assistant at 0, related list at 1, chat at 2.
        HomeFragmentPagerAdapter adapter = new HomeFragmentPagerAdapter(getSupportFragmentManager());
        adapter.add(SelfAssistantFragment.newInstance(0));
        adapter.add(SelfRelateFragment.newInstance(false));
        adapter.add(PrivateChatFragment.newInstance());
        vp_attention_content.setAdapter(adapter);

        vp_attention_content.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Checking a button here can fire onCheckedChanged, which only sets the pager to
                // the page it is already on, so the two listeners do not loop.
                switch (position) {
                    case 0:
                        rb_attention.setChecked(true);
                        break;
                    case 1:
                        rb_fans.setChecked(true);
                        break;
                    case 2:
                        rb_chat.setChecked(true);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
}
