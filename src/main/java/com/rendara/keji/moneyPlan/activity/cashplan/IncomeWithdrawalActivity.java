/*
 * Shows the musician's income balance and today's withdrawn amount, and moves a typed amount out
 * of that income. Opening the screen fetches the balance from the server with the stored login.
 * The returned residual is both shown and kept in iCashIncomeBalance. Tapping tv_wallet_balance
 * checks the typed amount against that kept value and, if it passes, posts it to the withdrawal
 * endpoint. A successful withdrawal clears the input and fetches the balance again, so the kept
 * value follows the server after each withdrawal.
 */
package com.rendara.keji.moneyPlan.activity.cashplan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rendara.R;
import com.rendara.keji.base.view.TitleBarActivity;
import com.rendara.keji.bean.CommonBean;
import com.rendara.keji.dialog.LoadingDialog;
import com.rendara.keji.dialog.PromptCancelOkDialog;
import com.rendara.keji.globalConstant.UrlConstants;
import com.rendara.keji.httputil.HttpUtil;
import com.rendara.keji.moneyPlan.bean.UserIncomeBean;
import com.rendara.keji.util.EditTextUtil;
import com.rendara.keji.util.SpUtils;
import com.rendara.keji.util.ToastUtil;
import com.rendara.keji.util.json.JsonUtil;

import java.util.HashMap;
import java.util.Map;

public class IncomeWithdrawalActivity extends TitleBarActivity implements View.OnClickListener {

    TextView tvCashIncomeBalance;
    TextView tvTodayWithdrawCash;
    EditText edtBalance;
    TextView tvAllWithdrawal;
    TextView tvWalletBalance;
    TextView tvDirectWithdrawal;
    private PromptCancelOkDialog dialog;
    /**
     * Holds the last residual from a successful income fetch. It stays 0 until one arrives, so
     * until then any amount above 0 is refused.
     */
    private int iCashIncomeBalance;
    private LoadingDialog loadingDialog;

    @Override
    protected int setContentView() {
        return R.layout.activity_income_withdrawal;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init_View must run first: it binds the views and creates loadingDialog before it starts
        // the income request, and that request's callbacks write to those views.
        init_View();
        initTitle();
    }

