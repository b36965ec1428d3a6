/*
 * Screen for a permanent-VIP user that shows the membership number, whether the privileges are
 * frozen, and lets the user pay to thaw them by Alipay or WeChat. A click on a pay option in the
 * thaw dialog posts the user id to the server, and the reply is handed to mHandler. For Alipay,
 * the handler runs the SDK on a worker thread and gets the result back as SDK_PAY_FLAG. For
 * WeChat, the handler builds a PayReq for the WeChat app. After a successful payment, whether
 * reported by SDK_PAY_FLAG or by a sticky PaySuccessBean event, passwordLogin logs in again with
 * the stored credentials, saves the fresh login and redraws the freeze state. EventBus
 * registration in onCreate is paired with unregistration in onDestroy.
 */
package com.rendara.keji.veteranUser;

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
import com.rendara.keji.veteranUser.dialog.ThawPermanentDialog;
import com.rendara.keji.veteranUser.eventbean.PaySuccessBean;
import com.rendara.keji.veteranUser.pop.ThawPermanentPopWindows;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

/**
 * Base：永久特权用户
 */

public class VeteranUserYesActivity extends TitleBarActivity implements View.OnClickListener {

    /**
     * Shows the permanent-VIP id; filled from the cached login or from the passwordLogin reply.
     */
    private TextView tv_nubmer;
    private TextView tv_yaoqing;
    private TextView tv_tequan;
    private TextView tv_jion;
    /**
     * Only visible while the VIP record has isFrozen == 1; clicking it opens the thaw dialog.
     */
    private TextView tv_release_freeze;//解冻
    private TextView tv_tequan_22;

    /**
     * Message code for the Alipay SDK result, which is sent back from the worker thread.
     */
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Message code handled as an Alipay auth result; nothing in this class sends it.
     */
    private static final int SDK_AUTH_FLAG = 2;

    /**
     * Message code carrying the WeChat order data as msg.obj.
     */
    private static final int SDK_WEIXIN_PAY = 100;
    /**
     * Message code carrying the raw Alipay order response in the bundle under "data".
     */
    private static final int ZHIFUBAO = 99;

