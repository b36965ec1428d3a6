/*
 * Lets a logged-in user withdraw earnings to a bound payment account, and bind that account first
 * if none exists. On creation it reads the balance from the intent extra "balance" and asks the
 * server for the bound account. When a login is stored, it also builds the binding dialog, whose
 * captcha image is keyed by a timestamp. Every click goes through onClick. A withdrawal checks the
 * typed amount against balance, posts it, then refreshes balance. Binding needs the image captcha,
 * then an SMS request that starts a 60-second countdown on the dialog's send button, then a
 * commit. The time field links the captcha image to the SMS request.
 */
package com.rendara.keji.powerlove.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.rendara.R;
import com.rendara.keji.base.view.TitleBarActivity;
import com.rendara.keji.bean.CommonBean;
import com.rendara.keji.dialog.LoadingDialog;
import com.rendara.keji.dialog.SetAlipayDialog;
import com.rendara.keji.eventbus.EventBusUtils;
import com.rendara.keji.eventbus.bean.NewWithdrawalEvent;
import com.rendara.keji.glideUtil.GlideHelper;
import com.rendara.keji.globalConstant.UrlConstants;
import com.rendara.keji.httputil.HttpUtil;
import com.rendara.keji.manager.IntentManager;
import com.rendara.keji.moneyPlan.bean.AilpayInfoBean;
import com.rendara.keji.powerlove.bean.LoveInfoUserWalletBean;
import com.rendara.keji.timecountUtil.TimeCountUtil;
import com.rendara.keji.util.EditTextUtil;
import com.rendara.keji.util.SpUtils;
import com.rendara.keji.util.ToastUtil;
import com.rendara.keji.util.json.JsonUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 新的提现界面
 */

public class NewWithdrawalActivity extends TitleBarActivity implements View.OnClickListener, TimeCountUtil.onTimeHandle {
    private EditText et_money;
    private TextView tv_zhifuba;
    private TextView tv_set_zhifuba;
    private TextView tv_all_withdrawal;
    private TextView tv_sure;
    /**
     * Available amount kept as text. It is shown in the input hint with the unit 分 and parsed as a
     * double in onClick to cap the withdrawal; successful withdrawals replace it with the server's
     * figure.
     */
    private String balance;
    /**
     * Stays null when no login is stored, which is why every click branch that uses it checks for
     * null first.
     */
    private SetAlipayDialog setAlipayDialog;//支付宝设置弹框
    private LoadingDialog loadingDialog;
    /**
     * Millisecond timestamp added to the captcha image URL and later sent as the Token header of
     * the SMS request, so both requests carry the same value; a refresh of the image replaces it.
     */
    private long time;//验证码图片
    /**
     * Created only together with the dialog; null otherwise, so starting and cancelling it are
     * both guarded.
     */
    private TimeCountUtil timeCountUtil;
    private  int income;
    private String ailpayNubmer;//支付宝账号
    @Override
    protected int setContentView() {
        return R.layout.activity_new_withdrawal;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initview();
        initTitle();
    }

    /**
     * 获取组件
     */
    private void initview() {
        // Read before the views are set up so the hint can show it; a missing extra is replaced by
        // "0" a few lines below.
        balance = getIntent().getStringExtra("balance");
        tv_zhifuba = (TextView) findViewById(R.id.tv_zhifuba);
        tv_set_zhifuba = (TextView) findViewById(R.id.tv_set_zhifuba);
        et_money = (EditText) findViewById(R.id.et_money);
        tv_all_withdrawal = (TextView) findViewById(R.id.tv_all_withdrawal);
        tv_sure = (TextView) findViewById(R.id.tv_sure);
        // With the default "0", any positive amount later fails the balance check in onClick.
        balance=balance==null?"0":balance;
        et_money.setHint("可提余额" + balance + "分");
        tv_set_zhifuba.setOnClickListener(this);
        tv_all_withdrawal.setOnClickListener(this);
        tv_sure.setOnClickListener(this);
        //获取支付宝信息
        getAilpayInfo();
        loadingDialog = new LoadingDialog(this);
        // The dialog, countdown and captcha exist only with a stored login, so without one the
        // set-account and code buttons do nothing.
        if (SpUtils.getLogin(this, "user") != null) {
            setAlipayDialog = new SetAlipayDialog(this, SpUtils.getLogin(this, "user").phoneNumber);
            // The activity registers itself as the listener for the dialog's buttons, so their
            // clicks arrive in this class's onClick by view id.
            setAlipayDialog.setAlipayACCount(this);
            setAlipayDialog.getAlipay_code(this);
            setAlipayDialog.setOk(this);
            setAlipayDialog.setCancel(this);
            //定时器
            timeCountUtil = new TimeCountUtil(1000 * 60, 1000, this);
            time = System.currentTimeMillis();
            // The image URL is YanZhengCode followed by the current millis, and the same number is
            // kept in time for getVerificationCode.
            GlideHelper.setImageViewCodeUrl(this, UrlConstants.YanZhengCode + time, setAlipayDialog.iv_code);

        }
    }

