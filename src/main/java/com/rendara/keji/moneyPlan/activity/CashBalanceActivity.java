/*
 * Lets the user withdraw part of an integer balance, passed in through the "money" intent extra,
 * to an account number they type in. On creation it shows that balance and fetches the current
 * exchange rate in the background, storing it in presentMoneyCurrency. Until that reply arrives
 * the rate stays "1". Tapping the exchange button runs the input checks in onClick, and only when
 * all of them pass does cashWithdrawal post the login credentials, amount and account. A 200 reply
 * subtracts the amount from both the shown and the stored balance, and the all-cash button copies
 * the whole balance into the amount field.
 */
package com.rendara.keji.moneyPlan.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rendara.R;
import com.rendara.keji.base.view.TitleBarActivity;
import com.rendara.keji.bean.CommonBean;
import com.rendara.keji.dialog.LoadingDialog;
import com.rendara.keji.globalConstant.UrlConstants;
import com.rendara.keji.httputil.HttpUtil;
import com.rendara.keji.moneyPlan.bean.CurrentExchangeRateBean;
import com.rendara.keji.util.SpUtils;
import com.rendara.keji.util.ToastUtil;
import com.rendara.keji.util.json.JsonUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 提现余额
 */
public class CashBalanceActivity extends TitleBarActivity implements View.OnClickListener {

    TextView tvPresentMoneyCurrency;//当前汇率
    TextView tvMoneyCurrency;
    EditText edtBalance;//输入提现余额数量
    EditText edtAlipayAccount;//输入支付宝账号
    TextView tvChangePhone;
    TextView tvExchange;//点击兑换
    TextView tvBalance;//余额
    TextView tvAllDollars;//点击全部现金

    private LoadingDialog loadingDialog;
    /**
     * Balance read from the "money" extra, defaulting to 0; it is the upper limit checked before a
     * withdrawal and is reduced after a successful one.
     */
    private int balance;

    /**
     * Rate kept as text and parsed with Double.parseDouble in onClick; the initial "1" lets the
     * checks run before or without a successful rate reply.
     */
    private String presentMoneyCurrency = "1";

    /**
     * Set to the created activity in onCreate so other code can reach it through the class.
     */
    public static CashBalanceActivity instance = null;


    @Override
    protected int setContentView() {
        return R.layout.activity_cash_balance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // init_View binds the views, reads the balance and starts the rate request, so it must run
        // before any click can reach onClick.
        init_View();
        initTitle();

        instance = this;
    }

    private void init_View() {
        balance = getIntent().getIntExtra("money", 0);
        tvPresentMoneyCurrency = (TextView) findViewById(R.id.tv_present_money_currency);
        tvMoneyCurrency = (TextView) findViewById(R.id.tv_money_currency);
        // The rate label stays blank until the rate request succeeds.
        tvPresentMoneyCurrency.setText("");

        edtBalance = (EditText) findViewById(R.id.edt_balance);
        edtAlipayAccount = (EditText) findViewById(R.id.edt_alipay_account);

        tvChangePhone = (TextView) findViewById(R.id.tv_change_phone);
        tvExchange = (TextView) findViewById(R.id.tv_exchange);
        tvBalance = (TextView) findViewById(R.id.tv_balance);
        tvAllDollars = (TextView) findViewById(R.id.tv_all_dollars);

        tvChangePhone.setOnClickListener(this);
        tvExchange.setOnClickListener(this);
        tvAllDollars.setOnClickListener(this);

        tvBalance.setText(balance + "");
        getMoneyCurrencyData();
    }

    private void initTitle() {
        setTitle("换钱内测版");
        showLeft(true);
        addLeftTitleBack();
        showTitleRight(false);
        showRight(false);
    }

