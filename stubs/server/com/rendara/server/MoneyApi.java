// Part of the replacement for the app's server (music-api.example/DreamMusic), which can't be had.
package com.rendara.server;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * The wallet: its balances (sums of the user's money records), the daily earnings task, recharge orders for Alipay,
 * the Alipay account bound for withdrawals, withdrawals and their record.
 */
final class MoneyApi {
    /** What the daily online task (ReceiveEarnings Type 1, the plan's "每天在线遇梦+50钱") earns, once a day. */
    static final int DAILY_LOGIN_EARNINGS = 50;
    static final int PAGE_SIZE = 10;

    private final Store store;

    MoneyApi(MusicServer server) {
        store = server.store();
        server.api("GetUserWallet", this::wallet);
        server.api("GetPlayCurrency", this::playCurrency);
        server.api("GetEarnings", this::earnings);
        server.api("ReceiveEarnings", this::receiveEarnings);
        server.api("GetEarningsRecord", this::earningsRecord);
        server.api("ZFBRechargeMoney", this::rechargeOrder);
        server.api("AlipayNotify", this::alipayNotify);
        server.api("GetUserWalletRechargeRecord", this::rechargeBalanceRecord);
        server.api("GetUserBindAliPay", this::boundAlipay);
        server.api("OpenVip", this::openVip);
        server.api("AddBindUserAliPay", this::bindAlipay);
        server.api("UserWalletIncomeWithdrawal", this::withdraw);
        server.api("GetUserWalletWithdrawalRecord", this::withdrawals);
    }

    /** The sum of the user's records of one kind; today only, if asked. */
    private int sum(Store.User u, String kind, boolean today) {
        int total = 0;
        for (Store.MoneyRecord m : store.moneyRecords) {
            if (m.userId == u.id && m.kind.equals(kind) && (!today || m.time.startsWith(Store.today()))) {
                total += m.amount;
            }
        }
        return total;
    }

    /** Income not yet withdrawn: earnings plus the rewards given to the user's songs, less withdrawals. */
    private int income(Store.User u) {
        int rewards = 0;
        for (Store.Song s : store.songsOf(u.id)) {
            rewards += s.giveMoneyIncome;
        }
        return sum(u, "income", false) + rewards - sum(u, "withdrawal", false);
    }

    private Store.MoneyRecord record(Store.User u, String kind, int type, int amount) {
        Store.MoneyRecord m = new Store.MoneyRecord();
        m.id = store.nextId("money");
        m.userId = u.id;
        m.kind = kind;
        m.type = type;
        m.amount = amount;
        m.time = Store.now();
        store.moneyRecords.add(m);
        return m;
    }

    /** Signed in: income, recharge (recharged less consumed), consumed and today's withdrawals. */
    private Reply wallet(Request r) {
        Store.User u = store.signedIn(r);
        int consumed = sum(u, "consume", false);
        return Reply.ok(Json.obj("id", u.id, "userId", u.id, "income", income(u),
                "recharge", sum(u, "recharge", false) - consumed, "consumed", consumed,
                "todayCashWithdrawal", sum(u, "withdrawal", true)));
    }

    /** Signed in: the play coins; only earned ones exist here (none given away or invested yet). */
    private Reply playCurrency(Request r) {
        Store.User u = store.signedIn(r);
        int accumulated = sum(u, "playCurrency", false);
        return Reply.ok(Json.obj("id", u.id, "userId", u.id, "residual", accumulated, "accumulated", accumulated,
                "giveAway", 0, "investment", 0));
    }

    /** Signed in: the earnings of yesterday and of all time, and the income left (not withdrawn). */
    private Reply earnings(Request r) {
        Store.User u = store.signedIn(r);
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -1);
        String yesterday = new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
        int ofYesterday = 0;
        for (Store.MoneyRecord m : store.moneyRecords) {
            if (m.userId == u.id && m.kind.equals("income") && m.time.startsWith(yesterday)) {
                ofYesterday += m.amount;
            }
        }
        return Reply.ok(Json.obj("id", u.id, "userId", u.id, "yesterday", ofYesterday, "residual", income(u),
                "accumulated", sum(u, "income", false), "time", Store.today(), "updateTime", Store.now()));
    }

    /** Signed in, Type 1: the daily sign-in earnings, once a day; other tasks are not done here. */
    private Reply receiveEarnings(Request r) {
        Store.User u = store.signedIn(r);
        int type = r.number("Type", -1);
        if (type != 1) {
            throw new Refusal("任务未完成");
        }
        for (Store.MoneyRecord m : store.moneyRecords) {
            if (m.userId == u.id && m.kind.equals("income") && m.type == 1 && m.time.startsWith(Store.today())) {
                throw new Refusal("今日已领取");
            }
        }
        record(u, "income", 1, DAILY_LOGIN_EARNINGS);
        return Reply.ok();
    }

    /** UserId, Money: a recharge order; data is the order string the app hands to Alipay. Unpaid until Alipay says. */
    private Reply rechargeOrder(Request r) {
        Store.User u = store.user(r.number("UserId", -1));
        if (u == null) {
            throw new Refusal("用户不存在");
        }
        int money = r.number("Money", 0);
        if (money <= 0) {
            throw new Refusal("请输入正确的充值金额");
        }
        Store.RechargeOrder o = new Store.RechargeOrder();
        o.tradeNo = "R" + store.nextId("recharge");
        o.userId = u.id;
        o.money = money;
        store.rechargeOrders.add(o);
        return Reply.ok("out_trade_no=" + o.tradeNo + "&total_amount=" + money + "&subject=遇梦充值&user_id=" + u.id);
    }

    /**
     * Alipay's notice that an order was paid (out_trade_no, trade_status TRADE_SUCCESS): the recharge is credited,
     * once. Only Alipay sends it; in the tests, a test's own call standing for Alipay.
     */
    private Reply alipayNotify(Request r) {
        for (Store.RechargeOrder o : store.rechargeOrders) {
            if (o.tradeNo.equals(r.text("out_trade_no"))) {
                if (!o.paid && r.text("trade_status").equals("TRADE_SUCCESS")) {
                    o.paid = true;
                    record(store.user(o.userId), "recharge", 0, o.money);
                }
                return Reply.ok();
            }
        }
        throw new Refusal("订单不存在");
    }

    /**
     * Signed in, Type 3: a month of membership (the member screen's "1个月 共7元"), paid out of the recharged
     * balance, which counts tenths of a yuan (the 3-yuan recharge is Money 30). The other types' prices and terms are
     * not known here, so they are refused.
     */
    private Reply openVip(Request r) {
        Store.User u = store.signedIn(r);
        if (r.number("Type", -1) != 3) {
            throw new Refusal("该服务暂未开通");
        }
        int price = 70;
        if (sum(u, "recharge", false) - sum(u, "consume", false) < price) {
            throw new Refusal("余额不足，请先充值");
        }
        record(u, "consume", 3, price);
        Calendar until = Calendar.getInstance();
        try {
            Date end = u.vip1Until == null ? null : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(u.vip1Until);
            if (end != null && end.after(until.getTime())) {
                until.setTime(end);
            }
        } catch (ParseException e) {
            // an unreadable end counts as none
        }
        until.add(Calendar.MONTH, 1);
        u.vip1Until = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(until.getTime());
        return Reply.ok();
    }

    /** Signed in: the bound Alipay account, data null when none. */
    private Reply boundAlipay(Request r) {
        Store.AlipayAccount a = store.alipayAccounts.get(store.signedIn(r).id);
        return Reply.ok(a == null ? null
                : Json.obj("id", a.id, "userId", a.userId, "alipay", a.alipay, "name", a.name, "time", a.time));
    }

    /** Signed in, Alipay, Code (the SMS code sent to the user's phone), Name optional: binds the account once. */
    private Reply bindAlipay(Request r) {
        Store.User u = store.signedIn(r);
        String sent = store.smsCodes.get(u.phone);
        if (sent == null || !sent.equals(r.text("Code"))) {
            throw new Refusal("短信验证码错误");
        }
        if (r.text("Alipay").isEmpty()) {
            throw new Refusal("请输入支付宝账号");
        }
        if (store.alipayAccounts.containsKey(u.id)) {
            throw new Refusal("已绑定支付宝账号");
        }
        store.smsCodes.remove(u.phone);
        Store.AlipayAccount a = new Store.AlipayAccount();
        a.id = store.nextId("alipay");
        a.userId = u.id;
        a.alipay = r.text("Alipay");
        a.name = r.text("Name");
        a.time = Store.now();
        store.alipayAccounts.put(u.id, a);
        return Reply.ok();
    }

    /** Signed in, Money: pays income out to the bound Alipay account. */
    private Reply withdraw(Request r) {
        Store.User u = store.signedIn(r);
        Store.AlipayAccount a = store.alipayAccounts.get(u.id);
        if (a == null) {
            throw new Refusal("请先绑定支付宝账号");
        }
        int money = r.number("Money", 0);
        if (money <= 0) {
            throw new Refusal("请输入正确的提现金额");
        }
        if (money > income(u)) {
            throw new Refusal("提现金额不能大于收入余额");
        }
        record(u, "withdrawal", 0, money).alipay = a.alipay;
        return Reply.ok();
    }

    /** Signed in, Page from 0: the earnings received, newest first; type is the task's (1 = online). */
    private Reply earningsRecord(Request r) {
        Store.User u = store.signedIn(r);
        List<Object> list = new ArrayList<>();
        for (Store.MoneyRecord m : store.moneyRecords) {
            if (m.userId == u.id && m.kind.equals("income")) {
                list.add(Json.obj("id", m.id, "userId", u.id, "type", m.type, "number", m.amount, "time", m.time));
            }
        }
        return page(r, list);
    }

    /**
     * Signed in, Type, Page from 0: movements of the recharged balance, Type 1 the recharges, any other type the
     * payments of that type out of it (3 = membership); each with the balance before and after it.
     */
    private Reply rechargeBalanceRecord(Request r) {
        Store.User u = store.signedIn(r);
        int type = r.number("Type", 1);
        List<Object> list = new ArrayList<>();
        int balance = 0;
        for (Store.MoneyRecord m : store.moneyRecords) {
            boolean in = m.kind.equals("recharge");
            if (m.userId != u.id || !in && !m.kind.equals("consume")) {
                continue;
            }
            int after = in ? balance + m.amount : balance - m.amount;
            if (in ? type == 1 : type == m.type) {
                list.add(Json.obj("id", m.id, "userId", u.id, "type", type, "beforeNumber", balance,
                        "transactionNumber", m.amount, "afterNumber", after, "time", m.time, "musicId", 0,
                        "userId1", 0));
            }
            balance = after;
        }
        return page(r, list);
    }

    /** Newest first, PAGE_SIZE a page, Page counting from 0. */
    private static Reply page(Request r, List<Object> oldestFirst) {
        List<Object> list = new ArrayList<>(oldestFirst);
        Collections.reverse(list);
        int from = Math.max(r.number("Page", 0), 0) * PAGE_SIZE;
        return Reply.ok(from >= list.size() ? new ArrayList<>()
                : list.subList(from, Math.min(from + PAGE_SIZE, list.size())));
    }

    /** Signed in, Page from 0: the withdrawals, newest first; flag 0 = being paid. */
    private Reply withdrawals(Request r) {
        Store.User u = store.signedIn(r);
        List<Object> list = new ArrayList<>();
        for (Store.MoneyRecord m : store.moneyRecords) {
            if (m.userId == u.id && m.kind.equals("withdrawal")) {
                list.add(Json.obj("id", m.id, "userId", u.id, "money", m.amount, "alipay", m.alipay,
                        "time", m.time, "flag", 0));
            }
        }
        return page(r, list);
    }
}