    /**
     * 获取支付宝信息
     */
    private void getAilpayInfo() {
        if (SpUtils.getLogin(this, "user") != null) {
            Map<String, Object> header = new HashMap<>();
            header.put("UserNumber", SpUtils.getLogin(this, "user").userNumber);
            header.put("UserPass", SpUtils.getLogin(this, "user").userPass);

            HttpUtil.post(this, UrlConstants.getAilpayUserUrl, header, new HttpUtil.OnResultListener() {
                @Override
                public void onSuccess(String result) {
                    System.out.println("我的支付宝----" + result.toString());
                    AilpayInfoBean bean = JsonUtil.getEntry(result.toString(), AilpayInfoBean.class);
                    // Only code 200 changes the UI. Null data writes the placeholder text that
                    // blocks withdrawal in onClick; otherwise the set-account button is hidden.
                    if (bean.code == 200) {
                        if (bean.data==null) {
                            tv_zhifuba.setText("暂无支付宝账号");
                        }else {
                            tv_zhifuba.setText(bean.data.name + " " + bean.data.alipay);
                            tv_set_zhifuba.setVisibility(View.GONE);
                            ailpayNubmer =bean.data.alipay;
                        }

                    }
                }

                @Override
                public void onError(Exception error, String msg) {

                }
            });
        }
    }

    /**
     * 初始化标题
     */
    private void initTitle() {
        setTitle("提取发电收入");
        showLeft(true);
        addLeftTitleBack();
        showTitleRight(false);
        showRight(false);
    }

