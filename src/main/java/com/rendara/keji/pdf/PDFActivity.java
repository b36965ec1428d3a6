/*
 * Shows a document inside a WebView by loading the bundled index.html asset with the document
 * address appended as its query string. The address and the title bar text come from the launching
 * intent's "web_url" and "title" extras. With no address, the bundled invoice.pdf asset path is
 * appended instead. onCreate reads the extras and starts the load first, then sets the title from
 * the value that step stored.
 */
package com.rendara.keji.pdf;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.rendara.R;
import com.rendara.keji.base.view.TitleBarActivity;

public class PDFActivity extends TitleBarActivity {

    private String mTitle;
    private String Url;
    private WebView wvCommon;

    /**
     * Layout handed to the base activity. It must contain the wv_common view, which init_View
     * casts to WebView.
     */
    @Override
    protected int setContentView() {
        return R.layout.activity_common_web;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init_View must run first because it fills mTitle, which initTitle reads.
        init_View();
        initTitle();
    }

    private void init_View() {
        wvCommon = (WebView) findViewById(R.id.wv_common);
        mTitle = getIntent().getStringExtra("title");
        Url = getIntent().getStringExtra("web_url");

        setWebView();


    }

    private void setWebView() {
        WebSettings webSettings = wvCommon.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // File access settings apply to the file-scheme asset page loaded below and to file URLs
        // it opens.
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccessFromFileURLs(true);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A null address yields index.html, then "?", then the invoice.pdf asset path. A
                // given address is appended as is, without encoding.
                wvCommon.loadUrl("file:///android_asset/index.html?" + (Url != null ? Url : "file:///android_asset/invoice.pdf"));
            }
        });

        wvCommon.setWebViewClient(new webViewClient());
    }

    private class webViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            //重写此方法表明点击网页里面的链接还是在当前的webview里跳转，不跳到浏览器那边
            view.loadUrl(url);
            return super.shouldOverrideUrlLoading(view, url);
        }

        /**
         * The page start and finish hooks only defer to the default client.
         */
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
     * Shows only the back button on the left, hides right-side items, and uses the title extra,
     * which may be null.
     */
    private void initTitle() {
        showLeft(true);
        addLeftTitleBack();
        showTitleRight(false);
        showRight(false);
        setTitle(mTitle);
    }
}
