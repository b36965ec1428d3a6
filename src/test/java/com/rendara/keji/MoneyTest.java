/*
 * Drives the wallet, earning, recharge, withdrawal, membership and invitation screens through
 * Robolectric against the test server inherited from AppTest. State the UI would take long to
 * build, such as earnings, play coins, rewards or a paid order, is posted straight to server
 * endpoints through Seed. Each test then opens screens with open and click, follows the intents
 * they start with started, and checks both the on-screen text and the server's store. Balances
 * change only after a test posts the pay notice (AlipayNotify or WXPayNotify) naming the order;
 * the PayTask and WXAPIFactory calls decide what the app sees as the payment result.
 */
package com.rendara.keji;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.rendara.R;
import com.rendara.keji.home.view.DrawwerSlidingActivity;
import com.rendara.keji.moneyPlan.MakeMoneyPlanActivity;
import com.rendara.keji.moneyPlan.NewMakeMoneyPlanActivity;
import com.rendara.keji.moneyPlan.activity.CashBalanceActivity;
import com.rendara.keji.moneyPlan.activity.MakeMoneyPlanWebActivity;
import com.rendara.keji.moneyPlan.activity.CashPlanActivity;
import com.rendara.keji.moneyPlan.activity.InviteBountyActivity;
import com.rendara.keji.moneyPlan.activity.cashplan.CashPlanAgreeActivity;
import com.rendara.keji.moneyPlan.activity.cashplan.ConvertIntoCashActivity;
import com.rendara.keji.moneyPlan.activity.cashplan.IncomeWithdrawalActivity;
import com.rendara.keji.moneyPlan.activity.cashplan.MusiciansIncomeRecordActivity;
import com.rendara.keji.moneyPlan.activity.InviteFragementActivity;
import com.rendara.keji.moneyPlan.activity.LimitInvitationCodeActivity;
import com.rendara.keji.moneyPlan.activity.mywallet.MakeMoneyRecordActivity;
import com.rendara.keji.moneyPlan.activity.mywallet.MyBillActivity;
import com.rendara.keji.moneyPlan.activity.mywallet.MyWalletActivity;
import com.rendara.keji.moneyPlan.activity.mywallet.PlayMoneyActivity;
import com.rendara.keji.moneyPlan.activity.mywallet.RechargeActivity;
import com.rendara.keji.moneyPlan.activity.mywallet.WithDrawalRecordActivity;
import com.rendara.keji.moneyPlan.activity.mywallet.WithdrawalActivity;
import com.rendara.keji.moneyPlan.activity.yuMengmember.RendaRaMemberFragActivity;

import com.rendara.keji.powerlove.view.InviteFansActivity;
import com.rendara.keji.login.LoginBean;
import com.rendara.keji.powerlove.PowerLoveActivity;
import com.rendara.keji.powerlove.PowerLoveAgreedActivity;
import com.rendara.keji.powerlove.view.BalanceRecordActivity;
import com.rendara.keji.powerlove.view.ElectricityBillsAct;
import com.rendara.keji.powerlove.view.NewWithdrawalActivity;
import com.rendara.keji.util.SpUtils;
import com.rendara.keji.util.json.JsonUtil;
import com.rendara.keji.veteranUser.VeteranUserYesActivity;
import com.rendara.keji.veteranUser.activity.VeteranUserNoActivity;
import com.rendara.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The money jobs: the wallet's balances, the make-money plan's daily task and its record, recharging through Alipay
 * (unpaid unless a test pays), binding Alipay and withdrawing income, and a membership paid from the balance.
 */
public class MoneyTest extends AppTest {
    /**
     * The main user for every test; a second user, where needed, is registered on 13900000002 with
     * secret2.
     */
    private static final String PHONE = "13900000001";
    private static final String PASS = "secret1";

    @Test
    public void walletShowsTheIncomeEarnedAndLeadsToWithdrawal() throws Exception {
        String number = signIn();
        // Type 1 earnings are posted directly; the wallet then shows them as 50.
        new Seed(server).post("ReceiveEarnings", "UserNumber", number, "UserPass", PASS, "Type", "1");

        MyWalletActivity wallet = open(MyWalletActivity.class, null);
        waitForText(wallet, R.id.tv_balance, "50");
        // The top-up balance is kept apart from income, so earnings leave it at 0.
        assertEquals("0", text(wallet, R.id.tv_topup_balance));
        click(wallet, R.id.tv_withdrawal);
        // started(wallet) gives the intent the screen launched, so the check sees where the button
        // leads without opening it.
        assertEquals(WithdrawalActivity.class.getName(), started(wallet).getComponent().getClassName());
    }

