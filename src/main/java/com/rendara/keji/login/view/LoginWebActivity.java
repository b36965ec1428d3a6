/*
 * Shows the web page named in the launching Intent and keeps the user on it behind a ten-second
 * countdown before the next button unlocks. On creation it also asks the server whether the
 * account in the Intent's bean has already verified an invitation code. A 200 reply sets a flag,
 * and the button then goes straight to completing login. Otherwise a tap opens an invitation-code
 * dialog; the typed code is posted to the server, and a 200 reply leads to the same completion.
 * Completing login stores the bean and login flag in preferences, registers a push alias, opens
 * the main screen and finishes this activity.
 */
package com.rendara.keji.login.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendara.R;
import com.rendara.keji.JPush.TagAliasCallback;
import com.rendara.keji.ToastUtil;
import com.rendara.keji.base.view.TitleBarActivity;
import com.rendara.keji.bean.CommonBean;
import com.rendara.keji.dialog.LoadingDialog;
import com.rendara.keji.dialog.LoginVerifyEditDialog;
import com.rendara.keji.globalConstant.UrlConstants;
import com.rendara.keji.httputil.HttpUtil;
import com.rendara.keji.login.LoginBean;
import com.rendara.keji.manager.IntentManager;
import com.rendara.keji.timecountUtil.TimeCountUtil;
import com.rendara.keji.util.SpUtils;
import com.rendara.keji.util.json.JsonUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Gets the countdown's per-tick and finish callbacks through TimeCountUtil.onTimeHandle, and uses
 * them to drive the next button.
 */
public class LoginWebActivity extends TitleBarActivity implements TimeCountUtil.onTimeHandle {

    private LinearLayout webLayout;
    private WebView wvCommon;
    private TextView tvNext;
    private Intent intent;
    private String mTitle;
    private String sing;
    private String name;
    private String filePath;
    private String Url;
    private LoadingDialog dialog;
    private LoginBean.DataBean loginBean;
    /**
     * Set to the most recently created instance in onCreate, so other code can reach this screen
     * through a static field.
     */
    public static LoginWebActivity leagueWebActivity;
    private TimeCountUtil timeCountUtil;
    private LoginVerifyEditDialog verifyEditDialog;
    /**
     * Becomes true only when the startup check returns code 200. Until that asynchronous reply
     * arrives, or if it never does, a tap on the button opens the dialog.
     */
    private boolean isVerifyInvitationCode = false;  //是否校验过邀请码
    /**
     * Login data passed in the Intent under "bean". When it is null, neither server call is sent
     * and initMain does nothing.
     */
    private LoginBean.DataBean bean;

    @Override
    protected int setContentView() {
        return R.layout.activity_login_web;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // init_View must run before initTitle, because initTitle uses mTitle, which init_View
        // reads from the Intent.
        init_View();
        initTitle();
        leagueWebActivity = this;
    }

