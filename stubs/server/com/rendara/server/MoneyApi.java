// Part of the replacement for the app's server (music-api.example/DreamMusic), which can't be had.
package com.rendara.server;

import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * The wallet: its balances (sums of the user's money records), the daily earnings task, recharge orders for Alipay,
 * the Alipay account bound for withdrawals, withdrawals and their record; invitations' outcome; the cash plan (the
 * musician's income from PlayApi's rewards and play coins); power love (electricity from songs heard to the end);
 * the permanent membership's orders, paid only when the payment service says so. WeChat's recharge is ordered on the
 * pay server (PAY_SERVER), which answers with its H5 pay page: here a plain page for the order that pays nothing.
 */
final class MoneyApi {
    /** What the daily online task (ReceiveEarnings Type 1, the plan's "每天在线遇梦+50钱") earns, once a day. */
    static final int DAILY_LOGIN_EARNINGS = 50;
    static final int PAGE_SIZE = 10;
    /** Play coins that turn into one yuan of income (the cash plan's "变现比例"), in whole hundreds only. */
    static final int COINS_PER_YUAN = 100;
    /** The server's prices (yuan) of the permanent membership and of thawing a frozen one; the app shows none. */
    static final int PERMANENT_VIP_PRICE = 99, THAW_PRICE = 9;
    /** The wallet's Type of the rewards the user gave (打赏记录), paid out of the recharged balance. */
    static final int REWARDS_GIVEN = 14;
    /** The plan's money (钱) that buys one yuan in cash (CashWithdrawal; the app asks whole multiples, 2 at least). */
    static final int EXCHANGE_RATE = 10;
    static final String WECHAT_APP_ID = "wxrendara", WECHAT_PARTNER_ID = "1500000001";
    /** The pay server the app asks for WeChat recharges (RechargeActivity, VeteranUserNoActivity). */
    static final String PAY_SERVER = "http://pay-server.example:5959/DreamMusic/";
    /** WeChat's H5 pay page of a recharge order: this plus the order's number. */
    static final String WECHAT_PAY_PAGE = PAY_SERVER + "WXPayPage/";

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
        server.api("WXPayNotify", this::alipayNotify);
        server.route(PAY_SERVER + "WXRechargeMoney", this::wechatRechargeOrder);
        server.route(WECHAT_PAY_PAGE, this::wechatPayPage);
        server.api("GetUserWalletRechargeRecord", this::rechargeBalanceRecord);
        server.api("GetUserBindAliPay", this::boundAlipay);
        server.api("OpenVip", this::openVip);
        server.api("AddBindUserAliPay", this::bindAlipay);
        server.api("UserWalletIncomeWithdrawal", this::withdraw);
        server.api("GetUserWalletWithdrawalRecord", this::withdrawals);
        server.api("ZFBOpenPermanentVip", this::alipayPermanentVip);
        server.api("ZFBThawPermanentVip", this::alipayThaw);
        server.api("WXOpenPermanentVipAPP", this::wechatPermanentVip);
        server.api("WXThawPermanentVipAPP", this::wechatThaw);
        server.api("GetUserWalletIncomeRecord", this::incomeRecord);
        server.api("GetCurrentExchangeRate", this::exchangeRate);
        server.api("CashWithdrawal", this::cashWithdrawal);
        server.api("GetUserIncome", this::musicianIncome);
        server.api("UserIncomeWithdrawal", this::incomeToBalance);
        server.api("PlayCurrencyWithdrawal", this::coinsToCash);
        server.api("GetPlayCurrencyRecord", this::coinRecord);
        server.api("GetUserIncomeRecord", this::musicianIncomeRecord);
        server.api("UserWallet/GetElectricityGeneration", this::electricityForMe);
        server.api("UserWallet/GetElectricityGeneration1", this::electricityForOthers);
        server.api("UserWallet/ReceiveElectricityGeneration", this::receiveElectricity);
        server.api("UserWallet/GetUserWallet", this::loveWallet);
        server.api("UserWallet/GetUserWalletRecord", this::loveWalletRecord);
        server.api("UserWallet/AddUserWalletWithdrawal", this::loveWithdraw);
        server.api("GetInvitationUser", this::invited);
        server.api("GetInvitationUserRecord", this::invitedRecord);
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

