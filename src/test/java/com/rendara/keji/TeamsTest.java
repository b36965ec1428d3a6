package com.rendara.keji;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.rendara.R;
import com.rendara.keji.growthValue.GrowthValueActivity;
import com.rendara.keji.home.adapter.HomeFragmentPagerAdapter;
import com.rendara.keji.home.view.DrawwerSlidingActivity;
import com.rendara.keji.growthValue.activity.VoteRecordActivity;
import com.rendara.keji.musicTeam.MusicTeamActivity;
import com.rendara.keji.musicTeam.activity.JoinTeamActivity;
import com.rendara.keji.musicTeam.activity.SetUpTeamActivity;
import com.rendara.keji.musicTeam.activity.TeamEditActivity;
import com.rendara.keji.musicTeam.activity.TeamHomePageActivity;
import com.rendara.keji.musicTeam.activity.TeamMemberListActivity;
import com.rendara.keji.util.SpUtils;
import com.rendara.server.Store;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Music teams (set up, joined by the secret signal, home page, edit, members, message board) and the growth value
 * computed from the votes users cast.
 */
public class TeamsTest extends AppTest {

    /**
     * The new team is the store's first, with id 1.
     */
    @Test
    public void founderSetsUpATeamWithAPictureAndEditsIt() throws Exception {
        loginAs("13800000021", "secret1");
        MusicTeamActivity teams = open(MusicTeamActivity.class, new Intent());
        click(teams, R.id.tv_set_up_team);
        SetUpTeamActivity setUp = open(SetUpTeamActivity.class, started(teams));

        // The picture comes from the gallery through the photo pop-up.
        click(setUp, R.id.img_head);
        View pop = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        pop.findViewById(R.id.btn_alter_pic_photo).performClick();
        Intent gallery = started(setUp);
        File picture = File.createTempFile("team", ".png");
        Files.write(picture.toPath(), Seed.picture());
        // This screen takes the gallery answer as a data URI, not the "list" extra used by the
        // personal data pickers.
        Shadows.shadowOf(setUp).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        type(setUp, R.id.edt_team_name, "晚风乐队");
        type(setUp, R.id.edt_team_introduction, "一起唱歌");
        type(setUp, R.id.tv_team_sign, "wanfeng");
        ((CheckBox) setUp.findViewById(R.id.cb_argement)).setChecked(true);
        click(setUp, R.id.tv_set_up);
        waitFor("the team to be set up", toast("创建成功"));
        synchronized (server.store()) {
            Store.Team team = server.store().teams.get(1);
            assertEquals("wanfeng", team.secretSignal);
            assertTrue(server.store().files.get(team.imageFile).data.length > 0);
        }

        final MusicTeamActivity mine = open(MusicTeamActivity.class, started(setUp));
        waitFor("the team to show", text(mine, R.id.tv_team_name, "晚风乐队"));
        click(mine, R.id.team_name_layout);
        final TeamHomePageActivity home = open(TeamHomePageActivity.class, started(mine));
        // Only the founder is a member so far.
        assertEquals("团队成员 1", ((TextView) home.findViewById(R.id.tv_team_members)).getText().toString());
        click(home, R.id.title_bar_right);
        Intent toEdit = started(home);
        TeamEditActivity edit = open(TeamEditActivity.class, toEdit);
        type(edit, R.id.edt_team_introduction, "每周一起唱歌");
        click(edit, R.id.tv_save);
        waitFor("the team to be updated", toast("更新资料成功"));
        // The edit screen's result is forwarded by hand, which makes the home page load again.
        Shadows.shadowOf(home).receiveResult(toEdit, 0, Shadows.shadowOf(edit).getResultIntent());
        waitFor("the home page to reload", text(home, R.id.tv_team_introduce, "每周一起唱歌"));
    }

