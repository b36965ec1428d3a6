/*
 * Registers a new account by phone number. The user first requests a verification code through an
 * image-captcha dialog, then submits password, code, age and sex. Tapping the code button opens
 * ImageCancelOkDialog, built with the current time. Its OK button hands the typed captcha to
 * getYanZhengCode, which posts it with the phone number and the time field as Token. On success
 * the dialog closes and the countdown's callbacks lock and relabel the code button. RegisterLogin
 * posts the form and finishes the activity on code 200; the countdown is cancelled in onDestroy.
 */
package com.rendara.keji.login.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rendara.R;
import com.rendara.keji.ToastUtil;
import com.rendara.keji.bean.CommonBean;
import com.rendara.keji.dialog.ImageCancelOkDialog;
import com.rendara.keji.globalConstant.UrlConstants;
import com.rendara.keji.httputil.HttpUtil;
import com.rendara.keji.timecountUtil.TimeCountUtil;
import com.rendara.keji.util.json.JsonUtil;

import java.util.HashMap;
import java.util.Map;

public class MobileRegisterActivity extends AppCompatActivity implements TimeCountUtil.onTimeHandle {
    @BindView(R.id.edt_phone)
    EditText edtPhone;
    @BindView(R.id.edt_password)
    EditText edtPassword;
    @BindView(R.id.agin_verification_code)
    EditText aginVerificationCode;
    @BindView(R.id.edt_verification_code)
    EditText edt_verification_code;
    @BindView(R.id.tv_sure_login)
    TextView tvSureLogin;
    @BindView(R.id.tv_verification_code)
    TextView tv_verification_code;
    @BindView(R.id.edt_name)
    EditText edtName;
    @BindView(R.id.rg_sex)
    RadioGroup rgSex;
    @BindView(R.id.rb_man)
    RadioButton rbMan;
    @BindView(R.id.rb_woman)
    RadioButton rbWoman;
    @BindView(R.id.edt_age)
    EditText edtAge;
    /**
     * Created once in initView and reused for every code request. A successful request starts it,
     * and onDestroy cancels it.
     */
    private TimeCountUtil timeCountUtil;
    /**
     * Captcha dialog from the latest tap on the code button. Each tap replaces it, and both
     * request callbacks dismiss it on code 200.
     */
    private ImageCancelOkDialog imageCancelOkDialog;
    /**
     * Links the captcha dialog to the code request. It is set when the dialog opens, overwritten
     * by the dialog's getLongTime on OK, and then sent as Token.
     */
    private long time;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_mobile_register);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        // Has to exist before any code request succeeds, because that success path calls start on
        // it and onDestroy calls cancel.
        timeCountUtil=new TimeCountUtil(90000, 1000,this);
    }

    @OnClick({R.id.tv_verification_code,R.id.tv_sure_login})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.tv_verification_code:
                // The phone number is checked after trimming, so a number made only of spaces is
                // rejected before any dialog opens.
                if (TextUtils.isEmpty(edtPhone.getText().toString().trim())){
                    ToastUtil.shortShow(this, "请输入手机号");
                }else {
                    time=System.currentTimeMillis();
                    imageCancelOkDialog=new ImageCancelOkDialog(MobileRegisterActivity.this,time);
                    imageCancelOkDialog.show();
                    //取消
                    imageCancelOkDialog.setCanel("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            imageCancelOkDialog.dismiss();
                        }
                    });
                    //确定
                    imageCancelOkDialog.setOk("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // An empty captcha leaves the dialog open with a toast. Otherwise the
                            // dialog's own time replaces the field before the request, so Token
                            // carries getLongTime's value rather than the one stored when the
                            // dialog opened.
                            if ("".equals(imageCancelOkDialog.getEdtContent())){
                                ToastUtil.shortShow(MobileRegisterActivity.this,"请输入图形验证码");
                            }else {
                                time=imageCancelOkDialog.getLongTime();
                                getYanZhengCode(imageCancelOkDialog.getEdtContent());
                            }
                        }
                    });

                }
                break;
            case R.id.tv_sure_login:
                // Sends whatever the fields hold; any rejection comes back from the server as
                // bean.msg.
                RegisterLogin();
                break;
        }
    }

    /**
     * 注册登录
     */
    private void RegisterLogin() {
        Map<String, Object> map = new HashMap<>();
        map.put("UserPass",edtPassword.getText().toString().trim());
        map.put("PhoneNumber",edtPhone.getText().toString().trim());
        map.put("Code",edt_verification_code.getText().toString().trim());
        // Flag and UserNumber are sent as the fixed string "1" on every registration.
        map.put("Flag","1");
        map.put("UserNumber","1");
        map.put("UserAge",edtAge.getText().toString().trim());
        // UserSex is added only for a checked button; with neither checked, the request carries no
        // UserSex key.
        if(rbMan.isChecked()){
            map.put("UserSex","男");
        }
        if(rbWoman.isChecked()){
            map.put("UserSex","女");
        }
        HttpUtil.post(MobileRegisterActivity.this, UrlConstants.RegisterUrl, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                CommonBean bean = JsonUtil.getEntry(result.toString(), CommonBean.class);
                // Code 200 closes the captcha dialog if one was opened and finishes the activity.
                // Other codes, and failures, only show a toast and leave the form filled for
                // another try.
                if (bean.code==200){
                    if (imageCancelOkDialog!=null){
                        imageCancelOkDialog.dismiss();
                    }
                    finish();
                }else{
                    ToastUtil.shortShow(MobileRegisterActivity.this, bean.msg);
                }
            }

            @Override
            public void onError(Exception error, String msg) {
                System.out.println("注册失败" + error.getMessage());
                ToastUtil.shortShow(MobileRegisterActivity.this, "注册失败");
            }
        });
    }

    private void getYanZhengCode(String content) {
        Map<String, Object> map = new HashMap<>();
        map.put("Token",time);
        map.put("PhoneNumber",edtPhone.getText().toString().trim());
        map.put("code",content);
        HttpUtil.post(MobileRegisterActivity.this, UrlConstants.VerificationCode, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                CommonBean bean = JsonUtil.getEntry(result.toString(), CommonBean.class);
                // On code 200 the dialog closes and the countdown starts, and the ticks then lock
                // the button. Other codes and failures leave the dialog open so the user can
                // correct the captcha and retry.
                if (bean.code==200){
                    if (imageCancelOkDialog!=null){
                        imageCancelOkDialog.dismiss();
                    }
                    tv_verification_code.setFocusable(false);
                    timeCountUtil.start();
                }else{
                    ToastUtil.shortShow(MobileRegisterActivity.this, bean.msg);
                }
                System.out.println("验证码数据" + result.toString());
            }

            @Override
            public void onError(Exception error, String msg) {
                System.out.println("验证码失败" + error.getMessage());
                ToastUtil.shortShow(MobileRegisterActivity.this, "验证码获取失败");
            }
        });
    }

    /**
     * Label is remaining + "S" + the wait text. A tick with remaining 42 shows 42S followed by
     * that text.
     */
    @Override
    public void onTimeTick(long remaining) {
        // The button is disabled on every tick so it stays blocked for the whole countdown.
        tv_verification_code.setFocusable(false);
        tv_verification_code.setEnabled(false);
        tv_verification_code.setText(remaining + "S" + "后再次获取");
    }

    @Override
    public void onTimeFinish() {
        // Restores focusability and enabled state that the ticks removed, so a new code can be
        // requested.
        tv_verification_code.setFocusable(true);
        tv_verification_code.setEnabled(true);
        tv_verification_code.setText("再次获取验证码");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the countdown so no further ticks reach this activity's views after it is
        // destroyed.
        timeCountUtil.cancel();
    }
}
