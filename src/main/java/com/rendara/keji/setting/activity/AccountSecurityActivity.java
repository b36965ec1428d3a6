/*
 * Shows the account security screen with the user's phone number, masked by VerifyPhoneUtil, taken
 * from the locally stored login record. It also routes the forgot-password and change-phone rows
 * to their screens through IntentManager. Only init_View depends on stored state: if no "user"
 * login is saved, the phone label keeps its layout text.
 */
package com.rendara.keji.setting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.rendara.R;
import com.rendara.keji.base.view.TitleBarActivity;
import com.rendara.keji.login.LoginBean;
import com.rendara.keji.manager.IntentManager;
import com.rendara.keji.util.SpUtils;
import com.rendara.keji.util.VerifyPhoneUtil;

public class AccountSecurityActivity extends TitleBarActivity implements View.OnClickListener {

    /**
     * Row that leads to the password reset screen.
     */
    private TextView tv_forgot_code;//忘记密码
    /**
     * Displays the bound number. It has a click listener, but onClick has no case for it.
     */
    private TextView tv_phone;//绑定手机号
    private TextView tv_change_phone;//更换手机号

    @Override
    protected int setContentView() {
        return R.layout.activity_account_security;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init_View();
        initTitle();
    }

    private void init_View(){
        tv_forgot_code = (TextView) findViewById(R.id.tv_forgot_code);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_change_phone = (TextView) findViewById(R.id.tv_change_phone);

        tv_forgot_code.setOnClickListener(this);
        tv_phone.setOnClickListener(this);
        tv_change_phone.setOnClickListener(this);

        // SpUtils.getLogin reads the saved login under the "user" key. The null check covers the
        // case where nobody has logged in or the record was removed.
        LoginBean.DataBean userBean = SpUtils.getLogin(this,"user");
        if (userBean!=null) {
            // The raw number is never shown. setMobileSetAsteriskEnd produces the masked form
            // placed after the label prefix.
            tv_phone.setText("手机号："+ VerifyPhoneUtil.setMobileSetAsteriskEnd(userBean.phoneNumber));
        }
    }

    private void initTitle(){
        setTitle("账号安全");
        showLeft(true);
        addLeftTitleBack();
        showTitleRight(false);
        showRight(false);
    }

    @Override
    public void onClick(View v) {
        // An empty Intent is passed along. IntentManager decides the target screen, so no extras
        // are needed here.
        Intent intent = new Intent();
        switch (v.getId()){
            case R.id.tv_forgot_code:// 忘记密码
                IntentManager.resetCipherActivity(this,intent);
                break;
            case R.id.tv_change_phone://更换手机号
                IntentManager.changePhoneActivity(this,intent);
                break;
            // Clicks on the phone row reach this branch and do nothing.
            default:
                break;
        }
    }
}