    @Test
    public void userJoinsBySignalWritesOnTheBoardAndSeesTheMembers() throws Exception {
        final String founder = setUpTeam("13800000021", "晚风乐队", "wanfeng");
        final String joiner = loginAs("13800000022", "secret2");
        // loginAs leaves the joiner signed in; the flag is set as well, as signIn does in
        // SettingsTest.
        SpUtils.setBoolean(RuntimeEnvironment.getApplication(), "isLogin", true);
        JoinTeamActivity join = open(JoinTeamActivity.class, new Intent());
        type(join, R.id.edt_team_sign, "wanfeng");
        click(join, R.id.tv_team_sign);
        // The signal look-up is answered by the server; the team's home page opens only when it
        // comes back.
        waitFor("the team to be found", startedSomething(join));
        TeamHomePageActivity home = open(TeamHomePageActivity.class, started(join));
        assertEquals("加入音乐团队", ((TextView) home.findViewById(R.id.tv_btn)).getText().toString());
        click(home, R.id.tv_btn);
        waitFor("the user to join", toast("成功加入"));

        final MusicTeamActivity board = open(MusicTeamActivity.class, started(home));
        waitFor("the team to show", text(board, R.id.tv_team_name, "晚风乐队"));
        type(board, R.id.edt_send_comment, "大家好");
        click(board, R.id.tv_send);
        waitFor("the message to show", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                shown(board);
                return dump(board.findViewById(R.id.team_recyclerView)).contains("大家好");
            }
        });
        // The writer deletes the message again.
        find(board.getWindow().getDecorView(), "大家好").findViewById(R.id.tv_delete_leave_word).performClick();
        idle();
        // The dialog's btn_cancel is the button that removes the message, as the empty store
        // checked below shows.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        waitFor("the message to go", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                shown(board);
                return !dump(board.findViewById(R.id.team_recyclerView)).contains("大家好");
            }
        });
        synchronized (server.store()) {
            assertTrue(server.store().teamMessages.isEmpty());
        }

        click(board, R.id.team_name_layout);
        TeamHomePageActivity joined = open(TeamHomePageActivity.class, started(board));
        click(joined, R.id.team_members_layout);
        final TeamMemberListActivity members = open(TeamMemberListActivity.class, started(joined));
        waitFor("both members to show", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                String list = shown(members);
                // Users named by default show as "用户" + number.
                return list.contains("用户" + founder) && list.contains("用户" + joiner);
            }
        });
    }

    @Test
    public void growthValueAndVoteRecordsComeFromTheVotes() throws Exception {
        Seed seed = new Seed(server);
        String owner = loginAs("13800000021", "secret1");
        seed.publish(owner, "secret1", "晚风", "林一");
        final String voter = seed.register("13800000022", "secret2");
        synchronized (server.store()) {
            // The song is put in contest 1, and the voter gets three free tickets, so both votes
            // below are accepted.
            server.store().songs.get(1).contestId = 1;
            server.store().userByNumberOrPhone(voter).freeTicketNumber = 3;
        }
        seed.post("MusicVote", "UserNumber", voter, "UserPass", "secret2", "MusicId", "1");
        seed.post("MusicVote", "UserNumber", voter, "UserPass", "secret2", "MusicId", "1");

        final GrowthValueActivity growth = open(GrowthValueActivity.class, new Intent());
        // Two votes give a growth value of 2.
        waitFor("the growth value", text(growth, R.id.tv_all_grow_value, "2"));
        waitFor("today's growth", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shown(growth).contains("今天");
            }
        });
        click(growth, R.id.tv_vote_record);
        final VoteRecordActivity records = open(VoteRecordActivity.class, started(growth));
        waitFor("the votes for the owner", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                String page = shown(records);
                return page.contains("用户" + voter) && page.contains("2票") && page.contains("《晚风》");
            }
        });
    }

    /**
     * Team 晚风乐队 has its founder and the fan, so 2 members, and 晨雾乐队 has 1, so 晚风乐队 is ranked
     * first.
     */
    @Test
    public void theHomeTeamRankingPutsTheBiggestTeamFirstAndOpensItsPage() throws Exception {
        setUpTeam("13800000021", "晚风乐队", "wanfeng");
        setUpTeam("13800000022", "晨雾乐队", "chenwu");
        Seed seed = new Seed(server);
        String fan = seed.register("13800000023", "secret3");
        seed.post("AddMusicTeamUser", "UserNumber", fan, "UserPass", "secret3", "SecretSignal", "wanfeng");

        DrawwerSlidingActivity main = open(DrawwerSlidingActivity.class, null);
        // The recommended tab, tapped again, offers its modes; mode 4 is the team ranking.
        TabLayout tabs = (TabLayout) main.findViewById(R.id.tab_main_right);
        // The first select only switches to the recommended tab. The select that follows, on an
        // already selected tab, opens the mode menu.
        if (tabs.getSelectedTabPosition() != 1) {
            tabs.getTabAt(1).select();
        }
        tabs.getTabAt(1).select();
        idle();
        View menu = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The popup's content is either the list itself or a group holding it as its first child.
        ListView items = menu instanceof ListView ? (ListView) menu : (ListView) ((ViewGroup) menu).getChildAt(0);
        items.performItemClick(null, 4, items.getAdapter().getItemId(4));
        final ViewPager pager = (ViewPager) main.findViewById(R.id.vp_main_right_content);
        final View feed = ((HomeFragmentPagerAdapter) pager.getAdapter()).getItem(1).getView();
        waitFor("the ranking", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                String list = shown(feed);
                return list.contains("晨雾乐队") && list.indexOf("晚风乐队") < list.indexOf("晨雾乐队")
                        && list.matches("(?s).*第1团队 成立\\d+天 2人.*");
            }
        });
        find(feed, "晚风乐队").performClick();
        TeamHomePageActivity home = open(TeamHomePageActivity.class, started(main));
        // The first user registered in a test gets number 100001.
        assertEquals("创始人：用户100001", ((TextView) home.findViewById(R.id.tv_originator)).getText().toString());
    }

    // ---- rules and error paths

    @Test
    public void setUpNeedsTheTermsAndAName() throws Exception {
        loginAs("13800000021", "secret1");
        SetUpTeamActivity setUp = open(SetUpTeamActivity.class, new Intent());
        // The terms box is checked before the name, so the unchecked box is refused first.
        click(setUp, R.id.tv_set_up);
        assertEquals("请确认是否同意《音乐团队条款》", ShadowToast.getTextOfLatestToast());
        ((CheckBox) setUp.findViewById(R.id.cb_argement)).setChecked(true);
        // A name of spaces counts as empty.
        type(setUp, R.id.edt_team_name, "  ");
        click(setUp, R.id.tv_set_up);
        assertEquals("请输入团队名称", ShadowToast.getTextOfLatestToast());
        synchronized (server.store()) {
            assertTrue(server.store().teams.isEmpty());
        }
    }

    @Test
    public void anUnknownSignalFindsNoTeam() throws Exception {
        setUpTeam("13800000021", "晚风乐队", "wanfeng");
        loginAs("13800000022", "secret2");
        JoinTeamActivity join = open(JoinTeamActivity.class, new Intent());
        // One letter short of "wanfeng": a prefix finds no team.
        type(join, R.id.edt_team_sign, "wanfen");
        click(join, R.id.tv_team_sign);
        waitFor("the answer", toast("该暗号不存在"));
    }

    @Test
    public void aMemberOfOneTeamCannotJoinAnother() throws Exception {
        setUpTeam("13800000021", "晚风乐队", "wanfeng");
        setUpTeam("13800000022", "晨雾乐队", "chenwu");
        // The founder of the second team opens the first one's home page by its signal and tries to join.
        JoinTeamActivity join = open(JoinTeamActivity.class, new Intent());
        type(join, R.id.edt_team_sign, "wanfeng");
        click(join, R.id.tv_team_sign);
        waitFor("the team to be found", startedSomething(join));
        TeamHomePageActivity home = open(TeamHomePageActivity.class, started(join));
        click(home, R.id.tv_btn);
        waitFor("the refusal", toast("您已加入其他音乐团队"));
    }

    @Test
    public void onlyTheFounderManagesTheTeamAndTheFounderCannotLeave() throws Exception {
        String founder = setUpTeam("13800000021", "晚风乐队", "wanfeng");
        Seed seed = new Seed(server);
        String member = seed.register("13800000022", "secret2");
        seed.post("AddMusicTeamUser", "UserNumber", member, "UserPass", "secret2", "SecretSignal", "wanfeng");
        String founderId;
        synchronized (server.store()) {
            // The founder's user id, read from the store, is the one the removal requests below
            // aim at.
            founderId = String.valueOf(server.store().teams.get(1).userId);
        }
        assertTrue(seed.post("SetMusicTeam", "UserNumber", member, "UserPass", "secret2", "MusicTeamId", "1",
                "Name", "我的乐队").contains("只有创始人可以修改团队资料"));
        assertTrue(seed.post("DeleteMusicTeamUser", "UserNumber", member, "UserPass", "secret2", "MusicTeamId", "1",
                "UserId", founderId).contains("只有创始人可以移除成员"));
        assertTrue(seed.post("DeleteMusicTeamUser", "UserNumber", founder, "UserPass", "secret1", "MusicTeamId", "1",
                "UserId", founderId).contains("创始人不能退出团队"));
    }

    // ---- helpers

    /** A user who set up a team through the server (as SetUpTeamActivity sends it), left logged in; the number. */
    private String setUpTeam(String phone, final String name, String signal) throws Exception {
        // The password ends in the phone's last digit: 13800000021 gives secret1 and 13800000022
        // gives secret2, the same passwords the tests use.
        String pass = "secret" + phone.charAt(phone.length() - 1);
        String number = loginAs(phone, pass);
        File picture = File.createTempFile("team", ".png");
        Files.write(picture.toPath(), Seed.picture());
        java.util.Map<String, Object> map = new java.util.HashMap<>();
        // The user number from the stored login record that loginAs left.
        map.put("UserNumber", SpUtils.getLogin(RuntimeEnvironment.getApplication(), "user").userNumber);
        map.put("UserPass", pass);
        map.put("Name", name);
        map.put("Introduce", "一起唱歌");
        map.put("SecretSignal", signal);
        // Filled in on either callback, and only read by the poll below.
        final String[] answer = new String[1];
        com.rendara.keji.utilHttp.HttpUtil.postSetUpTeamHeadFile(RuntimeEnvironment.getApplication(),
                com.rendara.keji.globalConstant.UrlConstants.addMusicTeamUrl, map, picture,
                new com.rendara.keji.utilHttp.HttpUtil.OnResultListener() {
                    @Override
                    public void onSuccess(String result) {
                        answer[0] = result;
                    }

                    @Override
                    public void onError(Exception e, String msg) {
                        // A failure ends the wait too, and its message becomes the assertion text
                        // below. A null message keeps the poll waiting.
                        answer[0] = msg;
                    }
                });
        waitFor("the team " + name, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return answer[0] != null;
            }
        });
        // Only a body containing "code":200 counts as a team set up.
        assertTrue(answer[0], answer[0].contains("\"code\":200"));
        return number;
    }

    /** The screen's texts after a layout pass, which lists need to bind their rows. */
    private static String shown(Activity activity) {
        return shown(activity.getWindow().getDecorView());
    }

    private static String shown(View root) {
        // A fixed 1080x1920 pass, EXACTLY in both directions, makes the lists lay out and bind
        // their rows before the dump.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return dump(root);
    }

    /** The row (the list's child) showing the text. */
    private static View find(View list, String text) {
        // Only the direct children of team_recyclerView are searched. A row matches when its dump
        // contains the text, and nothing found throws instead of returning null.
        ViewGroup group = (ViewGroup) list.findViewById(R.id.team_recyclerView);
        for (int i = 0; i < group.getChildCount(); i++) {
            if (dump(group.getChildAt(i)).contains(text)) {
                return group.getChildAt(i);
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    private static Callable<Boolean> toast(final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Only the latest toast is compared.
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        };
    }

    private static Callable<Boolean> text(final Activity activity, final int id, final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The view's whole text must be equal.
                return text.equals(((TextView) activity.findViewById(id)).getText().toString());
            }
        };
    }

    private static Callable<Boolean> startedSomething(final Activity activity) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Peeks without taking the intent, so it is still there for started afterwards.
                return Shadows.shadowOf(activity).peekNextStartedActivity() != null;
            }
        };
    }
}
