/*
 * Builds the about-and-help screen. It shows the installed app's version name and wires a set of
 * text rows to open help pages. onCreate fills the views first and then configures the title bar.
 * Four rows open an in-app web page through IntentManager, passing a "title" and a "web_url"
 * extra; CommonWebActivity reads these same keys. The site row hands its address to whatever app
 * handles ACTION_VIEW.
 */
package com.rendara.keji.setting.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendara.R;
import com.rendara.keji.base.view.TitleBarActivity;
import com.rendara.keji.customView.CircleImageView;
import com.rendara.keji.manager.IntentManager;

public class AboutHelpActivity extends TitleBarActivity implements View.OnClickListener{
    private CircleImageView ivLogo;
    private TextView tvVersionCode;
    private LinearLayout layoutContactCustomerService;
    private TextView tvContactCustomerService;
    private TextView tvCommonProblem;
    private TextView tvFunctionIntroduction;
    private TextView tvClause;
    private TextView tvGuanwang;
    private TextView tvBigHug;

    /**
     * The layout id returned here is handed to the TitleBarActivity base class through this
     * override.
     */
    @Override
    protected int setContentView() {
        return R.layout.activity_about_help;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init_View runs after super.onCreate, so the layout's views are available to
        // findViewById.
        init_View();
        initTitle();
    }

    private void init_View(){
        ivLogo = findViewById(R.id.iv_logo);
        tvVersionCode = findViewById(R.id.tv_version_code);
        // The logo drawable is applied as the view's background rather than through an image
        // setter.
        ivLogo.setBackgroundResource(R.drawable.logo_s);


        layoutContactCustomerService = findViewById(R.id.layout_contact_customer_service);
        tvContactCustomerService = findViewById(R.id.tv_contact_customer_service);
        tvCommonProblem = findViewById(R.id.tv_common_problem);
        tvFunctionIntroduction = findViewById(R.id.tv_function_introduction);
        tvClause = findViewById(R.id.tv_clause);
        tvGuanwang = findViewById(R.id.tv_guanwang);
        tvBigHug = findViewById(R.id.tv_big_hug);
        try {
            // Reads versionName from this app's own PackageInfo. Flag 0 asks for no extra package
            // details.
            tvVersionCode.setText(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
           // If the package lookup fails, the stack trace is only printed and the label keeps
           // whatever text the layout gives it.
           e.printStackTrace();
        }
        // The row is hidden here. Its listener below is still attached, but onClick has no case
        // for it.
        tvBigHug.setVisibility(View.GONE);
        tvContactCustomerService.setOnClickListener(this);
        tvCommonProblem.setOnClickListener(this);
        tvFunctionIntroduction.setOnClickListener(this);
        tvClause.setOnClickListener(this);
        tvGuanwang.setOnClickListener(this);
        tvBigHug.setOnClickListener(this);
    }


    private void initTitle(){
        setTitle("关于与帮助");
        showLeft(true);
        addLeftTitleBack();
        showTitleRight(false);
        showRight(false);
    }
    @Override
    public void onClick(View v) {
        // One fresh Intent per click. The in-app branches pass it to IntentManager only as a
        // carrier for the extras, and the site branch sends it to startActivity as is.
        Intent intent = new Intent();
        switch (v.getId()){
            case R.id.tv_contact_customer_service://联系客服
                // "title" becomes the web screen's title bar text and "web_url" is the page it
                // loads.
                intent.putExtra("title","遇梦客服");
                intent.putExtra("web_url", "http://www.help-center.example/kf.html");
                IntentManager.commonWebViewActivity(this,intent);
                break;
            case R.id.tv_common_problem://常见问题
                intent.putExtra("title","常见问题");
                intent.putExtra("web_url", "http://www.help-center.example/bz.html");
                IntentManager.commonWebViewActivity(this,intent);
                break;
            case R.id.tv_function_introduction://功能介绍
                intent.putExtra("title","功能介绍");
                intent.putExtra("web_url", "http://www.help-center.example/js.html");
                IntentManager.commonWebViewActivity(this,intent);
                break;
            case R.id.tv_clause://法律条款
                intent.putExtra("title","法律条款");
                intent.putExtra("web_url", "http://www.help-center.example/tk0.html");
                IntentManager.commonWebViewActivity(this,intent);
                break;
            // The only branch that leaves the app. It builds an ACTION_VIEW intent with the parsed
            // Uri as data and starts it directly instead of going through IntentManager.
            case R.id.tv_guanwang:
                intent.setAction("android.intent.action.VIEW");
                Uri content_url = Uri.parse("http://www.official-site.example/");
                intent.setData(content_url);
                startActivity(intent);
                break;
            // Any other clicked view, including the hidden row, falls through with no action.
            default:
                break;
        }
    }
}
