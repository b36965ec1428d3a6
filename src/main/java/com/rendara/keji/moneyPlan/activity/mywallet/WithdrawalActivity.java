/*
 * Drives the wallet withdrawal screen: on creation it fetches the wallet balance and the bound
 * payout account from the server, then lets the user bind an account and withdraw an amount. One
 * onClick serves the page's own views and the buttons of SetAlipayDialog and WithDrawalDialog,
 * dispatching on view id. Binding is a two-step flow: an image code loaded with the timestamp in
 * time unlocks an SMS code request, whose success starts timeCountUtil, and the SMS code is then
 * committed together with the account. A withdrawal is checked locally against income, confirmed
 * in WithDrawalDialog, posted, and followed by a wallet refresh.
 */
package com.rendara.keji.moneyPlan.activity.mywallet;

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
import com.rendara.keji.dialog.SetAlipayDialog;
import com.rendara.keji.glideUtil.GlideHelper;
import com.rendara.keji.globalConstant.UrlConstants;
import com.rendara.keji.httputil.HttpUtil;
import com.rendara.keji.manager.IntentManager;
import com.rendara.keji.moneyPlan.bean.AilpayInfoBean;
import com.rendara.keji.moneyPlan.bean.UserWalletInfoBean;
import com.rendara.keji.moneyPlan.dialog.WithDrawalDialog;
import com.rendara.keji.timecountUtil.TimeCountUtil;
import com.rendara.keji.util.EditTextUtil;
import com.rendara.keji.util.SpUtils;
import com.rendara.keji.util.ToastUtil;
import com.rendara.keji.util.json.JsonUtil;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * 提现
 */
public class WithdrawalActivity extends TitleBarActivity implements View.OnClickListener, TimeCountUtil.onTimeHandle {


    /**
     * Shows the balance as text; the numeric copy used for validation is kept in income.
     */
    private TextView tvBalance_1;//收入余额
    private TextView tvBalance_2;//今日提现
    private EditText edtWithdrawalAmount;//提现金额
    private TextView tvAllWithdrawal;//全部提现
    private TextView tvWithdrawalAlipay;//提现到支付宝
    private TextView tvAlipayAccount;//支付宝账号
    private TextView tvSetAlipayAccount;//设定支付宝账号
    private TextView tvWithdrawalSpeed;//提速免费
    /**
     * Created only when a stored login exists; its ticks and finish arrive in onTimeTick and
     * onTimeFinish, which update the SMS code button.
     */
    private TimeCountUtil timeCountUtil;
    /**
     * The same value is appended to the image code URL and sent as Token in getVerificationCode,
     * so it must change only when a new image is loaded, or the server gets a token for an image
     * the user never saw.
     */
    private long time;//用于获取时间戳，做为验证码参数
    /**
     * Set only from a successful wallet response and 0 until then, so before that response every
     * positive amount fails the not-above-balance check.
     */
    private int income;//收入余额
    /**
     * Null until getAilpayInfo or setAlipayCommit succeeds; handed to the confirmation dialog as
     * the target account.
     */
    private String ailpayNubmer;//支付宝账号
    private LoadingDialog loadingDialog;
    private PromptCancelOkDialog dialog;
    /**
     * Stays null when no login is stored, which is why most handlers check it before use.
     */
    private SetAlipayDialog setAlipayDialog;
    private WithDrawalDialog withDrawalDialog;

    /**
     * Supplies the layout id to TitleBarActivity.
     */
    @Override
    protected int setContentView() {
        return R.layout.activity_withdrawal;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views are looked up before the title bar is configured, and before any response callback
        // can write to them.
        init_View();
        initTitle();
    }

