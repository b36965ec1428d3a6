/*
 * Shows the user's play-count income figures and routes to the related screens. Three requests
 * start during creation: getPlayCurrencyInfo through init_View, getUserWalletInfo through
 * initTitle, then getUserIncomeInfo. Each one runs only with a stored login and updates its label
 * only on code 200. The two play-currency requests post the same URL and parameters but fill
 * separate fields: playCurrencyInfoBean goes to the convert-into-cash screen and currencyInfoBean
 * to the play-money screen. Coming back from the convert screen with result code 0 reloads only
 * the accumulated income.
 */
package com.rendara.keji.moneyPlan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.rendara.R;
import com.rendara.keji.base.view.TitleBarActivity;
import com.rendara.keji.dialog.PromptCancelOkDialog;
import com.rendara.keji.globalConstant.UrlConstants;
import com.rendara.keji.httputil.HttpUtil;
import com.rendara.keji.manager.IntentManager;
import com.rendara.keji.moneyPlan.activity.cashplan.ConvertIntoCashActivity;
import com.rendara.keji.moneyPlan.bean.PlayCurrencyInfoBean;
import com.rendara.keji.moneyPlan.bean.UserIncomeBean;
import com.rendara.keji.util.SpUtils;
import com.rendara.keji.util.json.JsonUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 现金计划 获取钱
 * 用户收益
 * 播放币
 * 兑换现金
 * 收益提现
 */
public class CashPlanActivity extends TitleBarActivity implements View.OnClickListener {

    /**
     * 播放币收入
     */
    TextView tvPlayVideoBitcoinRevenue;
    /**
     * 昨日支付奖励
     */
    TextView tvRewardPaidYesterday;
    /**
     * 累计获得收益
     */
    TextView tvAccumulatedIncome;
    /**
     * 赚钱中心
     */
    TextView tvAwardsCenter;
    /**
     * 音乐人收益记录
     */
    TextView tvMusiciansIncomeRecords;
    /**
     * 兑换现金
     */
    TextView tvConvertIntoCash;

    /**
     * Shows the giveAway amount of the play currency; clicking it opens the play-money screen.
     */
    TextView tv_play_money;

    /**
     * 收益提现
     */
    TextView tvIncomeWithdrawal;

    /**
     * 赚钱计划更多
     */
    private PromptCancelOkDialog dialog;
    /**
     * Last user-income reply, kept whatever its code.
     */
    private UserIncomeBean bean;
    /**
     * Reply from getUserWalletInfo, stored even when its code isn't 200; it is null until that
     * reply arrives and is passed as the "bean" extra to ConvertIntoCashActivity.
     */
    private PlayCurrencyInfoBean playCurrencyInfoBean;
    /**
     * Reply from getPlayCurrencyInfo; onClick treats null as "no reply yet".
     */
    private PlayCurrencyInfoBean currencyInfoBean;

    @Override
    protected int setContentView() {
        return R.layout.activity_cash_plan;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are bound in init_View before any request is sent, so each reply can write to its
        // label.
        init_View();
        initTitle();
        getUserIncomeInfo();
    }

