/*
 * Runs the permanent-membership purchase screen, which offers two payment routes and a few side
 * actions. The WeChat route posts the user id to the server, turns the reply into a signed payment
 * bean and passes it through mHandler to startWechatPay, which sends a PayReq to the WeChat app.
 * The Alipay route posts the user id, hands the raw reply to mHandler, and a worker thread runs
 * PayTask.payV2 and posts the result back for checking. On a successful Alipay result, or on a
 * sticky PaySuccessBean event, the screen opens the member screen and closes itself. EventBus
 * registration starts in onCreate and ends in onDestroy.
 */
package com.rendara.keji.veteranUser.activity;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.rendara.R;
import com.rendara.keji.WechatShare.WeiXinUtil;
import com.rendara.keji.alipay.AuthResult;
import com.rendara.keji.alipay.PayResult;
import com.rendara.keji.base.view.TitleBarActivity;
import com.rendara.keji.bean.CommonBean;
import com.rendara.keji.eventbus.EventBusUtils;
import com.rendara.keji.globalConstant.Global;
import com.rendara.keji.globalConstant.UrlConstants;
import com.rendara.keji.httputil.HttpUtil;
import com.rendara.keji.login.LoginBean;
import com.rendara.keji.manager.IntentManager;
import com.rendara.keji.util.SpUtils;
import com.rendara.keji.util.ToastUtil;
import com.rendara.keji.util.json.JsonUtil;
import com.rendara.keji.veteranUser.bean.WXOpenPermanentVipAPPBean;
import com.rendara.keji.veteranUser.eventbean.PaySuccessBean;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

public class VeteranUserNoActivity extends TitleBarActivity implements View.OnClickListener {
    /**
     * Only tv_price gets no click listener; the other five route to onClick, where tv_weixin and
     * tv_alpay start a payment.
     */
    private TextView tv_price,tv_yaoqing,tv_youhui,tv_tequan,tv_weixin,tv_alpay;

    /**
     * Cached login data. initTitle loads it, and both payment methods reload it if it is still
     * null. A payment request is only sent when both this and its userInfoEx are present.
     */
    private LoginBean.DataBean bean;

    /**
     * Message codes for mHandler: ZHIFUBAO carries the server JSON in a Bundle under "data",
     * SDK_PAY_FLAG carries the Map returned by PayTask, and SDK_WEIXIN_PAY carries a DataBean in
     * obj.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    private static final int ZHIFUBAO = 99;
    private static final int SDK_WEIXIN_PAY = 100;
    private Map<String, String> map;

    /**
     * Both are assigned only when tv_youhui is clicked.
     */
    private ClipboardManager cm;
    private ClipData mClipData;

    @Override
    protected int setContentView() {
        return R.layout.activity_veteran_user_no;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The views are found before initTitle, and EventBus registration comes last.
        super.onCreate(savedInstanceState);
        init_View();
        initTitle();
        // The subscription is sticky, so a PaySuccessBean posted before this screen opened is
        // delivered at this call and makes the screen move on at once.
        EventBusUtils.register(this);
    }

    private void initTitle() {
        setTitle("永久会员");
        showLeft(true);
        addLeftTitleBack();
        showTitleRight(false);
        showRight(false);
        // The fixed title stays unless a stored login exists, in which case it becomes the user
        // name plus a greeting.
        bean = SpUtils.getLogin(this, "user");
        if (bean != null)
            setTitle(bean.userName + "您好");
    }

