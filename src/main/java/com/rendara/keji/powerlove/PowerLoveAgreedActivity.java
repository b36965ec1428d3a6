/*
 * Shows an agreement page whose accept (ll_ziyuan) and decline (ll_fangqi) buttons stay disabled
 * during a 10000 ms countdown. Each countdown shows its remaining value beside its button and then
 * enables it. Accepting stores a marker tied to the installed version, then sends permanent
 * members to PowerLoveActivity and closes this page, while other logged-in users go to the
 * membership screen. Declining just closes the page. Two agreement texts are styled with color and
 * bold spans at fixed character offsets.
 */
package com.rendara.keji.powerlove;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendara.R;
import com.rendara.keji.ToastUtil;
import com.rendara.keji.base.view.TitleBarActivity;
import com.rendara.keji.login.LoginBean;
import com.rendara.keji.manager.IntentManager;
import com.rendara.keji.timecountUtil.TimeCountUtil;
import com.rendara.keji.util.AppLocalVersionUtil;
import com.rendara.keji.util.SpUtils;

public class PowerLoveAgreedActivity extends TitleBarActivity implements View.OnClickListener {

  private LinearLayout ll_ziyuan;
  private TextView tv_ziyuan;
  private LinearLayout ll_fangqi;
  private TextView tv_fangqi;

  private TextView tv_content_1;
  private TextView tv_content_2;
  private SpannableString sStr1;
  private SpannableString sStr2;
  private TimeCountUtil ziyuanCountUtil;
  private TimeCountUtil fangqiCountUtil;

  @Override
  protected int setContentView() {
    return R.layout.activity_power_love_agreed;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    initview();
    initTitle();
  }

  private void initview() {

    tv_content_1 = (TextView) findViewById(R.id.tv_content_1);
    tv_content_2 = (TextView) findViewById(R.id.tv_content_2);

    ll_ziyuan = (LinearLayout) findViewById(R.id.ll_ziyuan);
    tv_ziyuan = (TextView) findViewById(R.id.tv_ziyuan);
    ll_fangqi = (LinearLayout) findViewById(R.id.ll_fangqi);
    tv_fangqi = (TextView) findViewById(R.id.tv_fangqi);


    sStr1 = new SpannableString(getResources().getString(R.string.npower_love_agreed_content_1));
    ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#E12244"));
    // Red runs from character 33 to the end, and bold covers the last 27 characters. Both offsets
    // depend on the string resource, and setSpan throws if the text is shorter than either offset.
    sStr1.setSpan(colorSpan, 33, sStr1.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    sStr1.setSpan(new StyleSpan(Typeface.BOLD), sStr1.length() - 27, sStr1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    tv_content_1.setText(sStr1);

    sStr2 = new SpannableString(getResources().getString(R.string.npower_love_agreed_content_2));
    ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(Color.parseColor("#0517F9"));
    // Blue covers the 10 characters that end 8 before the end; for a 100-character string that is
    // characters 82 to 91.
    sStr2.setSpan(colorSpan1, sStr2.length() - 18, sStr2.length() - 8, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    tv_content_2.setText(sStr2);

    // A disabled view does not perform clicks, so the listeners set next do nothing until each
    // countdown finishes.
    ll_ziyuan.setEnabled(false);
    ll_fangqi.setEnabled(false);
    ll_ziyuan.setOnClickListener(this);
    ll_fangqi.setOnClickListener(this);


    // The countdown runs 10 * 1000 = 10000 ms, with a tick every 1000 ms, and the text shows the
    // remaining value exactly as TimeCountUtil passes it.
    ziyuanCountUtil = new TimeCountUtil(10 * 1000, 1000, new TimeCountUtil.onTimeHandle() {

      @Override
      public void onTimeTick(long remaining) {
        tv_ziyuan.setText(remaining + "");
      }

      @Override
      public void onTimeFinish() {
        // Clears the countdown number and enables the button, so its click handler can now run.
        tv_ziyuan.setText("");
        ll_ziyuan.setEnabled(true);
      }
    });

    fangqiCountUtil = new TimeCountUtil(10 * 1000, 1000, new TimeCountUtil.onTimeHandle() {

      @Override
      public void onTimeTick(long remaining) {
        tv_fangqi.setText(remaining + "");
      }

      @Override
      public void onTimeFinish() {
        tv_fangqi.setText("");
        ll_fangqi.setEnabled(true);
      }
    });


    ziyuanCountUtil.start();
    fangqiCountUtil.start();

  }

  private void initTitle() {
    setTitle("让爱发电计划");
    showLeft(true);
    addLeftTitleBack();
    showTitleRight(false);
    showRight(false);
  }

  @Override
  public void onClick(View v) {

    switch (v.getId()) {
      case R.id.ll_ziyuan:
         // The marker is written before the membership check, so it is saved even for users
         // without a login or without a permanentVip value.
         SpUtils.setString(PowerLoveAgreedActivity.this,
            "PowerLoveAgreed", AppLocalVersionUtil.getLocalVersion(PowerLoveAgreedActivity.this) + "PowerLoveAgreed");
        LoginBean.DataBean loginBean = SpUtils.getLogin(PowerLoveAgreedActivity.this, "user");
        // With no stored login, nothing after the marker runs and the page stays open.
        if (loginBean != null){
          if (loginBean.permanentVip == null) {
            ToastUtil.shortShow(PowerLoveAgreedActivity.this, "开通会员之后,则可进行操作");
            IntentManager.veteranUserNoActivity(PowerLoveAgreedActivity.this, new Intent());
            return;
          }
          ToastUtil.shortShow(PowerLoveAgreedActivity.this, "您是永久会员 享有此特权");
          IntentManager.powerLoveActivity(PowerLoveAgreedActivity.this,new Intent());
          // Closing here means pressing back on the wallet screen does not return to this
          // agreement.
          finish();
        }
        break;
      case R.id.ll_fangqi:
        finish();
        break;
    }

  }


  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Cancelling the timers stops their tick and finish callbacks from touching views after the
    // page is destroyed.
    if (ziyuanCountUtil != null) {
      ziyuanCountUtil.cancel();
    }

    if (ziyuanCountUtil != null) {
      fangqiCountUtil.cancel();
    }

  }
}
