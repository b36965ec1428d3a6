/*
 * Shows the logged-in user's wallet balance and gross income, fetched by an HTTP post with the
 * stored login's number and password. The fetch runs once during view setup, and again whenever a
 * NewWithdrawalEvent is posted as a sticky event, including one already pending when the screen
 * registers. The last balance is kept as a string and passed to the withdrawal screen. The bottom
 * texts and the "关于" title button open other screens, and withdrawal is allowed only when the
 * stored login has a permanentVip value.
 */
package com.rendara.keji.powerlove;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.rendara.R;
import com.rendara.keji.ToastUtil;
import com.rendara.keji.base.view.TitleBarActivity;
import com.rendara.keji.eventbus.EventBusUtils;
import com.rendara.keji.eventbus.bean.NewWithdrawalEvent;
import com.rendara.keji.globalConstant.UrlConstants;
import com.rendara.keji.httputil.HttpUtil;
import com.rendara.keji.login.LoginBean;
import com.rendara.keji.manager.IntentManager;
import com.rendara.keji.powerlove.bean.LoveInfoUserWalletBean;
import com.rendara.keji.util.SpUtils;
import com.rendara.keji.util.json.JsonUtil;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PowerLoveActivity extends TitleBarActivity implements View.OnClickListener {


  private TextView tv_balance;
  private TextView tv_all_money;
  private TextView tv_yaoqing;
  private TextView tv_fadian_bill;
  private TextView tv_balance_record;
  private TextView tv_withdrawal;

  private LoginBean.DataBean loginBean;
  /**
   * Holds the string form of the last balance received; it stays null until a successful response
   * with data arrives.
   */
  private String balance;

  @Override
  protected int setContentView() {
    return R.layout.activity_power_love;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initview();
    initTitle();
    // Registration comes after initview because a pending sticky event is delivered on register
    // and calls getLoveInfo, which writes to tv_balance and tv_all_money.
    EventBusUtils.register(this);
  }


  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Removing the sticky event before unregistering stops a later instance from receiving it on
    // register and refetching for an old withdrawal.
    EventBusUtils.removeStickyEvent(NewWithdrawalEvent.class);
    EventBusUtils.unregister(this);
  }

  /**
   * ThreadMode.MAIN runs the refetch on the main thread, where getLoveInfo starts the request.
   */
  @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
  public void onEvent(NewWithdrawalEvent msg) {
     getLoveInfo();
  }

  private void initview() {
    tv_balance = (TextView) findViewById(R.id.tv_balance);
    tv_all_money = (TextView) findViewById(R.id.tv_all_money);
    tv_yaoqing = (TextView) findViewById(R.id.tv_yaoqing);
    tv_fadian_bill = (TextView) findViewById(R.id.tv_fadian_bill);
    tv_balance_record = (TextView) findViewById(R.id.tv_balance_record);
    tv_withdrawal = (TextView) findViewById(R.id.tv_withdrawal);

    tv_yaoqing.setOnClickListener(this);
    tv_fadian_bill.setOnClickListener(this);
    tv_balance_record.setOnClickListener(this);
    tv_withdrawal.setOnClickListener(this);
     getLoveInfo();
  }

  private void initTitle() {
    setTitle("让爱发电计划");
    showLeft(true);
    addLeftTitleBack();
    showTitleRight(false);
    showRight(true);
    mRightButton.setText("关于");
    mRightButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("title", "让爱发电-关于");
        intent.putExtra("web_url", "http://www.app-site.example/wafd.html");
        IntentManager.commonWebViewActivity(PowerLoveActivity.this, intent);
      }
    });
  }

  @Override
  public void onClick(View v) {
    Intent intent = new Intent();
    switch (v.getId()) {
      case R.id.tv_withdrawal:
        // The login is re-read on every tap; with no stored login the tap does nothing.
        loginBean = SpUtils.getLogin(PowerLoveActivity.this, "user");
        if (loginBean != null){
          // A null permanentVip blocks withdrawal: the user sees a toast and is sent to the
          // membership screen instead.
          if (loginBean.permanentVip == null) {
            ToastUtil.shortShow(PowerLoveActivity.this, "开通会员之后,则可进行操作");
            IntentManager.veteranUserNoActivity(PowerLoveActivity.this, intent);
            return;
          }
          // This may pass null if no wallet response has arrived yet.
          intent.putExtra("balance",balance);
          IntentManager.newWithdrawalActivity(PowerLoveActivity.this,intent);
        }

        break;
      case R.id.tv_yaoqing:
        IntentManager.inviteFansActivity(PowerLoveActivity.this,intent);
        break;
      case R.id.tv_fadian_bill:
        IntentManager.electricityBillsAct(PowerLoveActivity.this,intent);
        break;
      case R.id.tv_balance_record:
        IntentManager.balanceRecordActivity(PowerLoveActivity.this,intent);
        break;
    }

  }

  private void getLoveInfo(){
    // Without a stored login no request is sent, and the balance views keep their layout text.
    if (SpUtils.getLogin(this, "user") == null) {
    }else {
      Map<String, Object> map = new HashMap<>();
      map.put("UserNumber", SpUtils.getLogin(PowerLoveActivity.this, "user").userNumber);
      map.put("UserPass", SpUtils.getLogin(PowerLoveActivity.this, "user").userPass);
      HttpUtil.post(this, UrlConstants.newGetUserWalletUrl, map, new HttpUtil.OnResultListener() {
        @Override
        public void onSuccess(String result) {
          LoveInfoUserWalletBean loveInfoUserWalletBean = JsonUtil.getEntry(result.toString(), LoveInfoUserWalletBean.class);
          // Only code 200 updates the views, and only when data is present; any other code shows
          // the server's msg as a toast.
          if (loveInfoUserWalletBean.code == 200) {
            if (loveInfoUserWalletBean.data != null) {

              // The number is concatenated into a string, so a balance of 12.5 is stored as
              // "12.5".
              balance=""+loveInfoUserWalletBean.data.balance;
              tv_balance.setText(loveInfoUserWalletBean.data.balance+"");
              tv_all_money.setText(loveInfoUserWalletBean.data.grossIncome+"");

            }
          } else {
            ToastUtil.shortShow(PowerLoveActivity.this, loveInfoUserWalletBean.msg + "");
          }

        }

        @Override
        public void onError(Exception e, String error) {
          // On failure only a toast is shown, and the balance and views keep their previous
          // values.
          ToastUtil.shortShow(PowerLoveActivity.this, "请求出错");
        }

      });
    }

  }
}
