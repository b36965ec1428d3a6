/*
 * Resets the password for a phone number in two requests. On start a timestamp is taken as a token
 * and used to load a graphic captcha. getYanZhengCode posts that token with the phone number and
 * the typed captcha to get a verification code, then disables the button and starts a countdown
 * whose ticks and finish update the button text. SurePassWord posts the phone number, verification
 * code and new password once the agreement box, the five fields and the password match have passed
 * their checks. On success the stored login is cleared and the login screen opens.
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
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rendara.R;
import com.rendara.keji.ToastUtil;
import com.rendara.keji.bean.CommonBean;
import com.rendara.keji.dialog.LoadingDialog;
import com.rendara.keji.glideUtil.GlideHelper;
import com.rendara.keji.globalConstant.UrlConstants;
import com.rendara.keji.httputil.HttpUtil;
import com.rendara.keji.login.LoginActivity;
import com.rendara.keji.manager.IntentManager;
import com.rendara.keji.timecountUtil.TimeCountUtil;
import com.rendara.keji.util.SpUtils;
import com.rendara.keji.util.json.JsonUtil;

import java.util.HashMap;
import java.util.Map;

//重置密码界面
public class ResetCipherActivity extends AppCompatActivity implements TimeCountUtil.onTimeHandle {
    @BindView(R.id.tv_sure)
    TextView tvSure;
    @BindView(R.id.tv_consult_customer_service)
    TextView tvConsultCustomerService;
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.tv_verification_code)
    TextView tvVerificationCode;
    @BindView(R.id.tv_reset_password)
    TextView tvResetPassword;
    @BindView(R.id.edt_set_new_password)
    EditText edtSetNewPassword;
    @BindView(R.id.cb_argement)
    CheckBox cb_argement;
    @BindView(R.id.edt_again_sure_password)
    EditText edtAgainSurePassword;
    @BindView(R.id.edt_phone)
    EditText edtPhone;
    @BindView(R.id.edt_verification_code)
    EditText edtVerificationCode;
    @BindView(R.id.edt_code)
    EditText edtCode;
    private long time;//token获取验证码时的时间
    @BindView(R.id.iv_code)
    ImageView ivCode;
    private TimeCountUtil timeCountUtil;
    private LoadingDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_reset_cipher);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // The countdown is created once here, with 90000 and 1000, and is only started after a
        // code request succeeds.
        timeCountUtil = new TimeCountUtil(90000, 1000, this);
        time = System.currentTimeMillis();
        // The image address is YanZhengCode with the token appended. For example, a time of 12345
        // loads YanZhengCode followed by 12345, and the same 12345 is later posted as Token.
        GlideHelper.setImageViewCodeUrl(ResetCipherActivity.this, UrlConstants.YanZhengCode + time, ivCode);
    }

    @OnClick({2131624151, 2131624208, 2131624145, 2131624210, 2131624137, 2131624292, 2131624293, 2131624144})
    public void onClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.tv_sure:
                // With the agreement box unticked, nothing else is checked and only the agreement
                // prompt appears.
                if ((cb_argement.isChecked())) {
                    if (TextUtils.isEmpty(edtPhone.getText().toString()) || TextUtils.isEmpty(edtCode.getText().toString())
                            || TextUtils.isEmpty(edtVerificationCode.getText().toString()) || TextUtils.isEmpty(edtSetNewPassword.getText().toString())
                            || TextUtils.isEmpty(edtAgainSurePassword.getText().toString())) {
                        ToastUtil.shortShow(ResetCipherActivity.this, "请输入相关信息");
                    } else {
                        // The passwords are compared after trimming, so "abc " and "abc" count as
                        // equal, and the trimmed value is what SurePassWord sends.
                        if (!edtSetNewPassword.getText().toString().trim().equals(edtAgainSurePassword.getText().toString().trim())) {
                            ToastUtil.shortShow(ResetCipherActivity.this, "两次输入的密码不一致,请重试！");
                        } else {
                            SurePassWord();
                        }
                    }
                } else {
                    ToastUtil.shortShow(ResetCipherActivity.this, "是否阅读并同意《用户服务协议》");
                }
                break;
            case R.id.tv_zhaokefu:
                intent.putExtra("title", "遇梦小助理");
                intent.putExtra("web_url", "http://www.site-host.example/app/kf.html");
                IntentManager.commonWebViewActivity(ResetCipherActivity.this, intent);
                break;
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_yonghu_xieyi:
                intent.putExtra("title", "用户协议");
                intent.putExtra("web_url", "http://www.site-host.example/app/tk1.html");
                IntentManager.commonWebViewActivity(ResetCipherActivity.this, intent);
                break;
            // 刷新验证码
            case R.id.iv_code:
                // A new timestamp gives a new image address, so the captcha reloads, and any later
                // code request sends this new value as its token.
                time = System.currentTimeMillis();
                GlideHelper.setImageViewCodeUrl(ResetCipherActivity.this, UrlConstants.YanZhengCode + time, ivCode);
                break;
            //获取验证码
            case R.id.tv_verification_code:
                // The phone number is checked before the captcha text, so only the first missing
                // input is reported.
                if (TextUtils.isEmpty(edtPhone.getText().toString())) {
                    ToastUtil.shortShow(ResetCipherActivity.this, "请输入手机号");
                } else if (TextUtils.isEmpty(edtCode.getText().toString())) {
                    ToastUtil.shortShow(ResetCipherActivity.this, "请输入图形验证码");
                } else {
                    getYanZhengCode();
                }
                break;
            default:
        }
    }

    //获取验证码server层
    private void getYanZhengCode() {
        Map<String, Object> map = new HashMap<>();
        // The token is read from the same field that built the image address, so it always matches
        // the captcha currently on screen.
        map.put("Token", time);
        map.put("PhoneNumber", edtPhone.getText().toString().trim());
        map.put("code", edtCode.getText().toString().trim());
        HttpUtil.post(ResetCipherActivity.this, UrlConstants.VerificationCode, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                CommonBean bean = JsonUtil.getEntry(result.toString(), CommonBean.class);
                if (bean.code == 200) {
                    // The button is disabled before the countdown starts so it cannot be tapped
                    // again; only onTimeFinish enables it.
                    tvVerificationCode.setEnabled(false);
                    // 获取成功开始读秒
                    timeCountUtil.start();
                } else {
                    ToastUtil.shortShow(ResetCipherActivity.this, bean.msg);
                }
                System.out.println("验证码数据" + result.toString());
            }

            @Override
            public void onError(Exception error, String msg) {
                System.out.println("验证码失败" + error.getMessage());
                ToastUtil.shortShow(ResetCipherActivity.this, "验证码获取失败");
            }
        });
    }

    //设置密码server层
    private void SurePassWord() {
        // A new loading dialog is made for each attempt, and both callbacks dismiss it before
        // handling the outcome.
        dialog = new LoadingDialog(this);
        dialog.setTvLoadDialog("正在重置");
        dialog.showDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("PhoneNumber", edtPhone.getText().toString().trim());
        // Only the verification code is sent here, because the captcha text and token were used
        // just for the code request.
        map.put("Code", edtVerificationCode.getText().toString().trim());
        map.put("PassWord", edtSetNewPassword.getText().toString().trim());

        HttpUtil.post(ResetCipherActivity.this, UrlConstants.resetPasswordUrl, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                if (dialog != null) {
                    dialog.dismissDialog();
                }
                CommonBean bean = JsonUtil.getEntry(result.toString(), CommonBean.class);
                if (bean.code == 200) {
                    // The saved user data and the login flag are removed, so no stored session is
                    // left after the password change.
                    SpUtils.remove(ResetCipherActivity.this, "user");
                    SpUtils.remove(ResetCipherActivity.this, "isLogin");
                    Intent intent = new Intent();
                    intent.setClass(ResetCipherActivity.this,LoginActivity.class);
                    // CLEAR_TOP brings an existing login screen in the task forward and removes
                    // the activities above it, and finish closes this screen as well.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();

                } else {
                    ToastUtil.shortShow(ResetCipherActivity.this, bean.msg);
                }
                System.out.println("重置密码数据" + result.toString());

            }

            @Override
            public void onError(Exception error, String msg) {
                if (dialog != null) {
                    dialog.dismissDialog();
                }
                System.out.println("重置密码失败" + error.getMessage());
                ToastUtil.shortShow(ResetCipherActivity.this, "重置密码失败");
            }
        });
    }


    @Override
    public void onTimeTick(long remaining) {

        // The remaining value is shown with an S suffix, e.g. 30 shows as 30S plus the wait text,
        // and focus is removed while counting.
        tvVerificationCode.setFocusable(false);
        tvVerificationCode.setText((remaining) + "S后再次获取");
    }

    @Override
    public void onTimeFinish() {
        // Focus and enabled state are both restored, undoing the setEnabled(false) from the
        // success callback and the setFocusable(false) from each tick.
        tvVerificationCode.setFocusable(true);
        tvVerificationCode.setEnabled(true);
        tvVerificationCode.setText("再次获取验证码");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is built in onCreate, so it is non-null here; cancelling it keeps the
        // countdown from outliving this screen.
        timeCountUtil.cancel();
    }
}