    private void init_View() {
        tvBalance_1 = (TextView) findViewById(R.id.tv_balance_1);
        tvBalance_2 = (TextView) findViewById(R.id.tv_balance_2);
        edtWithdrawalAmount = (EditText) findViewById(R.id.edt_withdrawal_amount);
        tvAllWithdrawal = (TextView) findViewById(R.id.tv_all_withdrawal);
        tvWithdrawalAlipay = (TextView) findViewById(R.id.tv_withdrawal_alipay);
        tvAlipayAccount = (TextView) findViewById(R.id.tv_alipay_account);
        tvSetAlipayAccount = (TextView) findViewById(R.id.tv_set_alipay_account);
        tvWithdrawalSpeed = (TextView) findViewById(R.id.tv_withdrawal_speed);


        tvAllWithdrawal.setOnClickListener(this);
        tvWithdrawalAlipay.setOnClickListener(this);
        tvSetAlipayAccount.setOnClickListener(this);
        tvWithdrawalSpeed.setOnClickListener(this);

        dialog = new PromptCancelOkDialog(this, "大佬！遇梦的更多超能力正在渡劫中");
        dialog.setVisibilityCancal(View.GONE);
        dialog.setContentColor(getResources().getColor(R.color.color_E12244));
        dialog.setOk("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Both requests start before the dialogs are built; their callbacks later fill the balance
        // texts and decide whether the set-account link or the bound-account text is shown.
        getUserWalletInfo();//获取用户钱包信息
        getAilpayInfo();//获取支付宝信息
        // Registering this activity means the confirm and amend buttons of this dialog arrive in
        // onClick as tv_dialog_withdrawal and tv_amend_alipay.
        withDrawalDialog = new WithDrawalDialog(this);
        withDrawalDialog.setDialogOnClickListener(this);
        // The binding dialog, timer and loading dialog exist only with a stored login; without one
        // they stay null and the null checks below skip them.
        if (null != SpUtils.getLogin(this, "user")) {
            setAlipayDialog = new SetAlipayDialog(this, SpUtils.getLogin(this, "user").phoneNumber);

            // These calls hand this activity to the dialog so that its buttons reach the shared
            // onClick.
            setAlipayDialog.setAlipayACCount(this);//支付宝账号

            setAlipayDialog.getAlipay_code(this);//获取验证码

            setAlipayDialog.setOk(this);
            setAlipayDialog.setCancel(this);

            timeCountUtil = new TimeCountUtil(60000, 1000, this);
            // Records the first timestamp and loads the matching image code into the dialog.
            time = System.currentTimeMillis();
            GlideHelper.setImageViewCodeUrl(this, UrlConstants.YanZhengCode + time, setAlipayDialog.iv_code);

            loadingDialog = new LoadingDialog(this);
        }

    }


    private void initTitle() {
        setTitle("提现");

        showLeft(true);
        addLeftTitleBack();
        showTitleRight(false);
        showRight(true);
        // The right title button opens the withdrawal record screen.
        mRightButton.setText("提现记录");
        mRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                IntentManager.withDrawalRecordActivity(WithdrawalActivity.this, intent);

            }
        });

    }

    @Override
    public void onClick(View v) {
        // Used only by the contact-support branch.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.tv_all_withdrawal://全部提现
                // Fills the field with the whole-number balance, e.g. income 37 gives "37".
                edtWithdrawalAmount.setText(income + "");
                break;
            case R.id.iv_code://图形验证码
                // A tap on the image loads a new code; the new time replaces the old one so a
                // later SMS request sends the token for the image now shown.
                time = System.currentTimeMillis();
                GlideHelper.setImageViewCodeUrl(this, UrlConstants.YanZhengCode + time, setAlipayDialog.iv_code);
                break;
            case R.id.tv_withdrawal_alipay://确定提现

                // The visible set-account link stands for "no account bound": it stays visible
                // until getAilpayInfo returns data or a binding succeeds.
                if (tvSetAlipayAccount.getVisibility() == View.VISIBLE) {
                    ToastUtil.shortShow(this, "请设置提现支付宝账号！");
                } else {
                    // Checks run in order, so each parse below only sees text that isAmountNumber
                    // accepted. With income 50, "50.5" is rejected as above the balance, "0.00" as
                    // zero, and "50" opens the confirmation.
                    if (EditTextUtil.isEditTextEmpty(edtWithdrawalAmount)) {
                        ToastUtil.shortShow(this, "请输入提现金额");
                    } else if (!isAmountNumber(EditTextUtil.getEditTxtContent(edtWithdrawalAmount))) {
                        ToastUtil.shortShow(this, "请输入正确的提现金额");
                    } else if (0 == Double.parseDouble(EditTextUtil.getEditTxtContent(edtWithdrawalAmount))) {
                        ToastUtil.shortShow(this, "请输入不为零的提现金额");
                    } else if (income < Double.parseDouble(EditTextUtil.getEditTxtContent(edtWithdrawalAmount))) {
                        ToastUtil.shortShow(this, "提现金额不能大于收入余额！");
                    } else {
                        // Only shows account and amount; the actual request is sent when the
                        // dialog's confirm button comes back as tv_dialog_withdrawal.
                        if (withDrawalDialog != null) {
                            withDrawalDialog.setAilpayOrMoney(ailpayNubmer, EditTextUtil.getEditTxtContent(edtWithdrawalAmount));
                            withDrawalDialog.show();
                        }
                    }
                }
                break;
            case R.id.tv_set_alipay_account://设置支付宝账号
                if (setAlipayDialog != null) {
                    setAlipayDialog.show();
                }
                break;
            case R.id.tv_set_alipay_code://支付宝获取验证码
                if (setAlipayDialog != null) {
                    // verifyAlipayAccount returns null when an entry is missing and a message
                    // containing the mismatch text when the two entries differ; any other value is
                    // the account itself.
                    if (setAlipayDialog.verifyAlipayAccount() == null) {
                        ToastUtil.shortShow(this, "请输入相关的支付宝账号");
                    } else if (setAlipayDialog.verifyAlipayAccount().contains("支付宝账号不一致")) {
                        ToastUtil.shortShow(this, "输入的两次的支付宝账号不一致");
                    } else if (EditTextUtil.isEditTextEmpty(setAlipayDialog.edt_code)) {
                        ToastUtil.shortShow(this, "请输入图形验证码");
                    } else {
                        // Passes the typed image code; Token and phone number are added inside
                        // getVerificationCode.
                        getVerificationCode(EditTextUtil.getEditTxtContent(setAlipayDialog.edt_code));
                    }
                }
                break;
            case R.id.tv_set_alipay_commit://支付宝账号 确定返回

                // Repeats the SMS request checks and also requires the SMS code; the account
                // string returned by verifyAlipayAccount is what gets bound.
                if (setAlipayDialog.verifyAlipayAccount() == null) {
                    ToastUtil.shortShow(this, "请输入相关的支付宝账号");
                } else if (setAlipayDialog.verifyAlipayAccount().contains("支付宝账号不一致")) {
                    ToastUtil.shortShow(this, "输入的两次的支付宝账号不一致");
                } else if (EditTextUtil.isEditTextEmpty(setAlipayDialog.edt_code)) {
                    ToastUtil.shortShow(this, "请输入图形验证码");
                } else if (EditTextUtil.isEditTextEmpty(setAlipayDialog.edt_alipay_code)) {
                    ToastUtil.shortShow(this, "请输入短信验证码");
                } else {
                    setAlipayCommit(setAlipayDialog.verifyAlipayAccount(), EditTextUtil.getEditTxtContent(setAlipayDialog.edt_alipay_code));
                }
                break;
            case R.id.tv_alipay_cancel://设置支付宝取消
                // Dismisses both dialogs, whichever one sent the click.
                if (setAlipayDialog != null) {
                    setAlipayDialog.dismiss();
                }
                if (withDrawalDialog != null) {
                    withDrawalDialog.dismiss();
                }

                break;
            case R.id.tv_alipay_ok://联系客服
                if (setAlipayDialog != null) {
                    setAlipayDialog.dismiss();
                }
                // Opens a web page titled as customer support after closing the binding dialog.
                intent.putExtra("title", "联系客服");
                intent.putExtra("web_url", "http://www.helpdesk.example/support/kf.html");
                IntentManager.commonWebViewActivity(this,intent);

                break;
            case R.id.tv_dialog_withdrawal://提现
                if (withDrawalDialog != null) {
                    // Closes the confirmation before posting the amount that is still in the edit
                    // field.
                    withDrawalDialog.dismiss();
                }

                getUserWalletIncomeWithdrawal();//用户提现
                break;
            case R.id.tv_amend_alipay://修改支付宝账号
                if (withDrawalDialog != null) {
                    withDrawalDialog.dismiss();
                }
                // Changing a bound account is not done here; only a prompt is shown.
                ToastUtil.shortShow(this, "请联系管理员修改支付宝账号!");

                break;
            default:
                break;
        }
    }


    private boolean isAmountNumber(String amount) {
        // Accepts any text Double.parseDouble can read, e.g. "12.5" or "1e3" (read as 1000.0);
        // anything else raises NumberFormatException and yields false.
        try {
            Double.parseDouble(amount);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    //设置提现支付宝
    private void setAlipayCommit(String Alipay, String Code) {
        if (loadingDialog != null) {
            // The label is set before showing, so the same loading dialog serves both binding and
            // withdrawal.
            loadingDialog.setTvLoadDialog("设定中");
            loadingDialog.showDialog();
        }
        if (null != SpUtils.getLogin(this, "user")) {
            Map<String, Object> map = new HashMap<>();
            map.put("UserNumber", SpUtils.getLogin(this, "user").userNumber);
            map.put("UserPass", SpUtils.getLogin(this, "user").userPass);
            map.put("Code", Code);
            map.put("Alipay", Alipay);

            // On code 200 the page switches to the bound state and ailpayNubmer is set, which lets
            // the withdrawal branch proceed without a reload; the loading dialog is closed on the
            // success and error paths alike.
            HttpUtil.post(this, UrlConstants.setAddBindUserAliPayUrl, map, new HttpUtil.OnResultListener() {
                @Override
                public void onSuccess(String result) {
                    System.out.println("设定支付宝账号---" + result);
                    CommonBean bean = JsonUtil.getEntry(result.toString(), CommonBean.class);
                    if (bean.code == 200) {
                        tvSetAlipayAccount.setVisibility(View.GONE);
                        tvAlipayAccount.setVisibility(View.VISIBLE);
                        tvAlipayAccount.setText("收款的支付宝账号为" + Alipay);
                        ailpayNubmer = Alipay;

                        ToastUtil.shortShow(WithdrawalActivity.this, "设定收款支付宝账号成功！");
                        if (setAlipayDialog != null) {
                            setAlipayDialog.dismiss();
                        }
                    } else {
                        // Any other code shows the server's message.
                        ToastUtil.shortShow(WithdrawalActivity.this, bean.msg + "");
                    }
                    if (loadingDialog != null) {
                        loadingDialog.dismissDialog();
                    }
                }

                @Override
                public void onError(Exception error, String msg) {
                    if (loadingDialog != null) {
                        loadingDialog.dismissDialog();
                    }
                    ToastUtil.shortShow(WithdrawalActivity.this, "设定收款支付宝账号失败,请稍后再试！");
                }
            });

        }

    }

//    领取会员
private void getMemberInfo() {
    // Posts the login with Type 0 to the earnings endpoint; on code 200 it records the current
    // time under "getRendaRa_Member".
    if (null != SpUtils.getLogin(this, "user")) {
        Map<String, Object> map = new HashMap<>();
        map.put("UserNumber", SpUtils.getLogin(this, "user").userNumber);
        map.put("UserPass", SpUtils.getLogin(this, "user").userPass);
        map.put("Type", 0);
        HttpUtil.post(this, UrlConstants.receiveEarningsUrl, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                CommonBean bean = JsonUtil.getEntry(result.toString(), CommonBean.class);
                if (bean.code == 200) {

                    // Stored as the decimal string of epoch milliseconds.
                    SpUtils.setString(WithdrawalActivity.this, "getRendaRa_Member", Calendar.getInstance().getTimeInMillis() + "");
                    ToastUtil.shortShow(WithdrawalActivity.this, "领取成功");
                } else {
                    ToastUtil.shortShow(WithdrawalActivity.this, bean.msg + "");
                }
            }

            @Override
            public void onError(Exception error, String msg) {
                ToastUtil.shortShow(WithdrawalActivity.this, "领取会员失败");
                System.out.println("获取会员数据失败" + error.getMessage() + "----" + msg);
            }
        });
    }
}

    //凭图形验证码获取短信验证码
    private void getVerificationCode(String mobiles) {
        // Reached only from the tv_set_alipay_code branch, which requires setAlipayDialog and
        // therefore a login that existed at creation.
        Map<String, Object> map = new HashMap<>();
        // Token must be the time used for the image currently shown, and code is the text the user
        // read from that image.
        map.put("Token", time);
        map.put("PhoneNumber", SpUtils.getLogin(this, "user").phoneNumber);
        map.put("code", mobiles);
        HttpUtil.post(this, UrlConstants.VerificationCode, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                CommonBean bean = JsonUtil.getEntry(result.toString(), CommonBean.class);
                if (200 == bean.code) {
                    // Starting the countdown disables the button until onTimeFinish, limiting
                    // repeat requests.
                    timeCountUtil.start();
                } else {
                    // A non-200 answer leaves the button enabled so the user can retry with the
                    // same or a refreshed image.
                    ToastUtil.shortShow(WithdrawalActivity.this, bean.msg);
                }
                System.out.println("验证码数据" + result.toString());
            }

            @Override
            public void onError(Exception error, String msg) {
                System.out.println("验证码失败" + error.getMessage());
                ToastUtil.shortShow(WithdrawalActivity.this, "验证码获取失败");
            }
        });

    }

    //用户提现
    private void getUserWalletIncomeWithdrawal() {
        if (loadingDialog != null) {
            // Shows the loading dialog before the login check, labelled for withdrawing.
            loadingDialog.setTvLoadDialog("提现中");
            loadingDialog.showDialog();
        }
        if (null != SpUtils.getLogin(this, "user")) {
            Map<String, Object> map = new HashMap<>();
            map.put("UserNumber", SpUtils.getLogin(this, "user").userNumber);
            map.put("UserPass", SpUtils.getLogin(this, "user").userPass);
            // Sends the raw field text, already checked in onClick, rather than a parsed number.
            map.put("Money", EditTextUtil.getEditTxtContent(edtWithdrawalAmount));

            HttpUtil.post(this, UrlConstants.setUserWalletIncomeWithdrawalUrl, map, new HttpUtil.OnResultListener() {
                @Override
                public void onSuccess(String result) {
                    CommonBean bean = JsonUtil.getEntry(result.toString(), CommonBean.class);
                    if (bean.code == 200) {
                        // Clears the field and re-fetches the wallet so both balance texts and
                        // income match the server after the payout.
                        edtWithdrawalAmount.setText("");
                        ToastUtil.shortShow(WithdrawalActivity.this, "提现成功！");
                        getUserWalletInfo();
                    } else {
                        ToastUtil.shortShow(WithdrawalActivity.this, bean.msg + "");
                    }
                    if (loadingDialog != null) {
                        loadingDialog.dismissDialog();
                    }
                }

                @Override
                public void onError(Exception error, String msg) {
                    // A failed request only closes the loading dialog; field and balance stay as
                    // they were.
                    if (loadingDialog != null) {
                        loadingDialog.dismissDialog();
                    }
                }
            });

        }

    }

    //获取用户钱包信息
    private void getUserWalletInfo() {

        if (null != SpUtils.getLogin(this, "user")) {
            Map<String, Object> map = new HashMap<>();
            map.put("UserNumber", SpUtils.getLogin(this, "user").userNumber);
            map.put("UserPass", SpUtils.getLogin(this, "user").userPass);

            HttpUtil.post(WithdrawalActivity.this, UrlConstants.getUserWalletUrl, map, new HttpUtil.OnResultListener() {
                @Override
                public void onSuccess(String result) {
                    System.out.println("我的钱包----" + result.toString());
                    UserWalletInfoBean bean = JsonUtil.getEntry(result.toString(), UserWalletInfoBean.class);
                    if (bean.code == 200) {
                        // income keeps the numeric balance for the all-withdraw fill and the
                        // balance check; the texts are shown as received.
                        income = bean.data.income;
                        tvBalance_1.setText(bean.data.income + "");
                        tvBalance_2.setText(bean.data.todayCashWithdrawal + "");
                    } else {
                        // A non-200 answer leaves the previous income and texts in place.
                        ToastUtil.shortShow(WithdrawalActivity.this, bean.msg + "");
                    }

                }

                @Override
                public void onError(Exception error, String msg) {

                }
            });

        }

    }

    //获取支付宝信息
    private void getAilpayInfo() {

        if (null != SpUtils.getLogin(this, "user")) {
            Map<String, Object> map = new HashMap<>();
            map.put("UserNumber", SpUtils.getLogin(this, "user").userNumber);
            map.put("UserPass", SpUtils.getLogin(this, "user").userPass);

            HttpUtil.post(WithdrawalActivity.this, UrlConstants.getAilpayUserUrl, map, new HttpUtil.OnResultListener() {
                @Override
                public void onSuccess(String result) {
                    System.out.println("我的支付宝----" + result.toString());
                    AilpayInfoBean bean = JsonUtil.getEntry(result.toString(), AilpayInfoBean.class);
                    if (bean.code == 200) {
                        // Code 200 with null data means no account is bound, so the set-account
                        // link is shown; a non-200 answer changes neither view.
                        if (bean.data == null) {
                            tvSetAlipayAccount.setVisibility(View.VISIBLE);
                            tvAlipayAccount.setVisibility(View.GONE);
                        } else {
                            tvSetAlipayAccount.setVisibility(View.GONE);
                            tvAlipayAccount.setVisibility(View.VISIBLE);
                            tvAlipayAccount.setText("收款的支付宝账号为" + bean.data.alipay);
                            ailpayNubmer = bean.data.alipay;

                        }
                    }

                }

                @Override
                public void onError(Exception error, String msg) {

                }
            });

        }

    }

    @Override
    public void onTimeTick(long remaining) {
        // Disabled while counting down; the text shows remaining followed by the retry suffix.
        setAlipayDialog.tv_set_alipay_code.setFocusable(false);
        setAlipayDialog.tv_set_alipay_code.setEnabled(false);

        setAlipayDialog.tv_set_alipay_code.setText(remaining + "S后获取");
    }

    @Override
    public void onTimeFinish() {
        // Re-enables the SMS code button once the countdown ends, with a retry label.
        setAlipayDialog.tv_set_alipay_code.setFocusable(true);
        setAlipayDialog.tv_set_alipay_code.setEnabled(true);
        setAlipayDialog.tv_set_alipay_code.setText("再次获取");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Null when no login was stored; cancelling stops ticks that would otherwise keep updating
        // the binding dialog after the screen is gone.
        if (timeCountUtil != null) {
            timeCountUtil.cancel();
        }
    }
}
