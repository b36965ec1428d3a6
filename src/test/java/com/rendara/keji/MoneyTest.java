package com.rendara.keji;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.rendara.R;
import com.rendara.keji.moneyPlan.NewMakeMoneyPlanActivity;
import com.rendara.keji.moneyPlan.activity.mywallet.MakeMoneyRecordActivity;
import com.rendara.keji.moneyPlan.activity.mywallet.MyBillActivity;
import com.rendara.keji.moneyPlan.activity.mywallet.MyWalletActivity;
import com.rendara.keji.moneyPlan.activity.mywallet.RechargeActivity;
import com.rendara.keji.moneyPlan.activity.mywallet.WithDrawalRecordActivity;
import com.rendara.keji.moneyPlan.activity.mywallet.WithdrawalActivity;
import com.rendara.keji.moneyPlan.activity.yuMengmember.RendaRaMemberFragActivity;

import com.rendara.keji.util.SpUtils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The money jobs: the wallet's balances, the make-money plan's daily task and its record, recharging through Alipay
 * (unpaid unless a test pays), binding Alipay and withdrawing income, and a membership paid from the balance.
 */
public class MoneyTest extends AppTest {
    private static final String PHONE = "13900000001";
    private static final String PASS = "secret1";

    @Test
    public void walletShowsTheIncomeEarnedAndLeadsToWithdrawal() throws Exception {
        String number = signIn();
        new Seed(server).post("ReceiveEarnings", "UserNumber", number, "UserPass", PASS, "Type", "1");

        MyWalletActivity wallet = open(MyWalletActivity.class, null);
        waitForText(wallet, R.id.tv_balance, "50");
        assertEquals("0", text(wallet, R.id.tv_topup_balance));
        click(wallet, R.id.tv_withdrawal);
        assertEquals(WithdrawalActivity.class.getName(), started(wallet).getComponent().getClassName());
    }

