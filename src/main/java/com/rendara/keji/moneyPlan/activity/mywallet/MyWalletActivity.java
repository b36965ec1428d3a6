/*
 * Shows the signed-in user's wallet: income, recharge balance, amount consumed and play-coin
 * count, taken from two POST requests, and sends taps on its rows and buttons to other screens.
 * The play-coin request runs once, during view setup, and keeps its parsed response in
 * currencyInfoBean, which is later handed to the play-coin screen. The wallet totals are requested
 * in onResume instead, so they are fetched again each time the screen returns to the foreground.
 * Neither request is sent when no saved login user is found. Some destinations check the saved
 * login flag first and open the login screen when it is not set.
 */
package com.rendara.keji.moneyPlan.activity.mywallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendara.R;
import com.rendara.keji.base.view.TitleBarActivity;
import com.rendara.keji.dialog.PromptCancelOkDialog;
import com.rendara.keji.globalConstant.UrlConstants;
import com.rendara.keji.httputil.HttpUtil;
import com.rendara.keji.manager.IntentManager;
import com.rendara.keji.moneyPlan.bean.PlayCurrencyInfoBean;
import com.rendara.keji.moneyPlan.bean.UserWalletInfoBean;
import com.rendara.keji.util.SpUtils;
import com.rendara.keji.util.ToastUtil;
import com.rendara.keji.util.json.JsonUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 我的 - 我的钱包
 */
public class MyWalletActivity extends TitleBarActivity implements View.OnClickListener {
    //播放数
    LinearLayout ll_rendara_play_nubmer;
    //扫金任务
    LinearLayout ll_saojin;
    //收入
    TextView tv_balance;
    //充值余额
    TextView tv_topup_balance;
    //已消费
    TextView tv_spent_cost;
    //播放币
    TextView tv_play_money;
    //充值
    TextView tv_recharge;
    //播放币
    LinearLayout layout_play_money;
    //我的账单
    TextView tv_my_bill;
    //赚钱记录
    LinearLayout layout_make_money_record;
    //我的打赏
    LinearLayout layout_exceptional_record;
    //提现
    TextView tv_withdrawal;

    private PromptCancelOkDialog dialog;
    /**
     * Filled in by the play-coin success callback. It stays null until that response arrives, or
     * for good when no user is logged in, and the play-coin tap then passes null as the "bean"
     * extra.
     */
    private PlayCurrencyInfoBean currencyInfoBean;


    @Override
    protected int setContentView() {
        return R.layout.activity_my_wallet;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init_View must run first because it looks up the views and starts the play-coin request,
        // whose callback writes into tv_play_money.
        init_View();
        initTitle();
    }

