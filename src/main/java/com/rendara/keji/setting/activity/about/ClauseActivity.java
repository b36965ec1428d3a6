/*
 * Shows a legal-terms screen whose five text rows each open a shared web view page. onCreate looks
 * up the views, wires the rows to this activity's onClick and then configures the title bar.
 * onClick packs a title and a web_url extra into an Intent and hands it to
 * IntentManager.commonWebViewActivity.
 */
package com.rendara.keji.setting.activity.about;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.rendara.R;
import com.rendara.keji.base.view.TitleBarActivity;
import com.rendara.keji.customView.CircleImageView;
import com.rendara.keji.manager.IntentManager;

public class ClauseActivity extends TitleBarActivity implements View.OnClickListener {



    private CircleImageView ivLogo;
    private TextView tvVersionCode;
    private TextView tvUserCopyrightCommitments;
    private TextView tvNtellectualPropertyStatement;
    private TextView tvUserServiceAgreement;
    private TextView tvPrivacyPolicy;
    private TextView tvMusicServiceAgreements;

    @Override
    protected int setContentView() {
        // The layout must hold every id looked up in init_View; a missing one makes findViewById
        // return null and the matching setOnClickListener call throw a NullPointerException.
        return R.layout.activity_clause;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are looked up only after super.onCreate has run, and before the title bar is
        // configured.
        init_View();
        initTitle();
    }


    private void init_View() {
         ivLogo =  (CircleImageView)findViewById(R.id.iv_logo);
         tvVersionCode =(TextView) findViewById(R.id.tv_version_code);
         tvUserCopyrightCommitments =(TextView)findViewById(R.id.tv_user_copyright_commitments);
         tvNtellectualPropertyStatement =(TextView)findViewById(R.id.tv_ntellectual_property_statement);
         tvUserServiceAgreement =(TextView)findViewById(R.id.tv_user_service_agreement);
         tvPrivacyPolicy =(TextView)findViewById(R.id.tv_privacy_policy);
         tvMusicServiceAgreements =(TextView)findViewById(R.id.tv_music_service_agreements);

         // Only the five text rows get this activity as click listener; the logo and version views
         // are looked up but receive no listener.
         tvUserCopyrightCommitments.setOnClickListener(this);
         tvNtellectualPropertyStatement.setOnClickListener(this);
         tvUserServiceAgreement.setOnClickListener(this);
         tvPrivacyPolicy.setOnClickListener(this);
         tvMusicServiceAgreements .setOnClickListener(this);
    }

    private void initTitle() {
        setTitle("法律条款");
        showLeft(true);
        addLeftTitleBack();
        showTitleRight(false);
        showRight(false);

    }

    @Override
    public void onClick(View v) {
        // A fresh Intent per click keeps extras from an earlier click from carrying over into the
        // next page.
        Intent intent = new Intent();
        switch (v.getId()) {
           case R.id.tv_user_copyright_commitments:
               intent.putExtra("title","用户版权承诺");
               intent.putExtra("web_url","");
               IntentManager.commonWebViewActivity(this, intent);
               break;
            case R.id.tv_ntellectual_property_statement:
                intent.putExtra("title","常见问题");
                intent.putExtra("web_url","");
                IntentManager.commonWebViewActivity(this, intent);
                break;
            case R.id.tv_user_service_agreement:
                intent.putExtra("title","功能介绍");
                intent.putExtra("web_url","");
                IntentManager.commonWebViewActivity(this, intent);
                break;
            case R.id.tv_privacy_policy:
                intent.putExtra("title","隐私保护政策");
                intent.putExtra("web_url","");
                IntentManager.commonWebViewActivity(this, intent);
                break;
            case R.id.tv_music_service_agreements:
                intent.putExtra("title","音乐人服务协议");
                intent.putExtra("web_url","");
                IntentManager.commonWebViewActivity(this, intent);
                break;
            // Ids other than the five rows fall through here and open nothing.
            default:
                break;
        }
    }
}
