/*
 * Shows the signed-in user's limited invitation codes. onCreate sets up the list and title, then,
 * only if a login is stored, posts the user's number and password and fills the adapter with the
 * returned data. With no stored login no request is made, and the list stays as the adapter was
 * created.
 */
package com.rendara.keji.moneyPlan.activity;

import android.os.Bundle;

import com.rendara.R;
import com.rendara.keji.base.view.TitleBarActivity;
import com.rendara.keji.customView.MyListView;
import com.rendara.keji.globalConstant.UrlConstants;
import com.rendara.keji.httputil.HttpUtil;
import com.rendara.keji.login.LoginBean;
import com.rendara.keji.moneyPlan.adapter.LimitInvitationCodeAdapter;
import com.rendara.keji.moneyPlan.bean.LimitInvitationCodeBean;
import com.rendara.keji.util.SpUtils;
import com.rendara.keji.util.ToastUtil;
import com.rendara.keji.util.json.JsonUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的限量邀请码
 */
public class LimitInvitationCodeActivity extends TitleBarActivity {



    private MyListView lv_content;
    private LimitInvitationCodeAdapter codeAdapter;
    /**
     * Stored login, read once in onCreate; getLimitInvitationCodeInfo reads its fields, so it must
     * only run when this is non-null, which onCreate checks.
     */
    private LoginBean.DataBean dataBean;

    @Override
    protected int setContentView() {
        return R.layout.activity_limit_invitation_code;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init_View();
        initTitle();

        // Read after init_View, so the adapter exists before a response can arrive and call
        // addAllData.
        dataBean = SpUtils.getLogin(this,"user");
        if (dataBean != null ){

            //获取用户数据
            getLimitInvitationCodeInfo();
        }



    }

    private void init_View() {

        lv_content = (MyListView) findViewById(R.id.lv_content);
        codeAdapter = new LimitInvitationCodeAdapter(LimitInvitationCodeActivity.this);
        lv_content.setAdapter(codeAdapter);
    }




    private void initTitle(){
        setTitle("我的限量邀请码");
        showLeft(true);addLeftTitleBack();
        showTitleRight(false);
        showRight(false);
    }



    /**
     * 获取用户限量邀请码数据
     *
     */
    private void getLimitInvitationCodeInfo() {


        Map<String, Object> map = new HashMap<>();
        map.put("UserNumber", dataBean.userNumber);
        map.put("UserPass",dataBean.userPass);
        HttpUtil.post(LimitInvitationCodeActivity.this, UrlConstants.GetInvitationCodeUrl, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {


                LimitInvitationCodeBean codeBean = JsonUtil.getEntry(result.toString(), LimitInvitationCodeBean.class);
                // Code 200 hands the data list to the adapter; other codes show the server
                // message.
                if (codeBean.code == 200){

                    codeAdapter.addAllData(codeBean.data);
                } else {
                    ToastUtil.shortShow(LimitInvitationCodeActivity.this, "" + codeBean.msg);
                }

            }

            // Request failures produce no message and leave the list unchanged.
            @Override
            public void onError(Exception e, String msg) {
            }
        });

    }





}
