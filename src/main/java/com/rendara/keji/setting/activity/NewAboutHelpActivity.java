/*
 * Shows an about and help screen: the app version, a partly colored block of text, rows that open
 * pages or outside apps, and rows that copy contact details to the clipboard. init_View looks up
 * the views, sets the version from PackageManager, colors part of one string and registers this
 * activity as the click and long-click listener. onClick routes taps by view id to the in-app web
 * view, an ACTION_VIEW intent, the store page or the clipboard. onLongClick copies three texts.
 * The clipboard fields are shared by both handlers and replaced on every copy.
 */
package com.rendara.keji.setting.activity;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendara.R;
import com.rendara.keji.base.view.TitleBarActivity;
import com.rendara.keji.customView.CircleImageView;
import com.rendara.keji.manager.IntentManager;
import com.rendara.keji.util.EditTextUtil;
import com.rendara.keji.util.ToastUtil;

public class NewAboutHelpActivity extends TitleBarActivity implements View.OnClickListener, View.OnLongClickListener {

    @Override
    protected int setContentView() {
        return R.layout.activity_new_about_help;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init_View();
        initTitle();
    }

    private TextView tvNewAboutContent, tvNewAboutYinyuequn, tvNewAboutPhone;
    private TextView tvBaiduLink;
    private TextView tvContent_1;
    private TextView tv_jiar_rendara;
    private LinearLayout layout_hehuoren;
    private void init_View() {
        tvNewAboutContent = (TextView) findViewById(R.id.tv_new_about_content);
        tvNewAboutYinyuequn = (TextView) findViewById(R.id.tv_new_about_yinyuequn);
        tvNewAboutPhone = (TextView) findViewById(R.id.tv_new_about_phone);
        tvBaiduLink = (TextView) findViewById(R.id.tv_baidu_link);
        tvContent_1 = (TextView) findViewById(R.id.tv_new_about_content_1);
        // These three rows respond only to long presses, which onLongClick handles; the link row
        // takes a normal click.
        tvNewAboutContent.setOnLongClickListener(this);
        tvNewAboutYinyuequn.setOnLongClickListener(this);
        tvNewAboutPhone.setOnLongClickListener(this);
        tvBaiduLink.setOnClickListener(this);

        tv_jiar_rendara = (TextView) findViewById(R.id.tv_jiar_rendara);
        layout_hehuoren = (LinearLayout) findViewById(R.id.layout_hehuoren);

        ivLogo = (CircleImageView) findViewById(R.id.iv_logo);
        tvVersionCode = (TextView) findViewById(R.id.tv_version_code);

        ivLogo.setBackgroundResource(R.drawable.logo_s);
        layoutContactCustomerService = (LinearLayout) findViewById(R.id.layout_contact_customer_service);
        tvContactCustomerService = (TextView) findViewById(R.id.tv_contact_customer_service);
        tvCommonProblem = (TextView) findViewById(R.id.tv_common_problem);
        tvFunctionIntroduction = (TextView) findViewById(R.id.tv_function_introduction);
        tvClause = (TextView) findViewById(R.id.tv_clause);
        tvGuanwang = (TextView) findViewById(R.id.tv_guanwang);
        tvBigHug = (TextView) findViewById(R.id.tv_big_hug);
        // The versionName of this package is shown. If the lookup throws NameNotFoundException,
        // the trace is printed and the view keeps the text from the layout.
        try {
            tvVersionCode.setText(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        tvBigHug.setVisibility(View.GONE);
        tvContactCustomerService.setOnClickListener(this);
        tvCommonProblem.setOnClickListener(this);
        tvFunctionIntroduction.setOnClickListener(this);
        tvClause.setOnClickListener(this);
        tvGuanwang.setOnClickListener(this);
        tvBigHug.setOnClickListener(this);

        tv_jiar_rendara.setOnClickListener(this);
        layout_hehuoren.setOnClickListener(this);

        tv_baoyixia = (TextView) findViewById(R.id.tv_baoyixia);
        tv_baoyixia.setOnClickListener(this);

        tv_yudaowenti = (TextView) findViewById(R.id.tv_yudaowenti);
        tv_yudaowenti.setOnClickListener(this);

        tv_jion_renqun = (TextView) findViewById(R.id.tv_jion_renqun);
        tv_jion_renqun.setOnClickListener(this);

        tv_toushu = (TextView) findViewById(R.id.tv_toushu);
        tv_toushu.setOnClickListener(this);

        //设置字体变色
        sStr = new SpannableString(getResources().getString(R.string.new_about_help_content_4));
        // Colors characters 40 to 65 of the string resource; setSpan treats the end as exclusive,
        // so index 66 is not colored. The resource must be at least 66 characters long, or setSpan
        // throws IndexOutOfBoundsException.
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#E12244"));
        sStr.setSpan(colorSpan, 40, 66, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvContent_1.setText(sStr);
    }

    private void initTitle() {
        setTitle("悄悄话");
        showLeft(true);
        addLeftTitleBack();
        showTitleRight(false);
        showRight(false);
    }

    @Override
    public void onClick(View v) {
        // A new Intent is made for each tap. The web view cases put a title and a web_url extra on
        // it for commonWebViewActivity, and the two browser cases turn it into an ACTION_VIEW
        // intent.
        Intent intent = new Intent();
        switch (v.getId()) {
            //联系客服
            case R.id.tv_contact_customer_service:
                intent.putExtra("title", "遇梦客服");
                intent.putExtra("web_url", "http://www.company.example/app/kf.html");
                IntentManager.commonWebViewActivity(this, intent);
                break;
            //常见问题
            case R.id.tv_common_problem:
                intent.putExtra("title", "常见问题");
                intent.putExtra("web_url", "http://www.company.example/app/bz.html");
                IntentManager.commonWebViewActivity(this, intent);
                break;
            //功能介绍
            case R.id.tv_function_introduction:
                intent.putExtra("title", "功能介绍");
                intent.putExtra("web_url", "http://www.company.example/app/js.html");
                IntentManager.commonWebViewActivity(this, intent);
                break;
            //法律条款
            case R.id.tv_clause:
                intent.putExtra("title", "法律条款");
                intent.putExtra("web_url", "http://www.company.example/app/tk0.html");
                IntentManager.commonWebViewActivity(this, intent);
                break;
            //官网
            case R.id.tv_guanwang:
                // Sets the VIEW action and the URI data on this Intent so the system chooses an
                // app that can open the page.
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse("http://www.homepage.example/");
                intent.setData(content_url);
                startActivity(intent);
                break;

            case R.id.tv_baoyixia:
                try {
                    // A market: URI built from this app's own package name opens its store
                    // listing, and the NEW_TASK flag is added. If no app can handle the URI, the
                    // ActivityNotFoundException is caught and shown as a long toast instead of
                    // crashing.
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    Intent intent1 = new Intent(Intent.ACTION_VIEW, uri);
                    intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent1);
                } catch (ActivityNotFoundException e) {
                    ToastUtil.longShow(this, "设备可能未安装应用商店类应用");
                }

                break;

            case R.id.tv_yudaowenti:
                // Gets the system clipboard each time and replaces the primary clip with plain
                // text under the label Label, taken from a string resource.
                cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                mClipData =  ClipData.newPlainText("Label", getResources().getString(R.string.langyangyan_qq));
                cm.setPrimaryClip(mClipData);

                ToastUtil.longShow(this, getResources().getString(R.string.copy_langyangyan_qq));
                break;

            case R.id.tv_jion_renqun:
                cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the same resource as the previous case with a fixed Chinese prefix in
                // front of it; the toast text is the same as in that case.
                mClipData =  ClipData.newPlainText("Label", "先加QQ号" + getResources().getString(R.string.langyangyan_qq));
                cm.setPrimaryClip(mClipData);

                ToastUtil.longShow(this, getResources().getString(R.string.copy_langyangyan_qq));
                break;

            case R.id.tv_toushu:
                cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies a different string resource, and the toast text here is a literal rather
                // than a resource.
                mClipData =  ClipData.newPlainText("Label", getResources().getString(R.string.new_yubao_dianhua));
                cm.setPrimaryClip(mClipData);

                ToastUtil.longShow(this, "已复制举报电话");
                break;

            //加入遇梦
            case R.id.tv_jiar_rendara:
                intent.putExtra("title", "加入遇梦");
                intent.putExtra("web_url", "http://www.company.example/app/jiaru.html");
                IntentManager.commonWebViewActivity(this, intent);
                break;
            case R.id.layout_hehuoren:
                intent.putExtra("title", "遇梦合伙人");
                intent.putExtra("web_url", "http://www.company.example/app/hehuoren.html");
                IntentManager.commonWebViewActivity(this, intent);
                break;

            // Opens an outside site the same way as the official site row, through an ACTION_VIEW
            // intent with the URI as data.
            case R.id.tv_baidu_link:
                intent.setAction("android.intent.action.VIEW");
                Uri content_url1 = Uri.parse("http://m.baidu.com/");
                intent.setData(content_url1);
                startActivity(intent);
                break;


        }
    }

    /**
     * Shared by onClick and onLongClick; every copy reassigns both, so they hold only the latest
     * clipboard service and clip.
     */
    private ClipboardManager cm;
    private ClipData mClipData;
    /**
     * Built once in init_View; it holds the colored text set on tvContent_1.
     */
    private SpannableString sStr;
    @Override
    public boolean onLongClick(View v) {
        // The first case copies whatever tvNewAboutContent shows at that moment, read through
        // EditTextUtil. The other two copy fixed digit strings written in the code, and each case
        // has its own short toast.
        switch (v.getId()) {
            //复制关注内容
            case R.id.tv_new_about_content:
                 cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                mClipData =  ClipData.newPlainText("Label", EditTextUtil.getTextViewContent(tvNewAboutContent));
                cm.setPrimaryClip(mClipData);
                ToastUtil.shortShow(this, "已复制相关内容");
                break;
            //复制核心音乐人群
            case R.id.tv_new_about_yinyuequn:
                 cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                mClipData =  ClipData.newPlainText("Label", "100000000");
                cm.setPrimaryClip(mClipData);
                ToastUtil.shortShow(this, "已复制核心音乐人群");
                break;
            //复制投诉电话
            case R.id.tv_new_about_phone:
                cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                mClipData =  ClipData.newPlainText("Label", "10000000000");
                cm.setPrimaryClip(mClipData);
                ToastUtil.shortShow(this, "已复制客服/投诉电话");
                break;
        }
        // Returning false reports the long press as not consumed, so the framework may still run
        // its own handling after the copy.
        return false;
    }

    /**
     * Looked up in init_View, where the version view gets the versionName and the logo gets its
     * background image.
     */
    private LinearLayout layoutContactCustomerService;//客服
    private TextView tvContactCustomerService;//联系客服
    private TextView tvCommonProblem;//常见问题
    private TextView tvFunctionIntroduction;//功能介绍
    private TextView tvClause;//法律条款
    private TextView tvGuanwang;//官网
    private CircleImageView ivLogo;//图标
    private TextView tvVersionCode;//版本
    private TextView tvBigHug;//大拥抱

    private TextView tv_baoyixia;//给个好评吧
    private TextView tv_yudaowenti;//发现问题
    private TextView tv_jion_renqun;//加入群
    private TextView tv_toushu; //举报电话
}
