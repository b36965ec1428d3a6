/*
 * Shows a league sign-up web page in a SlideWebView and reveals a next-step button only once the
 * page is scrolled to within 30 units of its bottom. The page title and address come from the
 * "title" and "web_url" extras of the launching intent, read in init_View, which is why onCreate
 * runs it before initTitle. Tapping the button reads the stored login at that moment and routes by
 * its permanentVip record: no record leads to one activity, a frozen record (isFrozen == 1) to
 * another, and any other record to league registration. onDestroy detaches the web view and tears
 * it down.
 */
package com.rendara.keji.publishWorks.newVersion;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendara.R;
import com.rendara.keji.ToastUtil;
import com.rendara.keji.base.view.TitleBarActivity;
import com.rendara.keji.login.LoginBean;
import com.rendara.keji.manager.IntentManager;
import com.rendara.keji.publishWorks.customview.SlideWebView;
import com.rendara.keji.util.SpUtils;

/**
 * 报名联赛
 */

public class ApplyLeagueWebActivity extends TitleBarActivity {
    private RelativeLayout webLayout;
    private SlideWebView wvCommon;
    private Intent intent;
    private String mTitle, filePath, name, sing, Url;
    private TextView tvNext;
    /**
     * Assigned in onCreate to the running instance, so code elsewhere can reach this screen
     * through the class.
     */
    public static ApplyLeagueWebActivity leagueWebActivity;
    private LoginBean.DataBean loginBean;


    @Override
    protected int setContentView() {
        return R.layout.activity_apply_league_webview;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init_View();
        initTitle();
        leagueWebActivity=this;

    }

    private void init_View() {
        intent = new Intent();
        webLayout = (RelativeLayout) findViewById(R.id.web_layout);
        wvCommon = (SlideWebView) findViewById(R.id.wv_common);
        tvNext = (TextView) findViewById(R.id.tv_next);
        mTitle = getIntent().getStringExtra("title");
        Url = getIntent().getStringExtra("web_url");
        setWebView();
        // Replaces the blank intent made above with the launching one, so the no-VIP and
        // registration branches forward the caller's extras to the next screen.
        intent = getIntent();
        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reading the login at tap time picks up any login change made while the page was
                // open; when nothing is stored, the tap does nothing at all.
                loginBean = SpUtils.getLogin(ApplyLeagueWebActivity.this, "user");
                if (loginBean != null) {
                    if (loginBean.permanentVip==null) {
                        ToastUtil.shortShow(ApplyLeagueWebActivity.this,"开通会员之后,则可进行操作");
                        IntentManager.veteranUserNoActivity(ApplyLeagueWebActivity.this, intent);

                    } else {
                        if (loginBean.permanentVip.isFrozen == 1) {
                            //会员被冻结了无法使用特权

                            com.rendara.keji.util.ToastUtil.shortShow(ApplyLeagueWebActivity.this, "会员被冻结了无法使用特权");
                            // This branch passes a fresh Intent, so none of the launching extras
                            // reach the frozen-member screen.
                            IntentManager.veteranUserYesActivity(ApplyLeagueWebActivity.this, new Intent());
                        } else {
                            ToastUtil.shortShow(ApplyLeagueWebActivity.this, "您是永久会员 享有此特权");
                            IntentManager.newMusicRegistLeagueActivity(ApplyLeagueWebActivity.this, intent);

                        }
                    }
                }
            }
        });
    }



    private void setWebView() {
        wvCommon.getSettings();

// 缩放操作
        wvCommon.setVerticalScrollBarEnabled(true);
        wvCommon.setHorizontalScrollBarEnabled(false);
        wvCommon.getSettings().setSupportZoom(true); //支持缩放，默认为true。是下面那个的前提。
        wvCommon.getSettings().setBuiltInZoomControls(true); //设置内置的缩放控件。若为false，则该WebView不可缩放

        wvCommon.getSettings().setJavaScriptEnabled(true);

        wvCommon.getSettings().setDomStorageEnabled(true);

// 其他细节操作

        wvCommon.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE); //关闭webview中缓存
        wvCommon.requestFocus();

        wvCommon.getSettings().setUseWideViewPort(true);//将图片调整到适合webview的大小

        wvCommon.getSettings().setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        wvCommon.loadUrl(Url);
        // With this client installed, link navigations load in this same view instead of leaving
        // the screen.
        wvCommon.setWebViewClient(new webViewClient());
        webViewScroolChangeListener();

    }

    private void initTitle() {
        showLeft(true);
        addLeftTitleBack();
        showTitleRight(false);
        showRight(false);
        setTitle(mTitle);
    }


    private void webViewScroolChangeListener() {
        wvCommon.setOnCustomScroolChangeListener(new SlideWebView.ScrollInterface() {
            @Override
            public void onSChanged(int l, int t, int oldl, int oldt) {
//滑动到页面底部附近时显示下一步按钮
                float webViewContentHeight = wvCommon.getContentHeight() * wvCommon.getScale();
                float webViewCurrentHeight = wvCommon.getHeight() + wvCommon.getScrollY();
                System.out.println("webViewContentHeight=" + webViewContentHeight);
                System.out.println("webViewCurrentHeight=" + webViewCurrentHeight);
                // Content height is the page height times the current scale, compared with the
                // visible height plus the scroll offset. For example, 1000 × 2.0 = 2000 against
                // 1200 + 780 = 1980 leaves a gap of 20, so the button shows; scrolling back to 700
                // gives a gap of 100 and hides it again.
                if (webViewContentHeight - webViewCurrentHeight < 30) {
                    tvNext.setVisibility(View.VISIBLE);
                } else {
                    tvNext.setVisibility(View.GONE);
                 }

            }
        });

    }

    private class webViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true after loading the URL here marks the navigation as handled, so the
            // system does not open it elsewhere.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The view is taken out of its parent before it is stopped, cleared and destroyed; destroy
        // comes last because the view cannot be used after it.
        webLayout.removeView(wvCommon);
        wvCommon.stopLoading();
        wvCommon.getSettings().setJavaScriptEnabled(false);
        wvCommon.clearHistory();
        wvCommon.removeAllViews();
        wvCommon.destroy();

    }
}