    private void init_View() {
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_yaoqing = (TextView) findViewById(R.id.tv_yaoqing);
        tv_youhui = (TextView) findViewById(R.id.tv_youhui);
        tv_tequan = (TextView) findViewById(R.id.tv_tequan);
        tv_weixin = (TextView) findViewById(R.id.tv_weixin);
        tv_alpay = (TextView) findViewById(R.id.tv_alpay);

        tv_yaoqing.setOnClickListener(this);
        tv_tequan.setOnClickListener(this);
        tv_weixin.setOnClickListener(this);
        tv_alpay.setOnClickListener(this);
        tv_youhui.setOnClickListener(this);


        webView = (WebView) findViewById(R.id.wv_pay);


        map = new HashMap<>();
        // Referer header map kept in a field.
        map.put("Referer", "http://app-site.example");

        WebSettings mWebSettings = webView.getSettings();
        //启用JavaScript
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setDefaultTextEncodingName("UTF-8");
        // Together with the WebChromeClient, this lets page scripts open new windows.
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setWebChromeClient(new WebChromeClient());

        WebViewClient mWebViewClient = new WebViewClient() {

            //跳转到另外的web
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                System.out.println("微信点击的地方-------" + url.toString());
                if (url.startsWith("weixin://wap/pay?")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                } else {
                    //如果请求路径是http需要设置referer发送上去
                    Map<String, String> extraHeaders = new HashMap<String, String>();
                    extraHeaders.put("Referer", "http://wxpay.wxutil.com");
                    // Any other URL is loaded again in the same WebView with a Referer header
                    // added. Returning true below stops the WebView from also loading the original
                    // request.
                    view.loadUrl(url, extraHeaders);
                }
                return true;
            }


            // Any certificate error cancels the load, so the page is not shown at all.
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                //证书有错误时取消请求
                handler.cancel();
            }
        };

        //设置WebViewClient
        webView.setWebViewClient(mWebViewClient);


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_weixin:
                getWeixinOpenPermanentVip();
                break;
            case R.id.tv_yaoqing:
                // The invite screen opens only when the stored isLogin flag is true; otherwise the
                // login screen opens.
                if (SpUtils.getBoolean(this, "isLogin", false))
                    IntentManager.inviteFansActivity(this, new Intent());
                else
                    IntentManager.loginActivity(this,new Intent());
                break;
            case R.id.tv_youhui:
                // 将文本内容放到系统剪贴板里。
                cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies a string resource to the system clipboard, then confirms with a toast.
                mClipData = ClipData.newPlainText("Label", getResources().getString(R.string.langyangyan_qq));
                cm.setPrimaryClip(mClipData);
                ToastUtil.shortShow(this,getResources().getString(R.string.copy_langyangyan_qq));
                break;
            case R.id.tv_tequan:
                // Opens the shared web view screen with a title and page URL passed as extras.
                Intent intent = new Intent();
                intent.putExtra("title", "全部特权详情");
                intent.putExtra("web_url", UrlConstants.gyvipWebUrl);
                IntentManager.commonWebViewActivity(this, intent);
                break;
            case R.id.tv_alpay:
                getZFBOpenPermanentVip();
                break;
        }
    }

    //支付宝开通永久会员
    private void getZFBOpenPermanentVip() {
        // If there is still no login, or it lacks userInfoEx, the click does nothing and shows no
        // message.
        if (bean == null) {
            bean = SpUtils.getLogin(this, "user");
        }
        if (bean != null && bean.userInfoEx != null) {

            Map<String, Object> map = new HashMap<>();
            map.put("UserId", bean.userInfoEx.userId);
            HttpUtil.post(this, UrlConstants.ZFBOpenPermanentVipUrl, map, new HttpUtil.OnResultListener() {
                @Override
                public void onSuccess(String json) {

                    // This local bean shadows the field. Only code 200 moves on; any other code
                    // shows the server's msg.
                    CommonBean bean = JsonUtil.getEntry(json.toString(), CommonBean.class);
                    if (bean.code == 200) {

                        // The whole raw reply is sent, not the parsed bean; the ZHIFUBAO case
                        // extracts the "data" field itself later.
                        Message msg = new Message();
                        Bundle bundle = new Bundle();
                        bundle.putString("data", json);
                        msg.what = ZHIFUBAO;
                        msg.setData(bundle);
                        mHandler.sendMessage(msg);

                    } else {
                        ToastUtil.shortShow(VeteranUserNoActivity.this, "" + bean.msg);
                    }
                }

                @Override
                public void onError(Exception e, String errorStr) {
                    // A network or parse failure is only logged, and the user sees nothing.
                    System.out.println("支付宝失败" + e.getMessage());
                }

            });
        }
    }

    //微信开通永久会员
    private void getWeixinOpenPermanentVip() {
        if (bean == null) {
            bean = SpUtils.getLogin(this, "user");
        }
        if (bean != null && bean.userInfoEx != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("UserId", bean.userInfoEx.userId);
            HttpUtil.post(this, UrlConstants.WXOpenPermanentVipAPPUrl, map, new HttpUtil.OnResultListener() {
                @Override
                public void onSuccess(String json) {
                    System.out.println("微信请求的返回数据--" + json.toString());
                    // The reply is parsed into a typed bean, and its nested DataBean is what
                    // reaches startWechatPay.
                    WXOpenPermanentVipAPPBean bean = JsonUtil.getEntry(json.toString(), WXOpenPermanentVipAPPBean.class);
                    if (bean.code == 200) {

                        try {
                            // 仅校验返回内容是否为合法JSON
                            new org.json.JSONObject(json.toString());
                            Message msg = new Message();
                            msg.what = SDK_WEIXIN_PAY;
                            msg.obj = bean.data;
                            mHandler.sendMessage(msg);
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }

                    } else {
                        ToastUtil.shortShow(VeteranUserNoActivity.this, "" + bean.msg);
                    }
                }

                @Override
                public void onError(Exception e, String errorStr) {
                    System.out.println("支付宝失败" + e.getMessage());
                }

            });
        }
    }

    private WebView webView;


    /**
     * Sends a blocking HTTP GET on a new thread with the user id and amount formatted into the
     * query string, then reads the whole body.
     */
    private void weixinPay(final String str, final String number) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String uri = String.format("http://pay-server.example:5959/DreamMusic/WXRechargeMoney?UserId=%s&Money=%s", str, number);
                    System.out.println("充值返回数据-url---" + uri);
                    URL url = new URL(uri);
                    HttpURLConnection connection = (HttpURLConnection)
                            url.openConnection();
                    InputStream is = connection.getInputStream();
                    //解析返回流
                    InputStreamReader tInputStreamReader = new
                            InputStreamReader(is, "UTF-8");
                    BufferedReader reader = new
                            BufferedReader(tInputStreamReader);
                    StringBuffer result = new StringBuffer();
                    String tempStr = "";
                    // readLine drops line breaks, so the body is joined into one line. That does
                    // not affect the JSON parse below.
                    while ((tempStr = reader.readLine()) != null) {
                        result.append(tempStr);
                    }
                    reader.close();
                    tInputStreamReader.close();
                    is.close();
                    Log.e("Main", result.toString());
                    System.out.println("充值返回数据----" + result.toString());


                    CommonBean bean = JsonUtil.getEntry(result.toString(), CommonBean.class);
                    // On code 200 the "data" member, turned into a string, is sent as
                    // SDK_WEIXIN_PAY. On any other code a toast is attempted from this worker
                    // thread.
                    if (bean.code == 200) {

                        org.json.JSONObject jsonObject = null;
                        try {
                            jsonObject = new org.json.JSONObject(result.toString());
                            Message msg = new Message();
                            msg.what = SDK_WEIXIN_PAY;
                            msg.obj = jsonObject.get("data").toString();
                            mHandler.sendMessage(msg);
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }

                    } else {
                        ToastUtil.shortShow(VeteranUserNoActivity.this, "" + bean.msg);
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {

                    // The Map comes from the ZHIFUBAO worker thread below, which is the only shown
                    // sender of SDK_PAY_FLAG.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息


                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                        ToastUtil.shortShow(VeteranUserNoActivity.this, "支付成功");
                        IntentManager.veteranUserYesActivity(VeteranUserNoActivity.this, new Intent());
                        finish();
                    } else {
                        // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                        ToastUtil.shortShow(VeteranUserNoActivity.this, "支付失败");
                    }
                    break;
                }
                case SDK_WEIXIN_PAY: {

                    // The cast assumes obj holds a DataBean, as set in getWeixinOpenPermanentVip.
                    WXOpenPermanentVipAPPBean.DataBean msgStr = (WXOpenPermanentVipAPPBean.DataBean) msg.obj;
                    startWechatPay(msgStr);
                    break;
                }
                case SDK_AUTH_FLAG: {
                    // Builds an AuthResult from the map and compares its status and result code.
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();
                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功，具体状态码代表含义可参考授权接口文档
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {

                        ToastUtil.shortShow(VeteranUserNoActivity.this, "支付失败");
                    } else {
                        ToastUtil.shortShow(VeteranUserNoActivity.this, "支付失败");
                    }
                    System.out.println("微信支付返回的结果------" + resultStatus.toString());
                    break;
                }
                case ZHIFUBAO:

                    // payV2 blocks until the Alipay flow ends, so it runs on its own thread, and
                    // its result comes back to this Handler as SDK_PAY_FLAG. val_data is read when
                    // the Runnable is built, while handleMessage is still running. The Looper
                    // recycles the Message after this method returns, so reading it later in run()
                    // could see cleared data.
                    new Thread(new Runnable() {
                        final String val_data = msg.getData().getString("data");

                        @Override
                        public void run() {
                            JSONObject jsonObject = JSON.parseObject(val_data);
                            PayTask alipay = new PayTask(VeteranUserNoActivity.this);
                            // The order string is the "data" field of the server reply, passed to
                            // the SDK as it stands.
                            Map<String, String> result = alipay.payV2(jsonObject.getString("data"), true);

                            Message message = new Message();
                            message.what = SDK_PAY_FLAG;
                            message.obj = result;
                            mHandler.sendMessage(message);
                        }
                    }).start();
                    break;
            }
        }
    };


    private void startWechatPay(final WXOpenPermanentVipAPPBean.DataBean payInfo) {


        // The app id comes from the server reply, so the API is created and registered for that id
        // on every payment.
        IWXAPI api = WXAPIFactory.createWXAPI(VeteranUserNoActivity.this, payInfo.appid);
        api.registerApp(payInfo.appid);

        // Without WeChat installed, only a toast is shown and no request is sent.
        if (!WeiXinUtil.isWxAppInstalled(api)) {
            ToastUtil.shortShow(VeteranUserNoActivity.this, "请安装微信");
        } else {
            // Every field except packageValue is copied from the server-signed reply. packageValue
            // is the fixed "Sign=WXPay" that WeChat's app payment expects.
            PayReq request = new PayReq();
            request.appId = payInfo.appid;
            request.partnerId = payInfo.partnerid;
            request.prepayId = payInfo.prepayid;
            request.packageValue = "Sign=WXPay";
            request.nonceStr = payInfo.noncestr;
            request.timeStamp = payInfo.timestamp;
            request.sign = payInfo.sign;
            api.sendReq(request);
        }


    }

    private void passwordLogin() {
        // Runs only when a stored login exists, and posts values taken from that stored login.
        final LoginBean.DataBean bean = SpUtils.getLogin(VeteranUserNoActivity.this, "user");
        if (bean != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("UserNumber", SpUtils.getLogin(this, "user").userNumber);
            map.put("UserPass", SpUtils.getLogin(this, "user").userNumber);
            HttpUtil.post(this, UrlConstants.passwordLoginUrl, map, new HttpUtil.OnResultListener() {
                @Override
                public void onSuccess(String json) {
                    LoginBean bean = JsonUtil.getEntry(json.toString(), LoginBean.class);
                    // On code 200 it marks the user logged in, saves the new login data and
                    // refreshes Global.ticketNumber. A failure while saving is only printed, and
                    // finish still runs.
                    if (bean.code == 200) {
                        SpUtils.setBoolean(VeteranUserNoActivity.this, "isLogin", true);
                        try {
                            SpUtils.saveLoginBean(VeteranUserNoActivity.this, "user", bean.data);
                            Global.ticketNumber = SpUtils.getLogin(VeteranUserNoActivity.this, "user").userTicket.ticketNumber;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        finish();
                    }
                }

                @Override
                public void onError(Exception e, String errorStr) {
                }
            });
        }
    }


    /**
     * This is delivered on the main thread, and sticky events reach it at registration too. Any
     * PaySuccessBean opens the member screen and closes this one.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(PaySuccessBean bean) {
        IntentManager.veteranUserYesActivity(this, new Intent());
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops events from reaching the destroyed activity after
        // super.onDestroy.
        EventBusUtils.unregister(this);
    }
}