    private void init_View() {
        tvPlayVideoBitcoinRevenue = (TextView) findViewById(R.id.tv_play_video_bitcoin_revenue);
        tvRewardPaidYesterday = (TextView) findViewById(R.id.tv_reward_paid_yesterday);
        tvAccumulatedIncome = (TextView) findViewById(R.id.tv_accumulated_income);

        tvAwardsCenter = (TextView) findViewById(R.id.tv_awards_center);
        tvMusiciansIncomeRecords = (TextView) findViewById(R.id.tv_musicians_income_records);
        tvConvertIntoCash = (TextView) findViewById(R.id.tv_convert_into_cash);
        tvIncomeWithdrawal = (TextView) findViewById(R.id.tv_income_withdrawal);
        tv_play_money = (TextView) findViewById(R.id.tv_play_money);
        tvAwardsCenter.setOnClickListener(this);
        tvMusiciansIncomeRecords.setOnClickListener(this);
        tvConvertIntoCash.setOnClickListener(this);
        tvIncomeWithdrawal.setOnClickListener(this);
        tv_play_money.setOnClickListener(this);
        /**
         * 赚钱计划提示更多
         */
        dialog = new PromptCancelOkDialog(this, "大佬！遇梦的更多超能力正在渡劫中");
        // A one-button prompt: the cancel button is hidden and OK only dismisses it.
        dialog.setVisibilityCancal(View.GONE);
        dialog.setContentColor(getResources().getColor(R.color.color_E12244));
        dialog.setOk("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Fetched early because the play-money click needs currencyInfoBean.
        getPlayCurrencyInfo();
    }

    private void initTitle() {
        setTitle("遇梦播放量收入");
        showLeft(true);
        addLeftTitleBack();
        showTitleRight(false);
        showRight(true);
        // The right title button opens a web view screen, passing title and web_url extras through
        // IntentManager.
        mRightButton.setText("了解更多");
        mRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("title", "音乐人变现计划更多");
                intent.putExtra("web_url", "http://www.music-site.example/bianxian.html");
                IntentManager.commonWebViewActivity(CashPlanActivity.this, intent);
            }
        });
        // This fills playCurrencyInfoBean and the accumulated play-currency label.
        getUserWalletInfo();
    }

    /**
     * 获取用户收益
     */
    private void getUserIncomeInfo() {
        // Without a login no request is sent and the accumulated-income label keeps its layout
        // text.
        if (SpUtils.getLogin(this, "user") != null) {

            Map<String, Object> map = new HashMap<>();
            map.put("UserNumber", SpUtils.getLogin(this, "user").userNumber);
            map.put("UserPass", SpUtils.getLogin(this, "user").userPass);

            HttpUtil.post(this, UrlConstants.getUserIncomeUrl, map, new HttpUtil.OnResultListener() {
                @Override
                public void onSuccess(String result) {
                    // The bean is stored before its code is checked.
                    bean = JsonUtil.getEntry(result.toString(), UserIncomeBean.class);
                    if (bean.code == 200) {
                        tvAccumulatedIncome.setText(bean.data.accumulated + "");
                    }
                }

                @Override
                public void onError(Exception error, String msg) {

                }
            });
        }
    }


    @Override
    public void onClick(View v) {
        // A fresh Intent is made on each click and each branch adds its own extras; the records
        // and withdrawal branches pass it with none.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.tv_awards_center://赚钱中心

                // The dialog is built in init_View, so it exists once onCreate has run.
                if (dialog != null) {
                    dialog.show();
                }
                break;
            case R.id.tv_play_money://播放量收入

                // If the reply hasn't arrived, the click re-sends the request and returns without
                // opening anything; the user has to tap again once it arrives.
                if (currencyInfoBean == null){
                    getPlayCurrencyInfo();
                    return;
                }
                intent.putExtra("bean",currencyInfoBean);
                IntentManager.playMoneyActivity(this, intent);
                break;
            case R.id.tv_musicians_income_records://音乐人收益记录
                IntentManager.musiciansIncomeRecordActivity(this, intent);
                break;
            case R.id.tv_convert_into_cash://兑换现金
                // Passed as is, so it is null if the wallet reply hasn't arrived yet.
                intent.putExtra("bean", playCurrencyInfoBean);
                intent.setClass(this, ConvertIntoCashActivity.class);
                // Request code 0 is the one matched in onActivityResult.
                startActivityForResult(intent, 0);
                break;
            case R.id.tv_income_withdrawal://收益提现
                IntentManager.incomeWithdrawalActivity(this, intent);
                break;
        }
    }


    private void getUserWalletInfo() {
        if (SpUtils.getLogin(this, "user") != null) {

            Map<String, Object> map = new HashMap<>();
            map.put("UserNumber", SpUtils.getLogin(this, "user").userNumber);
            map.put("UserPass", SpUtils.getLogin(this, "user").userPass);

            HttpUtil.post(this, UrlConstants.getPlayCurrencyUrl, map, new HttpUtil.OnResultListener() {
                @Override
                public void onSuccess(String result) {
                    playCurrencyInfoBean = JsonUtil.getEntry(result.toString(), PlayCurrencyInfoBean.class);
                    if (playCurrencyInfoBean.code == 200) {
                        tvPlayVideoBitcoinRevenue.setText(playCurrencyInfoBean.data.accumulated + "");
                    }
                }

                @Override
                public void onError(Exception error, String msg) {

                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 0 equals Activity.RESULT_CANCELED, which is what a finished activity returns
        // when it sets no result, for example after the back button; only the income is reloaded,
        // not the play-currency labels.
        if (requestCode == 0 && resultCode == 0) {
            getUserIncomeInfo();
        }
    }

    /**
     * Same URL and parameters as getUserWalletInfo; this reply is read for giveAway, the other for
     * accumulated.
     */
    private void getPlayCurrencyInfo() {
        if (SpUtils.getLogin(this, "user") != null) {

            Map<String, Object> map = new HashMap<>();
            map.put("UserNumber", SpUtils.getLogin(this, "user").userNumber);
            map.put("UserPass", SpUtils.getLogin(this, "user").userPass);

            HttpUtil.post(this, UrlConstants.getPlayCurrencyUrl, map, new HttpUtil.OnResultListener() {
                @Override
                public void onSuccess(String result) {
                    currencyInfoBean = JsonUtil.getEntry(result.toString(), PlayCurrencyInfoBean.class);
                    if (currencyInfoBean.code == 200) {
                        // The label shows the play-currency caption followed by the giveAway
                        // value.
                        tv_play_money.setText("播放币  " + currencyInfoBean.data.giveAway);
                    }
                }

                @Override
                public void onError(Exception error, String msg) {

                }
            });
        }
    }

}
