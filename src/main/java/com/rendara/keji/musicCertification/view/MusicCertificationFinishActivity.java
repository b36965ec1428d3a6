/*
 * Shows the certification-complete summary for the user whose login bean SpUtils stored under
 * "user". It sets a greeting title, the permanent VIP id, the number of days since registration
 * and the published work count. It then posts the user number and password to the income endpoint
 * and fills in the accumulated and withdrawn amounts. When no saved login exists, none of the
 * fields are filled and no request is sent.
 */
package com.rendara.keji.musicCertification.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.rendara.R;
import com.rendara.keji.base.view.TitleBarActivity;
import com.rendara.keji.globalConstant.UrlConstants;
import com.rendara.keji.httputil.HttpUtil;
import com.rendara.keji.login.LoginBean;
import com.rendara.keji.moneyPlan.bean.UserIncomeBean;
import com.rendara.keji.util.CalendarUtil;
import com.rendara.keji.util.SpUtils;
import com.rendara.keji.util.json.JsonUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 认证完成
 */

public class MusicCertificationFinishActivity extends TitleBarActivity implements View.OnClickListener {

    private TextView tv_jr;
    private TextView tv_vip_id;
    private TextView tv_zuoping;
    private TextView tv_lj;
    private TextView tv_ytq;
    private LoginBean.DataBean loginBean;

    @Override
    protected int setContentView() {
        return R.layout.activity_music_certification_finish;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginBean = SpUtils.getLogin(MusicCertificationFinishActivity.this, "user");
        init_View();
        initTitle();
    }

    private void init_View() {
        tv_jr = (TextView) findViewById(R.id.tv_jr);
        tv_vip_id = (TextView) findViewById(R.id.tv_vip_id);
        tv_zuoping = (TextView) findViewById(R.id.tv_zuoping);
        tv_lj = (TextView) findViewById(R.id.tv_lj);
        tv_ytq = (TextView) findViewById(R.id.tv_ytq);
        if (null !=  loginBean) {
            setTitle(loginBean.userName + ",您好！");
            // The VIP id and work count are each set only when their nested object exists;
            // otherwise the layout's text stays.
            if (loginBean.permanentVip != null) {
                tv_vip_id.setText("永久会有ID " + loginBean.permanentVip.id);
            }
            // The day count is CalendarUtil.differentDaysByMillisecond applied to the stored
            // registerTime.
            tv_jr.setText("您加入遇梦" + CalendarUtil.differentDaysByMillisecond(loginBean.registerTime) + "天");
            if (loginBean.userInfoEx != null) {
                tv_zuoping.setText("已发布作品" + loginBean.userInfoEx.musicNumber + "首");
            }
            getUserIncomeInfo();
        }
    }



    private  void  getUserIncomeInfo(){
        final Map<String, Object> params = new HashMap<>();
        // The saved credentials are sent as the request parameters.
        params.put("UserNumber", loginBean.userNumber);
        params.put("UserPass", loginBean.userPass);
        HttpUtil.post(MusicCertificationFinishActivity.this, UrlConstants.getUserIncomeUrl, params, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                String json = result.toString();
                UserIncomeBean bean = com.rendara.keji.util.json.JsonUtil.getEntry(json, UserIncomeBean.class);
                // The amounts update only on a non-null response with code 200 and data. Any other
                // response, or an error (onError does nothing), leaves the layout text.
                if (bean != null && bean.code == 200 && bean.data != null) {
                    tv_lj.setText(bean.data.accumulatedIncome+"");
                    // Withdrawn equals accumulated minus residual; for example, 150 accumulated
                    // with 40 residual shows 110. String concatenation turns each number into text
                    // for setText.
                    tv_ytq.setText((bean.data.accumulatedIncome - bean.data.residual)+"");
                }
            }

            @Override
            public void onError(Exception e, String err) {}
        });
    }

    private void initTitle() {
        showLeft(true);
        addLeftTitleBack();
        showTitleRight(false);
        showRight(false);
    }


    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
        }
    }
}
