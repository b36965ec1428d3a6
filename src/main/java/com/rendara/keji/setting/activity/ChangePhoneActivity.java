/*
 * Runs the change-phone-number flow. The user types the old number, the new number and an image
 * captcha, then requests an SMS code for the new number. After that they submit all of it together
 * with the stored account credentials. A single timestamp, newTime, ties the captcha image to the
 * code request: it is appended to the image URL and sent back as the "Token". A countdown disables
 * the request button after a successful send. On success the saved login is cleared and the user
 * is sent to the login screen.
 */
package com.rendara.keji.setting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendara.R;
import com.rendara.keji.ToastUtil;
import com.rendara.keji.base.view.TitleBarActivity;
import com.rendara.keji.bean.CommonBean;
import com.rendara.keji.dialog.LoadingDialog;
import com.rendara.keji.glideUtil.GlideHelper;
import com.rendara.keji.globalConstant.UrlConstants;
import com.rendara.keji.httputil.HttpUtil;
import com.rendara.keji.login.LoginActivity;
import com.rendara.keji.login.LoginBean;
import com.rendara.keji.timecountUtil.TimeCountUtil;
import com.rendara.keji.util.EditTextUtil;
import com.rendara.keji.util.SpUtils;
import com.rendara.keji.util.json.JsonUtil;

import java.util.HashMap;
import java.util.Map;

public class ChangePhoneActivity extends TitleBarActivity implements View.OnClickListener {


    /**
     * Old phone number, required for submit only.
     */
    EditText edtPhone;
    EditText edtNewPhone;
    TextView tvSure;
    /**
     * Holds the image captcha text, needed before an SMS code can be requested.
     */
    EditText edtNewCode;
    ImageView ivNewCode;
    /**
     * SMS code received on the new number, sent as "NewCode" on submit.
     */
    EditText edtNewVerificationCode;
    TextView tvNewVerificationCode;

    /**
     * Timestamp of the last captcha image load. It doubles as the token sent when asking for an
     * SMS code. Because every reload overwrites it, the token always matches the image currently
     * on screen.
     */
    private long newTime;
    private TimeCountUtil newTimeCountUtil;
    /**
     * Created lazily in changePhone and reused on repeated submits.
     */
    private LoadingDialog dialog;


    @Override
    protected int setContentView() {
        return R.layout.activity_change_phone;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init_View();
        initTitle();
    }

    private void init_View() {
        edtPhone = (EditText) findViewById(R.id.edt_phone);
        edtNewPhone = (EditText) findViewById(R.id.edt_new_phone);
        tvSure = (TextView) findViewById(R.id.tv_sure);
        tvSure.setOnClickListener(this);
        edtNewCode = (EditText) findViewById(R.id.edt_new_code);
        ivNewCode = (ImageView) findViewById(R.id.iv_new_code);

        edtNewVerificationCode = (EditText) findViewById(R.id.edt_new_verification_code);
        tvNewVerificationCode = (TextView) findViewById(R.id.tv_new_verification_code);

        tvNewVerificationCode.setOnClickListener(this);
        ivNewCode.setOnClickListener(this);

        // Countdown for the request button. The two numbers go to TimeCountUtil as given. Each
        // tick shows the remaining value with an "S" suffix and keeps the button disabled, and the
        // finish callback re-enables it with a retry label.
        newTimeCountUtil = new TimeCountUtil(90000, 1000, new TimeCountUtil.onTimeHandle() {
            @Override
            public void onTimeTick(long remaining) {
                tvNewVerificationCode.setFocusable(false);
                tvNewVerificationCode.setEnabled(false);
                tvNewVerificationCode.setText(remaining + "S后再次获取");
            }

            @Override
            public void onTimeFinish() {
                tvNewVerificationCode.setFocusable(true);
                tvNewVerificationCode.setEnabled(true);
                tvNewVerificationCode.setText("再次获取验证码");
            }
        });

        // Initial captcha. For example, if newTime is T, the image is requested from YanZhengCode
        // + T, and a later code request sends Token = T.
        newTime = System.currentTimeMillis();
        GlideHelper.setImageViewCodeUrl(this, UrlConstants.YanZhengCode + newTime, ivNewCode);

    }