    @Test
    public void makeMoneyPlanTaskEarnsIncome() throws Exception {
        signIn();
        final NewMakeMoneyPlanActivity plan = open(NewMakeMoneyPlanActivity.class, null);
        View root = plan.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 6000);
        final TextView online = (TextView) ((ViewGroup) plan.findViewById(R.id.plan_recyclerView)).getChildAt(1)
                .findViewById(R.id.tv_sure); // child 0 is the list's refresh header
        online.performClick();
        waitFor("the task received", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "已领取".equals(online.getText().toString());
            }
        });
        waitForText(open(NewMakeMoneyPlanActivity.class, null), R.id.tv_accumulated_income, "50");
        final MakeMoneyRecordActivity record = open(MakeMoneyRecordActivity.class, null);
        waitFor("the earnings in the record", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return dump(record.getWindow().getDecorView()).contains("在线任务+50钱");
            }
        });
    }

    @Test
    public void rechargeThatAlipayLeavesUnpaidFailsAndCreditsNothing() throws Exception {
        String number = signIn();
        RechargeActivity recharge = open(RechargeActivity.class, new Intent().putExtra("recharge", "0"));
        click(recharge, R.id.cb_3_yuan);
        click(recharge, R.id.tv_recharge);
        waitForToast("支付失败");
        assertTrue(PayTask.getLastOrderInfo().contains("total_amount=30"));
        assertTrue(new Seed(server).post("GetUserWallet", "UserNumber", number, "UserPass", PASS)
                .contains("\"recharge\":0"));
    }

    @Test
    public void rechargePaidInAlipayIsCreditedWhenAlipayTellsTheServer() throws Exception {
        signIn();
        RechargeActivity recharge = open(RechargeActivity.class, new Intent().putExtra("recharge", "0"));
        click(recharge, R.id.cb_8_yuan);
        PayTask.payNextOrderForTest();
        click(recharge, R.id.tv_recharge);
        waitForToast("支付成功");
        String order = PayTask.getLastOrderInfo();
        new Seed(server).post("AlipayNotify", "out_trade_no", order.replaceAll(".*out_trade_no=(\\w+).*", "$1"),
                "trade_status", "TRADE_SUCCESS");
        MyWalletActivity wallet = open(MyWalletActivity.class, null);
        waitForText(wallet, R.id.tv_topup_balance, "80");
    }

    @Test
    public void rechargeOfAnotherAmountNeedsTheAmount() throws Exception {
        signIn();
        RechargeActivity recharge = open(RechargeActivity.class, new Intent().putExtra("recharge", "0"));
        click(recharge, R.id.cb_other);
        click(recharge, R.id.tv_recharge);
        assertEquals("请输入其他金额", ShadowToast.getTextOfLatestToast());
        assertTrue(server.store().rechargeOrders.isEmpty());
    }

    @Test
    public void withdrawalPaysIncomeToTheBoundAlipayAccount() throws Exception {
        String number = signIn();
        new Seed(server).post("ReceiveEarnings", "UserNumber", number, "UserPass", PASS, "Type", "1");
        WithdrawalActivity page = open(WithdrawalActivity.class, null);
        waitForText(page, R.id.tv_balance_1, "50");

        click(page, R.id.tv_set_alipay_account);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        type(dialog, R.id.edt_alipay_account_1, "pay@example.com");
        type(dialog, R.id.edt_alipay_account_2, "pay@example.com");
        type(dialog, R.id.edt_code, pictureCode());
        dialog.findViewById(R.id.tv_set_alipay_code).performClick();
        waitFor("the SMS code", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.smsCode(PHONE) != null;
            }
        });
        type(dialog, R.id.edt_alipay_code, server.smsCode(PHONE));
        dialog.findViewById(R.id.tv_set_alipay_commit).performClick();
        waitForToast("设定收款支付宝账号成功！");

        type(page, R.id.edt_withdrawal_amount, "60");
        click(page, R.id.tv_withdrawal_alipay);
        assertEquals("提现金额不能大于收入余额！", ShadowToast.getTextOfLatestToast());
        type(page, R.id.edt_withdrawal_amount, "6");
        click(page, R.id.tv_withdrawal_alipay);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_withdrawal).performClick();
        waitForToast("提现成功！");
        waitForText(page, R.id.tv_balance_1, "44");
        assertEquals("6", text(page, R.id.tv_balance_2));

        click(page, R.id.title_bar_right);
        final WithDrawalRecordActivity record = open(WithDrawalRecordActivity.class, started(page));
        waitFor("the withdrawal in the record", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return dump(record.getWindow().getDecorView()).contains("提现金额6元");
            }
        });
    }

    @Test
    public void withdrawalNeedsABoundAlipayAccount() throws Exception {
        String number = signIn();
        Seed seed = new Seed(server);
        WithdrawalActivity page = open(WithdrawalActivity.class, null);
        waitForText(page, R.id.tv_balance_1, "0");
        type(page, R.id.edt_withdrawal_amount, "6");
        click(page, R.id.tv_withdrawal_alipay);
        assertEquals("请设置提现支付宝账号！", ShadowToast.getTextOfLatestToast());
        assertTrue(seed.post("UserWalletIncomeWithdrawal", "UserNumber", number, "UserPass", PASS, "Money", "6")
                .contains("请先绑定支付宝账号"));
    }

    @Test
    public void dailyEarningsAreReceivedOnceADay() throws Exception {
        String number = signIn();
        Seed seed = new Seed(server);
        assertTrue(seed.post("ReceiveEarnings", "UserNumber", number, "UserPass", PASS, "Type", "1")
                .contains("\"code\":200"));
        assertTrue(seed.post("ReceiveEarnings", "UserNumber", number, "UserPass", PASS, "Type", "1")
                .contains("今日已领取"));
    }

    @Test
    public void membershipIsPaidOutOfTheRechargedBalance() throws Exception {
        String number = signIn();
        recharge("80");
        RendaRaMemberFragActivity member = open(RendaRaMemberFragActivity.class, null);
        click(member, R.id.tv_open_member);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_one_month).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_balance_pay).performClick();
        waitForToast("充值会员成功");
        String wallet = new Seed(server).post("GetUserWallet", "UserNumber", number, "UserPass", PASS);
        assertTrue(wallet, wallet.contains("\"recharge\":10,\"consumed\":70"));
        assertTrue(server.store().userByPhone(PHONE).vip1Until != null);
        final MyBillActivity bill = open(MyBillActivity.class, null);
        waitFor("the recharge in the bill", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return dump(bill.getWindow().getDecorView()).contains("+80元");
            }
        });

        click(member, R.id.tv_open_member);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_one_month).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_balance_pay).performClick();
        waitForToast("余额不足，请先充值");
    }

    // ---- helpers

    /** A recharge of the user paid in Alipay, as the app orders it and Alipay then tells the server. */
    private void recharge(String money) throws Exception {
        Seed seed = new Seed(server);
        String order = seed.post("ZFBRechargeMoney", "UserId", String.valueOf(server.store().userByPhone(PHONE).id),
                "Money", money);
        seed.post("AlipayNotify", "out_trade_no", order.replaceAll(".*out_trade_no=(\\w+).*", "$1"),
                "trade_status", "TRADE_SUCCESS");
    }

    /** Registers and signs in as the login screens leave it: the user kept and "isLogin" set. */
    private String signIn() throws Exception {
        String number = loginAs(PHONE, PASS);
        SpUtils.setBoolean(RuntimeEnvironment.getApplication(), "isLogin", true);
        return number;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    private static void waitForText(final Activity activity, final int id, final String text) {
        waitFor(text + " on screen", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(text(activity, id));
            }
        });
    }

    private static void waitForToast(final String text) {
        waitFor("toast " + text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** The code on the picture the screen loaded, as the user reads it. */
    private String pictureCode() {
        waitFor("the picture code", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.pictureCode() != null;
            }
        });
        return server.pictureCode();
    }
}
