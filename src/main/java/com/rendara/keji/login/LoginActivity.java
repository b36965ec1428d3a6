/*
 * Logs a user in with a phone number and an SMS code. An image captcha is loaded from a URL ending
 * in the current time, and that same time is sent as Token with the captcha text when asking for
 * the SMS code. A successful request disables the code button until the countdown callbacks turn
 * it back on. On a successful login the push alias is set, the user is stored through SpUtils, the
 * main screen opens and this page finishes; any failure shows a toast and leaves the form as it
 * is.
 */
package com.rendara.keji.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendara.R;
import com.rendara.keji.JPush.TagAliasCallback;
import com.rendara.keji.ToastUtil;
import com.rendara.keji.bean.CommonBean;
import com.rendara.keji.dialog.LoadingDialog;
import com.rendara.keji.glideUtil.GlideHelper;
import com.rendara.keji.globalConstant.UrlConstants;
import com.rendara.keji.httputil.HttpUtil;
import com.rendara.keji.manager.IntentManager;
import com.rendara.keji.timecountUtil.TimeCountUtil;
import com.rendara.keji.util.SpUtils;
import com.rendara.keji.util.json.JsonUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录界面：手机号+短信验证码登录（一键登录）
 * 获取短信验证码要先填图形验证码，图形验证码和短信请求用同一个时间戳作Token；
 * 登录成功后保存用户信息，进入首页并关闭本页。可以转到密码登录和手机注册。
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener, TimeCountUtil.onTimeHandle {

    private TextView tvBack;
    private EditText edtPhone;
    private EditText edtCode;//图形验证码
    private ImageView ivCode;
    private EditText edtVerificationCode;//短信验证码
    private TextView tvVerificationCode;
    private CheckBox cb_argement;
    private TextView tvYonghuXieyi;
    private TextView tvLogin;
    private TextView tvPasswordLogin;
    private TextView tvRegister;

    /**
     * Must stay equal to the time in the captcha URL now on screen; it is reset together with the
     * image at each refresh.
     */
    private long time;//token获取图形验证码时的时间
    private TimeCountUtil timeCountUtil;
    private LoadingDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_login);
        initView();
    }

    private void initView() {
        tvBack = (TextView) findViewById(R.id.tv_back);
        edtPhone = (EditText) findViewById(R.id.edt_phone);
        edtCode = (EditText) findViewById(R.id.edt_code);
        ivCode = (ImageView) findViewById(R.id.iv_code);
        edtVerificationCode = (EditText) findViewById(R.id.edt_verification_code);
        tvVerificationCode = (TextView) findViewById(R.id.tv_verification_code);
        cb_argement = (CheckBox) findViewById(R.id.cb_argement);
        tvYonghuXieyi = (TextView) findViewById(R.id.tv_yonghu_xieyi);
        tvLogin = (TextView) findViewById(R.id.tv_login);
        tvPasswordLogin = (TextView) findViewById(R.id.tv_password_login);
        tvRegister = (TextView) findViewById(R.id.tv_register);

        tvBack.setOnClickListener(this);
        ivCode.setOnClickListener(this);
        tvVerificationCode.setOnClickListener(this);
        tvYonghuXieyi.setOnClickListener(this);
        tvLogin.setOnClickListener(this);
        tvPasswordLogin.setOnClickListener(this);
        tvRegister.setOnClickListener(this);

        // Drives onTimeTick and onTimeFinish once started after a code is sent; cancelled in
        // onDestroy.
        timeCountUtil = new TimeCountUtil(90000, 1000, this);
        time = System.currentTimeMillis();
        // The time suffix makes each captcha URL distinct from the one before.
        GlideHelper.setImageViewCodeUrl(this, UrlConstants.YanZhengCode + time, ivCode);
    }

    @Override
    public void onClick(View view) {
        // One empty intent serves whichever case needs to pass extras or start a screen.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.iv_code://刷新图形验证码
                time = System.currentTimeMillis();
                GlideHelper.setImageViewCodeUrl(this, UrlConstants.YanZhengCode + time, ivCode);
                break;
            case R.id.tv_verification_code://获取短信验证码
                // The phone number is checked first, then the captcha text; the SMS code field is
                // not needed yet.
                if (TextUtils.isEmpty(edtPhone.getText().toString().trim())) {
                    ToastUtil.shortShow(this, "请输入手机号");
                } else if (TextUtils.isEmpty(edtCode.getText().toString().trim())) {
                    ToastUtil.shortShow(this, "请输入图形验证码");
                } else {
                    getYanZhengCode();
                }
                break;
            case R.id.tv_login:
                // The agreement box is checked before the fields, so an unchecked box shows its
                // toast even when the form is empty.
                if (!cb_argement.isChecked()) {
                    ToastUtil.shortShow(this, "是否阅读并同意《用户服务协议》");
                } else if (TextUtils.isEmpty(edtPhone.getText().toString().trim())
                        || TextUtils.isEmpty(edtVerificationCode.getText().toString().trim())) {
                    ToastUtil.shortShow(this, "请输入相关信息");
                } else {
                    verificationCodeLogin();
                }
                break;
            case R.id.tv_yonghu_xieyi:
                intent.putExtra("title", "用户协议");
                intent.putExtra("web_url", UrlConstants.LoginUserAgreementUrl);
                IntentManager.commonWebViewActivity(this, intent);
                break;
            case R.id.tv_password_login:
                IntentManager.passwordLoginActivity(this, intent);
                break;
            case R.id.tv_register:
                IntentManager.mobileRegisterActivity(this, intent);
                break;
            default:
        }
    }

    //获取短信验证码
    private void getYanZhengCode() {
        Map<String, Object> map = new HashMap<>();
        // Sent as the same number appended to the captcha URL, which ties this request to the
        // image on screen.
        map.put("Token", time);
        map.put("PhoneNumber", edtPhone.getText().toString().trim());
        map.put("code", edtCode.getText().toString().trim());
        HttpUtil.post(this, UrlConstants.VerificationCode, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                CommonBean bean = JsonUtil.getEntry(result, CommonBean.class);
                if (bean != null && bean.code == 200) {
                    // Stays disabled until onTimeFinish, so no second code can be asked for during
                    // the countdown.
                    tvVerificationCode.setFocusable(false);
                    tvVerificationCode.setEnabled(false);
                    timeCountUtil.start();
                } else {
                    // A body that does not parse shows a generic failure; a parsed one shows the
                    // server's msg.
                    ToastUtil.shortShow(LoginActivity.this, bean == null ? "验证码获取失败" : bean.msg + "");
                }
            }

            @Override
            public void onError(Exception error, String msg) {
                ToastUtil.shortShow(LoginActivity.this, "验证码获取失败");
            }
        });
    }

    //手机号+短信验证码登录
    private void verificationCodeLogin() {
        // A new dialog for each attempt; both callbacks dismiss it before anything else.
        dialog = new LoadingDialog(this);
        dialog.setTvLoadDialog("正在登录");
        dialog.showDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("PhoneNumber", edtPhone.getText().toString().trim());
        map.put("Code", edtVerificationCode.getText().toString().trim());
        HttpUtil.post(this, UrlConstants.YiJianLogin, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                if (dialog != null) {
                    dialog.dismissDialog();
                }
                LoginBean bean = JsonUtil.getEntry(result, LoginBean.class);
                // Success needs code 200 and a data object; any other reply is treated as a failed
                // login.
                if (bean != null && bean.code == 200 && bean.data != null) {
                    //设置别名和标签
                    if (bean.data.userInfoEx != null) {
                        // The user id becomes the push alias; without userInfoEx the login still
                        // goes on, just with no alias.
                        TagAliasCallback.setTagAndAlias(LoginActivity.this, bean.data.userInfoEx.userId + "");
                    }
                    // The flag is written before the user. If saving throws, the flag is true with
                    // no stored user, which DrawwerSlidingActivity.isLogin still treats as logged
                    // out.
                    SpUtils.setBoolean(LoginActivity.this, "isLogin", true);
                    try {
                        SpUtils.saveLoginBean(LoginActivity.this, "user", bean.data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Intent intent = new Intent();
                    // CLEAR_TOP brings a main screen already in this task to the front and drops
                    // the screens above it, instead of stacking a second one.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    IntentManager.drawwerSlidingAct(LoginActivity.this, intent);
                    // Result code 0 goes back to a caller that started this page for a result.
                    setResult(0, intent);
                    finish();
                } else {
                    ToastUtil.shortShow(LoginActivity.this, bean == null ? "登录失败" : bean.msg + "");
                }
            }

            @Override
            public void onError(Exception error, String msg) {
                if (dialog != null) {
                    dialog.dismissDialog();
                }
                // Network and HTTP errors all show the same toast; the msg argument is not shown.
                ToastUtil.shortShow(LoginActivity.this, "登录失败");
            }
        });
    }

    @Override
    public void onTimeTick(long remaining) {
        // remaining is shown as given, followed by the retry text.
        tvVerificationCode.setText(remaining + "S后再次获取");
    }

    @Override
    public void onTimeFinish() {
        // Re-enables what getYanZhengCode's onSuccess disabled.
        tvVerificationCode.setFocusable(true);
        tvVerificationCode.setEnabled(true);
        tvVerificationCode.setText("再次获取验证码");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so no tick reaches this page's views after it is destroyed.
        timeCountUtil.cancel();
    }
}
