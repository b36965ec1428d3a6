/*
 * Runs a four-page onboarding ViewPager before the main drawer screen, or skips straight to that
 * screen. onCreate first compares a saved "guide seen" flag and saved version name with the
 * running app. If the guide must show, it builds a clickable agreement text, inflates the pages,
 * and then attaches the continue listeners. intoPosition is shared by the buttons, the continue
 * links and onPageSelected, so taps and swipes move from the same index. Only the continue link on
 * the last page saves the flag and version name that the launch check reads.
 */
package com.rendara.keji.guide;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendara.R;
import com.rendara.keji.customView.ViewPagerSlide;
import com.rendara.keji.globalConstant.OtherConstants;
import com.rendara.keji.guide.adapter.GuidePageAdapter;
import com.rendara.keji.home.view.DrawwerSlidingActivity;
import com.rendara.keji.manager.IntentManager;
import com.rendara.keji.util.AppLocalVersionUtil;
import com.rendara.keji.util.SpUtils;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener {
    /**
     * Both buttons are hidden in onCreate. ib_start opens the main screen without saving anything,
     * and ib_rihgt advances one page.
     */
    private Button ib_start,ib_rihgt;
    /**
     * One layout per page. Its length of 4 limits page advances and must match continueTextViews,
     * because initViewPager fills both with the same index.
     */
    private int[] Layouts = {R.layout.layout_guide_2,
                             R.layout.layout_guide_3,
                             R.layout.layout_guide_4,
                             R.layout.layout_guide_5};
    //声明ViewPaper
    private ViewPagerSlide vp;
    //使用List保存view
    private List<View> viewList;
    private int[] imageIdArray; //图片资源id
    private ViewGroup vg;
    //声明LinearLayout.LayoutParams
    private LinearLayout.LayoutParams layoutParams;
    private SpannableString argmentString;

    private TextView argmentTv;
    private TextView tv_colse;
    /**
     * Filled in initViewPager, so initOnClik must run after it or these entries are still null.
     */
    private TextView[] continueTextViews=new TextView[4];
    /**
     * Index of the current page, 0 to 3, kept in step with swipes by onPageSelected.
     */
    private int intoPosition=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //引导页已看完且版本未变时直接进入主界面
        if (!SpUtils.getBoolean(this, OtherConstants.isFirstGuide, true) && AppLocalVersionUtil.getLocalVersionName(this)
                .equals(SpUtils.getString(this, "App_versionName", ""))) {
            startActivity(new Intent(this, DrawwerSlidingActivity.class));
            finish();
            // Returning here keeps a finishing activity from setting its layout and building
            // pages.
            return;
        }
        //返回去除Activity上的TitleBar
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_guide);
        ib_start = (Button) findViewById(R.id.guide_ib_start);
        ib_start.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GuideActivity.this, DrawwerSlidingActivity.class);
                startActivity(intent);
                finish();
            }
        });

        ib_rihgt = (Button) findViewById(R.id.guide_ib_right);
        ib_rihgt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stops at index 3, the last page.
                if (intoPosition < Layouts.length-1)
                {
                    intoPosition++;
                    vp.setCurrentItem(intoPosition);
                }
            }
        });
        ib_rihgt.setVisibility(View.GONE);
        ib_start.setVisibility(View.GONE);

        //设置	第5页的着重点击的“用户服务协议”和“隐私保护政策”
        argmentString= new SpannableString(getResources().getString(R.string.guide_5_content));

        // First clickable range is characters 20 through 27. A tap opens the common web view with
        // a title and web_url extra. EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge out of
        // the span.
        argmentString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                // Keeps the default link drawing, then overrides the colour and removes the
                // underline.
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#0478FD"));//设置文字颜色
                ds.setUnderlineText(false);//不显示下划线
            }
            @Override
            public void onClick(View widget) {
                Intent intent=new Intent();
                intent.putExtra("title","用户服务协议");
                intent.putExtra("web_url","http://www.app-terms.example/docs/tk1.html");
                IntentManager.commonWebViewActivity(GuideActivity.this,intent);
            }
        }, 20, 28, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Second clickable range is characters 30 through 37, opening the web view with the other
        // title and page.
        argmentString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#0478FD"));//设置文字颜色
                ds.setUnderlineText(false);//不显示下划线
            }
            @Override
            public void onClick(View widget) {
                Intent intent=new Intent();
                intent.putExtra("title","隐私保护政策");
                intent.putExtra("web_url","http://www.app-terms.example/docs/tk3.html");
                IntentManager.commonWebViewActivity(GuideActivity.this,intent);
            }
        }, 30, 38, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        initViewPager();

        initOnClik();
    }

    private void initOnClik() {
        //设置“继续”按钮的监听
        for (int i=0;i<continueTextViews.length;i++){
            // A final copy is needed because the anonymous listener can only capture effectively
            // final locals.
            final  int finalI = i;
            continueTextViews[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // On pages 0 to 2 this advances from intoPosition rather than finalI.
                    // onPageSelected keeps the two equal after swipes.
                    if (finalI < Layouts.length - 1) {
                        intoPosition++;
                        vp.setCurrentItem(intoPosition);
                    } else {
                        // Clearing the flag and storing the current version name makes the
                        // onCreate check skip the guide on later launches until the version name
                        // changes.
                        SpUtils.setBoolean(GuideActivity.this, OtherConstants.isFirstGuide,false);
                        Intent intent = new Intent(GuideActivity.this, DrawwerSlidingActivity.class);
                        startActivity(intent);
                        SpUtils.setString(GuideActivity.this, "App_versionName", AppLocalVersionUtil.getLocalVersionName(GuideActivity.this));//将当前版本号保存
                        finish();
                    }
                }
            });
        }
    }

    private void initViewPager() {
        vp = (ViewPagerSlide) findViewById(R.id.guide_vp);
        vp.setSlide(true);
        vp.setCurrentItem(intoPosition);
        viewList = new ArrayList<View>();
        for (int i =0;i<Layouts.length; i++) {
            View v = getLayoutInflater().inflate(Layouts[i], null);
            viewList.add(v);

            // Every page layout needs a tv_continue view, since initOnClik sets a listener on each
            // entry.
            continueTextViews[i]= (TextView) v.findViewById(R.id.tv_continue);

            // Index 3, the last page, also holds the agreement text and the close link.
            if (i==3){
                argmentTv= (TextView) v.findViewById(R.id.tv_guide_5_content);
                // LinkMovementMethod is what lets taps on the ClickableSpans call their onClick.
                argmentTv.setMovementMethod(LinkMovementMethod.getInstance());
                argmentTv.setText(argmentString);
                tv_colse= (TextView) v.findViewById(R.id.tv_colse);
                tv_colse.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Closing here saves neither the flag nor the version, so the guide
                        // appears again on the next launch.
                        finish();
                    }
                });
            }
        }
        vp.setAdapter(new GuidePageAdapter(viewList));
        vp.setOnPageChangeListener(this);
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Syncing on swipes makes the next continue or right-button tap move forward from the page
        // actually shown.
        intoPosition=position;


    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