    private void init_View() {
        webLayout = (LinearLayout) findViewById(R.id.web_layout);
        wvCommon = (WebView) findViewById(R.id.wv_common);
        tvNext = (TextView) findViewById(R.id.tv_next);
        mTitle = getIntent().getStringExtra("title");
        Url = getIntent().getStringExtra("web_url");
        setWebView();
        // The label starts at 10 to match the 10000 ms countdown below, which ticks every 1000 ms.
        // The button stays disabled until onTimeFinish enables it.
        tvNext.setText("开启新的音乐生涯 " + 10);
        timeCountUtil = new TimeCountUtil(10000, 1000, this);
        tvNext.setEnabled(false);
        timeCountUtil.start();
        bean = (LoginBean.DataBean) getIntent().getSerializableExtra("bean");
        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isVerifyInvitationCode) {
                    initMain();
                } else {
                    setDailog();
                }
            }
        });
        // Runs after bean is read above, since the check is skipped when bean is null.
        isVerifyInvitationCode();
    }

    /**
     * Builds a new invitation-code dialog each time the button is tapped while still unverified.
     * The cancel action turns it into instructions, and OK posts the typed code.
     */
    public void setDailog() {
        verifyEditDialog = new LoginVerifyEditDialog(this);
        verifyEditDialog.setTitle("遇梦汇聚了全国各地的优秀音乐人\n只有通过邀请才能使用\n目前在遇梦发布一首原创歌曲最低收入为2000元；有着全世界最高的音乐人收入，打破酷枸罔易云垄断定价权！");
        // The no-code action copies a fixed account name to the clipboard, shows a toast, and
        // rewrites the dialog title with steps for finding that account.
        verifyEditDialog.setCanel("没有邀请码", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //剪切板管理工具
                ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // 创建普通字符型ClipData
                ClipData mClipData = ClipData.newPlainText("Label", "爱遇梦");
                // 将ClipData内容放到系统剪贴板里。
                cm.setPrimaryClip(mClipData);
                ToastUtil.longShow(LoginWebActivity.this, "已复制公众号名字");
                verifyEditDialog.setTitle("已复制公众号名字\n" + "请打开微信-搜索-公众号\n" + "长按粘贴搜索：爱遇梦\n" + "关注后点击【邀请码】即可");
                verifyEditDialog.setCanel();
                verifyEditDialog.setCenterLocation();
            }
        });
        verifyEditDialog.setOk(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input only shows a toast and keeps the dialog open. No request is sent.
                if (TextUtils.isEmpty(verifyEditDialog.getEdtContent())) {
                    ToastUtil.shortShow(LoginWebActivity.this, "请输入限量邀请码");
                    return;
                }
                verifyInvitationCode(verifyEditDialog.getEdtContent());
            }
        });
        verifyEditDialog.show();
    }

    /**
     * Completes login only when bean is set. It registers the push alias from userInfoEx.userId,
     * marks isLogin, saves the bean under "user", opens the drawer screen with
     * FLAG_ACTIVITY_CLEAR_TOP, and finishes with result 0.
     */
    private void initMain() {
        if (bean != null) {
            TagAliasCallback.setTagAndAlias(this, "" + bean.userInfoEx.userId);
            SpUtils.setBoolean(this, "isLogin", true);
            // A failure while saving the bean is only printed, so navigation to the main screen
            // still goes ahead.
            try {
                SpUtils.saveLoginBean(this, "user", bean);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            IntentManager.drawwerSlidingAct(this, intent);
            setResult(0);
            finish();
        }
    }

    /**
     * Keeps link navigation inside this WebView by loading each requested URL itself.
     */
    private class webViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loads the URL here, then returns the base class result. The page-start and
            // page-finish overrides below only call super.
            view.loadUrl(url);
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }


    /**
     * Turns on JavaScript, file access and built-in zoom controls, then loads the page from the
     * Intent's web_url extra.
     */
    private void setWebView() {
        WebSettings webSettings = wvCommon.getSettings();
        //js main能够执行
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        wvCommon.getSettings().setBuiltInZoomControls(true);
        wvCommon.loadUrl(Url);
        wvCommon.setWebViewClient(new webViewClient());
    }

    /**
     * Shows only the left back control and sets the title from the Intent's title extra, which
     * init_View has already read.
     */
    private void initTitle() {
        showLeft(true);
        addLeftTitleBack();
        showTitleRight(false);
        showRight(false);
        setTitle(mTitle);
    }

    /**
     * On each tick, appends the value the timer reports to the label.
     */
    @Override
    public void onTimeTick(long remaining) {
        tvNext.setText("开启新的音乐生涯 " + remaining);
    }

    /**
     * When the countdown ends, the button is enabled and its label drops the number.
     */
    @Override
    public void onTimeFinish() {
        tvNext.setEnabled(true);
        tvNext.setText("开启新的音乐生涯");
    }

    /**
     * Stops and tears down the WebView: JavaScript is turned off and history cleared before
     * destroy. It then cancels the countdown so no tick reaches the button after the screen is
     * gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        wvCommon.stopLoading();
        wvCommon.getSettings().setJavaScriptEnabled(false);
        wvCommon.clearHistory();
        wvCommon.removeAllViews();
        wvCommon.destroy();
        if (timeCountUtil != null) {
            timeCountUtil.cancel();
        }
    }

    /**
     * 是否校验了用户的邀请码
     */
    private void isVerifyInvitationCode() {
        // Sends the stored account number and password. Only a reply with code 200 sets the flag;
        // errors and other codes leave it false, so a tap still opens the dialog.
        if (bean != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("UserNumber", bean.userNumber);
            map.put("UserPass", bean.userPass);
            HttpUtil.post(this, UrlConstants.IsVerifyInvitationCodeUrl, map, new HttpUtil.OnResultListener() {

                @Override
                public void onSuccess(String result) {
                    CommonBean bean = JsonUtil.getEntry(result.toString(), CommonBean.class);
                    if (bean.code == 200) {
                        isVerifyInvitationCode = true;
                    }
                }

                @Override
                public void onError(Exception error, String msg) {
                }
            });
        }
    }

    /**
     * 校验了用户的邀请码
     */
    private void verifyInvitationCode(String Code) {
        // Shows a loading dialog that both reply callbacks dismiss.
        dialog = new LoadingDialog(this);
        dialog.setTvLoadDialog("正在校验");
        dialog.showDialog();
        if (bean != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("UserNumber", bean.userNumber);
            map.put("UserPass", bean.userPass);
            map.put("Code", Code);
            HttpUtil.post(this, UrlConstants.VerifyInvitationCodeUrl, map, new HttpUtil.OnResultListener() {

                @Override
                public void onSuccess(String result) {
                    if (dialog != null) {
                        dialog.dismissDialog();
                    }
                    CommonBean bean = JsonUtil.getEntry(result.toString(), CommonBean.class);
                    // Code 200 completes login. Any other code shows the server's message and
                    // leaves the invitation dialog open for another try.
                    if (bean.code == 200) {
                        initMain();
                    } else {
                        ToastUtil.shortShow(LoginWebActivity.this, "" + bean.msg);
                    }
                }

                @Override
                public void onError(Exception error, String msg) {
                    if (dialog != null) {
                        dialog.dismissDialog();
                    }
                }
            });
        }
    }

}