    @Override
    public void onClick(View v) {
        Intent intent=new Intent();
        switch (v.getId()) {
            case R.id.tv_sure:
                //确认提现
                //判断支付宝
                if (EditTextUtil.getTextViewContent(tv_zhifuba).contains("暂无支付宝账号")){
                    ToastUtil.shortShow(this,"请设置支付宝账号");
                    return;
                }
                if (EditTextUtil.isEditTextEmpty(et_money)) {
                    ToastUtil.shortShow(this, "请输入提取金额");
                    return;
                }
                double amount;
                try {
                    // Text that cannot be parsed gets the same prompt as empty input.
                    amount = Double.parseDouble(EditTextUtil.getEditTxtContent(et_money));
                } catch (NumberFormatException e) {
                    ToastUtil.shortShow(this, "请输入提取金额");
                    return;
                }
                // Only an exact zero is rejected here.
                if (amount == 0) {
                    ToastUtil.shortShow(this, "输入大于0的金额");
                    return;
                }


                // Rejects only amounts strictly above balance. With balance "500", 500 passes and
                // 500.5 is stopped; equal amounts go through.
                if ((amount - Double.parseDouble(balance)) > 0) {
                    ToastUtil.shortShow(this, "输入的金额应小于当前可提取金额");
                    return;
                }
                // The raw text is sent, not the parsed double, so input like "0500" goes to the
                // server as typed.
                sureWithdrawal(EditTextUtil.getEditTxtContent(et_money));
                break;
            case R.id.tv_all_withdrawal:
                // Copies the whole balance into the field; the user still has to confirm.
                et_money.setText("" + balance);
                break;
            case R.id.iv_code://刷新验证码
                // A new timestamp changes both the image URL and the Token that the next SMS
                // request will send.
                time = System.currentTimeMillis();
                GlideHelper.setImageViewCodeUrl(this, UrlConstants.YanZhengCode + time, setAlipayDialog.iv_code);
                break;
            case R.id.tv_set_zhifuba:
                if (setAlipayDialog != null) {
                    setAlipayDialog.show();
                }
                break;
            case R.id.tv_set_alipay_code://发送验证码
                if (setAlipayDialog != null) {
                    // Checks run in order: name, matching account entries, captcha text. The
                    // request goes out only when all of them pass.
                    if (!setAlipayDialog.isAlipayName()) {
                        ToastUtil.shortShow(this, "支付宝实名的姓名");
                        return;
                    }
                    // A null result means an account entry is missing, and text containing the
                    // mismatch marker means the two entries differ. Any other result is treated as
                    // the account.
                    if (setAlipayDialog.verifyAlipayAccount() == null) {
                        ToastUtil.shortShow(this, "请输入相关的支付宝账号");
                        return;
                    }
                    if (setAlipayDialog.verifyAlipayAccount().contains("支付宝账号不一致")) {
                        ToastUtil.shortShow(this, "输入的两次的支付宝账号不一致");
                        return;
                    }
                    if (EditTextUtil.isEditTextEmpty(setAlipayDialog.edt_code)) {
                        ToastUtil.shortShow(this, "请输入图形验证码");
                        return;
                    }
                    // The captcha text is passed in; the method's parameter name does not reflect
                    // this.
                    getVerificationCode(EditTextUtil.getEditTxtContent(setAlipayDialog.edt_code));
                }
                break;
            case R.id.tv_set_alipay_commit://确认提交支付宝
                if (setAlipayDialog != null) {
                    // Commit repeats the SMS-request checks and also needs the SMS code. The name
                    // is checked only for emptiness here, but the SMS branch calls isAlipayName.
                    if (EditTextUtil.isEditTextEmpty(setAlipayDialog.edt_alipay_name)){
                        ToastUtil.shortShow(this,"请输入支付宝用户名");
                        return;
                    }
                    if (setAlipayDialog.verifyAlipayAccount() == null) {
                        ToastUtil.shortShow(this, "请输入相关的支付宝账号");
                        return;
                    }
                    if (setAlipayDialog.verifyAlipayAccount().contains("支付宝账号不一致")) {
                        ToastUtil.shortShow(this, "输入的两次的支付宝账号不一致");
                        return;
                    }
                    if (EditTextUtil.isEditTextEmpty(setAlipayDialog.edt_code)) {
                        ToastUtil.shortShow(this, "请输入图形验证码");
                        return;
                    }
                    if (EditTextUtil.isEditTextEmpty(setAlipayDialog.edt_alipay_code)) {
                        ToastUtil.shortShow(this, "请输入短信验证码");
                        return;
                    }
                    setAlipayCommit(setAlipayDialog.verifyAlipayAccount(), EditTextUtil.getEditTxtContent(setAlipayDialog.edt_alipay_code),EditTextUtil.getEditTxtContent(setAlipayDialog.edt_alipay_name));

                }
                break;
            case R.id.tv_alipay_cancel:
                if (setAlipayDialog != null) {
                    setAlipayDialog.dismiss();
                }
                break;
            // Closes the dialog and opens a web page titled for customer service in the shared
            // web-view activity.
            case R.id.tv_alipay_ok:
                if (setAlipayDialog != null) {
                    setAlipayDialog.dismiss();
                }
                intent.putExtra("title","联系客服");
                intent.putExtra("web_url","http://www.app.example/kf.html");
                IntentManager.commonWebViewActivity(this,intent);
                break;
            default:
                break;
        }
    }