    @Test
    public void makeMoneyPlanTaskEarnsIncome() throws Exception {
        signIn();
        final NewMakeMoneyPlanActivity plan = open(NewMakeMoneyPlanActivity.class, null);
        View root = plan.getWindow().getDecorView();
        // The decor view is measured and laid out at 1080 by 6000 pixels, because the list makes
        // its rows only when it is laid out; before this there is no row to click.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 6000);
        final TextView online = (TextView) ((ViewGroup) plan.findViewById(R.id.plan_recyclerView)).getChildAt(1)
                .findViewById(R.id.tv_sure); // child 0 is the list's refresh header
        online.performClick();
        waitFor("the task received", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The button's own text turning to the "received" label is the sign that the
                // server accepted the task.
                return "已领取".equals(online.getText().toString());
            }
        });
        // A freshly opened plan screen reloads from the server, so 50 here shows the task was
        // credited and not just relabelled.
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
        // With no pay call made beforehand, the order stays unpaid. The order string built for the
        // cb_3_yuan box is expected to carry total_amount=30.
        click(recharge, R.id.cb_3_yuan);
        click(recharge, R.id.tv_recharge);
        waitForToast("支付失败");
        assertTrue(PayTask.getLastOrderInfo().contains("total_amount=30"));
        // The wallet's recharge total is still 0, because an unpaid order never gets a notice.
        assertTrue(new Seed(server).post("GetUserWallet", "UserNumber", number, "UserPass", PASS)
                .contains("\"recharge\":0"));
    }

    @Test
    public void rechargePaidInAlipayIsCreditedWhenAlipayTellsTheServer() throws Exception {
        signIn();
        RechargeActivity recharge = open(RechargeActivity.class, new Intent().putExtra("recharge", "0"));
        click(recharge, R.id.cb_8_yuan);
        // This must come before the click, because it applies to the order that the click creates.
        PayTask.payNextOrderForTest();
        click(recharge, R.id.tv_recharge);
        waitForToast("支付成功");
        String order = PayTask.getLastOrderInfo();
        // The regex keeps only the order number, since \w stops at the next '&'. For example,
        // "a=1&out_trade_no=R12&b=2" becomes "R12". It relies on the order string having no line
        // breaks, because '.' does not match them here.
        new Seed(server).post("AlipayNotify", "out_trade_no", order.replaceAll(".*out_trade_no=(\\w+).*", "$1"),
                "trade_status", "TRADE_SUCCESS");
        MyWalletActivity wallet = open(MyWalletActivity.class, null);
        // The top-up balance reaches 80 only after the notice; the success toast on its own
        // credits nothing.
        waitForText(wallet, R.id.tv_topup_balance, "80");
    }

    @Test
    public void weChatRechargeOpensThePayPageOfEachAmountAndCreditsOnlyOnTheNotice() throws Exception {
        signIn();
        DrawwerSlidingActivity main = open(DrawwerSlidingActivity.class, null);
        click(main, R.id.rb_music_makemoney_plan);
        // Each screen is opened from the intent the previous one started, so the same path a user
        // would take is followed.
        MakeMoneyPlanActivity plan = open(MakeMoneyPlanActivity.class, started(main));
        click(plan, R.id.layout_my_wallet);
        MyWalletActivity wallet = open(MyWalletActivity.class, started(plan));
        waitForText(wallet, R.id.tv_topup_balance, "0");
        int[] amounts = {R.id.cb_3_yuan, R.id.cb_8_yuan};
        String[] pages = new String[2];
        // Each pass opens a new recharge screen started from the wallet, so the two amounts make
        // two separate orders.
        for (int i = 0; i < 2; i++) {
            click(wallet, R.id.tv_recharge);
            RechargeActivity recharge = open(RechargeActivity.class, started(wallet));
            click(recharge, amounts[i]);
            click(recharge, R.id.cb_pay_wechat);
            click(recharge, R.id.tv_recharge);
            final WebView web = (WebView) recharge.findViewById(R.id.wv_pay);
            waitFor("the pay page", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    // The web view has no URL until the app has got the pay page address from the
                    // server.
                    return Shadows.shadowOf(web).getLastLoadedUrl() != null;
                }
            });
            pages[i] = Shadows.shadowOf(web).getLastLoadedUrl();
        }
        // read fetches each page over HTTP, so the amount text comes from what the server built
        // for that order: ¥3.00 for the first and ¥8.00 for the second.
        assertTrue(read(pages[0]).contains("¥3.00") && read(pages[1]).contains("¥8.00"));
        // Opening the pay pages alone must not credit anything.
        waitForText(open(MyWalletActivity.class, null), R.id.tv_topup_balance, "0");
        new Seed(server).post("WXPayNotify", "out_trade_no", pages[1].replaceAll(".*/", ""), "result_code", "SUCCESS");
        // Only the second order, the 8-yuan one, is notified, so 80 is credited and the first
        // order stays unpaid.
        waitForText(open(MyWalletActivity.class, null), R.id.tv_topup_balance, "80");
    }

    @Test
    public void rechargeOfAnotherAmountNeedsTheAmount() throws Exception {
        signIn();
        RechargeActivity recharge = open(RechargeActivity.class, new Intent().putExtra("recharge", "0"));
        click(recharge, R.id.cb_other);
        click(recharge, R.id.tv_recharge);
        assertEquals("请输入其他金额", ShadowToast.getTextOfLatestToast());
        // The amount is checked on the device before any order reaches the server, so no recharge
        // order is stored.
        assertTrue(server.store().rechargeOrders.isEmpty());
    }

    @Test
    public void withdrawalPaysIncomeToTheBoundAlipayAccount() throws Exception {
        String number = signIn();
        new Seed(server).post("ReceiveEarnings", "UserNumber", number, "UserPass", PASS, "Type", "1");
        WithdrawalActivity page = open(WithdrawalActivity.class, null);
        // 50 comes from the earnings posted above.
        waitForText(page, R.id.tv_balance_1, "50");

        click(page, R.id.tv_set_alipay_account);
        // The account fields belong to the dialog's window, not to the activity, so they are
        // looked up from its decor view.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        type(dialog, R.id.edt_alipay_account_1, "pay@example.com");
        type(dialog, R.id.edt_alipay_account_2, "pay@example.com");
        // The picture code the server issued has to be typed before the SMS code can be requested.
        type(dialog, R.id.edt_code, pictureCode());
        dialog.findViewById(R.id.tv_set_alipay_code).performClick();
        waitFor("the SMS code", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The server keeps the last SMS code per phone; it appears once the dialog's
                // request has arrived.
                return server.smsCode(PHONE) != null;
            }
        });
        type(dialog, R.id.edt_alipay_code, server.smsCode(PHONE));
        dialog.findViewById(R.id.tv_set_alipay_commit).performClick();
        waitForToast("设定收款支付宝账号成功！");

        type(page, R.id.edt_withdrawal_amount, "60");
        click(page, R.id.tv_withdrawal_alipay);
        // 60 is more than the income balance of 50, so the screen rejects it itself, with no
        // dialog.
        assertEquals("提现金额不能大于收入余额！", ShadowToast.getTextOfLatestToast());
        type(page, R.id.edt_withdrawal_amount, "6");
        click(page, R.id.tv_withdrawal_alipay);
        // A valid amount first opens a confirmation dialog, and the withdrawal is sent only from
        // that dialog's button.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_withdrawal).performClick();
        waitForToast("提现成功！");
        // 50 − 6 = 44 is left; tv_balance_2 shows the 6 already withdrawn.
        waitForText(page, R.id.tv_balance_1, "44");
        assertEquals("6", text(page, R.id.tv_balance_2));

        click(page, R.id.title_bar_right);
        // The title bar's right button leads to the withdrawal record.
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
        // The balance is 0 and the amount is 6, yet the missing-account message appears, so the
        // binding is checked before the balance.
        assertEquals("请设置提现支付宝账号！", ShadowToast.getTextOfLatestToast());
        // The server refuses the same withdrawal on its own, without the screen's check.
        assertTrue(seed.post("UserWalletIncomeWithdrawal", "UserNumber", number, "UserPass", PASS, "Money", "6")
                .contains("请先绑定支付宝账号"));
    }

    @Test
    public void dailyEarningsAreReceivedOnceADay() throws Exception {
        String number = signIn();
        Seed seed = new Seed(server);
        assertTrue(seed.post("ReceiveEarnings", "UserNumber", number, "UserPass", PASS, "Type", "1")
                .contains("\"code\":200"));
        // A second claim on the same day is refused with the "already received today" text.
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
        // 80 recharged, minus one month, leaves 10 with 70 consumed, so one month costs 70 here.
        assertTrue(wallet, wallet.contains("\"recharge\":10,\"consumed\":70"));
        assertTrue(server.store().userByPhone(PHONE).vip1Until != null);
        final MyBillActivity bill = open(MyBillActivity.class, null);
        waitFor("the recharge in the bill", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The bill lists the recharge that paid for the membership.
                return dump(bill.getWindow().getDecorView()).contains("+80元");
            }
        });

        click(member, R.id.tv_open_member);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_one_month).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_balance_pay).performClick();
        // A second month needs 70, but only 10 is left.
        waitForToast("余额不足，请先充值");
    }

    @Test
    public void invitedUsersShowOnTheInvitationScreensUntilTheySettleIn() throws Exception {
        signIn();
        final LimitInvitationCodeActivity codes = open(LimitInvitationCodeActivity.class, null);
        waitFor("the codes", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return dump(codes.getWindow().getDecorView()).contains("复制：");
            }
        });
        // (?s) lets '.' cross line breaks, and the lazy ".*?" stops at the first copy label. \w+
        // takes the code up to the next character that is not a letter, digit or underscore.
        String code = dump(codes.getWindow().getDecorView()).replaceAll("(?s).*?复制：(\\w+).*", "$1");
        Seed seed = new Seed(server);
        String friend = seed.register("13900000002", "secret2");
        // The friend uses the code, which puts them among the invitations in progress.
        seed.post("VerifyInvitationCode", "UserNumber", friend, "UserPass", "secret2", "Code", code);

        InviteBountyActivity bounty = open(InviteBountyActivity.class, null);
        // The friend counts as in progress, not yet as a success.
        waitForText(bounty, R.id.tv_ing, "1");
        assertEquals("0", text(bounty, R.id.tv_success));
        assertTrue(((ImageView) bounty.findViewById(R.id.img_code)).getDrawable() != null);
        click(bounty, R.id.tv_copy_link);
        ClipboardManager clipboard = (ClipboardManager) bounty.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied link ends with the inviter's own user id.
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString()
                .endsWith("InvitationUserId=" + server.store().userByPhone(PHONE).id));
        // Copying the link also leaves a dialog showing.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        click(bounty, R.id.layout_ing);
        final InviteFragementActivity invited = open(InviteFragementActivity.class, started(bounty));
        waitFor("the invited user", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Rows show "用户", then the friend's number, a dash and their phone.
                return laidOut(invited).contains("用户" + friend + "-13900000002");
            }
        });

        // Publishing a song is what moves the friend from in progress to success; the three
        // screens below check that change.
        seed.publish(friend, "secret2", "第一首", "朋友");
        InviteFansActivity fans = open(InviteFansActivity.class, null);
        waitForText(fans, R.id.tv_invite, "成功分享：1");
        waitForText(open(InviteBountyActivity.class, null), R.id.tv_success, "1");
        final LimitInvitationCodeActivity used = open(LimitInvitationCodeActivity.class, null);
        waitFor("the code used", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return dump(used.getWindow().getDecorView()).contains("已邀请：用户" + friend);
            }
        });
    }

    @Test
    public void musicianCashesPlayCoinsAndRewardsIntoTheBalance() throws Exception {
        String number = signIn();
        String song = publishedSong(number);
        Seed seed = new Seed(server);
        String fan = seed.register("13900000002", "secret2");
        // 100 single play-coin gifts give the song 100 coins.
        for (int i = 0; i < 100; i++) {
            seed.post("GivePlayCurrency", "UserNumber", fan, "UserPass", "secret2", "MusicId", song);
        }
        // The fan first needs a recharged balance to pay the 5-yuan reward below.
        recharge("13900000002", "80");
        seed.post("GiveMoney", "UserNumber", fan, "UserPass", "secret2", "MusicId", song, "Money", "5");

        CashPlanAgreeActivity agree = open(CashPlanAgreeActivity.class, null);
        click(agree, R.id.tv_agree);
        CashPlanActivity plan = open(CashPlanActivity.class, started(agree));
        waitForText(plan, R.id.tv_play_video_bitcoin_revenue, "100");
        waitForText(plan, R.id.tv_accumulated_income, "5");
        click(plan, R.id.tv_convert_into_cash);
        ConvertIntoCashActivity convert = open(ConvertIntoCashActivity.class, started(plan));
        // The convert screen opens with the coins from the plan screen.
        assertEquals("100", text(convert, R.id.tv_balance));
        type(convert, R.id.edt_balance, "50");
        click(convert, R.id.tv_exchange_money);
        // 50 is below the 100 coins one conversion needs.
        assertEquals("输入的提现金币需大于100！", ShadowToast.getTextOfLatestToast());
        // The "all" button fills in the whole balance of 100 before converting.
        click(convert, R.id.tv_all_withdrawal);
        click(convert, R.id.tv_exchange_money);
        waitForToast("播放币变现成功");

        final MusiciansIncomeRecordActivity record = open(MusiciansIncomeRecordActivity.class, null);
        waitFor("the reward and the plays", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                String shown = laidOut(record);
                // The income record lists the reward and each play coin separately.
                return shown.contains("+5元") && shown.contains("+1播放币");
            }
        });
        click(record, R.id.rb_right);
        waitFor("the coins cashed", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The cash tab shows the 100 coins converted into 1 yuan.
                return laidOut(record).contains("+1元");
            }
        });

        IncomeWithdrawalActivity withdrawal = open(IncomeWithdrawalActivity.class, null);
        // The 5-yuan reward plus 1 from the coins makes 6.
        waitForText(withdrawal, R.id.tv_cash_income_balance, "6");
        // "." is not a number, so it counts as no amount at all.
        type(withdrawal, R.id.edt_balance, ".");
        click(withdrawal, R.id.tv_wallet_balance);
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
        type(withdrawal, R.id.edt_balance, "7");
        click(withdrawal, R.id.tv_wallet_balance);
        // 7 is more than the income balance of 6.
        assertEquals("输入提现金额不能大于收入余额", ShadowToast.getTextOfLatestToast());
        type(withdrawal, R.id.edt_balance, "6");
        click(withdrawal, R.id.tv_wallet_balance);
        waitForToast("成功提现到余额");
        waitForText(withdrawal, R.id.tv_today_withdraw_cash, "6");
        // The income withdrawn goes into the top-up balance, which reads 6 afterwards.
        waitForText(open(MyWalletActivity.class, null), R.id.tv_topup_balance, "6");
    }

    @Test
    public void eachConversionOfPlayCoinsCountsDownFromTheBalanceShown() throws Exception {
        String number = signIn();
        String song = publishedSong(number);
        Seed seed = new Seed(server);
        String fan = seed.register("13900000002", "secret2");
        // 220 coins allow two conversions of 100, with 20 left that cannot be converted.
        for (int i = 0; i < 220; i++) {
            seed.post("GivePlayCurrency", "UserNumber", fan, "UserPass", "secret2", "MusicId", song);
        }
        CashPlanActivity plan = open(CashPlanActivity.class, null);
        waitForText(plan, R.id.tv_play_video_bitcoin_revenue, "220");
        click(plan, R.id.tv_convert_into_cash);
        ConvertIntoCashActivity convert = open(ConvertIntoCashActivity.class, started(plan));
        assertEquals("220", text(convert, R.id.tv_balance));
        type(convert, R.id.edt_balance, "100");
        click(convert, R.id.tv_exchange_money);
        // The shown balance counts down after each conversion: 220 − 100 = 120, then 120 − 100 =
        // 20.
        waitForText(convert, R.id.tv_balance, "120");
        type(convert, R.id.edt_balance, "100");
        click(convert, R.id.tv_exchange_money);
        waitForText(convert, R.id.tv_balance, "20");
    }

    @Test
    public void playCoinsAreCashedInWholeHundredsOfThoseEarned() throws Exception {
        String number = signIn();
        Seed seed = new Seed(server);
        // 150 is not a whole multiple of 100, and this check comes first.
        assertTrue(seed.post("PlayCurrencyWithdrawal", "UserNumber", number, "UserPass", PASS, "Number", "150")
                .contains("请输入变现比例的整数倍数量"));
        // 100 is a valid multiple, but this user holds no coins.
        assertTrue(seed.post("PlayCurrencyWithdrawal", "UserNumber", number, "UserPass", PASS, "Number", "100")
                .contains("播放币余额不足"));
    }

    @Test
    public void permanentMembershipIsTheUsersOnlyWhenPaid() throws Exception {
        signIn();
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // A package named com.tencent.mm is registered in Robolectric's package manager, so any
        // lookup of that package succeeds.
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        VeteranUserNoActivity no = open(VeteranUserNoActivity.class, null);
        click(no, R.id.tv_weixin);
        waitFor("the WeChat payment", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The WeChat button is expected to send a PayReq.
                return WXAPIFactory.getLastRequest() instanceof PayReq;
            }
        });
        // The prepay id the server gave is expected to start with "P".
        assertTrue(((PayReq) WXAPIFactory.getLastRequest()).prepayId.startsWith("P"));
        click(no, R.id.tv_alpay);
        waitForToast("支付失败");
        // Neither the unanswered WeChat request nor the unpaid Alipay order makes the user a
        // member.
        assertEquals(0, server.store().userByPhone(PHONE).permanentVipId);

        PayTask.payNextOrderForTest();
        click(no, R.id.tv_alpay);
        waitForToast("支付成功");
        Intent yes = started(no);
        assertEquals(VeteranUserYesActivity.class.getName(), yes.getComponent().getClassName());
        // Only this notice sets permanentVipId on the server; the success toast and the new screen
        // do not.
        alipayPays(PayTask.getLastOrderInfo());
        VeteranUserYesActivity member = open(VeteranUserYesActivity.class, yes);
        // The member screen shows the member number the server assigned.
        waitForText(member, R.id.tv_nubmer, String.valueOf(server.store().userByPhone(PHONE).permanentVipId));
        assertEquals("22项特权", text(member, R.id.tv_tequan_22));
        // A second permanent purchase is refused once the user is a member.
        assertTrue(new Seed(server).post("ZFBOpenPermanentVip", "UserId",
                String.valueOf(server.store().userByPhone(PHONE).id)).contains("您已是永久会员"));
    }

    @Test
    public void permanentMembershipPaidInWeChatOpensTheMembersScreen() throws Exception {
        signIn();
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        VeteranUserNoActivity no = open(VeteranUserNoActivity.class, null);
        // This must come before the click so that the request the click sends is answered as paid.
        WXAPIFactory.payNextReqForTest();
        click(no, R.id.tv_weixin);
        waitFor("WeChat's answer", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // peek leaves the intent queued, so getNextStartedActivity below can still take
                // it.
                return Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
            }
        });
        Intent answer = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
        // The prepay id serves as the order number in the WeChat notice.
        new Seed(server).post("WXPayNotify", "out_trade_no", ((PayReq) WXAPIFactory.getLastRequest()).prepayId,
                "result_code", "SUCCESS");
        // Opened with WeChat's answer, the entry screen handles the result and finishes, and it
        // also closes and moves on from the membership screen.
        assertTrue(open(WXPayEntryActivity.class, answer).isFinishing());
        assertTrue(no.isFinishing());
        assertEquals(VeteranUserYesActivity.class.getName(), started(no).getComponent().getClassName());
        assertTrue(server.store().userByPhone(PHONE).permanentVipId > 0);
    }

    @Test
    public void powerLoveElectricityIsReceivedAndWithdrawnByAPermanentMember() throws Exception {
        String number = signIn();
        String song = publishedSong(number);
        Seed seed = new Seed(server);
        String fan = seed.register("13900000002", "secret2");
        // The fan's play generates electricity for the main user's song.
        seed.post("UserWallet/AddElectricityGeneration", "UserNumber", fan, "UserPass", "secret2", "MusicId", song);

        PowerLoveAgreedActivity agreed = open(PowerLoveAgreedActivity.class, null);
        // Advances the main looper's clock by 10 seconds, running tasks posted with a delay in
        // that time, before the button's enabled state is checked.
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(agreed.findViewById(R.id.ll_ziyuan).isEnabled());
        click(agreed, R.id.ll_ziyuan);
        // A user who is not a member is told so and sent to the membership screen.
        assertEquals("开通会员之后,则可进行操作", ShadowToast.getTextOfLatestToast());
        assertEquals(VeteranUserNoActivity.class.getName(), started(agreed).getComponent().getClassName());
        // The server refuses a withdrawal from a user who is not a member.
        assertTrue(seed.post("UserWallet/AddUserWalletWithdrawal", "UserNumber", number, "UserPass", PASS,
                "Amount", "1").contains("开通会员之后"));

        // The stored signed-in user is replaced with one fetched after payment, so the same screen
        // now lets the user through.
        becomePermanentMember();
        click(agreed, R.id.ll_ziyuan);
        PowerLoveActivity love = open(PowerLoveActivity.class, started(agreed));
        waitForText(love, R.id.tv_balance, "0");
        click(love, R.id.tv_fadian_bill);
        final ElectricityBillsAct bills = open(ElectricityBillsAct.class, started(love));
        click(bills, R.id.rb_fans);
        waitFor("the electricity made for the song", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return laidOut(bills).contains("我的歌");
            }
        });
        final TextView state = (TextView) bills.findViewById(R.id.tv_state); // the only row's
        state.performClick();
        waitFor("the electricity received", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "已领取".equals(state.getText().toString());
            }
        });
        // The record id used is that of the last play record, the one just received; a second
        // claim on it is refused.
        assertTrue(seed.post("UserWallet/ReceiveElectricityGeneration", "UserNumber", number, "UserPass", PASS,
                "ElectricityGenerationId", String.valueOf(server.store().playRecords.get(
                        server.store().playRecords.size() - 1).id)).contains("已领取"));

        PowerLoveActivity received = open(PowerLoveActivity.class, null);
        // The electricity received shows as a balance of 1.
        waitForText(received, R.id.tv_balance, "1");
        click(received, R.id.tv_withdrawal);
        NewWithdrawalActivity withdrawal = open(NewWithdrawalActivity.class, started(received));
        click(withdrawal, R.id.tv_set_zhifuba);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        type(dialog, R.id.edt_alipay_name, "张三");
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
        // The "all" button fills in the whole balance of 1.
        click(withdrawal, R.id.tv_all_withdrawal);
        click(withdrawal, R.id.tv_sure);
        waitForToast("提现成功！");
        waitForText(received, R.id.tv_balance, "0"); // told by the NewWithdrawalEvent
        final BalanceRecordActivity record = open(BalanceRecordActivity.class, null);
        waitFor("the withdrawal in the record", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                String shown = laidOut(record);
                // Amounts here are in fen: one withdrawn, zero left.
                return shown.contains("提取余额") && shown.contains("-1分") && shown.contains("余额0分");
            }
        });
    }

    @Test
    public void rewardsAndCoinsTheUserGaveShowInTheirRecords() throws Exception {
        String number = signIn();
        Seed seed = new Seed(server);
        String singer = seed.register("13900000002", "secret2");
        seed.publish(singer, "secret2", "他的歌", "歌手");
        // The id of the first song listed for the second user, the one just published.
        String song = String.valueOf(server.store().songsOf(server.store().userByPhone("13900000002").id).get(0).id);
        recharge("80");
        // The main user spends 5 yuan of the 80 recharged on a reward, then gives one play coin.
        seed.post("GiveMoney", "UserNumber", number, "UserPass", PASS, "MusicId", song, "Money", "5");
        seed.post("GivePlayCurrency", "UserNumber", number, "UserPass", PASS, "MusicId", song);

        final MakeMoneyRecordActivity record = open(MakeMoneyRecordActivity.class, null);
        waitFor("the reward in the record", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                String shown = laidOut(record);
                return shown.contains("打赏给") && shown.contains("他的歌") && shown.contains("5元");
            }
        });
        CashPlanActivity plan = open(CashPlanActivity.class, null);
        // The count on this button includes coins the user gave away.
        waitForText(plan, R.id.tv_play_money, "播放币  1");
        click(plan, R.id.tv_play_money);
        final PlayMoneyActivity coins = open(PlayMoneyActivity.class, started(plan));
        waitFor("the coin in the record", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                String shown = laidOut(coins);
                return shown.contains("投币给") && shown.contains("1播放币");
            }
        });
    }

    @Test
    public void planMoneyIsExchangedForCashInWholeMultiplesOfTheRateAndShowsInTheBill() throws Exception {
        String number = signIn();
        new Seed(server).post("ReceiveEarnings", "UserNumber", number, "UserPass", PASS, "Type", "1");
        MakeMoneyPlanActivity plan = open(MakeMoneyPlanActivity.class, null);
        // 50 comes from the earnings posted above.
        waitForText(plan, R.id.tv_accumulated_income, "50");
        click(plan, R.id.tv_make_money_plan);
        MakeMoneyPlanWebActivity web = open(MakeMoneyPlanWebActivity.class, started(plan));
        click(web, R.id.title_bar_right);
        CashBalanceActivity cash = open(CashBalanceActivity.class, started(web));
        assertEquals("50", text(cash, R.id.tv_balance));
        // The exchange rate shown is 10, which the amounts below are checked against.
        waitForText(cash, R.id.tv_present_money_currency, "10");
        type(cash, R.id.edt_alipay_account, "13900000001");
        type(cash, R.id.edt_balance, "25");
        click(cash, R.id.tv_exchange);
        // 25 is not a whole multiple of the rate 10.
        assertEquals("请输入汇率的整数倍兑换额度", ShadowToast.getTextOfLatestToast());
        type(cash, R.id.edt_balance, "10");
        click(cash, R.id.tv_exchange);
        // 10 is a multiple of the rate but is turned away by the minimum-amount rule; 20 is
        // accepted below.
        assertEquals("换钱最低2元起步", ShadowToast.getTextOfLatestToast());
        type(cash, R.id.edt_balance, "20");
        click(cash, R.id.tv_exchange);
        waitForToast("提交成功");

        final MyBillActivity bill = open(MyBillActivity.class, null);
        // The middle tab lists earnings and the right tab lists cash paid out.
        click(bill, R.id.rb_center);
        waitFor("the earnings settled", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return laidOut(bill).contains("+50元");
            }
        });
        click(bill, R.id.rb_right);
        waitFor("the cash paid out", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return laidOut(bill).contains("-20元");
            }
        });
    }

    // ---- helpers

    /** A recharge of the user paid in Alipay, as the app orders it and Alipay then tells the server. */
    private void recharge(String money) throws Exception {
        // Recharges the main user.
        recharge(PHONE, money);
    }

    private void recharge(String phone, String money) throws Exception {
        Seed seed = new Seed(server);
        // The reply is the Alipay order string, and the order number is taken from it as in
        // alipayPays.
        String order = seed.post("ZFBRechargeMoney", "UserId", String.valueOf(server.store().userByPhone(phone).id),
                "Money", money);
        seed.post("AlipayNotify", "out_trade_no", order.replaceAll(".*out_trade_no=(\\w+).*", "$1"),
                "trade_status", "TRADE_SUCCESS");
    }

    /** Alipay telling the server that the order (the order string the app handed to it) was paid. */
    private void alipayPays(String order) throws Exception {
        new Seed(server).post("AlipayNotify", "out_trade_no", order.replaceAll(".*out_trade_no=(\\w+).*", "$1"),
                "trade_status", "TRADE_SUCCESS");
    }

    /** The user buys the permanent membership through Alipay and signs in again, as the app then does. */
    private void becomePermanentMember() throws Exception {
        Seed seed = new Seed(server);
        // ZFBOpenPermanentVip's reply is the order string, which is then notified as paid.
        alipayPays(seed.post("ZFBOpenPermanentVip", "UserId",
                String.valueOf(server.store().userByPhone(PHONE).id)));
        LoginBean bean = JsonUtil.getEntry(seed.post("LoginByUserNumberAndUserPass", "UserNumber",
                server.store().userByPhone(PHONE).number, "UserPass", PASS), LoginBean.class);
        // Saved under "user", where the signed-in user is kept on the device.
        SpUtils.saveLoginBean(RuntimeEnvironment.getApplication(), "user", bean.data);
    }

    /** Publishes a song of the user; returns its id. */
    private String publishedSong(String number) throws Exception {
        new Seed(server).publish(number, PASS, "我的歌", "我");
        // The id returned is that of the first song listed for PHONE's user.
        return String.valueOf(server.store().songsOf(server.store().userByPhone(PHONE).id).get(0).id);
    }

    /** Registers and signs in as the login screens leave it: the user kept and "isLogin" set. */
    private String signIn() throws Exception {
        String number = loginAs(PHONE, PASS);
        // The login screens leave this flag set as well as the stored user; without it the screens
        // would not treat the user as signed in.
        SpUtils.setBoolean(RuntimeEnvironment.getApplication(), "isLogin", true);
        return number;
    }

    /** The screen's text after laying it out on a phone-sized window (lists make their rows when laid out). */
    private static String laidOut(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // Exact measure specs force the whole tree to the given size, so lists make as many rows
        // as fit in 6000 pixels.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 6000);
        return dump(root);
    }

    /** The page at the URL, as a web view gets it. */
    private static String read(String url) throws Exception {
        // Fetched with a plain URL stream, so the page is whatever the server sends to any client.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static String text(Activity activity, int id) {
        // The view must be a TextView, or the cast throws a ClassCastException.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The text is set directly, not typed key by key.
     */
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
                // Only the latest toast is compared, so a matching toast that a later one has
                // replaced is not seen.
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** The code on the picture the screen loaded, as the user reads it. */
    private String pictureCode() {
        // The server holds the code once the screen has loaded the picture; until then it is null.
        waitFor("the picture code", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.pictureCode() != null;
            }
        });
        return server.pictureCode();
    }
}
