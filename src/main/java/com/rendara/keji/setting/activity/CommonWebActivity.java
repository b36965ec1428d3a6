/*
 * Displays a web page inside the app. The page address comes from the launching intent's "web_url"
 * extra and the title from its "title" extra. init_View reads both extras and starts loading
 * before initTitle applies the title, so that order must be kept. A progress bar tracks loading
 * and hides itself once progress reaches 100. onDestroy detaches and tears down the WebView.
 */
package com.rendara.keji.setting.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.rendara.R;
import com.rendara.keji.base.view.TitleBarActivity;

public class CommonWebActivity extends TitleBarActivity {
    private WebView wvCommon;
    private String mTitle;
    /**
     * Address read from the "web_url" extra. If the extra is missing it is null.
     */
    private String Url;
    private ProgressBar pb;
    private LinearLayout webLayout;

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
        pb = (ProgressBar) findViewById(R.id.pb);
        // Shown from the start and hidden only by the progress callback.
        pb.setVisibility(View.VISIBLE);
        wvCommon = (WebView) findViewById(R.id.wv_common);
        mTitle = getIntent().getStringExtra("title");
        Url = getIntent().getStringExtra("web_url");
        // Must run after the extras are read, since it loads Url.
        setWebView();

    }

    private void setWebView() {
        WebSettings webSettings = wvCommon.getSettings();
        /*支持js*/
        webSettings.setJavaScriptEnabled(true);
        // File access and built-in zoom are enabled along with JavaScript for every page this
        // screen loads.
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(true);
        wvCommon.loadUrl(Url); // 加载url
        wvCommon.setWebViewClient(new webViewClient()); // 设置WebViewClient。

        // The bar's maximum matches WebView's 0–100 progress scale, so newProgress can be applied
        // directly.
        pb.setMax(100);
//设置进度
        wvCommon.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int newProgress) {
                pb.setProgress(newProgress);
                // Uses >= so the bar is hidden once loading reports full progress.
                if (newProgress >= 100) {
                    pb.setVisibility(View.GONE);
                }

            }
        });
    }


    private class webViewClient extends WebViewClient {
        public boolean shouldOverrideUrlLoading(WebView view, String url) {//重写shouldOverrideUrlLoading方法，使点击链接后不使用其他的浏览器打开
            // Loads the tapped link into this same WebView, keeping navigation inside the screen.
            view.loadUrl(url);
            return super.shouldOverrideUrlLoading(view, url);
        }

        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);


        }


    }

    /**
     * Called after init_View so mTitle already holds the extra when setTitle uses it.
     */
    private void initTitle() {
        showLeft(true);
        addLeftTitleBack();
        showTitleRight(false);
        showRight(false);
        setTitle(mTitle);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is removed from its parent before being stopped, cleared and destroyed.
        webLayout.removeView(wvCommon);
        wvCommon.stopLoading();
        wvCommon.getSettings().setJavaScriptEnabled(false);
        wvCommon.clearHistory();
        wvCommon.removeAllViews();
        wvCommon.destroy();
    }
}