    private void initTitle() {
        setTitle("更换手机号");
        showLeft(true);
        addLeftTitleBack();
        showTitleRight(false);
        showRight(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sure:
                // Checks run in order: old number, new number, SMS code. Only the first empty
                // field gets a toast, and changePhone runs only when all three are filled.
                if (EditTextUtil.isEditTextEmpty(edtPhone)) {
                    ToastUtil.shortShow(ChangePhoneActivity.this, "请输入旧手机号");
                } else if (EditTextUtil.isEditTextEmpty(edtNewPhone)) {
                    ToastUtil.shortShow(ChangePhoneActivity.this, "请输入新手机号");
                } else if (EditTextUtil.isEditTextEmpty(edtNewVerificationCode)) {
                    ToastUtil.shortShow(ChangePhoneActivity.this, "请输入新手机号验证码");
                } else {
                    changePhone();
                }
                break;
            // Tapping the captcha image loads a new one under a fresh timestamp. This also changes
            // the token used by the next code request.
            case R.id.iv_new_code:
                newTime = System.currentTimeMillis();
                GlideHelper.setImageViewCodeUrl(this, UrlConstants.YanZhengCode + newTime, ivNewCode);
                break;
            case R.id.tv_new_verification_code://新号
                // Emptiness is checked on the raw text, while the values sent are trimmed.
                if (TextUtils.isEmpty(edtNewPhone.getText().toString())) {
                    ToastUtil.shortShow(ChangePhoneActivity.this, "请输入新手机号");
                } else if (TextUtils.isEmpty(edtNewCode.getText().toString())) {
                    ToastUtil.shortShow(ChangePhoneActivity.this, "请输入新手机图形验证码");
                }else {
                    getYanZhengCode(newTime, edtNewPhone.getText().toString().trim(), edtNewCode.getText().toString().trim());
                }
                break;
        }
    }

    //更换手机号
    private void changePhone() {
        // Without a saved login nothing is sent and no message is shown. The stored userNumber and
        // userPass identify the account to the server.
        LoginBean.DataBean userBean = SpUtils.getLogin(this, "user");
        if (userBean != null) {
            if (dialog == null) {
                dialog = new LoadingDialog(this);
            }
            // Loading dialog stays up until onSuccess or onError dismisses it.
            dialog.setTvLoadDialog("更换中");
            dialog.showDialog();
            Map<String, Object> map = new HashMap<>();
            map.put("UserNumber", userBean.userNumber);
            map.put("UserPass", userBean.userPass);
            map.put("PhoneNumber", edtPhone.getText().toString().trim());
            map.put("NewPhoneNumber", edtNewPhone.getText().toString().trim());
            map.put("NewCode", edtNewVerificationCode.getText().toString().trim());
            HttpUtil.post(this, UrlConstants.updatePhoneNumberUrl, map, new HttpUtil.OnResultListener() {
                @Override
                public void onSuccess(String result) {
                    if (dialog != null) {
                        dialog.dismissDialog();
                    }
                    CommonBean bean = JsonUtil.getEntry(result.toString(), CommonBean.class);
                    // Only code 200 counts as success. Any other code shows the server's msg.
                    if (bean.code == 200) {
                        ToastUtil.shortShow(ChangePhoneActivity.this, "更换手机号成功！");
                        // Both saved keys are removed, so the app no longer holds a session after
                        // the number change and the user must log in again with the new number.
                        SpUtils.remove(ChangePhoneActivity.this,"user");//删掉用户
                        SpUtils.remove(ChangePhoneActivity.this,"isLogin");//删除isLogin
                        //跳转到登入界面
                        Intent intent = new Intent();
                        intent.setClass(ChangePhoneActivity.this, LoginActivity.class);
                        // FLAG_ACTIVITY_CLEAR_TOP clears activities above an existing
                        // LoginActivity in the task if one is there. finish then closes this
                        // screen.
                        intent.addFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                        ChangePhoneActivity.this.finish();
                    } else {
                        ToastUtil.shortShow(ChangePhoneActivity.this, bean.msg);
                    }
                }

                @Override
                public void onError(Exception error, String msg) {
                    if (dialog != null) {
                        dialog.dismissDialog();
                    }
                    ToastUtil.shortShow(ChangePhoneActivity.this, "更换手机失败");
                }
            });
        }

    }

    //获取验证码
    private void getYanZhengCode(long time, String number, String code) {
        Map<String, Object> map = new HashMap<>();
        // The captcha timestamp is sent as "Token" together with the typed captcha text so the two
        // can be matched.
        map.put("Token", time);
        map.put("PhoneNumber", number);
        map.put("code", code);
        HttpUtil.post(this, UrlConstants.VerificationCode, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                CommonBean bean = JsonUtil.getEntry(result.toString(), CommonBean.class);
                if (bean.code == 200) {
                    tvNewVerificationCode.setFocusable(false);
                    // The countdown starts only after the server accepts the request, so a
                    // rejected captcha leaves the button usable at once.
                    newTimeCountUtil.start();
                } else {
                    ToastUtil.shortShow(ChangePhoneActivity.this, bean.msg);
                }
                System.out.println("验证码数据" + result.toString());
            }

            @Override
            public void onError(Exception error, String msg) {
                System.out.println("验证码失败" + error.getMessage());
                ToastUtil.shortShow(ChangePhoneActivity.this, "验证码获取失败");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops further ticks from updating the button label after the screen is
        // destroyed.
        if (newTimeCountUtil != null) {
            newTimeCountUtil.cancel();
        }
    }
}
