/*
 * Shows the account binding and security screen. It looks up the WeChat, QQ, email, phone and
 * change-password rows. It replaces the QQ and email labels with a tap-to-bind prompt and
 * registers this activity as click listener for four of the rows. The title bar shows only a back
 * button.
 */
package com.rendara.keji.setting.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.rendara.R;
import com.rendara.keji.base.view.TitleBarActivity;

public class AccountBindSecurityActivity extends TitleBarActivity implements View.OnClickListener{
    /**
     * Looked up but given no text or listener here, so it keeps its layout content.
     */
    private TextView tvWeixin;//微信
    private TextView tvQq;
    private TextView tvYouxiang;//邮箱
    /**
     * Label next to the phone row. It is read from the layout but not changed.
     */
    private TextView tvPhoneName;//手机号码
    private TextView tvPhone;
    private TextView tvChangePassword;//修改登陆密码
    @Override
    protected int setContentView() {
        return R.layout.activity_account_bind_security;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init_View();
        initTitle();
    }

    private void init_View(){
        tvWeixin = (TextView) findViewById(R.id.tv_weixin);
        tvQq = (TextView) findViewById(R.id.tv_qq);
        tvYouxiang = (TextView) findViewById(R.id.tv_youxiang);
        tvPhoneName = (TextView) findViewById(R.id.tv_phone_name);
        tvPhone = (TextView) findViewById(R.id.tv_phone);
        tvChangePassword = (TextView) findViewById(R.id.tv_change_password);

        // Only QQ and email get the bind prompt. The WeChat and phone rows keep their layout text.
        tvQq.setText("点击绑定");
        tvYouxiang.setText("点击绑定");
        // These four rows share this activity as listener, so every tap is routed through onClick
        // below.
        tvQq.setOnClickListener(this);
        tvYouxiang.setOnClickListener(this);
        tvPhone.setOnClickListener(this);
        tvChangePassword.setOnClickListener(this);
    }

    private void initTitle(){
        setTitle("账号绑定与安全");
        showLeft(true);
        addLeftTitleBack();
        showTitleRight(false);
        showRight(false);
    }

    @Override
    public void onClick(View v) {
        // The switch has only a default branch, so a tap on any registered row returns without
        // acting.
        switch (v.getId()){
            default:
                break;
        }
    }
}
