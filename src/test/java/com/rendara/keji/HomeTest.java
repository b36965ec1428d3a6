/*
 * Robolectric tests of the main sliding screen and the home list, run against the test server that
 * AppTest holds. A song seeded through Seed must show on each public feed page and appear only
 * once in the hot feed. An empty server and a stopped server must each produce the expected toast.
 * The drawer and title buttons must start the screens they name, and opening the main screen must
 * send the device id to the server, which must also receive reports from the crash handler.
 */
package com.rendara.keji;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.View;

import com.rendara.R;
import com.rendara.keji.crash.CrashHandler;
import com.rendara.keji.home.MainActivity;
import com.rendara.keji.home.adapter.HomeFragmentPagerAdapter;
import com.rendara.keji.home.view.DrawwerSlidingActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The main screen's feed tabs and the three-page home list. */
public class HomeTest extends AppTest {

    @Test
    public void everyPublicFeedShowsThePublishedSong() throws Exception {
        // The user and the song are created before the screen opens, so the song is already stored
        // when the feeds first ask for it.
        Seed seed = new Seed(server);
        String number = seed.register("13800000002", "pw");
        seed.publish(number, "pw", "山歌", "阿木");
        DrawwerSlidingActivity main = open(DrawwerSlidingActivity.class, null);
        ViewPager pager = (ViewPager) main.findViewById(R.id.vp_main_right_content);
        // 推荐, 月榜 and 热门; 关注 needs a login and a follow
        for (int page = 1; page < 4; page++) {
            // Selecting the page and then idling lets the pager create that fragment and start its
            // load before the condition reads its view.
            pager.setCurrentItem(page);
            idle();
            // getItem(page) is read after the pager has settled. The condition below still tests
            // for a null view, because a fragment's view stays null until it is created.
            final Fragment feed = ((HomeFragmentPagerAdapter) pager.getAdapter()).getItem(page);
            waitFor("page " + page + " to show the song", new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    // The condition passes once the fragment's view exists and its dump holds the
                    // song title.
                    return feed.getView() != null && dump(feed.getView()).contains("山歌");
                }
            });
        }
        // 热门 has no pages: scrolled to its end, it lists its songs once
        final View hot = ((HomeFragmentPagerAdapter) pager.getAdapter()).getItem(3).getView();
        ((RecyclerView) hot.findViewById(R.id.attention_recyclerView)).onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        // Reporting an idle scroll to the hot list asks it for more rows. The wait ends when its
        // loading text is gone, so the count below sees the finished list.
        waitFor("the hot feed to stop loading", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !dump(hot).contains("正在加载");
            }
        });
        // split with limit -1 keeps trailing empty pieces, so the number of pieces minus one
        // counts the occurrences. One title gives two pieces, so 1. A repeated row would give
        // three pieces, so 2, and the assertion fails.
        assertEquals(1, dump(hot).split("山歌", -1).length - 1);
    }

    @Test
    public void anEmptyServerShowsNoRowsAndSaysSo() {
        final DrawwerSlidingActivity main = open(DrawwerSlidingActivity.class, null);
        // Nothing is seeded, so the feeds get empty answers, and the latest toast must be the
        // no-data notice.
        waitFor("the no-data notice", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "暂无更多数据".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // The dump of the whole window must contain no #tv_title, so the empty answer added no
        // view with that id.
        assertFalse(dump(main.getWindow().getDecorView()).contains("#tv_title"));
    }

    @Test
    public void aFailingServerIsReportedOnTheHotFeed() {
        // The server is stopped before the screen opens, so its requests fail. Page 3 is the hot
        // feed, and its failure toast is what the wait looks for.
        server.stop();
        DrawwerSlidingActivity main = open(DrawwerSlidingActivity.class, null);
        ((ViewPager) main.findViewById(R.id.vp_main_right_content)).setCurrentItem(3);
        waitFor("the error toast", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "热门获取失败".equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void theHomeListShowsItsThreeCategories() {
        // The home screen needs no seeded data: its tabs and pages come from the app itself.
        MainActivity home = open(MainActivity.class, null);
        TabLayout tabs = (TabLayout) home.findViewById(R.id.tab);
        // Three tabs are indexed 0 to 2, so the tab at index 2 reads 分类2.
        assertEquals(3, tabs.getTabCount());
        assertEquals("分类2", tabs.getTabAt(2).getText());
        // the pages are numbered as their tabs
        String pages = dump(home.findViewById(R.id.vp));
        // pages is also the failure message, so a failing run prints the whole dump. The quoted
        // names must be present and a fourth name must be absent, which ties the page count to the
        // tab count.
        assertTrue(pages, pages.contains("\"分类0\"") && pages.contains("\"分类2\"") && !pages.contains("分类3"));
    }

    @Test
    public void theDrawerAndTheButtonsOpenTheScreensTheyName() throws Exception {
        // The user is logged in before the main screen opens, so the buttons act for a signed-in
        // user.
        loginAs("13800000003", "pw");
        DrawwerSlidingActivity main = open(DrawwerSlidingActivity.class, null);
        // buttons and screens are parallel arrays: the entry at index i of one pairs with the
        // entry at index i of the other. Both must keep the same order and length, 13 each.
        int[] buttons = {R.id.rb_music_league, R.id.rb_recently, R.id.rb_search, R.id.rb_rendara, R.id.rb_music_team,
                R.id.rb_music_makemoney_plan, R.id.rb_veteran_user, R.id.tv_title_left, R.id.tv_title_center,
                R.id.tv_title_right, R.id.tv_music_center, R.id.tv_news, R.id.tv_main_right_issue};
        String[] screens = {"MusicLeagueActivity", "LatelyPlayLoadActivity", "SearchActivity", "RendaRaMemberActivity",
                "MusicTeamActivity", "MakeMoneyPlanActivity", "VeteranUserNoActivity", "SettingActivity",
                "UserVisualActivity", "PersonalDataActivity", "MusicCenterActivity", "NewsActivity",
                "PublishWorksActivity"};
        // Each click is checked against the Intent it started before the next click, so one pair
        // cannot hide another.
        for (int i = 0; i < buttons.length; i++) {
            click(main, buttons[i]);
            Intent next = started(main);
            // The regex drops everything up to the last dot, so a short class name such as
            // .home.SearchActivity compares as SearchActivity.
            assertEquals(screens[i], next.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        }
    }

    @Test
    public void theMainScreenRegistersTheDeviceAndACrashIsReported() {
        Application app = RuntimeEnvironment.getApplication();
        // The phone-state permission and a fixed device id are set before the screen opens, so the
        // id the screen reads is the one the server check looks for.
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Shadows.shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
                .setDeviceId("860000000000001");
        open(DrawwerSlidingActivity.class, null);
        waitFor("the device on the server", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The store is read inside its monitor, the same lock every test takes before
                // reading it.
                synchronized (server.store()) {
                    return server.store().devices.contains("860000000000001");
                }
            }
        });
        // The crash handler is called directly on the test thread with a made-up exception. Its
        // report must reach the server's errorLogs, where it is matched by the message text.
        CrashHandler.getInstance().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        waitFor("the crash report", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                synchronized (server.store()) {
                    return server.store().errorLogs.toString().contains("boom");
                }
            }
        });
    }
}
