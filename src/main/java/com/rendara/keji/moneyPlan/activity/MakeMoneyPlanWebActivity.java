/*
 * Shows a web page in an embedded WebView, taking its title, address and a money amount from the
 * launching intent. A title-bar button opens the cash balance screen with that amount. init_View
 * must run before initTitle because the title comes from the extra read there. onDestroy detaches
 * and tears down the WebView.
 */
package com.rendara.keji.moneyPlan.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.rendara.R;
import com.rendara.keji.base.view.TitleBarActivity;
import com.rendara.keji.manager.IntentManager;

/**
 * 撩币计划 web
 */
public class MakeMoneyPlanWebActivity extends TitleBarActivity {

    private LinearLayout webLayout;
    private WebView wvCommon;
    private String mTitle;
    private String Url;
    /**
     * Amount from the money extra, 0 when absent; it is only passed on to the cash balance screen.
     */
    private int residual = 0;

    @Override
    protected int setContentView() {
        return R.layout.activity_common_web;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init_View();
        initTitle();

    }
    private void init_View() {
        webLayout = (LinearLayout) findViewById(R.id.web_layout);
        wvCommon = (WebView) findViewById(R.id.wv_common);
        mTitle = getIntent().getStringExtra("title");
        Url = getIntent().getStringExtra("web_url");

        residual = getIntent().getIntExtra("money",0);

        setWebView();

    }
    private void setWebView(){
        WebSettings webSettings = wvCommon.getSettings();
        // JavaScript and file access are turned on for whatever page the extra points to.
        webSettings.setJavaScriptEnabled(true);//允许加载javascript
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(true);//显示放大缩小
        // The client is set after loadUrl; links opened later in the page go through it.
        wvCommon.loadUrl(Url);
        wvCommon.setWebViewClient(new webViewClient());

    }
    private class webViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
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
    private void initTitle(){
        showLeft(true);addLeftTitleBack();
        showTitleRight(false);
        showRight(true);
        setTitle(mTitle);
        mRightButton.setText("兑换‘钱’");
        mRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("money",residual);
                IntentManager.cashBalanceActivity(MakeMoneyPlanWebActivity.this,intent);
            }
        });
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The view is detached from its parent, and loading, scripting and history are stopped or
        // cleared before destroy releases it; destroy must stay last.
        webLayout.removeView(wvCommon);
        wvCommon.stopLoading();
        wvCommon.getSettings().setJavaScriptEnabled(false);
        wvCommon.clearHistory();
        wvCommon.removeAllViews();
        wvCommon.destroy();
    }
}