    private void init_View() {
        tvCashIncomeBalance = (TextView) findViewById(R.id.tv_cash_income_balance);
        tvTodayWithdrawCash = (TextView) findViewById(R.id.tv_today_withdraw_cash);
        edtBalance = (EditText) findViewById(R.id.edt_balance);
        tvAllWithdrawal = (TextView) findViewById(R.id.tv_all_withdrawal);
        tvWalletBalance = (TextView) findViewById(R.id.tv_wallet_balance);
        tvDirectWithdrawal = (TextView) findViewById(R.id.tv_direct_withdrawal);

        tvAllWithdrawal.setOnClickListener(this);
        tvWalletBalance.setOnClickListener(this);
        tvDirectWithdrawal.setOnClickListener(this);

        // The prompt gets only an OK button, which dismisses it, because the cancel button is
        // hidden.
        dialog = new PromptCancelOkDialog(this, "大佬！遇梦的更多超能力正在渡劫中");
        dialog.setVisibilityCancal(View.GONE);
        dialog.setContentColor(getResources().getColor(R.color.color_E12244));
        dialog
                .setOk("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
        loadingDialog = new LoadingDialog(this);
        getCashIncomeBalanceInfo();
    }

    private void initTitle() {
        setTitle("音乐人收入提现");
        showLeft(true);
        addLeftTitleBack();
        showTitleRight(false);
        showRight(false);
    }

    /**
     * 获取收入信息
     */
    private void getCashIncomeBalanceInfo() {
        // Without a stored login no request is sent, and the labels and iCashIncomeBalance stay as
        // they were.
        if (SpUtils.getLogin(this, "user") != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("UserNumber", SpUtils.getLogin(this, "user").userNumber);
            map.put("UserPass", SpUtils.getLogin(this, "user").userPass);
            HttpUtil.post(this, UrlConstants.getUserIncomeUrl, map, new HttpUtil.OnResultListener() {
                @Override
                public void onSuccess(String result) {
                    UserIncomeBean bean = JsonUtil.getEntry(result.toString(), UserIncomeBean.class);
                    // On any code other than 200, and on a network error, the labels and
                    // iCashIncomeBalance keep their previous values, so the check in onClick uses
                    // the last known balance.
                    if (bean.code == 200) {
                        tvCashIncomeBalance.setText(bean.data.residual+"");  //用于计算提现金额剩余
                        tvTodayWithdrawCash.setText(bean.data.todayCashWithdrawal+"");
                        iCashIncomeBalance=bean.data.residual;
                    }
                }

                @Override
                public void onError(Exception error, String msg) {
                }
            });
        }
    }

    /**
     * 用户音乐人提现
     */
    private void getIncomeWithdrawal(String Money) {
        // Without a stored login the click does nothing: no loading dialog, no request and no
        // message.
        if (SpUtils.getLogin(this, "user") != null) {
            if (loadingDialog != null) {
                loadingDialog.setTvLoadDialog("提现中");
                loadingDialog.showDialog();
            }
            Map<String, Object> map = new HashMap<>();
            map.put("UserNumber", SpUtils.getLogin(this, "user").userNumber);
            map.put("UserPass", SpUtils.getLogin(this, "user").userPass);
            // Money is the text as typed, not the parsed number, so input such as 10.0 reaches the
            // server unchanged.
            map.put("Money", Money);
            HttpUtil.post(this, UrlConstants.userIncomeWithdrawalUrl, map, new HttpUtil.OnResultListener() {
                @Override
                public void onSuccess(String result) {
                    CommonBean bean = JsonUtil.getEntry(result.toString(), CommonBean.class);
                    if (bean.code == 200) {
                        // Refetching after a success updates both labels and iCashIncomeBalance,
                        // so the next check uses the residual the server now reports rather than
                        // the value from before this withdrawal.
                        getCashIncomeBalanceInfo();
                        edtBalance.setText("");
                        ToastUtil.shortShow(IncomeWithdrawalActivity.this, "成功提现到余额");
                    } else {
                        ToastUtil.shortShow(IncomeWithdrawalActivity.this, bean.msg + "");
                    }
                    // The loading dialog is dismissed on both branches here and in onError, so it
                    // does not stay up after any reply.
                    if (loadingDialog != null) {
                        loadingDialog.dismissDialog();
                    }
                }
                @Override
                public void onError(Exception error, String msg) {
                    if (loadingDialog != null) {
                        loadingDialog.dismissDialog();
                    }
                    ToastUtil.shortShow(IncomeWithdrawalActivity.this, "提现失败");
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        Intent tent = new Intent();
        switch (v.getId()) {
            case R.id.tv_all_withdrawal:
                break;
            case R.id.tv_wallet_balance:
                // An empty field is refused before parsing, with the same prompt that a
                // non-numeric entry gets.
                if (EditTextUtil.isEditTextEmpty(edtBalance)) {
                    ToastUtil.shortShow(this, "请输入提现金额");
                    break;
                }
                // A decimal input is compared to the whole-number balance, e.g. 10.5 against 10 is
                // refused while 10.0 passes. Input that does not parse as a number is refused with
                // the amount prompt.
                double dMoney;
                try {
                    dMoney = Double.parseDouble(EditTextUtil.getEditTxtContent(edtBalance));
                } catch (NumberFormatException e) {
                    ToastUtil.shortShow(this, "请输入提现金额");
                    break;
                }
                // The int balance is widened to double, and an amount equal to it passes. For
                // example, 50 against a balance of 50 is sent, while 50.01 is refused.
                if (iCashIncomeBalance<dMoney) {
                    ToastUtil.shortShow(this, "输入提现金额不能大于收入余额");
                    break;
                }
                getIncomeWithdrawal(EditTextUtil.getEditTxtContent(edtBalance));
                break;
            case R.id.tv_direct_withdrawal:
                break;
        }
    }
}