    /**
     * 获取当前换钱汇率
     */
    private void getMoneyCurrencyData() {
        Map<String, Object> map = new HashMap<>();

        // The rate request carries an empty parameter map; the reply arrives through the listener
        // below.
        HttpUtil.post(this, UrlConstants.getCurrentExchangeRateUrl, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                CurrentExchangeRateBean bean = JsonUtil.getEntry(result.toString(), CurrentExchangeRateBean.class);
                // Only code 200 updates both the label and the stored rate; any other code keeps
                // the previous rate and shows the server message.
                if (bean.code == 200) {
                    tvPresentMoneyCurrency.setText(String.valueOf(bean.data));
                    presentMoneyCurrency = bean.data + "";

                } else {
                    ToastUtil.shortShow(CashBalanceActivity.this, "" + bean.msg);
                }

            }

            @Override
            public void onError(Exception error, String msg) {
                ToastUtil.shortShow(CashBalanceActivity.this, "获取团队信息失败");
                System.out.println("获取当前换钱汇率失败" + error.getMessage() + "----" + msg);
            }


        });
    }


    /**
     * 提现
     */
    private void cashWithdrawal() {

        // Without a stored login nothing happens: no dialog and no request.
        if (SpUtils.getLogin(this, "user") != null) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setTvLoadDialog("正在提现");
            loadingDialog.showDialog();

            Map<String, Object> map = new HashMap<>();
            map.put("UserNumber", SpUtils.getLogin(this, "user").userNumber);
            map.put("UserPass", SpUtils.getLogin(this, "user").userPass);
            // The amount is sent as the trimmed text the user typed, after onClick has already
            // checked it numerically.
            map.put("Number", edtBalance.getText().toString().trim());
            map.put("PhoneNumber", edtAlipayAccount.getText().toString().trim());


            HttpUtil.post(this, UrlConstants.getCashWithdrawalUrl, map, new HttpUtil.OnResultListener() {
                @Override
                public void onSuccess(String result) {
                    // The loading dialog is dismissed in both callbacks, so it closes whether the
                    // request succeeds or fails.
                    if (loadingDialog != null) {
                        loadingDialog.dismissDialog();
                    }
                    CommonBean bean = JsonUtil.getEntry(result.toString(), CommonBean.class);
                    if (bean.code == 200) {

                        // The amount is read from the field again at reply time, so the field must
                        // still hold the submitted value; with balance 10 and amount 4 the label
                        // shows "6.0", because the subtraction is done in double.
                        tvBalance.setText((balance - Double.parseDouble(edtBalance.getText().toString().trim())) + "");

                        // The stored balance is cast back to int, so 10 - 4.0 becomes 6, and 10 -
                        // 2.5 = 7.5 becomes 7.
                        balance = (int) (balance - Double.parseDouble(edtBalance.getText().toString().trim()));

                        // Clearing the field means the next withdrawal needs a new amount.
                        edtBalance.setText("");
                        ToastUtil.shortShow(CashBalanceActivity.this, "提交成功");
                    } else {
                        ToastUtil.shortShow(CashBalanceActivity.this, "" + bean.msg);
                    }

                    System.out.println("提现数据" + result.toString());
                }

                @Override
                public void onError(Exception error, String msg) {
                    if (loadingDialog != null) {
                        loadingDialog.dismissDialog();
                    }
                    ToastUtil.shortShow(CashBalanceActivity.this, "提现数据失败");
                    System.out.println("提现数据失败" + error.getMessage() + "----" + msg);

                }
            });

        }
    }

    /**
     * True whenever Double.parseDouble accepts the string, so "2.5", "-3" or "1e2" pass here and
     * are left to the later checks.
     */
    private boolean isNumber(String s) {
        try {
            Double.parseDouble(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_all_dollars:
                //全部
                edtBalance.setText(balance + "");
                break;

            case R.id.tv_exchange:
                //兑换
                if ("".equals(edtBalance.getText().toString().trim())) {
                    ToastUtil.shortShow(this, "请输入兑换金额");
                } else if ("".equals(edtAlipayAccount.getText().toString().trim())) {
                    ToastUtil.shortShow(this, "请输入兑换支付宝账号");
                } else if (edtAlipayAccount.getText().toString().trim().length() < 11) {
                    ToastUtil.shortShow(this, "请输入11位的支付宝账号");
                } else if (!isNumber(edtBalance.getText().toString().trim())) {
                    ToastUtil.shortShow(this, "请输入正确的兑换金额");
                } else if (balance < (Double.parseDouble(edtBalance.getText().toString().trim()))) {
                    ToastUtil.shortShow(this, "余额不足");
                } else if (balance < Double.parseDouble(presentMoneyCurrency) * 2) {
                    ToastUtil.shortShow(this, "换钱最低2元起步");
                } else if ((Double.parseDouble(edtBalance.getText().toString().trim())) / (Double.parseDouble(presentMoneyCurrency)) < 2) {
                    ToastUtil.shortShow(this, "换钱最低2元起步");
                } else if ((Double.parseDouble(edtBalance.getText().toString().trim()) % (Double.parseDouble(presentMoneyCurrency))) != 0) {
                    ToastUtil.shortShow(this, "请输入汇率的整数倍兑换额度");
                }else {

                    cashWithdrawal();
                }

                break;

        }
    }
}