    /**
     * 提现操作
     *
     * @param s
     */
    private void sureWithdrawal(String s) {
        Map<String, Object> header = new HashMap<>();
        // Credentials are read from the stored login on each request, and the amount is added as a
        // header.
        header.put("UserNumber", SpUtils.getLogin(this, "user").userNumber);
        header.put("UserPass", SpUtils.getLogin(this, "user").userPass);
        header.put("Amount", s);
        HttpUtil.post(this, UrlConstants.AddUserWalletWithdrawalUrl, header, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                CommonBean bean = JsonUtil.getEntry(result.toString(), CommonBean.class);
                if (bean.code == 200) {
                    et_money.setText("");
                    ToastUtil.shortShow(NewWithdrawalActivity.this, "提现成功！");
                    // Posted sticky, so a subscriber that registers after this point still
                    // receives the withdrawal event.
                    EventBusUtils.postSticky(new NewWithdrawalEvent());
                    //获取剩余显示
                    getLoveInfo();
                } else {
                    ToastUtil.shortShow(NewWithdrawalActivity.this, bean.msg);
                }
            }

            @Override
            public void onError(Exception error, String msg) {
                ToastUtil.shortShow(NewWithdrawalActivity.this, "提现失败");
            }
        });
    }

    /**
     * 获取恋爱币信息
     */
    private void getLoveInfo() {
        if (SpUtils.getLogin(this, "user") != null) {
            Map<String, Object> header = new HashMap<>();
            header.put("UserNumber", SpUtils.getLogin(this, "user").userNumber);
            header.put("UserPass", SpUtils.getLogin(this, "user").userPass);
            HttpUtil.post(this, UrlConstants.newGetUserWalletUrl, header, new HttpUtil.OnResultListener() {
                @Override
                public void onSuccess(String result) {
                    LoveInfoUserWalletBean bean = JsonUtil.getEntry(result.toString(), LoveInfoUserWalletBean.class);
                    if (bean.code == 200) {
                        if (bean.data != null) {
                            // The numeric balance from the server is turned into text here, so
                            // later parsing in onClick uses the fresh value.
                            balance = bean.data.balance + "";
                            balance=balance==null?"0":balance;
                            et_money.setHint("可提余额" + balance + "分");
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
        // On every tick the send button is disabled and shows the remaining count followed by
        // "S后获取".
        setAlipayDialog.tv_set_alipay_code.setFocusable(false);
        setAlipayDialog.tv_set_alipay_code.setEnabled(false);
        setAlipayDialog.tv_set_alipay_code.setText(remaining + "S后获取");
    }

    @Override
    public void onTimeFinish() {
        // When the countdown ends, the button is enabled again and its text asks the user to
        // request another code.
        setAlipayDialog.tv_set_alipay_code.setFocusable(true);
        setAlipayDialog.tv_set_alipay_code.setEnabled(true);
        setAlipayDialog.tv_set_alipay_code.setText("再次获取");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops ticks that would otherwise keep writing to the dialog's button after
        // the activity is gone.
        if (timeCountUtil != null) {
            timeCountUtil.cancel();
        }
    }

    /**
     * 获取验证码
     *
     * @param mobiles
     */
    private void getVerificationCode(String mobiles) {

        Map<String, Object> header = new HashMap<>();
        // Token carries the same time value that was used to load the captcha image the user just
        // read.
        header.put("Token", time);
        header.put("PhoneNumber", SpUtils.getLogin(this, "user").phoneNumber);
        header.put("code", mobiles);
        HttpUtil.post(this, UrlConstants.VerificationCode, header, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                CommonBean bean = JsonUtil.getEntry(result.toString(), CommonBean.class);
                // The countdown starts only on code 200; other codes show the server message, and
                // the button stays usable.
                if (bean.code == 200) {
                    //发送短信
                    if (timeCountUtil != null) {
                        timeCountUtil.start();
                    }

                } else {
                    ToastUtil.shortShow(NewWithdrawalActivity.this, bean.msg);
                }
                System.out.println("验证码数据" + result.toString());

            }

            @Override
            public void onError(Exception error, String msg) {
                System.out.println("验证码失败" + error.getMessage());
                ToastUtil.shortShow(NewWithdrawalActivity.this, "验证码获取失败");
            }
        });
    }

    /**
     * 提交设置收款支付宝账号
     *
     * @param Alipay
     * @param Code
     *  @param AlipayName
     */
    private void setAlipayCommit(String Alipay, String Code,String AlipayName) {
        // The loading dialog shows before the request and is dismissed in both callbacks.
        if (loadingDialog != null) {
            loadingDialog.setTvLoadDialog("设定中");
            loadingDialog.showDialog();
        }
        if (SpUtils.getLogin(this, "user") != null) {
            Map<String, Object> header = new HashMap<>();
            header.put("UserNumber", SpUtils.getLogin(this, "user").userNumber);
            header.put("UserPass", SpUtils.getLogin(this, "user").userPass);
            header.put("Code", Code);
            header.put("Alipay", Alipay);
            header.put("Name",AlipayName);
            HttpUtil.post(this, UrlConstants.setAddBindUserAliPayUrl, header, new HttpUtil.OnResultListener() {
                @Override
                public void onSuccess(String result) {
                    System.out.println("设定支付宝账号---" + result);

                    CommonBean bean = JsonUtil.getEntry(result.toString(), CommonBean.class);

                    // On success the UI is updated from the submitted values rather than fetched
                    // again: the set button is hidden, the label shows the name and account, and
                    // the dialog closes.
                    if (bean.code == 200) {
                        tv_set_zhifuba.setVisibility(View.GONE);
                        tv_zhifuba.setText(AlipayName+" "+Alipay);
                        ailpayNubmer =Alipay;
                        ToastUtil.shortShow(NewWithdrawalActivity.this, "设定收款支付宝账号成功！");
                        if (setAlipayDialog != null) {
                            setAlipayDialog.dismiss();
                        }

                    } else {
                        // A failure code leaves the dialog open, so the user can correct the input
                        // and submit again.
                        ToastUtil.shortShow(NewWithdrawalActivity.this,"" + bean.msg);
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
                    ToastUtil.shortShow(NewWithdrawalActivity.this, "设定收款支付宝账号失败,请稍后再试！");
                }
            });
        }
    }
}