    /**
     * Income not yet withdrawn: earnings plus the musician's income (rewards and cashed play coins), less
     * withdrawals to Alipay and income moved to the recharged balance.
     */
    private int income(Store.User u) {
        return sum(u, "income", false) + musicianIncome(u) - sum(u, "withdrawal", false) - sum(u, "toBalance", false);
    }

    /** What the user's songs earned in cash: the rewards given to them and the play coins turned into cash. */
    private int musicianIncome(Store.User u) {
        int rewards = 0;
        for (Store.Song s : store.songsOf(u.id)) {
            rewards += s.giveMoneyIncome;
        }
        return rewards + sum(u, "coinsCashed", false) / COINS_PER_YUAN;
    }

    /** The play coins listeners gave the user's songs (one a play by another user). */
    private int coinsEarned(Store.User u) {
        int coins = 0;
        for (Store.Song s : store.songsOf(u.id)) {
            coins += s.playCurrencyIncome;
        }
        return coins;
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

    /** PlayApi's plays by the user that gave a coin to another user's song, oldest first. */
    private List<Store.PlayRecord> coinsGiven(Store.User u) {
        List<Store.PlayRecord> list = new ArrayList<>();
        for (Store.PlayRecord p : store.playRecords) {
            if (p.kind.equals(PlayApi.PLAY) && p.userId == u.id && p.amount > 0 && store.songs.containsKey(p.songId)) {
                list.add(p);
            }
        }
        return list;
    }

    /** Signed in: the play coins the user's songs earned, and those left after cashing (none given away here). */
    private Reply playCurrency(Request r) {
        Store.User u = store.signedIn(r);
        int accumulated = coinsEarned(u);
        return Reply.ok(Json.obj("id", u.id, "userId", u.id, "residual", accumulated - sum(u, "coinsCashed", false),
                "accumulated", accumulated, "giveAway", coinsGiven(u).size(), "investment", 0));
    }

    // ---- the cash plan (音乐人收益)

    /** Signed in: the musician's income of all time, the income left and what was moved to the balance today. */
    private Reply musicianIncome(Request r) {
        Store.User u = store.signedIn(r);
        return Reply.ok(Json.obj("id", u.id, "userId", u.id, "accumulated", musicianIncome(u),
                "accumulatedIncome", musicianIncome(u), "residual", income(u),
                "todayCashWithdrawal", sum(u, "toBalance", true)));
    }

    /** Signed in, Money: income moved into the recharged balance (a recharge of type 2). */
    private Reply incomeToBalance(Request r) {
        Store.User u = store.signedIn(r);
        int money = r.number("Money", 0);
        if (money <= 0) {
            throw new Refusal("请输入正确的提现金额");
        }
        if (money > income(u)) {
            throw new Refusal("提现金额不能大于收入余额");
        }
        record(u, "toBalance", 0, money);
        record(u, "recharge", 2, money);
        return Reply.ok();
    }

    /** Signed in, Number: play coins, whole hundreds of those left, turned into income (COINS_PER_YUAN a yuan). */
    private Reply coinsToCash(Request r) {
        Store.User u = store.signedIn(r);
        int coins = r.number("Number", 0);
        if (coins < COINS_PER_YUAN || coins % COINS_PER_YUAN != 0) {
            throw new Refusal("请输入变现比例的整数倍数量");
        }
        if (coins > coinsEarned(u) - sum(u, "coinsCashed", false)) {
            throw new Refusal("播放币余额不足");
        }
        record(u, "coinsCashed", 0, coins);
        return Reply.ok();
    }

    /**
     * Signed in, Type, Page, newest first: Type 3 the coins the user gave to songs by playing them, else (2) the
     * coins listeners gave the user's songs.
     */
    private Reply coinRecord(Request r) {
        Store.User u = store.signedIn(r);
        if (r.number("Type", 2) != 3) {
            return page(r, songIncome(u, PlayApi.PLAY));
        }
        List<Object> list = new ArrayList<>();
        for (Store.PlayRecord p : coinsGiven(u)) {
            Store.Song s = store.songs.get(p.songId);
            list.add(Json.obj("id", p.id, "userId", u.id, "type", 3, "transactionNumber", (int) p.amount,
                    "time", p.time, "musicId", s.id, "musicInfo", Json.song(store, s), "userId1", s.userId));
        }
        return page(r, list);
    }

    /** Signed in, Type, Page: Type 2 the rewards given to the user's songs, Type 1 the coins cashed, newest first. */
    private Reply musicianIncomeRecord(Request r) {
        Store.User u = store.signedIn(r);
        if (r.number("Type", 2) == 2) {
            return page(r, songIncome(u, PlayApi.REWARD));
        }
        List<Object> list = new ArrayList<>();
        for (Store.MoneyRecord m : store.moneyRecords) {
            if (m.userId == u.id && m.kind.equals("coinsCashed")) {
                list.add(Json.obj("transactionNumber", m.amount / COINS_PER_YUAN, "time", m.time));
            }
        }
        return page(r, list);
    }

    /** PlayApi's records of a kind with an amount on the user's songs, each with the song and who gave it. */
    private List<Object> songIncome(Store.User u, String kind) {
        List<Object> list = new ArrayList<>();
        for (Store.PlayRecord p : store.playRecords) {
            Store.Song s = store.songs.get(p.songId);
            if (p.kind.equals(kind) && p.amount > 0 && s != null && s.userId == u.id) {
                list.add(Json.obj("transactionNumber", (int) p.amount, "time", p.time,
                        "musicInfo", Json.song(store, s), "userInfo1", Json.publicUser(store, store.user(p.userId))));
            }
        }
        return list;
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
        return alipayOrder(newRechargeOrder(r), "遇梦充值");
    }

    /** UserId, Money: a recharge order; data is the URL of WeChat's pay page for it. Unpaid until WeChat Pay says. */
    private Reply wechatRechargeOrder(Request r) {
        return Reply.ok(WECHAT_PAY_PAGE + newRechargeOrder(r).tradeNo);
    }

    /**
     * The pay page of a recharge order (WECHAT_PAY_PAGE + number), a plain stand-in for WeChat's H5 page: it shows
     * the order and pays nothing; the order is credited only by WeChat Pay's notice (WXPayNotify).
     */
    private Reply wechatPayPage(Request r) {
        String tradeNo = r.target.substring(WECHAT_PAY_PAGE.length() - "http://".length());
        for (Store.RechargeOrder o : store.rechargeOrders) {
            if (o.tradeNo.equals(tradeNo) && o.tradeNo.startsWith("R")) {
                String html = "<html><head><meta charset=\"utf-8\"><title>微信支付</title></head><body>"
                        + "<h1>微信支付</h1><p>遇梦充值</p><p>订单号 " + o.tradeNo + "</p>"
                        + "<p>金额 ¥" + String.format("%.2f", o.money / 10.0) + "</p>"
                        + "<p>" + (o.paid ? "已支付" : "待支付") + "</p></body></html>";
                return Reply.bytes("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
            }
        }
        return Reply.status(404, "text/html; charset=utf-8",
                "<html><body>订单不存在</body></html>".getBytes(StandardCharsets.UTF_8));
    }

    /** UserId, Money: a new recharge order (R), unpaid. */
    private Store.RechargeOrder newRechargeOrder(Request r) {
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
        return o;
    }

    /**
     * Alipay's (trade_status TRADE_SUCCESS) or WeChat Pay's (result_code SUCCESS) notice that an order (out_trade_no)
     * was paid: what it buys is given, once. Only the payment service sends it; in the tests, a test's own call.
     */
    private Reply alipayNotify(Request r) {
        for (Store.RechargeOrder o : store.rechargeOrders) {
            if (o.tradeNo.equals(r.text("out_trade_no"))) {
                if (!o.paid && (r.text("trade_status").equals("TRADE_SUCCESS") || r.text("result_code").equals("SUCCESS"))) {
                    o.paid = true;
                    paid(o);
                }
                return Reply.ok();
            }
        }
        throw new Refusal("订单不存在");
    }

    /** What a paid order buys, by its number's letter: R a recharge, P the permanent membership, T its thawing. */
    private void paid(Store.RechargeOrder o) {
        Store.User u = store.user(o.userId);
        if (o.tradeNo.startsWith("R")) {
            record(u, "recharge", 0, o.money);
        } else if (o.tradeNo.startsWith("P") && u.permanentVipId == 0) {
            u.permanentVipId = store.nextId("permanentVip");
            u.permanentVipTime = Store.now();
        } else if (o.tradeNo.startsWith("T")) {
            u.vipFrozen = false;
        }
    }

    /**
     * UserId: an order for the permanent membership (P) or, for a frozen one, its thawing (T), at the server's
     * prices; unpaid until the payment service says so.
     */
    private Store.RechargeOrder permanentVipOrder(Request r, boolean thaw) {
        Store.User u = store.user(r.number("UserId", -1));
        if (u == null) {
            throw new Refusal("用户不存在");
        }
        if (!thaw && u.permanentVipId != 0) {
            throw new Refusal("您已是永久会员");
        }
        if (thaw && (u.permanentVipId == 0 || !u.vipFrozen)) {
            throw new Refusal("永久会员未被冻结");
        }
        Store.RechargeOrder o = new Store.RechargeOrder();
        o.tradeNo = (thaw ? "T" : "P") + store.nextId("recharge");
        o.userId = u.id;
        o.money = thaw ? THAW_PRICE : PERMANENT_VIP_PRICE;
        store.rechargeOrders.add(o);
        return o;
    }

    private Reply alipayPermanentVip(Request r) {
        return alipayOrder(permanentVipOrder(r, false), "遇梦永久会员");
    }

    private Reply alipayThaw(Request r) {
        return alipayOrder(permanentVipOrder(r, true), "解冻永久会员");
    }

    private Reply wechatPermanentVip(Request r) {
        return wechatOrder(permanentVipOrder(r, false));
    }

    private Reply wechatThaw(Request r) {
        return wechatOrder(permanentVipOrder(r, true));
    }

    /** The order string the app hands to Alipay. */
    private Reply alipayOrder(Store.RechargeOrder o, String subject) {
        // In this stub the order string is plain fields with no app_id, method, biz_content or
        // sign. Alipay's app payment expects an order string the merchant has signed.
        return Reply.ok("out_trade_no=" + o.tradeNo + "&total_amount=" + o.money + "&subject=" + subject
                + "&user_id=" + o.userId);
    }

    /** The signed order fields the app fills WeChat's PayReq from; prepayid is the order's number. */
    private Reply wechatOrder(Store.RechargeOrder o) {
        String nonce = Integer.toHexString(o.tradeNo.hashCode());
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        // In this stub the sign is the hex hashCode of the app id, order number, nonce and time,
        // with no key. WeChat Pay signs the sorted key=value fields together with the merchant's
        // API key, using MD5 or HMAC-SHA256.
        return Reply.ok(Json.obj("appid", WECHAT_APP_ID, "partnerid", WECHAT_PARTNER_ID, "prepayid", o.tradeNo,
                "noncestr", nonce, "timestamp", time,
                "sign", Integer.toHexString((WECHAT_APP_ID + o.tradeNo + nonce + time).hashCode()).toUpperCase()));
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
        int paymentType = type == REWARDS_GIVEN ? PlayApi.REWARD_PAYMENT : type;
        List<Store.PlayRecord> rewards = new ArrayList<>();
        for (Store.PlayRecord p : store.playRecords) {
            if (p.kind.equals(PlayApi.REWARD) && p.userId == u.id) {
                rewards.add(p); // PlayApi adds one with each reward payment, in the same order
            }
        }
        List<Object> list = new ArrayList<>();
        int balance = 0;
        int rewardsPaid = 0;
        for (Store.MoneyRecord m : store.moneyRecords) {
            boolean in = m.kind.equals("recharge");
            if (m.userId != u.id || !in && !m.kind.equals("consume")) {
                continue;
            }
            int after = in ? balance + m.amount : balance - m.amount;
            Store.Song song = null;
            if (!in && m.type == PlayApi.REWARD_PAYMENT && rewardsPaid < rewards.size()) {
                song = store.songs.get(rewards.get(rewardsPaid++).songId);
            }
            if (in ? type == 1 : paymentType == m.type) {
                list.add(Json.obj("id", m.id, "userId", u.id, "type", type, "beforeNumber", balance,
                        "transactionNumber", m.amount, "afterNumber", after, "time", m.time,
                        "musicId", song == null ? 0 : song.id, "userId1", song == null ? 0 : song.userId,
                        "musicInfo", song == null ? null : Json.song(store, song),
                        "userInfo1", song == null ? null : Json.publicUser(store, store.user(song.userId))));
            }
            balance = after;
        }
        return page(r, list);
    }

    /**
     * Signed in, Type, Page: the income balance's movements, newest first, each with the balance before and after:
     * Type 1 what came in (earnings, rewards to the user's songs, cashed play coins), Type 2 what went out
     * (withdrawals to Alipay and to the recharged balance).
     */
    private Reply incomeRecord(Request r) {
        Store.User u = store.signedIn(r);
        List<Object[]> moves = new ArrayList<>(); // time, amount (negative out)
        for (Store.MoneyRecord m : store.moneyRecords) {
            if (m.userId == u.id) {
                int amount = m.kind.equals("income") ? m.amount : m.kind.equals("coinsCashed") ? m.amount / COINS_PER_YUAN
                        : m.kind.equals("withdrawal") || m.kind.equals("toBalance") ? -m.amount : 0;
                if (amount != 0) {
                    moves.add(new Object[]{m.time, amount});
                }
            }
        }
        for (Store.PlayRecord p : store.playRecords) {
            Store.Song s = store.songs.get(p.songId);
            if (p.kind.equals(PlayApi.REWARD) && s != null && s.userId == u.id) {
                moves.add(new Object[]{p.time, (int) p.amount});
            }
        }
        Collections.sort(moves, new Comparator<Object[]>() {
            @Override
            public int compare(Object[] a, Object[] b) {
                return ((String) a[0]).compareTo((String) b[0]);
            }
        });
        boolean in = r.number("Type", 1) == 1;
        List<Object> list = new ArrayList<>();
        int balance = 0;
        for (Object[] move : moves) {
            int amount = (Integer) move[1];
            if (amount > 0 == in) {
                list.add(Json.obj("userId", u.id, "type", in ? 1 : 2, "beforeNumber", balance,
                        "transactionNumber", Math.abs(amount), "afterNumber", balance + amount, "time", move[0]));
            }
            balance += amount;
        }
        return page(r, list);
    }

    /** The money (钱) of the make-money plan that buys a yuan. */
    private Reply exchangeRate(Request r) {
        return Reply.ok(EXCHANGE_RATE);
    }

    /**
     * Signed in, Number (钱, whole multiples of the rate, 2 yuan at least), PhoneNumber (the Alipay account to pay
     * to): the plan's income paid out in cash.
     */
    private Reply cashWithdrawal(Request r) {
        Store.User u = store.signedIn(r);
        int number = r.number("Number", 0);
        if (number < 2 * EXCHANGE_RATE) {
            throw new Refusal("换钱最低2元起步");
        }
        if (number % EXCHANGE_RATE != 0) {
            throw new Refusal("请输入汇率的整数倍兑换额度");
        }
        if (r.text("PhoneNumber").isEmpty()) {
            throw new Refusal("请输入兑换支付宝账号");
        }
        if (number > income(u)) {
            throw new Refusal("余额不足");
        }
        record(u, "withdrawal", 1, number).alipay = r.text("PhoneNumber");
        return Reply.ok();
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

    // ---- invitations

    /**
     * The users who entered one of u's invitation codes, oldest first; with succeeded, only those who settled in
     * (成功入驻: published a song), else only those who have not yet.
     */
    private List<Store.User> invitedBy(Store.User u, boolean succeeded) {
        List<Store.User> list = new ArrayList<>();
        for (Store.Invitation inv : store.invitations) {
            Store.User invited = store.user(inv.usedBy);
            if (inv.ownerId == u.id && invited != null && store.songsOf(invited.id).isEmpty() != succeeded) {
                list.add(invited);
            }
        }
        return list;
    }

    /** Signed in: how many users the user invited (all who entered a code) and how many of them settled in. */
    private Reply invited(Request r) {
        Store.User u = store.signedIn(r);
        int succeeded = invitedBy(u, true).size();
        return Reply.ok(Json.obj("id", u.id, "userId", u.id, "invitation", invitedBy(u, false).size() + succeeded,
                "invitationSucceed", succeeded));
    }

    /** Signed in, Flag (0 not yet settled in, 1 settled in), Page from 0: the invited users with their phone. */
    private Reply invitedRecord(Request r) {
        List<Object> list = new ArrayList<>();
        for (Store.User invited : invitedBy(store.signedIn(r), r.number("Flag", 0) == 1)) {
            Map<String, Object> info = Json.publicUser(store, invited);
            info.put("phoneNumber", invited.phone);
            list.add(Json.obj("userInfo", info));
        }
        return page(r, list);
    }

    // ---- power love: electricity listeners make for songs heard to the end, received by the songs' owners

    /** Electricity records (PlayApi), oldest first: made for the user's songs by others, or by the user for others'. */
    private List<Store.PlayRecord> electricity(Store.User u, boolean forMe) {
        List<Store.PlayRecord> list = new ArrayList<>();
        for (Store.PlayRecord p : store.playRecords) {
            Store.Song s = store.songs.get(p.songId);
            if (p.kind.equals(PlayApi.ELECTRICITY) && s != null && s.userId != p.userId
                    && (forMe ? s.userId == u.id : p.userId == u.id)) {
                list.add(p);
            }
        }
        return list;
    }

    /** Signed in, Page: the electricity others made for the user's songs; flag 1 once received. */
    private Reply electricityForMe(Request r) {
        List<Object> list = new ArrayList<>();
        for (Store.PlayRecord p : electricity(store.signedIn(r), true)) {
            Store.User maker = store.user(p.userId);
            list.add(Json.obj("id", p.id, "musicId", p.songId, "musicName", store.songs.get(p.songId).name,
                    "userId", maker.id, "userName", maker.name, "time", p.time,
                    "userImageHead", maker.headFile == null ? null : store.fileUrl(maker.headFile),
                    "flag", store.receivedElectricity.contains(p.id) ? 1 : 0));
        }
        return page(r, list);
    }

    /** Signed in, Page: the electricity the user made for others' songs, with whom it went to. */
    private Reply electricityForOthers(Request r) {
        List<Object> list = new ArrayList<>();
        for (Store.PlayRecord p : electricity(store.signedIn(r), false)) {
            Store.Song s = store.songs.get(p.songId);
            Store.User owner = store.user(s.userId);
            list.add(Json.obj("id", p.id, "musicId", s.id, "musicName", s.name, "recvUserId", owner.id,
                    "recvUserName", owner.name, "time", p.time,
                    "recvUserImageHead", owner.headFile == null ? null : store.fileUrl(owner.headFile)));
        }
        return page(r, list);
    }

    /** Signed in, ElectricityGenerationId: electricity made for the user's song goes, once, into the balance (分). */
    private Reply receiveElectricity(Request r) {
        Store.User u = store.signedIn(r);
        for (Store.PlayRecord p : electricity(u, true)) {
            if (p.id == r.number("ElectricityGenerationId", -1)) {
                if (!store.receivedElectricity.add(p.id)) {
                    throw new Refusal("已领取");
                }
                record(u, "loveIncome", 1, (int) p.amount);
                return Reply.ok();
            }
        }
        throw new Refusal("发电记录不存在");
    }

    /** The power-love balance in 分: electricity received less withdrawals. */
    private int loveBalance(Store.User u) {
        return sum(u, "loveIncome", false) - sum(u, "loveWithdrawal", false);
    }

    /** Signed in: the power-love balance and all ever received. */
    private Reply loveWallet(Request r) {
        Store.User u = store.signedIn(r);
        return Reply.ok(Json.obj("id", u.id, "userId", u.id, "balance", loveBalance(u),
                "grossIncome", sum(u, "loveIncome", false)));
    }

    /**
     * Signed in, Page: the balance's movements, newest first: received electricity (flag 1, type 1) and withdrawals
     * (flag 0, type 2, state 0 while being paid), each with the balance before and after it.
     */
    private Reply loveWalletRecord(Request r) {
        Store.User u = store.signedIn(r);
        List<Object> list = new ArrayList<>();
        int balance = 0;
        for (Store.MoneyRecord m : store.moneyRecords) {
            boolean in = m.kind.equals("loveIncome");
            if (m.userId == u.id && (in || m.kind.equals("loveWithdrawal"))) {
                int after = in ? balance + m.amount : balance - m.amount;
                list.add(Json.obj("id", m.id, "userId", u.id, "flag", in ? 1 : 0, "type", in ? 1 : 2,
                        "state", in ? 1 : 0, "beforeBalance", balance, "transactionBalance", m.amount,
                        "afterBalance", after, "time", m.time));
                balance = after;
            }
        }
        return page(r, list);
    }

    /** Signed in, Amount (分): the power-love balance paid to the bound Alipay account; permanent members only. */
    private Reply loveWithdraw(Request r) {
        Store.User u = store.signedIn(r);
        if (u.permanentVipId == 0 || u.vipFrozen) {
            throw new Refusal("开通会员之后,则可进行操作");
        }
        Store.AlipayAccount a = store.alipayAccounts.get(u.id);
        if (a == null) {
            throw new Refusal("请设置支付宝账号");
        }
        int amount = r.number("Amount", 0);
        if (amount <= 0 || amount > loveBalance(u)) {
            throw new Refusal("输入的金额应小于当前可提取金额");
        }
        record(u, "loveWithdrawal", 2, amount).alipay = a.alipay;
        return Reply.ok();
    }
}
