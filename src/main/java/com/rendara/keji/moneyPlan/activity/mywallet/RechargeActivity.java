/*
 * Recharge screen that reads a chosen amount and starts either an Alipay or a WeChat payment, then
 * shows the refreshed wallet balance. Click handlers keep the amount checkboxes and the
 * free-amount field mutually exclusive, and getMoney turns that selection into the amount string.
 * The Alipay path posts to the recharge URL and passes the order string through mHandler to a
 * worker thread that runs PayTask. The WeChat path fetches a pay URL on a background thread and
 * loads it in the embedded WebView. All results return to the main thread through mHandler, and a
 * successful Alipay payment triggers getUserWalletInfo.
 */
package com.rendara.keji.moneyPlan.activity.mywallet;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.rendara.R;
import com.rendara.keji.alipay.AuthResult;
import com.rendara.keji.alipay.PayResult;
import com.rendara.keji.base.view.TitleBarActivity;
import com.rendara.keji.dialog.PromptCancelOkDialog;
import com.rendara.keji.globalConstant.UrlConstants;
import com.rendara.keji.httputil.HttpUtil;
import com.rendara.keji.manager.IntentManager;
import com.rendara.keji.moneyPlan.bean.UserWalletInfoBean;
import com.rendara.keji.util.CheckBoxUtil;
import com.rendara.keji.util.SpUtils;
import com.rendara.keji.util.ToastUtil;
import com.rendara.keji.util.json.JsonUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * 遇梦充值页面
 */
public class RechargeActivity extends TitleBarActivity implements View.OnClickListener {
    private PromptCancelOkDialog dialog;

    /**
     * The preset boxes act as a single-choice group only because onClick and the text watcher
     * clear the others; each maps to an amount in getMoney.
     */
    CheckBox cb_3_yuan, cb_8_yuan, cb_16_yuan, cb_30_yuan, cb_80_yuan, cb_200_yuan, cb_280_yuan;
    CheckBox cb_other;
    RadioButton cb_pay_alipay, cb_pay_wechat;
    TextView tv_recharge, tv_rendara_balance;
    EditText edtOther;
    /**
     * Balance text passed in by the caller, shown directly unless the "playSongRecharge" extra
     * asks for a fresh fetch.
     */
    private String recharge;
    /**
     * Message codes dispatched by mHandler; SDK_WEIXIN_PAY carries a URL in obj, ZHIFUBAO carries
     * the server reply in the Bundle, SDK_PAY_FLAG carries the PayTask result map.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    private static final int ZHIFUBAO = 99;
    private static final int SDK_WEIXIN_PAY = 100;
    /**
     * Extra headers, just a Referer, sent when mHandler loads the WeChat pay URL into the WebView.
     */
    private Map<String, String> map;
    private WebView webView;


    @Override
    protected int setContentView() {
        return R.layout.activity_rendara_recharge;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before init_View, because init_View may display it in the balance view.
        recharge = getIntent().getStringExtra("recharge");
        init_View();
        initTitle();
    }

