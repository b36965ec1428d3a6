/*
 * Shows the user's bill as three pages in a ViewPager: recharge records first, then two pages from
 * MyBillFragment that differ only by the boolean passed to newInstance. A three-button radio group
 * and the pager are kept in step both ways, so the adapter order must match rb_left, rb_center and
 * rb_right. The class also holds a request that claims an earning with Type 0 and, on success,
 * stores the claim time through SpUtils.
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
import com.rendara.keji.bean.CommonBean;
import com.rendara.keji.globalConstant.UrlConstants;
import com.rendara.keji.home.adapter.HomeFragmentPagerAdapter;
import com.rendara.keji.httputil.HttpUtil;
import com.rendara.keji.moneyPlan.fragment.MyBillFragment;
import com.rendara.keji.moneyPlan.fragment.MyBillRechargeFragment;
import com.rendara.keji.util.SpUtils;
import com.rendara.keji.util.ToastUtil;
import com.rendara.keji.util.json.JsonUtil;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class MyBillActivity extends BaseColorActivity {

    private TextView tv_title_left;
    private RadioGroup rgbtn;
    private RadioButton rbLeft;
    private RadioButton rbCenter;
    private RadioButton rbRight;
    private ViewPager vp_bill_content;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_bill;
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
        vp_bill_content = (ViewPager) findViewById(R.id.vp_bill_content);
        rbLeft.setText("充值");
        rbCenter.setText("音乐人结算");
        // Labels are set here rather than in the layout, and their order matches pages 0, 1 and 2.
        rbRight.setText("提现");
        initClickListener();
    }

    private void initClickListener() {
        tv_title_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rgbtn.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // An id outside the three cases leaves the pager where it is.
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
        // Pages 1 and 2 use the same fragment class, and only the boolean argument tells them
        // apart. Reordering these adds also means changing both switch statements.
        HomeFragmentPagerAdapter adapter = new HomeFragmentPagerAdapter(getSupportFragmentManager());
        adapter.add(MyBillRechargeFragment.newInstance(true));
        adapter.add(MyBillFragment.newInstance(false));
        adapter.add(MyBillFragment.newInstance(true));
        vp_bill_content.setAdapter(adapter);
        vp_bill_content.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Checking a button here fires the radio listener, which asks for the page already
                // shown, so the round trip stops there.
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


    /**
     * 领取会员
     */
    private void getMemberInfo() {
        // With no stored login no request is sent and no message is shown.
        if (SpUtils.getLogin(MyBillActivity.this, "user") != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("UserNumber", SpUtils.getLogin(MyBillActivity.this, "user").userNumber);
            map.put("UserPass", SpUtils.getLogin(MyBillActivity.this, "user").userPass);
            // Type is sent as the number 0, along with the login number and password, each read
            // again from SpUtils.
            map.put("Type", 0);
            HttpUtil.post(this, UrlConstants.receiveEarningsUrl, map, new HttpUtil.OnResultListener() {
                @Override
                public void onSuccess(String result) {
                    CommonBean bean = JsonUtil.getEntry(result.toString(), CommonBean.class);
                    if (bean.code == 200) {
                        // On success the claim time is saved in milliseconds under
                        // getRendaRa_Member, for other screens to read.
                        SpUtils.setString(MyBillActivity.this, "getRendaRa_Member", Calendar.getInstance().getTimeInMillis() + "");
                        ToastUtil.shortShow(MyBillActivity.this, "领取成功");
                    } else {
                        ToastUtil.shortShow(MyBillActivity.this, bean.msg + "");
                    }
                }

                @Override
                public void onError(Exception error, String msg) {
                    // A network error shows a fixed failure toast and prints the exception message
                    // and msg to standard output. Nothing is stored.
                    ToastUtil.shortShow(MyBillActivity.this, "领取会员失败");
                    System.out.println("获取会员数据失败" + error.getMessage() + "----" + msg);
                }
            });
        }
    }
}
