/*
 * Resets a forgotten password by phone number. A captcha image is loaded into ivCode from
 * UrlConstants.YanZhengCode with the current time appended, and that same time is sent as Token
 * when a verification code is requested. Reloading the image by tapping it therefore also changes
 * the Token. A successful code request starts the countdown, which relabels the code button
 * through onTimeTick and onTimeFinish. The confirm button requires all five fields and matching
 * new passwords before SurePassWord posts the reset, and code 200 closes the screen. Other buttons
 * go back or open a help web page.
 */
package com.rendara.keji.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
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
import com.rendara.keji.manager.IntentManager;
import com.rendara.keji.timecountUtil.TimeCountUtil;
import com.rendara.keji.util.json.JsonUtil;

import java.util.HashMap;
import java.util.Map;

public class NeedHelpActivity extends AppCompatActivity implements TimeCountUtil.onTimeHandle {

    @BindView(R.id.edt_phone)
    EditText edtPhone;
    @BindView(R.id.edt_code)
    EditText edtCode;
    @BindView(R.id.edt_verification_code)
    EditText edtVerificationCode;
    @BindView(R.id.edt_set_new_password)
    EditText edtSetNewPassword;
    @BindView(R.id.edt_again_sure_password)
    EditText edtAgainSurePassword;
    @BindView(R.id.tv_back)
    TextView tvBack;
    @BindView(R.id.tv_reset_password)
    TextView tvResetPassword;
    @BindView(R.id.tv_consult_customer_service)
    TextView tvConsultCustomerService;
    @BindView(R.id.iv_code)
    ImageView ivCode;
    @BindView(R.id.tv_verification_code)
    TextView tvVerificationCode;
    @BindView(R.id.tv_sure)
    TextView tvSure;
    /**
     * Created once in initView; a successful code request starts it and onDestroy cancels it.
     */
    private TimeCountUtil timeCountUtil;
    /**
     * Appended to the captcha image url and sent as Token, so it changes together with the image.
     * Only initView and a tap on the image set it.
     */
    private long time;
    /**
     * Loading dialog for the reset request; both callbacks dismiss it.
     */
    private LoadingDialog dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_need_help);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        timeCountUtil=new TimeCountUtil(90000, 1000,this);
        time=System.currentTimeMillis();
        // For example, with time 12345 the image url is YanZhengCode followed by 12345, and the
        // next code request sends 12345 as Token.
        GlideHelper.setImageViewCodeUrl(NeedHelpActivity.this,UrlConstants.YanZhengCode+time,ivCode);
    }
    /**
     * Seven view ids share this handler; only the help web page case fills and uses the intent
     * created first.
     */
    @OnClick({R.id.tv_sure,R.id.tv_back,R.id.tv_verification_code,R.id.iv_code,R.id.tv_reset_password,R.id.tv_consult_customer_service,R.id.tv_zhaokefu})
    public void onClick(View view){
        Intent intent=new Intent();
        switch (view.getId()){
            case R.id.tv_sure:
                // All five fields must be non-empty, checked without trimming. The two new
                // passwords must then match after trimming, so "abc " and "abc" count as a match.
                if (!TextUtils.isEmpty(edtPhone.getText().toString()) && !TextUtils.isEmpty(edtCode.getText().toString())&&!TextUtils.isEmpty(edtVerificationCode.getText().toString())&&!TextUtils.isEmpty(edtSetNewPassword.getText().toString())&&!TextUtils.isEmpty(edtAgainSurePassword.getText().toString())){
                    if (edtSetNewPassword.getText().toString().trim().equals(edtAgainSurePassword.getText().toString().trim())){
                        SurePassWord();
                    }else {
                        ToastUtil.shortShow(NeedHelpActivity.this, "两次输入的密码不一致,请重试！");
                    }
                }else {
                    ToastUtil.shortShow(NeedHelpActivity.this, "请输入相关信息");
                }
                break;
            case R.id.tv_zhaokefu:
                intent.putExtra("title","星语小助理");
                intent.putExtra("web_url","http://www.dream-app.example/service/kf.html");
                IntentManager.commonWebViewActivity(NeedHelpActivity.this, intent);
                break;
            case R.id.tv_back:
                finish();
                break;
            case R.id.iv_code:
                // Loads a fresh captcha and renews time; the next code request sends the new value
                // as Token.
                time=System.currentTimeMillis();
                GlideHelper.setImageViewCodeUrl(NeedHelpActivity.this,UrlConstants.YanZhengCode+time,ivCode);
                break;
            case R.id.tv_verification_code:
                // A code request needs only the phone number and the captcha text; the received
                // code and password fields are checked later, on confirm.
                if (TextUtils.isEmpty(edtPhone.getText().toString())){
                    ToastUtil.shortShow(NeedHelpActivity.this, "请输入手机号");
                }else if(TextUtils.isEmpty(edtCode.getText().toString())){
                    ToastUtil.shortShow(NeedHelpActivity.this, "请输入图形验证码");
                }else {
                    getYanZhengCode();
                }

                break;
        }
    }

    private void getYanZhengCode() {
        Map<String, Object> map = new HashMap<>();
        // Token is the timestamp of the captcha currently shown and code is the typed captcha
        // text. These are the same keys the registration screen sends to the same url.
        map.put("Token",time);
        map.put("PhoneNumber",edtPhone.getText().toString().trim());
        map.put("code",edtCode.getText().toString().trim());
        HttpUtil.post(NeedHelpActivity.this, UrlConstants.VerificationCode, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                CommonBean bean = JsonUtil.getEntry(result.toString(), CommonBean.class);
                // Code 200 disables the button and starts the countdown. Other codes and failures
                // only show a toast, so the user can correct the captcha and retry.
                if (bean.code==200){
                    tvVerificationCode.setEnabled(false);
                    timeCountUtil.start();
                }else{
                    ToastUtil.shortShow(NeedHelpActivity.this, bean.msg);
                }
                System.out.println("验证码数据" + result.toString());
            }

            @Override
            public void onError(Exception error, String msg) {
                System.out.println("验证码失败" + error.getMessage());
                ToastUtil.shortShow(NeedHelpActivity.this, "验证码获取失败");
            }
        });
    }

    /**
     * 密码重置
     */
    private void SurePassWord() {
        // Shown before the request so the user sees progress until a callback dismisses it.
        dialog = new LoadingDialog(NeedHelpActivity.this);
        dialog.setTvLoadDialog("正在重置");
        dialog.showDialog();
        Map<String, Object> map = new HashMap<>();
        // The reset sends the received code as Code and the new password as PassWord; the captcha
        // text is not part of this request.
        map.put("PhoneNumber",edtPhone.getText().toString().trim());
        map.put("Code",edtVerificationCode.getText().toString().trim());
        map.put("PassWord",edtSetNewPassword.getText().toString().trim());
        HttpUtil.post(NeedHelpActivity.this, UrlConstants.resetPasswordUrl, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                if (dialog != null) {
                    dialog.dismissDialog();
                }
                CommonBean bean = JsonUtil.getEntry(result.toString(), CommonBean.class);
                // Only code 200 closes the screen; other codes show the server's msg and keep the
                // input for another try.
                if (bean.code==200){
                    finish();
                }else{
                    ToastUtil.shortShow(NeedHelpActivity.this, bean.msg);
                }
                System.out.println("重置密码数据" + result.toString());
            }

            @Override
            public void onError(Exception error, String msg) {
                if (dialog != null) {
                    dialog.dismissDialog();
                }
                System.out.println("重置密码失败" + error.getMessage());
                ToastUtil.shortShow(NeedHelpActivity.this, "重置密码失败");
            }
        });
    }
    @Override
    public void onTimeTick(long remaining) {
        // Ticks change only focusability and text. The button stays disabled because the success
        // path disabled it before starting the countdown; a tick with remaining 30 shows 30S
        // followed by the wait text.
        tvVerificationCode.setFocusable(false);
        tvVerificationCode.setText(remaining + "S" + "后再次获取");
    }

    @Override
    public void onTimeFinish() {
        // Re-enables the button so another code can be requested once the countdown ends.
        tvVerificationCode.setEnabled(true);
        tvVerificationCode.setText("再次获取验证码");
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the countdown so no further ticks reach this activity's views after it is
        // destroyed.
        timeCountUtil.cancel();
    }
}
