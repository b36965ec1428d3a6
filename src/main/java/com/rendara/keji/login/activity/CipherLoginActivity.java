/*
 * Signs a user in with a phone number and password, then passes the server's login data to a web
 * page activity. One ButterKnife-bound click handler routes every button. The login button checks
 * the agreement box and both fields before passwordLogin posts the credentials. Other buttons open
 * the password-reset screen or the shared web-view screen. A successful login starts
 * LoginWebActivity for result with request code 0, and onActivityResult closes this screen when
 * that child answers with result 0. JPush is initialised on create and paused, resumed and stopped
 * along with the activity lifecycle.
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
import com.rendara.keji.ToastUtil;
import com.rendara.keji.dialog.LoadingDialog;
import com.rendara.keji.globalConstant.UrlConstants;
import com.rendara.keji.httputil.HttpUtil;
import com.rendara.keji.login.LoginBean;
import com.rendara.keji.login.view.LoginWebActivity;
import com.rendara.keji.manager.IntentManager;
import com.rendara.keji.timecountUtil.TimeCountUtil;
import com.rendara.keji.util.json.JsonUtil;

import java.util.HashMap;
import java.util.Map;

public class CipherLoginActivity extends AppCompatActivity implements TimeCountUtil.onTimeHandle {
    @BindView(R.id.edt_phone)
    EditText edtPhone;
    @BindView(R.id.edt_password)
    EditText edtPassword;
    @BindView(R.id.tv_login)
    TextView tvLogin;
    @BindView(R.id.cb_argement)
    CheckBox cb_argement;
    @BindView(R.id.tv_help)
    TextView tvHelp;
    @BindView(R.id.tv_yonghu_xieyi)
    TextView tvYonghuXieyi;
    /**
     * Loading dialog for the current login request; each passwordLogin call replaces it, and both
     * request callbacks dismiss it.
     */
    private LoadingDialog dialog;
    private TimeCountUtil timeCountUtil;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features have to be requested before setContentView, because Android refuses them
        // once content has been added.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_cipher_login);
        // Binding looks the views up in the inflated layout, so it must come after setContentView.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        //极光推送
        JPushInterface.init(getApplicationContext());
    }
    /**
     * One handler serves five views, dispatched by view id. Only the two web-view cases fill and
     * use the intent created first; the help case passes a fresh Intent of its own.
     */
    @OnClick({R.id.tv_back,R.id.tv_help,R.id.tv_login,R.id.tv_qingqiuzhiyuan,R.id.tv_yonghu_xieyi})
    public void onClick(View view){
        Intent intent = new Intent();
        switch (view.getId()){
            case R.id.tv_back:
                finish();
                break;
            case R.id.tv_login:  //密码登录
                // Login goes ahead only when the agreement box is ticked and neither field is
                // empty; otherwise a short toast is shown. Emptiness is checked on the raw text,
                // while passwordLogin sends the trimmed text.
                if (cb_argement.isChecked()){
                    if (TextUtils.isEmpty(edtPhone.getText().toString()) || TextUtils.isEmpty(edtPassword.getText().toString())){
                        ToastUtil.shortShow(this, "请输入相关信息");
                    }else {
                        passwordLogin();
                    }
                }else {
                    ToastUtil.shortShow(this, "是否阅读并同意《用户服务协议》");
                }
                break;
            case R.id.tv_help:
                IntentManager.resetCipherActivity(CipherLoginActivity.this, new Intent());
                break;
            case R.id.tv_qingqiuzhiyuan:
                intent.putExtra("title","你的助理前来护驾");
                intent.putExtra("web_url","http://www.dream-app.example/service/kf.html");
                IntentManager.commonWebViewActivity(this,intent);
                break;
            case R.id.tv_yonghu_xieyi:
                intent.putExtra("title","用户协议");
                intent.putExtra("web_url","http://www.dream-app.example/service/tk1.html");
                IntentManager.commonWebViewActivity(this,intent);
                break;
        }
    }

    /**
     * 密码登录
     */
    private void passwordLogin() {
        // A new dialog is shown before each request so the user sees progress until one of the
        // callbacks dismisses it.
        dialog = new LoadingDialog(CipherLoginActivity.this);
        dialog.setTvLoadDialog("正在登录");
        dialog.showDialog();
        Map<String, Object> map = new HashMap<>();
        // The phone number goes out under the key UserNumber and the password under UserPass, both
        // trimmed.
        map.put("UserNumber",edtPhone.getText().toString().trim());
        map.put("UserPass",edtPassword.getText().toString().trim());
        HttpUtil.post(CipherLoginActivity.this, UrlConstants.passwordLoginUrl, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                if (dialog != null) {
                    dialog.dismissDialog();
                }
                System.out.println("密码登录数据" + result.toString());
                // Only code 200 counts as success. Any other code shows the server's msg, and the
                // + "" turns a null msg into the text "null".
                LoginBean bean = JsonUtil.getEntry(result.toString(), LoginBean.class);
                if (bean.code == 200) {
                    Intent intent = new Intent();
                    intent.putExtra("title","欢迎入驻星语");
                    intent.putExtra("web_url",UrlConstants.DengluWebUrl);
                    // The login data goes to LoginWebActivity as the "bean" extra, along with the
                    // welcome page's title and url. Request code 0 ties the child's reply to
                    // onActivityResult.
                    intent.putExtra("bean",bean.data);
                    intent.setClass(CipherLoginActivity.this,LoginWebActivity.class);
                    startActivityForResult(intent,0);
                }else {
                    ToastUtil.shortShow(CipherLoginActivity.this, bean.msg+"");
                }
                System.out.println("密码登录数据" + result.toString());
            }

            @Override
            public void onError(Exception error, String msg) {
                if (dialog != null) {
                    dialog.dismissDialog();
                }
                // On a request failure the dialog is dismissed and a fixed toast is shown; no
                // navigation happens.
                System.out.println("密码登录失败" + error.getMessage());
                ToastUtil.shortShow(CipherLoginActivity.this, "密码登录获取失败");
            }
        });


    }

    // 回调方法
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a reply to request 0 with result code 0 closes this screen, passing result 0 on to
        // the activity that started it. A child that finishes without calling setResult returns
        // RESULT_CANCELED, which is 0. So backing out of LoginWebActivity also closes this screen.
        if (requestCode==0){
            if (resultCode==0){
                Intent intent=new Intent();
                setResult(0,intent);
                finish();
            }
        }
    }

    /**
     * Countdown callbacks required by TimeCountUtil.onTimeHandle; both are empty here.
     */
    @Override
    public void onTimeTick(long remaining) {

    }

    @Override
    public void onTimeFinish() {

    }

    protected void onDestroy() {
        super.onDestroy();
        // Push delivery is stopped when this screen is destroyed and resumed in onResume, so it
        // follows the screen's lifecycle.
        JPushInterface.stopPush(this);

    }

    protected void onResume() {
        super.onResume();
        JPushInterface.resumePush(this);

    }

    protected void onPause() {
        //     统计时长
        JPushInterface.onPause(this);
        super.onPause();
    }

}
