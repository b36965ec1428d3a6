/*
 * Signs a user in with phone number and password. A tap on the login text passes the agreement
 * checkbox and an emptiness check before passwordLogin posts the trimmed credentials, with a
 * loading dialog shown until the HTTP callback returns. On a 200 code the callback registers the
 * user id with JPush, stores the login flag and user data in preferences, opens the drawer screen
 * and finishes. Any other code, or a request error, ends in a toast. JPush is initialised in
 * onCreate and then follows the activity lifecycle through resume, pause and destroy.
 */
package com.rendara.keji.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.rendara.R;
import com.rendara.keji.JPush.TagAliasCallback;
import com.rendara.keji.ToastUtil;
import com.rendara.keji.dialog.LoadingDialog;
import com.rendara.keji.globalConstant.UrlConstants;
import com.rendara.keji.httputil.HttpUtil;
import com.rendara.keji.login.LoginBean;
import com.rendara.keji.manager.IntentManager;
import com.rendara.keji.timecountUtil.TimeCountUtil;
import com.rendara.keji.util.SpUtils;
import com.rendara.keji.util.json.JsonUtil;

import java.util.HashMap;
import java.util.Map;

//密码登录界面
public class PasswordLoginActivity extends AppCompatActivity implements TimeCountUtil.onTimeHandle {

    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.tv_yonghu_xieyi)
    TextView tvYonghuXieyi;
    @BindView(R.id.edt_password)
    EditText edtPassword;
    @BindView(R.id.edt_phone)
    EditText edtPhone;
    @BindView(R.id.cb_argement)
    CheckBox cb_argement;
    private TimeCountUtil timeCountUtil;
    private LoadingDialog dialog;
    @BindView(R.id.tv_help)
    TextView tvHelp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, because window features
        // are fixed once content is set.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_password_login);
        // Binding runs after setContentView so the annotated fields and the click handler find
        // their views in the inflated layout.
        ButterKnife.bind(this);
        initView();

    }

    private void initView() {
        // Push is initialised here in onCreate, before the onResume and onPause calls act on it.
        JPushInterface.init(getApplicationContext());
    }

    @Override
    public void onTimeTick(long remaining) {

    }

    @Override
    public void onTimeFinish() {

    }

    @OnClick({R.id.tv_help, R.id.tv_yonghu_xieyi, R.id.tv_back, R.id.tv_login})
    public void onClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.tv_login:
                // The agreement box is checked first, so with it unticked nothing else is
                // validated and only the agreement prompt is shown.
                if (cb_argement.isChecked()) {
                    if (TextUtils.isEmpty(edtPhone.getText().toString()) || TextUtils.isEmpty(edtPassword.getText().toString())) {
                        ToastUtil.shortShow(PasswordLoginActivity.this, "请输入相关信息");
                    } else {
                        passwordLogin();
                    }
                } else {
                    ToastUtil.shortShow(PasswordLoginActivity.this, "是否阅读并同意《用户服务协议》");
                }
                break;
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_yonghu_xieyi:
                intent.putExtra("title", "用户协议");
                intent.putExtra("web_url", "http://www.site-host.example/app/tk1.html");
                IntentManager.commonWebViewActivity(PasswordLoginActivity.this, intent);
                break;

            case R.id.tv_help:
                IntentManager.needHelpActivity(PasswordLoginActivity.this, new Intent());
               break;
            default:
        }
    }

    private void passwordLogin() {
        // A fresh dialog is made for each attempt and kept in the field so either callback can
        // dismiss the one that was shown.
        dialog = new LoadingDialog(this);
        dialog.setTvLoadDialog("正在登录");
        dialog.showDialog();
        Map<String, Object> map = new HashMap<>();
        // Values are trimmed before sending, so spaces around either input are not part of the
        // credentials.
        map.put("UserNumber", edtPhone.getText().toString().trim());
        map.put("UserPass", edtPassword.getText().toString().trim());
        HttpUtil.post(PasswordLoginActivity.this, UrlConstants.passwordLoginUrl, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                if (dialog != null) {
                    dialog.dismissDialog();
                }
                System.out.println("密码登录数据" + result.toString());
                LoginBean bean =  JsonUtil.getEntry(result.toString(),LoginBean.class);
                // Only code 200 counts as success; every other code shows the server message
                // instead.
                if (bean.code == 200) {
                    //设置别名和标签
                    TagAliasCallback.setTagAndAlias(PasswordLoginActivity.this, bean.data.userInfoEx.userId + "");
                    SpUtils.setBoolean(PasswordLoginActivity.this, "isLogin", true);
                    // A failure while saving the user data is only printed, so navigation still
                    // happens with isLogin already set to true.
                    try {
                        SpUtils.saveLoginBean(PasswordLoginActivity.this,
                                "user", bean.data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Intent intent = new Intent();
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    IntentManager.drawwerSlidingAct(PasswordLoginActivity.this, intent);
                    // Result code 0 goes back to a caller that started this screen for a result,
                    // and finish then closes the login screen.
                    setResult(0, intent);
                    finish();
                } else {
                    // Appending an empty string means a null message is shown as the text "null"
                    // instead of being passed as null.
                    ToastUtil.shortShow(PasswordLoginActivity.this, bean.msg+"");
                }

                System.out.println("密码登录数据" + result.toString());
            }

            @Override
            public void onError(Exception error, String msg) {
                if (dialog != null) {
                    dialog.dismissDialog();
                }
                System.out.println("密码登录失败" + error.getMessage());
                ToastUtil.shortShow(PasswordLoginActivity.this, "密码登录获取失败");
            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Push is stopped whenever this screen is destroyed, which includes the finish after a
        // successful login.
        JPushInterface.stopPush(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.resumePush(this);
    }




    @Override
    protected void onPause() {
        JPushInterface.onPause(this);
        super.onPause();
    }


}
