/*
 * Drives the user screens under Robolectric against the test server. Each test seeds accounts,
 * songs and follows with Seed's posts. It signs in by writing the login record into SpUtils, opens
 * an activity with an Intent, clicks its views and waits for texts to appear in the laid-out view
 * tree. Asserts check both what the screens show and what the server's Store holds, and every
 * Store read here holds the Store's monitor. shown, row and find turn the view hierarchy into text
 * and locate list rows, while push and signIn play the push SDK and the login screens.
 */
package com.rendara.keji;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.rendara.R;
import com.rendara.keji.auroraPush.bean.ReceiverBean;
import com.rendara.keji.home.bean.HomeNearbyBean;
import com.rendara.keji.login.LoginActivity;
import com.rendara.keji.login.LoginBean;
import com.rendara.keji.moneyPlan.activity.mywallet.RechargeActivity;
import com.rendara.keji.powerlove.fragment.otherHomepageFrg.OtherLikeMusictFragment;
import com.rendara.keji.powerlove.fragment.otherHomepageFrg.OtherMusictFragment;
import com.rendara.keji.powerlove.fragment.otherHomepageFrg.OtherProductionFragment;
import com.rendara.keji.powerlove.view.OtherHomepageActivity;
import com.rendara.keji.selfRelate.SelfRelateActivity;
import com.rendara.keji.selfRelate.activity.SelfRelateFragmentActivity;
import com.rendara.keji.usersVisual.UserVisualActivity;
import com.rendara.keji.usersVisual.VisitorVisualActivity;
import com.rendara.keji.usersVisual.activity.AttentionActivity;
import com.rendara.keji.usersVisual.activity.FrgListPrivateChatActivity;
import com.rendara.keji.usersVisual.activity.OtherUserInfoDataActivity;
import com.rendara.keji.usersVisual.activity.PrivateChatActivity;
import com.rendara.keji.util.SpUtils;
import com.rendara.keji.util.json.JsonUtil;
import com.rendara.server.Store;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Users' pages, follows and fans, private chat and the messages, driven from the screens. */
public class UsersTest extends AppTest {

    /** The singer's user record as the feed gives it, which the feed's name link hands to the page. */
    private HomeNearbyBean.DataBean newestSong(Seed seed) throws Exception {
        // Takes entry 0 of page 0 of the newest-music feed, so a song must have been published
        // first or get(0) throws; with one published song it is that song, and its userInfo and
        // userId go into the visitor page's Intent.
        return JsonUtil.getEntry(seed.post("GetNewestMusicInfo", "Page", "0"), HomeNearbyBean.class).data.get(0);
    }