    /**
     * Saved login read from SpUtils under "user"; may be null, so every use is guarded or reloads
     * it.
     */
    private LoginBean.DataBean loginBean;
    private ClipboardManager cm;//获取剪切板管理服务
    private ClipData mClipData;
    private ThawPermanentPopWindows popMenus;
    /**
     * Hosts the tv_zhifuba_1 and tv_weixin_1 buttons, whose clicks reach onClick through
     * setClickListener.
     */
    private ThawPermanentDialog permanentDialog;
    private WebView webView;
    private Map<String, String> map;


    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    // msg.obj is the map returned by PayTask.payV2 in the ZHIFUBAO branch.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息

                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtil.shortShow(VeteranUserYesActivity.this, "支付成功");
                        //重新刷新本地用户信息
                        passwordLogin();

                    } else {
                        // 判断resultStatus 为非9000则代表可能支付失败
                        ToastUtil.shortShow(VeteranUserYesActivity.this, "支付失败");

                    }
                    break;
                }
                case ZHIFUBAO: {
                    new Thread(new Runnable() {

                        // The response is read when the Runnable is built, still on the handler
                        // thread, because the Message can be recycled once handleMessage returns.
                        final String val_data = msg.getData().getString("data");

                        @Override
                        public void run() {
                            // val_data is the whole HTTP response; its "data" field is the order
                            // string given to the SDK.
                            JSONObject jsonObject = JSON.parseObject(val_data);
                            PayTask alipay = new PayTask(VeteranUserYesActivity.this);
                            // payV2 blocks until the user finishes paying, which is why it runs on
                            // this thread; true asks the SDK to show its loading view.
                            Map<String, String> result = alipay.payV2(jsonObject.getString("data"), true);

                            Message msg = new Message();
                            msg.what = SDK_PAY_FLAG;
                            msg.obj = result;
                            // Hands the result back to the main thread, where the SDK_PAY_FLAG
                            // branch checks the status.
                            mHandler.sendMessage(msg);
                        }
                    }).start();
                    break;
                }
                case SDK_WEIXIN_PAY: {

                    // The object was put in msg.obj by getWeixinOpenPermanentVip after the server
                    // returned code 200.
                    WXOpenPermanentVipAPPBean.DataBean wxPayBean = (WXOpenPermanentVipAPPBean.DataBean) msg.obj;
                    startWechatPay(wxPayBean);
                    break;

                }
                case SDK_AUTH_FLAG: {
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code 为“200”
                    if (android.text.TextUtils.equals(resultStatus, "9000")
                            && android.text.TextUtils.equals(authResult.getResultCode(), "200")) {
                        ToastUtil.shortShow(VeteranUserYesActivity.this, "支付失败");

                    } else {
                        // 其他状态值
                        ToastUtil.shortShow(VeteranUserYesActivity.this, "支付失败");

                    }
                    System.out.println("微信支付返回的结果------" + resultStatus.toString());

                    break;
                }
            }

        }
    };

    @Override
    protected int setContentView() {
        return R.layout.activity_veteran_user_yes;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before init_View and initTitle because both decide what to show from it.
        loginBean = SpUtils.getLogin(this, "user");
        init_View();
        initTitle();
        // Registration is sticky-aware, so a PaySuccessBean posted before this screen opened is
        // delivered right away.
        EventBusUtils.register(this);

    }

    private void initTitle() {
        setTitle("永久会员");
        showLeft(true);
        addLeftTitleBack();
        showTitleRight(false);
        showRight(false);
        if (loginBean != null) {
            // When a login exists, the greeting replaces the fixed title set above.
            setTitle(loginBean.userName + "您好");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so the bus no longer holds this activity after
        // it is destroyed.
        EventBusUtils.unregister(this);

    }

    private void init_View() {
        tv_nubmer = (TextView) findViewById(R.id.tv_nubmer);
        tv_yaoqing = (TextView) findViewById(R.id.tv_yaoqing);
        tv_tequan = (TextView) findViewById(R.id.tv_tequan);
        tv_jion = (TextView) findViewById(R.id.tv_jion);
        tv_tequan_22 = (TextView) findViewById(R.id.tv_tequan_22);
        tv_release_freeze = (TextView) findViewById(R.id.tv_release_freeze);
        tv_yaoqing.setOnClickListener(this);
        tv_tequan.setOnClickListener(this);
        tv_jion.setOnClickListener(this);
        tv_release_freeze.setOnClickListener(this);
        // With no saved login, the WebView and dialog setup is skipped; showPopMenu then creates
        // the dialog on first use.
        if (loginBean != null) {
            if (loginBean.permanentVip != null) {
                tv_nubmer.setText(loginBean.permanentVip.id + "");

                // Only the value 1 counts as frozen; any other value hides the thaw button.
                if (loginBean.permanentVip.isFrozen == 1) {
                    tv_release_freeze.setVisibility(View.VISIBLE);
                    tv_tequan_22.setText("22项特权已被冻结");
                } else {
                    tv_release_freeze.setVisibility(View.GONE);
                    tv_tequan_22.setText("22项特权");

                }
            } else {
                // No VIP record cached, so the login is refreshed; its reply fills these same
                // views.
                passwordLogin();
            }

            webView = (WebView) findViewById(R.id.wv_pay);

            // Extra header map for requests made from the WebView.
            map = new HashMap<>();
            map.put("Referer", "http://app-site.example");
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDefaultTextEncodingName("UTF-8");

            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            webView.setWebChromeClient(new WebChromeClient());
            WebViewClient wvcClient = new WebViewClient() {

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    System.out.println("微信点击的地方-------" + url.toString());

                    // WeChat H5 pay links go to the system as ACTION_VIEW so the WeChat app can
                    // open them; any other link reloads in this WebView with a Referer header.
                    if (url.startsWith("weixin://wap/pay?")) {//判断weixin://wap/pay?是否包含URL
                        Intent in = new Intent();
                        in.setAction(Intent.ACTION_VIEW);
                        in.setData(Uri.parse(url));
                        startActivity(in);
                    } else {
                        Map<String, String> mapURl = new HashMap<>();
                        mapURl.put("Referer", "http://wxpay.wxutil.com");
                        view.loadUrl(url, mapURl);
                    }
                    // Returning true stops the WebView from loading the URL itself, since each
                    // branch has already handled it.
                    return true;
                }


                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    // 证书错误时不继续加载
                    handler.cancel();
                }
            };
            webView.setWebViewClient(wvcClient);

            // Created once here; showPopMenu reuses it and only builds a new one if this line was
            // skipped.
            permanentDialog = new ThawPermanentDialog(this);


        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_yaoqing:
                //邀请粉丝
                if (SpUtils.getBoolean(this, "isLogin", false)) {
                    IntentManager.inviteFansActivity(this, new Intent());
                } else {
                    IntentManager.loginActivity(this, new Intent());
                }

                break;
            case R.id.tv_tequan:
                //查看特权
                Intent intent = new Intent();
                intent.putExtra("title", "全部特权详情");
                intent.putExtra("web_url", UrlConstants.gyvipWebUrl);
                IntentManager.commonWebViewActivity(this, intent);

                break;
            case R.id.tv_release_freeze:
                //解冻
                showPopMenu();
                break;
            case R.id.tv_jion:
                //加入
                //由文本得到剪贴板管理器
                cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // 创建一个新的文本clip对象
                mClipData = ClipData.newPlainText("Label", getResources().getString(R.string.copy_langyangyan_qq));
                // Puts the string resource text on the clipboard so the user can paste it
                // elsewhere.
                cm.setPrimaryClip(mClipData);
                ToastUtil.shortShow(this, "已复制Q 叫懒羊羊邀请你");
                break;

            // These ids belong to the thaw dialog; the dialog is closed right after the request is
            // sent, and the reply comes later.
            case R.id.tv_zhifuba_1:
                //支付宝支付
                getZFBOpenPermanentVip();
                if (permanentDialog != null) {
                    permanentDialog.dismiss();
                }
                break;

            case R.id.tv_weixin_1:
                //微信支付
                getWeixinOpenPermanentVip();
                if (permanentDialog != null) {
                    permanentDialog.dismiss();
                }
                break;

        }
    }

    /**
     * Lazily builds the dialog when init_View did not, and points its button clicks at this
     * activity's onClick.
     */
    private void showPopMenu() {
        if (permanentDialog == null) {
            permanentDialog = new ThawPermanentDialog(this);
        }
        permanentDialog.setClickListener(this);
        permanentDialog.show();
    }

    /**
     * 开通支付宝接口
     */
    private void getZFBOpenPermanentVip() {
        // Reloads the saved login in case onCreate found none.
        if (loginBean == null) {
            loginBean = SpUtils.getLogin(this, "user");
        }
        // Without userInfoEx there is no user id to send, so the click does nothing.
        if (loginBean != null && loginBean.userInfoEx != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("UserId", loginBean.userInfoEx.userId);
            HttpUtil.post(this, UrlConstants.ZFBThawPermanentVipUrl, map, new HttpUtil.OnResultListener() {

                @Override
                public void onSuccess(String result) {
                    // Parsed only to read code and msg; the raw response text is what goes to the
                    // handler.
                    final CommonBean commonBean = JsonUtil.getEntry(result.toString(), CommonBean.class);
                    if (commonBean.code == 200) {
                        Message message = new Message();
                        Bundle bundle = new Bundle();
                        bundle.putString("data", result);
                        message.what = ZHIFUBAO;
                        message.setData(bundle);
                        // The handler starts the background thread that calls the Alipay SDK.
                        mHandler.sendMessage(message);
                    } else {
                        ToastUtil.shortShow(VeteranUserYesActivity.this, commonBean.msg + "");
                    }
                }

                @Override
                public void onError(Exception error, String msg) {
                    System.out.println("支付宝失败" + error.getMessage());
                }
            });
        }
    }

    /**
     * 开通微信接口
     */
    private void getWeixinOpenPermanentVip() {
        if (loginBean == null) {
            loginBean = SpUtils.getLogin(this, "user");
        }
        if (loginBean != null && loginBean.userInfoEx != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("UserId", loginBean.userInfoEx.userId);
            HttpUtil.post(this, UrlConstants.WXThawPermanentVipAppUrl, map, new HttpUtil.OnResultListener() {

                @Override
                public void onSuccess(String result) {
                    final WXOpenPermanentVipAPPBean commonBean = JsonUtil.getEntry(result.toString(), WXOpenPermanentVipAPPBean.class);
                    // Any code other than 200 only shows the server message.
                    if (commonBean.code == 200) {
                        try {
                            // Checks that the response is valid JSON; a JSONException skips the
                            // send and only prints.
                            new org.json.JSONObject(result.toString());
                            Message message = new Message();
                            message.what = SDK_WEIXIN_PAY;
                            // Only the data part is passed on; startWechatPay reads the order
                            // fields from it.
                            message.obj = commonBean.data;
                            mHandler.sendMessage(message);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    } else {
                        ToastUtil.shortShow(VeteranUserYesActivity.this, commonBean.msg + "");
                    }
                }

                @Override
                public void onError(Exception error, String msg) {
                    System.out.println("支付宝失败" + error.getMessage());
                }
            });
        }
    }

    /**
     * 重新刷新本地用户信息
     */
    private void passwordLogin() {

        Map<String, Object> map = new HashMap<>();
        // Credentials come from the saved "user" login, and the server reply replaces that saved
        // login.
        map.put("UserNumber", SpUtils.getLogin(this, "user").userNumber);
        map.put("UserPass", SpUtils.getLogin(this, "user").userPass);

        HttpUtil.post(this, UrlConstants.passwordLoginUrl, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {

                final LoginBean bean = JsonUtil.getEntry(result.toString(), LoginBean.class);

                // On code 200 the login flag, saved login and Global.ticketNumber are updated
                // before the views are redrawn.
                if (bean.code == 200) {
                    //登陆成功标识
                    SpUtils.setBoolean(VeteranUserYesActivity.this, "isLogin", true);
                    try {
                        SpUtils.saveLoginBean(VeteranUserYesActivity.this, "user", bean.data);
                        Global.ticketNumber = bean.data.userTicket.ticketNumber;
                    } catch (Exception e) {
                        // A failure while saving or reading the ticket is printed, and the view
                        // update below still runs.
                        e.printStackTrace();
                    }

                    // Same display rule as init_View: isFrozen == 1 shows the thaw button and the
                    // frozen text.
                    if (bean.data != null && bean.data.permanentVip != null) {
                        tv_nubmer.setText(bean.data.permanentVip.id + "");

                        if (bean.data.permanentVip.isFrozen == 1) {
                            tv_release_freeze.setVisibility(View.VISIBLE);
                            tv_tequan_22.setText("22项特权已被冻结");
                        } else {
                            tv_release_freeze.setVisibility(View.GONE);
                            tv_tequan_22.setText("22项特权");

                        }
                    }
                }

            }

            // Errors are ignored, so the views keep their previous state.
            @Override
            public void onError(Exception error, String msg) {

            }
        });


    }

    /**
     * Delivered on the main thread for any PaySuccessBean, including a sticky one posted before
     * registration.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onPlaySongEvent(PaySuccessBean messageEvent) {
        if (messageEvent != null) {

            //重新刷新本地用户信息
            passwordLogin();

        }
    }


    /**
     * app方式调起微信支付页面
     *
     * @param commonBean
     */
    private void startWechatPay(WXOpenPermanentVipAPPBean.DataBean commonBean) {
        // The app id comes from the server's order data and is registered before the install check
        // and the request.
        IWXAPI api = WXAPIFactory.createWXAPI(this, commonBean.appid);
        api.registerApp(commonBean.appid);
        if (!WeiXinUtil.isWxAppInstalled(api)) {// 判断 是否安装微信
            ToastUtil.shortShow(this, "请安装微信");
        } else {
            PayReq request = new PayReq();
            request.appId = commonBean.appid;
            request.partnerId = commonBean.partnerid;
            request.prepayId = commonBean.prepayid;
            // A fixed package value; every other field is copied unchanged from the server's order
            // data.
            request.packageValue = "Sign=WXPay";
            request.nonceStr = commonBean.noncestr;
            request.timeStamp = commonBean.timestamp;
            request.sign = commonBean.sign;
            // The outcome is not read here; a successful WeChat payment is picked up in this class
            // through onPlaySongEvent.
            api.sendReq(request);
        }

    }
}
