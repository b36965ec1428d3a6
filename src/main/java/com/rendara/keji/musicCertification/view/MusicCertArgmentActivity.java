/*
 * Shows an agreement web page and keeps the agree button locked until a countdown ends. The URL
 * and title come from the "web_url" and "title" extras. A TimeCountUtil built with 12000 and 1000
 * calls back this activity's onTimeTick and onTimeFinish, which update the button label and then
 * enable the button. Pressing the enabled button opens the put-record screen through IntentManager
 * and closes this one. onDestroy tears down the WebView and cancels the timer.
 */
package com.rendara.keji.musicCertification.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendara.R;
import com.rendara.keji.base.view.TitleBarActivity;
import com.rendara.keji.manager.IntentManager;
import com.rendara.keji.timecountUtil.TimeCountUtil;

/**
 * 认证协议
 */

public class MusicCertArgmentActivity extends TitleBarActivity implements TimeCountUtil.onTimeHandle {
    public static MusicCertArgmentActivity leagueWebActivity;
    private LinearLayout webLayout;
    private WebView wvCommon;
    private String Url;
    private String mTitle;
    private TimeCountUtil timeCountUtil;
    private TextView tvNext;

    @Override
    protected int setContentView() {
        return R.layout.activity_login_web;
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
        tvNext = (TextView) findViewById(R.id.tv_next);
        mTitle = getIntent().getStringExtra("title");
        Url = getIntent().getStringExtra("web_url");
        setWebView();
        // This label shows only until the first tick, which replaces the number with the remaining
        // value from TimeCountUtil.
        tvNext.setText("同意申请认证 10");
        timeCountUtil = new TimeCountUtil(12000,1000,this);
        // The button stays disabled until onTimeFinish enables it, so the user cannot agree before
        // the countdown completes.
        tvNext.setEnabled(false);
        timeCountUtil.start();
        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty Intent is passed. Finishing afterward takes the agreement screen off
                // the back stack, so pressing back on the next screen does not return here.
                IntentManager.musicCertificationPutRecord(MusicCertArgmentActivity.this,new Intent());
                finish();
            }
        });
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setWebView() {
        final WebSettings webSettings = wvCommon.getSettings();
        // JavaScript is enabled for the page, but local file access and file-URL cross access are
        // all turned off.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        //支持缩放
        webSettings.setBuiltInZoomControls(true);
        wvCommon.loadUrl(Url);
        wvCommon.setWebViewClient(new webViewClient());
    }

    private void initTitle() {
        showLeft(true);
        addLeftTitleBack();
        showTitleRight(false);
        showRight(false);
        setTitle(mTitle);
    }

    /**
     * Client that handles link navigation inside this WebView instead of handing it to another
     * app.
     */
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


    @Override
    public void onTimeTick(long remaining) {
        // Runs for each interval of the countdown and rewrites the label with the remaining value.
        tvNext.setText("同意申请认证 " + remaining);
    }

    @Override
    public void onTimeFinish() {
        // End of the countdown: the button is enabled and the number is dropped from the label.
        tvNext.setEnabled(true);
        tvNext.setText("同意申请认证");
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Loading is stopped and JavaScript disabled before destroy(), so the page can do no more
        // work while the view is torn down.
        wvCommon.stopLoading();
        wvCommon.getSettings().setJavaScriptEnabled(false);
        wvCommon.clearHistory();
        wvCommon.removeAllViews();
        wvCommon.destroy();
        // Cancelling the timer stops tick and finish callbacks from touching tvNext after the
        // activity is gone.
        if (null != timeCountUtil){
            timeCountUtil.cancel();
        }
    }
}