    /**
     * Polls until the laid-out screen contains text; on timeout it rethrows the AssertionError
     * with the whole screen text appended, so a failure shows what was actually displayed instead
     * of only the awaited string.
     */
    private static void waitForText(final Activity activity, final String text) {
        try {
            waitFor("\"" + text + "\"", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return shown(activity).contains(text);
                }
            });
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + " on this screen:\n" + shown(activity));
        }
    }

    /** The screen's texts after a layout pass, which lists need to bind their rows. */
    static String shown(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // A fixed 1080x1920 EXACTLY measure and layout of the decor view is needed because a
        // RecyclerView or ListView only creates and binds its row views during layout; without it
        // the rows' texts would be missing from the dump.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return dump(root);
    }

    @Test
    public void visitorFollowsAndUnfollowsASingerFromTheirPage() throws Exception {
        // The singer registers first and the logged-in visitor second, which the asserts address
        // as user 2.
        Seed seed = new Seed(server);
        String singer = seed.register("13800000011", "secret1");
        seed.publish(singer, "secret1", "晚风", "林一");
        loginAs("13800000012", "secret2");
        HomeNearbyBean.DataBean song = newestSong(seed);

        Intent intent = new Intent();
        intent.putExtra("bean", song.userInfo);
        intent.putExtra("userId", song.userId);
        final VisitorVisualActivity page = open(VisitorVisualActivity.class, intent);
        waitForText(page, "晚风");

        // On the visitor page the follow control is the tv_fans_number view; its text toggles
        // between the unfollowed and followed labels.
        final TextView follow = (TextView) page.findViewById(R.id.tv_fans_number);
        assertEquals("关注", follow.getText().toString());
        // The first click follows: the label, the toast and user 2's follow set in the Store must
        // all change.
        follow.performClick();
        waitForText(page, "已关注");
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        synchronized (server.store()) {
            assertTrue(server.store().followedBy(2).contains(song.userId));
        }

        // A second click on the same view unfollows; the label is polled because it changes
        // asynchronously after the click.
        follow.performClick();
        waitFor("the unfollow", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "关注".equals(follow.getText().toString());
            }
        });
        synchronized (server.store()) {
            assertFalse(server.store().followedBy(2).contains(song.userId));
        }
    }

    @Test
    public void ownPagePinsASongAndListsTheFans() throws Exception {
        // The fan is user 1 and the page owner user 2; the fan follows user 2 directly through the
        // server, so the owner has exactly one fan.
        Seed seed = new Seed(server);
        String fan = seed.register("13800000021", "secret1");
        String me = loginAs("13800000022", "secret2");
        seed.publish(me, "secret2", "晚风", "林一");
        seed.post("AddFollowUserInfo", "UserNumber", fan, "UserPass", "secret1", "UserId", "2");
        // signIn runs after the seeding so the stored LoginBean carries the counts as they are
        // now, including the new fan.
        signIn(seed, me, "secret2");

        UserVisualActivity page = open(UserVisualActivity.class, new Intent());
        waitForText(page, "晚风");
        // The fan count renders as the number joined to its label with no space, so one fan reads
        // 1粉丝.
        assertTrue(shown(page), shown(page).contains("1粉丝"));
        // Long-clicking the song's row opens a dialog; idle lets it show before its add-track item
        // is clicked.
        row(page, "晚风").performLongClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_add_track).performClick();
        // The leading-song counter shows the count and its label on two lines, so one pinned song
        // reads 1, a newline, then the label.
        waitForText(page, "1\n主打歌");
        assertEquals("主打歌添加成功", ShadowToast.getTextOfLatestToast());
        synchronized (server.store()) {
            assertEquals(1, server.store().leadingSongsOf(2).size());
        }

        // The fans count starts an activity rather than showing the list; the test opens the
        // started Intent itself, and isFans must be true so the list shows fans and not follows.
        click(page, R.id.tv_fans_number);
        Intent next = started(page);
        assertTrue(next.getBooleanExtra("isFans", false));
        AttentionActivity fans = open(AttentionActivity.class, next);
        // 用户100001 is the display name of user 1, the fan, and clicking that row must start the
        // visitor page with userId 1.
        waitForText(fans, "用户100001");
        row(fans, "用户100001").performClick();
        Intent visit = started(fans);
        assertEquals(VisitorVisualActivity.class.getName(), visit.getComponent().getClassName());
        assertEquals(1, visit.getIntExtra("userId", 0));
    }

    @Test
    public void chatMessageReachesTheOtherUserAndTheContactNumberIsPaidFor() throws Exception {
        Seed seed = new Seed(server);
        String singer = seed.register("13800000031", "secret1");
        seed.publish(singer, "secret1", "晚风", "林一");
        // Here the singer is user 1 and the signed-in sender user 2, which the stored message's
        // fromId 2 and toId 1 confirm below.
        String me = loginAs("13800000032", "secret2");
        signIn(seed, me, "secret2");
        HomeNearbyBean.DataBean song = newestSong(seed);

        Intent intent = new Intent();
        intent.putExtra("bean", song.userInfo);
        intent.putExtra("userId", song.userId);
        VisitorVisualActivity page = open(VisitorVisualActivity.class, intent);
        // On the visitor page tv_attention_number starts the private chat with the page's user.
        click(page, R.id.tv_attention_number);
        // The chat is built through a kept ActivityController so the test can later pause and
        // resume this very instance to make it reload the balance.
        ActivityController<PrivateChatActivity> controller =
                Robolectric.buildActivity(PrivateChatActivity.class, started(page)).setup();
        final PrivateChatActivity chat = controller.get();
        type(chat, R.id.edt_comment, "你好，想合作一首歌");
        click(chat, R.id.tv_comment);
        waitForText(chat, "你好，想合作一首歌");
        // The chat's screen text alone does not prove delivery, so the Store's message list is
        // polled until it holds the message.
        waitFor("the message on the server", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                synchronized (server.store()) {
                    return !server.store().messages.isEmpty();
                }
            }
        });
        Store.Message sent;
        synchronized (server.store()) {
            sent = server.store().messages.get(0);
        }
        assertEquals(2, sent.fromId);
        assertEquals(1, sent.toId);

        // Not paid for yet, with nothing recharged: the dialog offers a recharge, not the number.
        click(chat, R.id.tv_get_phone);
        // The payment dialog is polled for until the latest dialog exists and is showing.
        waitFor("the payment dialog", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
            }
        });
        TextView ok = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok);
        // With nothing recharged the OK button is labelled as a recharge, and clicking it starts
        // RechargeActivity.
        assertEquals("充值", ok.getText().toString());
        ok.performClick();
        idle();
        assertEquals(RechargeActivity.class.getName(), started(chat).getComponent().getClassName());

        // Back with 5 yuan recharged (paid by the test), the number costs 1 yuan and shows.
        String order = seed.post("ZFBRechargeMoney", "UserId", "2", "Money", "5");
        // The recharge reply contains out_trade_no=ID; the regex keeps the word characters after
        // it (a reply holding out_trade_no=A12& yields A12), and AlipayNotify with TRADE_SUCCESS
        // completes that order, crediting 5 to user 2.
        seed.post("AlipayNotify", "out_trade_no", order.replaceAll(".*out_trade_no=(\\w+).*", "$1"),
                "trade_status", "TRADE_SUCCESS");
        // Pausing and resuming makes the chat read the balance again; the private rechargeBalance
        // field is read by reflection until it equals 5.
        controller.pause().resume();
        waitFor("the balance", new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                Field balance = PrivateChatActivity.class.getDeclaredField("rechargeBalance");
                balance.setAccessible(true);
                return balance.getInt(chat) == 5;
            }
        });
        // With a balance of 5 the same button switches to the pay label; clicking it pays for the
        // contact number, after which the screen shows the singer's phone number.
        click(chat, R.id.tv_get_phone);
        waitFor("the pay button", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "确认支付".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok))
                        .getText().toString());
            }
        });
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        waitForText(chat, "13800000031");
        synchronized (server.store()) {
            // Two money records: the 5 recharged and the 1 paid for the number.
            assertEquals(2, server.store().moneyRecords.size());
        }

        // The singer's phone gets the push of the message and shows it in the chat with the sender.
        signIn(seed, singer, "secret1");
        DataSupport.deleteAll(ReceiverBean.class); // the singer's phone kept none of the sender's chat
        // The sender's profile, fetched by id 2, is the chat's bean, so this chat on the singer's
        // phone is with the sender.
        Intent withSender = new Intent();
        withSender.putExtra("bean", JsonUtil.getEntry(seed.post("GetUserInfoById", "Id", "2"),
                UserInfoReply.class).data);
        PrivateChatActivity other = open(PrivateChatActivity.class, withSender);
        // A private_chat broadcast carries a ReceiverBean built from the stored message; the open
        // chat must show it, and a freshly opened chat must show it too, which means it was kept
        // after the earlier delete.
        Intent push = new Intent("private_chat");
        push.putExtra("bean", new ReceiverBean(sent.fromId, sent.fromId, sent.toId, sent.text, sent.millis,
                null, "用户100002", null, "用户100001"));
        RuntimeEnvironment.getApplication().sendBroadcast(push);
        waitForText(other, "你好，想合作一首歌");
        waitForText(open(PrivateChatActivity.class, withSender), "你好，想合作一首歌");

        // The conversation is listed under the messages' chat tab; the reply goes back through the server.
        SelfRelateFragmentActivity messages = open(SelfRelateFragmentActivity.class, new Intent());
        // rb_chat switches the messages screen to its chat tab, where the conversation is listed
        // under the sender's name 用户100002.
        click(messages, R.id.rb_chat);
        waitForText(messages, "用户100002");
        row(messages, "用户100002").performClick();
        idle();
        // The row click starts FrgListPrivateChatActivity; the test opens that started Intent to
        // reply.
        FrgListPrivateChatActivity reply = open(FrgListPrivateChatActivity.class, started(messages));
        waitForText(reply, "你好，想合作一首歌");
        type(reply, R.id.edt_comment, "好呀");
        click(reply, R.id.tv_comment);
        // The reply must become the second Store message and travel the other way, from user 1 to
        // user 2.
        waitFor("the reply to reach the server", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                synchronized (server.store()) {
                    return server.store().messages.size() == 2;
                }
            }
        });
        synchronized (server.store()) {
            assertEquals(1, server.store().messages.get(1).fromId);
            assertEquals(2, server.store().messages.get(1).toId);
        }
    }

    @Test
    public void pushedMessagesReachTheOpenChatWithTheirSenderAndStay() throws Exception {
        Seed seed = new Seed(server);
        String singer = seed.register("13800000141", "secret1");
        seed.publish(singer, "secret1", "晚风", "林一");
        // Users here: the singer is 1, the signed-in account 2, and a third account 3 whose chat
        // is never opened.
        signIn(seed, loginAs("13800000142", "secret2"), "secret2");
        seed.register("13800000143", "secret3");
        HomeNearbyBean.DataBean song = newestSong(seed);

        Intent intent = new Intent();
        intent.putExtra("bean", song.userInfo);
        intent.putExtra("userId", song.userId);
        VisitorVisualActivity page = open(VisitorVisualActivity.class, intent);
        click(page, R.id.tv_attention_number);
        Intent withSinger = started(page);
        PrivateChatActivity chat = open(PrivateChatActivity.class, withSinger);
        // Both pushes come from user 1 while the chat with user 1 is open; push idles the main
        // looper so they are handled before the assert.
        push(1, "今晚录歌吗");
        push(1, "在录音棚等你");
        assertTrue(shown(chat), shown(chat).contains("今晚录歌吗") && shown(chat).contains("在录音棚等你"));

        // opened again, the chat shows the two messages once each
        PrivateChatActivity again = open(PrivateChatActivity.class, withSinger);
        // A second chat with the singer must list exactly two rows, so each pushed message was
        // kept once and not twice.
        assertEquals(2, ((ListView) again.findViewById(R.id.lv_news)).getCount());
        String before = shown(again);
        assertTrue(before, before.contains("今晚录歌吗") && before.contains("在录音棚等你"));

        // A push from user 3 must leave both open chats with user 1 unchanged: the second chat's
        // text equals what it showed before.
        push(3, "一起写首歌吧");
        assertEquals(before, shown(again));
        assertFalse(shown(chat).contains("一起写首歌吧"));
        // with no chat open for it, the receiver kept it for its own chat
        assertEquals(1, DataSupport.where("PrimaryId=?", "3").find(ReceiverBean.class).size());
    }

    /** Hands a message of the sender to the app as JPush's SDK does: the custom message's broadcast, the JSON. */
    private static void push(int from, String text) {
        // The action, the app's package as category and the package restriction address the
        // broadcast to the app itself; the extra is the ReceiverBean as JSON with receiver 2 and a
        // sender name of 用户10000 plus the id, so from 1 gives 用户100001.
        Intent push = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED);
        push.addCategory(RuntimeEnvironment.getApplication().getPackageName());
        push.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        push.putExtra(JPushInterface.EXTRA_MESSAGE, JSON.toJSONString(new ReceiverBean(from, from, 2, text,
                System.currentTimeMillis(), null, "用户10000" + from, null, "用户100002")));
        RuntimeEnvironment.getApplication().sendBroadcast(push);
        idle();
    }

    @Test
    public void singerReadsTheFansReminderAndFollowInTheirMessages() throws Exception {
        Seed seed = new Seed(server);
        String singer = seed.register("13800000041", "secret1");
        seed.publish(singer, "secret1", "晚风", "林一");
        signIn(seed, loginAs("13800000042", "secret2"), "secret2");
        HomeNearbyBean.DataBean song = newestSong(seed);

        Intent intent = new Intent();
        intent.putExtra("bean", song.userInfo);
        intent.putExtra("userId", song.userId);
        final VisitorVisualActivity page = open(VisitorVisualActivity.class, intent);
        // The avatar opens a dialog whose tv_tishi item sends the online reminder; success shows
        // only as a toast, so the latest toast is polled.
        click(page, R.id.img_head);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_tishi).performClick();
        waitFor("the reminder", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "提示成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        click(page, R.id.tv_fans_number);
        waitForText(page, "已关注");

        // Signed in as the singer, the messages screen's first tab shows the reminder naming the
        // sender in brackets, and the fans tab lists the follow with the follower's name.
        signIn(seed, singer, "secret1");
        SelfRelateFragmentActivity messages = open(SelfRelateFragmentActivity.class, new Intent());
        waitForText(messages, "【用户100002】提醒你上线啦，快去看看吧");
        click(messages, R.id.rb_fans);
        waitForText(messages, "关注了你的");
        assertTrue(shown(messages).contains("用户100002"));
    }

    @Test
    public void onlyTheOwnerPinsOrHidesASongAndHiddenSongsLeaveTheirPage() throws Exception {
        Seed seed = new Seed(server);
        String owner = seed.register("13800000051", "secret1");
        String other = seed.register("13800000052", "secret2");
        seed.publish(owner, "secret1", "晚风", "林一");
        // User 2 may neither pin nor hide user 1's song 1; both server replies carry the same
        // refusal text.
        assertTrue(seed.post("AddLeadingMusicInfo", "UserNumber", other, "UserPass", "secret2", "MusicId", "1")
                .contains("不是您的歌曲"));
        assertTrue(seed.post("SetPrivateMusicInfo", "UserNumber", other, "UserPass", "secret2", "MusicId", "1",
                "Flag", "1").contains("不是您的歌曲"));
        // With Flag 0, user 1's song list includes the song before hiding and no longer includes
        // it after the owner sets Flag 1 on it.
        assertTrue(seed.post("GetUserMusic", "UserId", "1", "Page", "0", "Flag", "0").contains("晚风"));

        seed.post("SetPrivateMusicInfo", "UserNumber", owner, "UserPass", "secret1", "MusicId", "1", "Flag", "1");
        assertFalse(seed.post("GetUserMusic", "UserId", "1", "Page", "0", "Flag", "0").contains("晚风"));
    }

    @Test
    public void nobodyFollowsThemselvesOrChatsWithThemselves() throws Exception {
        Seed seed = new Seed(server);
        // There is only one account, user 1, so following user 1 is following oneself and the
        // server refuses it.
        String me = loginAs("13800000061", "secret1");
        signIn(seed, me, "secret1");
        seed.publish(me, "secret1", "晚风", "林一");
        assertTrue(seed.post("AddFollowUserInfo", "UserNumber", me, "UserPass", "secret1", "UserId", "1")
                .contains("不能关注自己"));

        HomeNearbyBean.DataBean song = newestSong(seed);
        Intent intent = new Intent();
        intent.putExtra("bean", song.userInfo);
        intent.putExtra("userId", song.userId);
        VisitorVisualActivity page = open(VisitorVisualActivity.class, intent);
        // The chat button on one's own visitor page only toasts and starts nothing, so started
        // returns null.
        click(page, R.id.tv_attention_number);
        assertEquals("别闹没事跟自己私聊干嘛", ShadowToast.getTextOfLatestToast());
        assertEquals(null, started(page));
    }

    @Test
    public void anEmptyChatMessageIsNotSent() throws Exception {
        Seed seed = new Seed(server);
        seed.register("13800000071", "secret1");
        signIn(seed, loginAs("13800000072", "secret2"), "secret2");
        Intent intent = new Intent();
        intent.putExtra("bean", JsonUtil.getEntry(seed.post("GetUserInfoById", "Id", "1"), UserInfoReply.class).data);
        PrivateChatActivity chat = open(PrivateChatActivity.class, intent);
        // Clicking send with the input still empty shows the please-enter toast, and no message
        // reaches the Store.
        click(chat, R.id.tv_comment);
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        synchronized (server.store()) {
            assertTrue(server.store().messages.isEmpty());
        }
    }

    /** The texts a fragment of the activity shows, after a layout pass of the screen. */
    private static String shownBy(Activity activity, Class<?> fragment) {
        // shown is called only for its layout pass, so the fragment's rows are bound; its text is
        // discarded.
        shown(activity);
        // Returns the dump of the first fragment of the given class among the support manager's
        // fragments, so texts of other tabs can't match; with no such fragment the result contains
        // nothing, and a wait keeps polling.
        for (android.support.v4.app.Fragment f
                : ((android.support.v4.app.FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (fragment.isInstance(f)) {
                return dump(f.getView());
            }
        }
        return "";
    }

    /**
     * Polls until the named fragment's own view shows text, naming the fragment in the timeout
     * message.
     */
    private static void waitForFragmentText(final Activity activity, final Class<?> fragment, final String text) {
        waitFor(text + " in " + fragment.getSimpleName(), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shownBy(activity, fragment).contains(text);
            }
        });
    }

    @Test
    public void otherHomepageFollowsAndShowsTheirWorksLeadingAndLikedSongsAndData() throws Exception {
        Seed seed = new Seed(server);
        String singer = seed.register("13800000081", "secret1");
        seed.publish(singer, "secret1", "晚风", "林一");
        // Song 1 is pinned as leading and song 2 liked by its own singer, so the works tab shows
        // both, the liked tab only song 2, and the leading tab only song 1.
        seed.publish(singer, "secret1", "晨雾", "林一");
        seed.post("AddLeadingMusicInfo", "UserNumber", singer, "UserPass", "secret1", "MusicId", "1");
        seed.post("AddLikeMusic", "UserNumber", singer, "UserPass", "secret1", "MusicId", "2");
        loginAs("13800000082", "secret2");

        // as a row of the electricity lists opens it
        Intent intent = new Intent();
        // Only a userId extra is passed, with no user bean, so the page must load the user by id.
        intent.putExtra("userId", 1);
        final OtherHomepageActivity page = open(OtherHomepageActivity.class, intent);
        waitForFragmentText(page, OtherMusictFragment.class, "晨雾");
        assertTrue(shownBy(page, OtherMusictFragment.class).contains("晚风"));
        click(page, R.id.rb_like);
        waitForFragmentText(page, OtherLikeMusictFragment.class, "晨雾");
        assertFalse(shownBy(page, OtherLikeMusictFragment.class).contains("晚风"));
        click(page, R.id.rb_league);
        waitForFragmentText(page, OtherProductionFragment.class, "晚风");
        assertFalse(shownBy(page, OtherProductionFragment.class).contains("晨雾"));

        // Following from this page stores user 2 following user 1, and a fresh page for the same
        // Intent shows the followed label.
        click(page, R.id.tv_fans_number);
        waitForText(page, "已关注");
        synchronized (server.store()) {
            assertTrue(server.store().followedBy(2).contains(1));
        }
        // a new visit finds the follow
        waitForText(open(OtherHomepageActivity.class, intent), "已关注");

        // The avatar's dialog item tv_edit_user_info starts the user's data page, which must show
        // the account number, a stage name built from it, and age 20.
        click(page, R.id.img_head);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_edit_user_info).performClick();
        idle();
        OtherUserInfoDataActivity data = open(OtherUserInfoDataActivity.class, started(page));
        assertEquals(singer, ((TextView) data.findViewById(R.id.tv_rendara_hao)).getText().toString());
        assertEquals("用户" + singer, ((TextView) data.findViewById(R.id.tv_stage_name)).getText().toString());
        assertEquals("20", ((TextView) data.findViewById(R.id.edt_age)).getText().toString());
    }

    @Test
    public void ownPageGuideClosesOnlyAfterItsWaitAndOnlyOnce() throws Exception {
        Seed seed = new Seed(server);
        signIn(seed, loginAs("13800000101", "secret1"), "secret1");
        // The first open of one's own page shows a guide dialog whose close button starts
        // disabled.
        open(UserVisualActivity.class, new Intent());
        Dialog guide = ShadowDialog.getLatestDialog();
        View close = guide.findViewById(R.id.btn_cancel);
        assertFalse(close.isEnabled());
        // Advancing the main looper by 3 seconds enables the close button; clicking it dismisses
        // the guide.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        assertTrue(close.isEnabled());
        close.performClick();
        idle();
        assertFalse(guide.isShowing());
        // A second open shows no new dialog: the latest dialog is still the same guide instance.
        open(UserVisualActivity.class, new Intent());
        assertTrue(ShadowDialog.getLatestDialog() == guide);
    }

    @Test
    public void relatedToMeListsWhoFollowedMe() throws Exception {
        Seed seed = new Seed(server);
        String me = loginAs("13800000111", "secret1");
        String fan = seed.register("13800000112", "secret2");
        // The fan follows user 1, the logged-in account, so the related screen lists the follow
        // with the fan's name.
        seed.post("AddFollowUserInfo", "UserNumber", fan, "UserPass", "secret2", "UserId", "1");
        SelfRelateActivity related = open(SelfRelateActivity.class, new Intent());
        waitForText(related, "关注了你的");
        assertTrue(shown(related).contains("用户" + fan));
    }

    @Test
    public void assistantPictureIsSavedToTheGalleryFromItsMenu() throws Exception {
        Seed seed = new Seed(server);
        String me = loginAs("13800000121", "secret1");
        signIn(seed, me, "secret1");
        seed.publish(me, "secret1", "晚风", "林一");
        synchronized (server.store()) {
            // the operators' message, with a picture the server holds
            Store.Message m = new Store.Message();
            // nextId gives the system message a fresh id; toId 1 addresses it to the signed-in
            // user, and its image file is taken from a stored song.
            m.id = server.store().nextId("message");
            m.toId = 1;
            m.title = "活动";
            m.text = "周末音乐节";
            m.time = Store.now();
            m.imageFile = server.store().songs.get(1).images.get(0).file;
            server.store().sysMessages.add(m);
        }
        SelfRelateFragmentActivity messages = open(SelfRelateFragmentActivity.class, new Intent());
        waitForText(messages, "周末音乐节");
        // Long-clicking the picture view iv_ in the message's row opens a menu; the save item
        // closes it and writes the picture to the DCIM/Camera file below, which is polled until it
        // is non-empty.
        row(messages, "周末音乐节").findViewById(R.id.iv_).performLongClick();
        idle();
        Dialog menu = ShadowDialog.getLatestDialog();
        menu.findViewById(R.id.tv_save).performClick();
        idle();
        assertFalse(menu.isShowing());
        final File saved = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/星河消息_0.jpg");
        waitFor("the picture saved", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return saved.length() > 0;
            }
        });
    }

    @Test
    public void otherHomepageSendsGuestsToLoginAndRefusesChatWithOneself() throws Exception {
        Seed seed = new Seed(server);
        // The account is only registered, not logged in, so the page is seen as a guest's: both
        // chat and follow start LoginActivity.
        seed.register("13800000131", "secret1");
        Intent intent = new Intent();
        intent.putExtra("userId", 1);
        OtherHomepageActivity page = open(OtherHomepageActivity.class, intent);
        waitForText(page, "用户100001");
        click(page, R.id.tv_attention_number);
        assertEquals(LoginActivity.class.getName(), started(page).getComponent().getClassName());
        click(page, R.id.tv_fans_number);
        assertEquals(LoginActivity.class.getName(), started(page).getComponent().getClassName());

        // After signing in as user 1, viewing user 1's own page refuses the chat and starts
        // nothing.
        signIn(seed, "13800000131", "secret1");
        OtherHomepageActivity own = open(OtherHomepageActivity.class, intent);
        waitForText(own, "用户100001");
        click(own, R.id.tv_attention_number);
        // the page's own lists may toast too: the refusal is among the toasts
        assertTrue(ShadowToast.showedToast("别闹没事跟自己私聊干嘛"));
        assertEquals(null, started(own));
    }

    /** GetUserInfoById's answer. */
    public static class UserInfoReply {
        /**
         * Holds the data object of GetUserInfoById's reply as parsed by JsonUtil; the tests pass
         * it as the chat's bean extra.
         */
        public HomeNearbyBean.DataBean.UserInfoBean data;
    }

    /** Signs in again as the login screens do, so the kept LoginBean has the current counts. */
    private static void signIn(Seed seed, String number, String pass) throws Exception {
        // Posts the credentials, then stores the reply's data under the key user and sets isLogin
        // to true through SpUtils.
        LoginBean bean = JsonUtil.getEntry(seed.post("LoginByUserNumberAndUserPass", "UserNumber", number,
                "UserPass", pass), LoginBean.class);
        SpUtils.saveLoginBean(RuntimeEnvironment.getApplication(), "user", bean.data);
        SpUtils.setBoolean(RuntimeEnvironment.getApplication(), "isLogin", true);
    }

    /** The list row (the list's child) that shows the text. */
    static View row(Activity activity, String text) {
        // Finds the first TextView whose whole text equals text, then climbs parents until the
        // parent is a RecyclerView or ListView, so the view returned is the row whose clicks the
        // list handles; the test fails if no view shows the text.
        View v = find(activity.getWindow().getDecorView(), text);
        assertTrue("no row shows " + text, v != null);
        while (!(v.getParent() instanceof RecyclerView) && !(v.getParent() instanceof ListView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /**
     * Depth-first in child order, matching the whole text only: a TextView showing more than text
     * is skipped, and when several views show it the first one wins.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
