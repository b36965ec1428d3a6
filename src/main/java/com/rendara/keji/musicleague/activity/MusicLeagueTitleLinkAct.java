/*
 * Shows a web page whose title and address come from the launching Intent's "title" and "web_url"
 * extras, and adds a right title-bar button that opens an OriginalDialog. onCreate reads the
 * extras and starts loading the page in init_View, then initTitle builds the title bar from the
 * title already read. The dialog is created on the first tap and reused after that. onDestroy
 * detaches the WebView from its layout and tears it down.
 */
package com.rendara.keji.musicleague.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.rendara.R;
import com.rendara.keji.base.view.TitleBarActivity;
import com.rendara.keji.musicleague.dialog.OriginalDialog;

public class MusicLeagueTitleLinkAct extends TitleBarActivity {
    private LinearLayout webLayout;
    private WebView wvCommon;
    private String mTitle;
    /**
     * Page address from the "web_url" extra, loaded once in setWebView.
     */
    private String Url;
    /**
     * Created on the first tap of the right button and kept, so later taps show the same dialog
     * instance.
     */
    private OriginalDialog originalDialog;

    @Override
    protected int setContentView() {
        return R.layout.activity_common_web;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init_View must run before initTitle, because it fills mTitle, which initTitle passes to
        // setTitle; in the other order the title would be null.
        init_View();
        initTitle();
    }

    private void init_View() {
        webLayout = (LinearLayout) findViewById(R.id.web_layout);
        wvCommon = (WebView) findViewById(R.id.wv_common);
        mTitle = getIntent().getStringExtra("title");
        Url = getIntent().getStringExtra("web_url");
        setWebView();
    }

    private void setWebView() {
        WebSettings webSettings = wvCommon.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setBuiltInZoomControls(true);// 设置出现缩放工具
        wvCommon.loadUrl(Url);//加载要显示的网页
        wvCommon.setWebViewClient(new webViewClient());
    }

    private void initTitle() {
        showLeft(true);
        addLeftTitleBack();
        showTitleRight(false);
        showRight(true);
        setTitle(mTitle);
        mRightButton.setText("颁奖");
        mRightButton.setTextColor(getResources().getColor(R.color.color_E12244));
        mRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (originalDialog == null) {
                    originalDialog = new OriginalDialog(MusicLeagueTitleLinkAct.this);
                }
                originalDialog.show();
            }
        });
    }


    /**
     * Loads each requested link in this same WebView instead of handing it to another app; the
     * page start and finish callbacks only call the default behaviour.
     */
    private class webViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);// 使用当前WebView处理跳转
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
    protected void onDestroy() {
        super.onDestroy();
        // Removes the WebView from its parent, then stops loading, turns off JavaScript, clears
        // history, removes child views and destroys it; after destroy() the WebView must not be
        // used again.
        webLayout.removeView(wvCommon);
        wvCommon.stopLoading();
        wvCommon.getSettings().setJavaScriptEnabled(false);
        wvCommon.clearHistory();
        wvCommon.removeAllViews();
        wvCommon.destroy();
    }
}