    private void init_View() {
        tv_rendara_balance = (TextView) findViewById(R.id.tv_rendara_balance);
        cb_3_yuan = (CheckBox) findViewById(R.id.cb_3_yuan);
        cb_8_yuan = (CheckBox) findViewById(R.id.cb_8_yuan);
        cb_16_yuan = (CheckBox) findViewById(R.id.cb_16_yuan);
        cb_30_yuan = (CheckBox) findViewById(R.id.cb_30_yuan);
        cb_80_yuan = (CheckBox) findViewById(R.id.cb_80_yuan);
        cb_200_yuan = (CheckBox) findViewById(R.id.cb_200_yuan);
        cb_280_yuan = (CheckBox) findViewById(R.id.cb_280_yuan);
        cb_other = (CheckBox) findViewById(R.id.cb_other);
        edtOther = (EditText) findViewById(R.id.edt_other);
        cb_pay_alipay = (RadioButton) findViewById(R.id.cb_pay_alipay);
        cb_pay_wechat = (RadioButton) findViewById(R.id.cb_pay_wechat);
        tv_recharge = (TextView) findViewById(R.id.tv_recharge);
        webView = (WebView) findViewById(R.id.wv_pay);

        tv_recharge.setOnClickListener(this);
        cb_3_yuan.setOnClickListener(this);
        cb_8_yuan.setOnClickListener(this);
        cb_16_yuan.setOnClickListener(this);
        cb_30_yuan.setOnClickListener(this);
        cb_80_yuan.setOnClickListener(this);
        cb_200_yuan.setOnClickListener(this);
        cb_280_yuan.setOnClickListener(this);
        cb_other.setOnClickListener(this);
        edtOther.setOnClickListener(this);

        // Typing a non-blank custom amount selects "other" and clears every preset; when a preset
        // click calls setText(""), the blank text leaves the boxes alone.
        edtOther.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(!"".equals(edtOther.getText().toString().trim())){
                    cb_other.setChecked(true);
                    CheckBoxUtil.SetAllCheckBoxByFalse(cb_8_yuan,cb_16_yuan,cb_30_yuan,cb_80_yuan,cb_200_yuan,cb_280_yuan,cb_3_yuan);
                }
            }
        });

        dialog = new PromptCancelOkDialog(this,"大佬！遇梦的更多超能力正在渡劫中");
        dialog.setVisibilityCancal(View.GONE);
        dialog.setContentColor(getResources().getColor(R.color.color_E12244));
        dialog.setOk("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Built here rather than in mHandler, so it exists before any SDK_WEIXIN_PAY message
        // arrives.
        map = new HashMap<>();
        map.put("Referer", "http://app-site.example");

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDefaultTextEncodingName("UTF-8");//设置编码格式
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setWebChromeClient(new WebChromeClient());

        // Handles navigation inside the pay WebView: weixin pay links leave the app, and every
        // other URL is reloaded here with a Referer header.
        WebViewClient wc =new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if(url.startsWith("weixin://wap/pay?")){
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                }else{
                    Map<String, String> extraHeaders = new HashMap<String, String>();
                    extraHeaders.put("Referer", "http://wxpay.wxutil.com");
                    view.loadUrl(url, extraHeaders);
                }
                // Returning true means the WebView never loads the original request itself,
                // whichever branch ran.
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling stops loading any page whose certificate check failed.
                handler.cancel();
            }
        };
        webView.setWebViewClient(wc);

        // When opened with playSongRecharge=true, the balance comes from the server instead of the
        // "recharge" extra.
        if (getIntent().getBooleanExtra("playSongRecharge", false)) {
            getUserWalletInfo();
        } else {
            tv_rendara_balance.setText(recharge);
        }
    }

    private void initTitle() {
        setTitle("遇梦充值");
        setTitleColor(getResources().getColor(R.color.color_E12244));
        showLeft(true);
        addLeftTitleBack();
        showTitleRight(false);
        showRight(true);
        mRightButton.setText("联系客服");
        // The right-hand title button opens a customer-service web page through IntentManager.
        mRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("title", "联系客服");
                intent.putExtra("web_url", "http://www.support-site.example/kf.html");
                IntentManager.commonWebViewActivity(RechargeActivity.this,intent);
            }
        });
    }

    /**
     * The recharge button starts payment, and the remaining ids keep the amount selection
     * exclusive.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            //支付宝支付
            //微信支付
            case R.id.tv_recharge:
                // Only a checked "other" with blank text is rejected; with no box checked at all,
                // getMoney yields "0" and that amount is sent.
                if(cb_other.isChecked()){
                    if("".equals(edtOther.getText().toString().trim())){
                        ToastUtil.shortShow(this,"请输入其他金额");
                        return;
                    }
                }
                // WeChat is used only when its radio button is checked; otherwise Alipay is the
                // default.
                if (cb_pay_wechat.isChecked()) {
                    weixinPay("" + SpUtils.getLogin(this, "user").id, getMoney());
                } else {
                    payAilpay(getMoney());
                }
                break;
            // Each preset case clears and disables the custom field and unchecks every other box,
            // so getMoney sees at most one checked box.
            case R.id.cb_3_yuan:
                edtOther.setEnabled(false);
                edtOther.setText("");
                CheckBoxUtil.SetAllCheckBoxByFalse(cb_8_yuan,cb_16_yuan,cb_30_yuan,cb_80_yuan,cb_200_yuan,cb_280_yuan,cb_other);
                break;
            case R.id.cb_8_yuan:
                edtOther.setEnabled(false);
                edtOther.setText("");
                CheckBoxUtil.SetAllCheckBoxByFalse(cb_3_yuan,cb_16_yuan,cb_30_yuan,cb_80_yuan,cb_200_yuan,cb_280_yuan,cb_other);
                break;
            case R.id.cb_16_yuan:
                edtOther.setEnabled(false);
                edtOther.setText("");
                CheckBoxUtil.SetAllCheckBoxByFalse(cb_8_yuan,cb_3_yuan,cb_30_yuan,cb_80_yuan,cb_200_yuan,cb_280_yuan,cb_other);
                break;
            case R.id.cb_30_yuan:
                edtOther.setEnabled(false);
                edtOther.setText("");
                CheckBoxUtil.SetAllCheckBoxByFalse(cb_8_yuan,cb_16_yuan,cb_3_yuan,cb_80_yuan,cb_200_yuan,cb_280_yuan,cb_other);
                break;
            case R.id.cb_80_yuan:
                edtOther.setEnabled(false);
                edtOther.setText("");
                CheckBoxUtil.SetAllCheckBoxByFalse(cb_8_yuan,cb_16_yuan,cb_30_yuan,cb_3_yuan,cb_200_yuan,cb_280_yuan,cb_other);
                break;
            case R.id.cb_200_yuan:
                edtOther.setText("");
                edtOther.setEnabled(false);
                CheckBoxUtil.SetAllCheckBoxByFalse(cb_8_yuan,cb_16_yuan,cb_30_yuan,cb_80_yuan,cb_3_yuan,cb_280_yuan,cb_other);
                break;
            case R.id.cb_280_yuan:
                edtOther.setText("");
                edtOther.setEnabled(false);
                CheckBoxUtil.SetAllCheckBoxByFalse(cb_8_yuan,cb_16_yuan,cb_30_yuan,cb_80_yuan,cb_200_yuan,cb_3_yuan,cb_other);
                break;
            // Choosing "other" re-enables the field that the preset cases disabled.
            case R.id.cb_other:
                edtOther.setEnabled(true);
                CheckBoxUtil.SetAllCheckBoxByFalse(cb_8_yuan,cb_16_yuan,cb_30_yuan,cb_80_yuan,cb_200_yuan,cb_280_yuan,cb_3_yuan);
                break;
            // Tapping the field itself behaves like picking "other" but does not check cb_other;
            // the text watcher checks it once text is entered.
            case R.id.edt_other:
                edtOther.setEnabled(true);
                CheckBoxUtil.SetAllCheckBoxByFalse(cb_8_yuan,cb_16_yuan,cb_30_yuan,cb_80_yuan,cb_200_yuan,cb_280_yuan,cb_3_yuan);
                break;
        }
    }

    /**
     * Returns the first checked option in the order shown, scaled by ten: cb_3_yuan gives "30" and
     * cb_280_yuan gives "2800". The custom field is sent as typed, trimmed and not scaled, and the
     * result is "0" when nothing is checked.
     */
    private String getMoney() {
        String money = "0";
        money = cb_3_yuan.isChecked() ? "30" :
                cb_8_yuan.isChecked() ? "80" :
                        cb_16_yuan.isChecked() ? "160" :
                                cb_30_yuan.isChecked() ? "300" :
                                        cb_80_yuan.isChecked() ? "800" :
                                                cb_200_yuan.isChecked() ? "2000" :
                                                        cb_280_yuan.isChecked() ? "2800" :
                                                                cb_other.isChecked() ? edtOther.getText().toString().trim() : "0";
        return money;
    }

    /**
     * Posts UserId and Money to the recharge URL and forwards the raw reply to mHandler as
     * ZHIFUBAO; it does nothing when no user is stored.
     */
    private void payAilpay(String money) {
        if (SpUtils.getLogin(this, "user") != null) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("UserId", SpUtils.getLogin(this, "user").id);
            map.put("Money", money);
            System.out.println("充值支付宝url---" + UrlConstants.rechargeMoneyUrl);
            HttpUtil.post(RechargeActivity.this, UrlConstants.rechargeMoneyUrl, map, new HttpUtil.OnResultListener() {
                @Override
                public void onSuccess(String result) {
                    System.out.println("充值支付宝result---" + result);
                    // The reply goes in a Bundle under "data", and ZHIFUBAO reads it back from
                    // there.
                    Message message = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putString("data", result);
                    message.what = ZHIFUBAO;
                    message.setData(bundle);
                    mHandler.sendMessage(message);

                }

                @Override
                public void onError(Exception error, String msg) {
                    // On failure only a toast is shown, and mHandler is never reached.
                    ToastUtil.shortShow(RechargeActivity.this, "获取支付数据失败");
                    System.out.println("获取会员数据失败" + error.getMessage() + "----" + msg);
                }
            });
        }
    }

    /**
     * Fetches the WeChat pay URL on a new thread, because Android forbids network I/O on the main
     * thread. The URL is the reply's "data" field, and it is posted to mHandler.
     */
    private void weixinPay(final String userId, final String money) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    System.out.println("充值返回数据-url---"+String.format("http://pay-server.example:5959/DreamMusic/WXRechargeMoney?UserId=%s&Money=%s",userId,money));
                    String urlHead = "http://pay-server.example:5959/DreamMusic/WXRechargeMoney?UserId=%s&Money=%s";
                    // userId and money fill the %s slots unescaped, so money must already be a
                    // plain numeric string.
                    String urlStr = String.format(urlHead,userId,money);
                    URL url = new URL(urlStr);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    InputStream is = conn.getInputStream();
                    InputStreamReader isr = new InputStreamReader(is, "UTF-8");
                    BufferedReader br = new BufferedReader(isr);
                    StringBuffer sb = new StringBuffer();
                    String temp = null;
                    // Lines are concatenated without separators, which is enough for parsing a
                    // JSON reply.
                    while ((temp = br.readLine()) != null) {
                        sb.append(temp);
                    }
                    br.close();
                    isr.close();
                    is.close();
                    Log.e("Main", sb.toString());
                    System.out.println("充值返回数据----"+sb.toString());
                    // A reply that is not JSON, or that lacks "data", throws here and is only
                    // logged; the WebView then stays hidden.
                    try {
                        org.json.JSONObject json = new org.json.JSONObject(sb.toString());

                        Message message = new Message();
                        message.what = SDK_WEIXIN_PAY;
                        message.obj = json.get("data").toString();
                        mHandler.sendMessage(message);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Runs on the main thread and receives every result coming back from the payment threads. Each
     * case either updates the UI or starts the next payment step.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_WEIXIN_PAY:
                    // The WebView becomes visible only now, when a pay URL exists to load with the
                    // Referer headers from map.
                    webView.setVisibility(View.VISIBLE);
                    String url = (String) msg.obj;
                    webView.loadUrl(url, map);
                    break;
                case ZHIFUBAO:
                    new Thread(new Runnable() {
                        private String val_data;

                        {
                            val_data = msg.getData().getString("data");
                        }

                        @Override
                        public void run() {
                            JSONObject json = JSON.parseObject(val_data);

                            /**
                             * 完整的符合支付宝参数规范的订单信息
                             */
                            String payInfo = json.getString("data");

                            // PayTask runs here on the worker thread, keeping the blocking payV2
                            // call off the main thread. Its result map is posted back as
                            // SDK_PAY_FLAG.
                            PayTask alipay = new PayTask(RechargeActivity.this);
                            Map<String, String> result = alipay.payV2(payInfo, true);
                            Message msg = new Message();
                            msg.what = SDK_PAY_FLAG;
                            msg.obj = result;
                            mHandler.sendMessage(msg);
                        }
                    }).start();

                    break;
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String result = payResult.getResult();// 同步返回需要验证的信息
                    String resultInfo = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultInfo, "9000")) {
                        ToastUtil.shortShow(RechargeActivity.this, "支付成功");
                        // After a successful payment the balance is fetched again, so the
                        // displayed value reflects the recharge.
                        getUserWalletInfo();
                    } else {
                        ToastUtil.shortShow(RechargeActivity.this, "支付失败");

                    }
                    break;
                }
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code 为“200”
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        ToastUtil.shortShow(RechargeActivity.this, "支付失败");

                    } else {
                        ToastUtil.shortShow(RechargeActivity.this, "支付失败");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Posts the stored user number and password to the wallet URL and, on code 200, shows
     * data.recharge as the balance. Without a stored user, or on error, the displayed balance is
     * left as it was.
     */
    private void getUserWalletInfo() {
        if (SpUtils.getLogin(this, "user") != null) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("UserNumber", SpUtils.getLogin(this, "user").userNumber);
            map.put("UserPass", SpUtils.getLogin(this, "user").userPass);
            HttpUtil.post(this, UrlConstants.getUserWalletUrl, map, new HttpUtil.OnResultListener() {
                @Override
                public void onSuccess(String result) {
                    System.out.println("我的钱包----" + result.toString());
                    UserWalletInfoBean walletInfoBean = JsonUtil.getEntry(result.toString(), UserWalletInfoBean.class);
                    if (walletInfoBean.code == 200) {
                        tv_rendara_balance.setText(walletInfoBean.data.recharge + "");
                    }
                }

                @Override
                public void onError(Exception error, String msg) {
                }
            });
        }
    }
}