    private void init_View() {
        ll_rendara_play_nubmer = (LinearLayout) findViewById(R.id.ll_rendara_play_nubmer);
        ll_saojin = (LinearLayout) findViewById(R.id.ll_saojin);
        ll_rendara_play_nubmer.setOnClickListener(this);
        ll_saojin.setOnClickListener(this);

        tv_balance = (TextView) findViewById(R.id.tv_balance);
        tv_topup_balance = (TextView) findViewById(R.id.tv_topup_balance);
        tv_spent_cost = (TextView) findViewById(R.id.tv_spent_cost);
        tv_play_money = (TextView) findViewById(R.id.tv_play_money);
        tv_recharge = (TextView) findViewById(R.id.tv_recharge);
        layout_play_money = (LinearLayout) findViewById(R.id.layout_play_money);
        tv_my_bill = (TextView) findViewById(R.id.tv_my_bill);
        layout_make_money_record = (LinearLayout) findViewById(R.id.layout_make_money_record);
        layout_exceptional_record = (LinearLayout) findViewById(R.id.layout_exceptional_record);
        tv_withdrawal = (TextView) findViewById(R.id.tv_withdrawal);

        tv_recharge.setOnClickListener(this);
        layout_play_money.setOnClickListener(this);
        tv_my_bill.setOnClickListener(this);
        layout_make_money_record.setOnClickListener(this);
        layout_exceptional_record.setOnClickListener(this);
        tv_withdrawal.setOnClickListener(this);

        dialog = new PromptCancelOkDialog(this, "大佬！遇梦的更多超能力正在渡劫中");
        // Hiding cancel leaves OK as the dialog's single button, and OK only dismisses it.
        dialog.setVisibilityCancal(View.GONE);
        dialog.setContentColor(getResources().getColor(R.color.color_E12244));
        dialog.setOk("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Called from onCreate, not onResume, so the play-coin figure is not fetched again when
        // the screen resumes, unlike the wallet totals.
        getPlayCurrencyInfo();
    }

    private void initTitle() {
        setTitle("我的钱包");
        showLeft(true);
        addLeftTitleBack();
        showTitleRight(false);
        showRight(false);
    }


    @Override
    public void onClick(View v) {
        // One Intent is shared by most branches; the login redirects build a fresh Intent instead.
        Intent intent = new Intent();
        switch (v.getId()) {
            //播放数
            case R.id.ll_rendara_play_nubmer:
                // The stored login flag defaults to false, so a missing value counts as logged out
                // and opens the login screen.
                if (SpUtils.getBoolean(this, "isLogin", false)) {
                    IntentManager.cashPlanAgreeActivity(this, intent);
                } else {
                    IntentManager.loginActivity(this, new Intent());
                }
                break;
            //扫金任务
            case R.id.ll_saojin:
                if (SpUtils.getBoolean(this, "isLogin", false)) {
                    IntentManager.inviteBountyActivity(this, intent);
                } else {
                    IntentManager.loginActivity(this, new Intent());
                }
                break;

            //充值
            case R.id.tv_recharge:
                // Passes the recharge balance as currently displayed; before the wallet response
                // arrives, this is whatever text the layout starts with.
                intent.putExtra("recharge", tv_topup_balance.getText().toString());
                IntentManager.rechargeActivity(this, intent);
                break;
            //播放币
            case R.id.layout_play_money:
                // Passes the whole play-coin response so the next screen can fill its header
                // without another request.
                intent.putExtra("bean", currencyInfoBean);
                IntentManager.playMoneyActivity(this, intent);
                break;
            //赚钱记录
            case R.id.layout_make_money_record:
                if (!SpUtils.getBoolean(this, "isLogin", false)) {
                    IntentManager.loginActivity(this, new Intent());
                } else {
                    IntentManager.newMakeMoneyPlanActivity(this, new Intent());
                }
                break;
            //我的账单
            case R.id.tv_my_bill:
                IntentManager.myBillActivity(this, intent);
                break;
            //我的打赏
            case R.id.layout_exceptional_record:
                intent.putExtra("isFrist", false);
                IntentManager.makeMoneyRecordActivity(this, intent);
                break;
            //提现
            case R.id.tv_withdrawal:
                IntentManager.withdrawalActivity(this, intent);
                break;
        }
    }

    //获取我的钱包信息
    private void getUserWalletInfo() {
        // A null saved user skips the request entirely, leaving the income, balance and spent
        // values as they were.
        if (SpUtils.getLogin(this,"user")!=null){
            Map<String, Object> map = new HashMap<>();
            map.put("UserNumber", SpUtils.getLogin(this, "user").userNumber);
            map.put("UserPass", SpUtils.getLogin(this, "user").userPass);

            HttpUtil.post(this, UrlConstants.getUserWalletUrl, map, new HttpUtil.OnResultListener() {
                @Override
                public void onSuccess(String result) {
                    System.out.println("我的钱包----" + result.toString());
                    UserWalletInfoBean bean = JsonUtil.getEntry(result.toString(), UserWalletInfoBean.class);
                    // Code 200 is treated as success; any other code shows the server's msg. Each
                    // number is joined to "" so that setText gets a String, because setText(int)
                    // would read the value as a resource id, for example 12 instead of the text
                    // "12".
                    if (bean.code == 200) {
                        tv_balance.setText("" + bean.data.income);
                        tv_topup_balance.setText("" + bean.data.recharge);
                        tv_spent_cost.setText("" + bean.data.consumed);

                    } else {
                        ToastUtil.shortShow(MyWalletActivity.this, "" + bean.msg);
                    }
                }

                @Override
                public void onError(Exception error, String msg) {
                    // On failure only a generic toast is shown; the three text views keep their
                    // previous values.
                    ToastUtil.shortShow(MyWalletActivity.this, "获取我的钱包失败");
                    System.out.println("获取我的钱包失败" + error.getMessage() + "----" + msg);

                }

            });
        }
    }

    //获取播放币信息
    private void getPlayCurrencyInfo() {
        if (SpUtils.getLogin(this,"user")!=null){
            Map<String, Object> map = new HashMap<>();
            map.put("UserNumber", SpUtils.getLogin(this, "user").userNumber);
            map.put("UserPass", SpUtils.getLogin(this, "user").userPass);

            HttpUtil.post(this, UrlConstants.getPlayCurrencyUrl, map, new HttpUtil.OnResultListener() {
                @Override
                public void onSuccess(String result) {
                    // The field is assigned before the code is checked, so a non-200 response is
                    // still stored and later passed on to the play-coin screen.
                    currencyInfoBean = JsonUtil.getEntry(result.toString(), PlayCurrencyInfoBean.class);
                    if (currencyInfoBean.code == 200) {
                        // The display reads "播放币" followed by two spaces and the giveAway count.
                        tv_play_money.setText("播放币  " + currencyInfoBean.data.giveAway);
                    }
                }

                // Failures are ignored here, so tv_play_money keeps its layout text.
                @Override
                public void onError(Exception error, String msg) {

                }

            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so the wallet totals are fetched on first
        // display as well as on every return to this screen.
        getUserWalletInfo();
    }
}
