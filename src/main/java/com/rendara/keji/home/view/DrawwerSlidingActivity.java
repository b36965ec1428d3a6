/*
 * Builds the main screen: a tabbed pager of four song-list fragments on the right and a drawer of
 * user details and menu entries on the left. onCreate binds the views, drops leftover mode events,
 * loads the two mode-name arrays and only then wires the clicks and the pager, because the tab
 * titles come from those arrays. Tapping the already-selected recommended or chart tab again opens
 * a popup. The choice renames that tab through the adapter and reaches the fragment as a sticky
 * event. Login state is read from SpUtils at each check, and onResume redraws the drawer from the
 * stored user.
 */
package com.rendara.keji.home.view;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.rendara.R;
import com.rendara.keji.base.util.ActivityCollector;
import com.rendara.keji.base.util.BaseStatusBarUtil;
import com.rendara.keji.customView.CircleImageView;
import com.rendara.keji.customView.ViewPagerSlide;
import com.rendara.keji.customView.move.MyDragView;
import com.rendara.keji.eventbus.EventBusUtils;
import com.rendara.keji.glideUtil.GlideHelper;
import com.rendara.keji.globalConstant.Global;
import com.rendara.keji.home.adapter.HomeFragmentPagerAdapter;
import com.rendara.keji.home.eventbean.HotRefashEvent;
import com.rendara.keji.home.eventbean.NearbyRefashEvent;
import com.rendara.keji.home.fragment.AttentionFragment;
import com.rendara.keji.home.fragment.HomeHotFragment;
import com.rendara.keji.home.fragment.NearbyFragment;
import com.rendara.keji.home.fragment.TotalFragment;
import com.rendara.keji.home.util.ImageAnimationUtil;
import com.rendara.keji.login.LoginBean;
import com.rendara.keji.manager.IntentManager;
import com.rendara.keji.uniqueidentification.UniqueIdentificationUtil;
import com.rendara.keji.util.SpUtils;
import com.rendara.keji.util.ToastUtil;

/**
 * 抽屉滑动首页：右边是关注、推荐、榜单、热门四个歌曲列表，左边抽屉是用户信息和各功能入口。
 * 再点一次已选中的"推荐"或榜单标签，弹出该列表的模式菜单。
 */
public class DrawwerSlidingActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Filled by DrawwerSlidingActivity_ViewBinding through ButterKnife.bind in onCreate.
     */
    TextView tvLeftTitleLeft;
    TextView tvLeftTitleCenter;
    TextView tvLeftTitleRight;
    CircleImageView imgHead;
    TextView tvCollection;
    TextView tvVotenum;
    RadioGroup rgInfo;
    RadioButton rbRendara;
    RadioButton rbMusicLeague;
    RadioButton rbMusicTeam;
    RadioButton rbMusicMakemoneyPlan;
    RadioButton rbRecently;
    RadioButton rbVeteranUser;
    RadioButton rbSearch;
    TextView tvMainRightMenu;
    TabLayout tabMainRight;
    ImageView tvMainRightPlay;
    TextView tvMainRightIssue;
    ViewPagerSlide vpMainRightContent;
    MyDragView dvMusicCenter;
    TextView tvMusicCenter;
    TextView tvNews;

    /**
     * Looked up by hand because it is not among the bound fields; onClick and onBackPressed both
     * need it.
     */
    private DrawerLayout drawerLayout;
    /**
     * Holds the four fragments and their titles; the popup handlers rename tabs through it.
     */
    private HomeFragmentPagerAdapter adapter;
    /**
     * Titles for the recommended list's modes; the array index is the mode number sent in
     * NearbyRefashEvent.
     */
    private String[] nearbyModes;
    /**
     * Names of the chart modes; the index is the mode number sent in HotRefashEvent, e.g. index 3
     * names the starting mode.
     */
    private String[] totalModes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_drawwer_sliding);
        // Binding comes right after setContentView, since the click listeners and the pager set up
        // below use the bound fields.
        ButterKnife.bind(this);
        BaseStatusBarUtil.setBaseBar(this);
        ActivityCollector.addActivity(this);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // A mode chosen on an earlier main screen would reach the new fragments as a sticky event
        // while their tabs show the default titles, so every main screen starts from the defaults.
        EventBusUtils.removeStickyEvent(NearbyRefashEvent.class);
        EventBusUtils.removeStickyEvent(HotRefashEvent.class);
        nearbyModes = getResources().getStringArray(R.array.home_nearby_modes);
        totalModes = getResources().getStringArray(R.array.home_total_modes);
        initLayout();
        initViewPager();
        // Without READ_PHONE_STATE this only asks for it; onRequestPermissionsResult sends it then.
        UniqueIdentificationUtil.addDeviceImeiInfo(this);
    }

    private void initLayout() {
        vpMainRightContent.setSlide(false);
        tvMainRightMenu.setOnClickListener(this);
        tvMainRightPlay.setOnClickListener(this);
        tvMainRightIssue.setOnClickListener(this);
        tvMusicCenter.setOnClickListener(this);
        tvNews.setOnClickListener(this);
        tvLeftTitleLeft.setOnClickListener(this);
        tvLeftTitleCenter.setOnClickListener(this);
        tvLeftTitleRight.setOnClickListener(this);
        imgHead.setOnClickListener(this);
        // The radio buttons work as menu entries: a click opens the screen, and onResume clears
        // the check again so the same entry can be chosen twice in a row.
        rbRendara.setOnClickListener(this);
        rbMusicLeague.setOnClickListener(this);
        rbMusicTeam.setOnClickListener(this);
        rbMusicMakemoneyPlan.setOnClickListener(this);
        rbRecently.setOnClickListener(this);
        rbVeteranUser.setOnClickListener(this);
        rbSearch.setOnClickListener(this);
    }

    /**
     * 设置ViewPager。The tab order matters: HomeFragmentPagerAdapter.refauhTitle renames tab 1
     * (the NearbyFragment modes) and refauhRightTitle tab 2 (the TotalFragment modes).
     */
    private void initViewPager() {
        adapter = new HomeFragmentPagerAdapter(getSupportFragmentManager());
        adapter.add(AttentionFragment.newInstance(0));
        // NearbyFragment is the only page created without a position argument.
        adapter.add(NearbyFragment.newInstance());
        adapter.add(TotalFragment.newInstance(2));
        adapter.add(HomeHotFragment.newInstance(3));
        adapter.addTitle(getString(R.string.home_tab_attention));
        // Tab 1 starts titled with mode 0 of the recommended list.
        adapter.addTitle(nearbyModes[0]);
        // TotalFragment starts in mode 3, the 30-day list.
        adapter.addTitle(totalModes[3]);
        adapter.addTitle(getString(R.string.home_tab_hot));
        // setupWithViewPager takes the tab titles from the adapter, so the four addTitle calls
        // must match the four fragments in the same order.
        vpMainRightContent.setAdapter(adapter);
        tabMainRight.setupWithViewPager(vpMainRightContent);
        tabMainRight.setTabMode(TabLayout.MODE_FIXED);
        // Added after setupWithViewPager, which keeps its own listener for moving the pager.
        tabMainRight.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The followed users' songs need a login.
                if (tab.getPosition() == 0 && !isLogin()) {
                    IntentManager.loginActivity(DrawwerSlidingActivity.this, new Intent());
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Reselect fires only when the tab already showing is tapped again, so a first tap
                // just switches pages.
                if (tab.getPosition() == 1) {
                    showNearbyModeMenu();
                } else if (tab.getPosition() == 2) {
                    showTotalModeMenu();
                }
            }
        });
        // Opens on the recommended songs, which need no login.
        vpMainRightContent.setCurrentItem(1);
    }

    /**
     * 推荐列表的模式：推荐、最新、近7日、最热、团队榜、新团队
     */
    private void showNearbyModeMenu() {
        // Anchored to the tab strip. Item id and order are both the array index, so the chosen id
        // is the mode: picking the third entry gives mode 2 and the title nearbyModes[2].
        PopupMenu popupMenu = new PopupMenu(this, tabMainRight);
        for (int i = 0; i < nearbyModes.length; i++) {
            popupMenu.getMenu().add(0, i, i, nearbyModes[i]);
        }
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int mode = item.getItemId();
                adapter.refauhTitle(nearbyModes[mode]);
                // Sticky, so a fragment that registers later still gets the latest mode; onCreate
                // removes it again for the next main screen.
                EventBusUtils.postSticky(new NearbyRefashEvent(mode));
                return true;
            }
        });
        popupMenu.show();
    }

    /**
     * 榜单的模式，按显示顺序：日榜、月榜、女生、男生
     */
    private void showTotalModeMenu() {
        // Maps menu position to mode: position 1 shows totalModes[3] with item id 3, and position
        // 2 shows totalModes[1] with id 1.
        int[] order = {0, 3, 1, 2};
        PopupMenu popupMenu = new PopupMenu(this, tabMainRight);
        for (int i = 0; i < order.length; i++) {
            // The item id carries the mode and the order argument carries the display position, so
            // the menu follows the order array rather than the array of names.
            popupMenu.getMenu().add(0, order[i], i, totalModes[order[i]]);
        }
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int mode = item.getItemId();
                // The lists by sex are for permanent members; TotalFragment checks the membership
                // but silently does nothing without a stored user, so that case goes to login.
                if ((mode == 1 || mode == 2) && !isLogin()) {
                    IntentManager.loginActivity(DrawwerSlidingActivity.this, new Intent());
                    return true;
                }
                // The title and the event change only after the login check passes, so a cancelled
                // login leaves the current mode in place.
                adapter.refauhRightTitle(totalModes[mode]);
                EventBusUtils.postSticky(new HotRefashEvent(mode));
                return true;
            }
        });
        popupMenu.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        ImageAnimationUtil.animationImage(this, tvMainRightPlay);
        rgInfo.clearCheck();
        // Runs on every resume, so coming back from another screen, such as login, redraws the
        // drawer from what is stored now.
        initUserInfo();
    }

    /**
     * 抽屉里的头像、名字、收藏数和票数，取自本地保存的登录用户
     */
    private void initUserInfo() {
        // The stored user is read only when isLogin holds, so a leftover user with the flag false
        // shows the logged-out drawer.
        LoginBean.DataBean bean = isLogin() ? SpUtils.getLogin(this, "user") : null;
        int likeMusicNumber = 0;
        int ticketNumber = 0;
        if (bean != null) {
            GlideHelper.setImageViewCircleDefaultHead(this, bean.userImageHead, imgHead);
            tvLeftTitleCenter.setText(bean.userName);
            // A missing extra-info or ticket record leaves its count at 0 instead of failing.
            if (bean.userInfoEx != null) {
                likeMusicNumber = bean.userInfoEx.likeMusicNumber;
            }
            if (bean.userTicket != null) {
                ticketNumber = bean.userTicket.ticketNumber;
            }
        } else {
            imgHead.setImageResource(R.drawable.default_head);
            tvLeftTitleCenter.setText(R.string.home_login);
        }
        // For a logged-out user both lines show 0, e.g. the collection text formatted with
        // likeMusicNumber = 0.
        tvCollection.setText(getString(R.string.home_collection, likeMusicNumber));
        tvVotenum.setText(getString(R.string.home_votenum, ticketNumber));
    }

    private boolean isLogin() {
        // Needs both the flag and a stored user: LoginActivity sets the flag before saving the
        // user and swallows a save failure, so the flag alone is not enough.
        return SpUtils.getBoolean(this, "isLogin", false) && SpUtils.getLogin(this, "user") != null;
    }

    @Override
    public void onClick(View v) {
        // Cases that return leave the drawer as it is; cases that break reach closeDrawers at the
        // end, so the drawer is shut when the user comes back.
        switch (v.getId()) {
            case R.id.tv_main_right_menu://打开抽屉
                // START is the left edge in left-to-right layouts, where the drawer sits.
                drawerLayout.openDrawer(GravityCompat.START);
                return;
            case R.id.tv_main_right_play://进入播放界面
                // "isHomePlay" makes the player show the current song instead of starting one.
                if (Global.PlayBean != null || Global.getMediaPlayer().isPlaying()) {
                    Intent intent = new Intent();
                    intent.putExtra("isHomePlay", true);
                    IntentManager.playSongActivity(this, intent);
                } else {
                    ToastUtil.shortShow(this, "当前暂无正在播放的歌曲");
                }
                return;
            case R.id.tv_main_right_issue://发布
                // Publishing and messages send a logged-out user to the SMS login screen, while
                // the drawer's own entries below use password login.
                if (isLogin()) {
                    IntentManager.publishWorksActivity(this, new Intent());
                } else {
                    IntentManager.loginActivity(this, new Intent());
                }
                return;
            case R.id.tv_music_center://乐库中心
                IntentManager.musicCenterActivity(this, new Intent());
                return;
            case R.id.tv_news://消息
                if (isLogin()) {
                    IntentManager.newsActivity(this, new Intent());
                } else {
                    IntentManager.loginActivity(this, new Intent());
                }
                return;
            // Settings, league, recent plays and search need no login.
            case R.id.tv_title_left://设置
                IntentManager.settingActivity(this, new Intent());
                break;
            case R.id.rb_music_league://音乐联盟
                IntentManager.musicLeagueActivity(this, new Intent());
                break;
            case R.id.rb_recently://最近播放
                IntentManager.latelyPlayLoadActivity(this, new Intent());
                break;
            case R.id.rb_search://搜索
                IntentManager.searchActivity(this, new Intent());
                break;
            default:
                // Everything below is about the user's own data.
                if (!isLogin()) {
                    IntentManager.passwordLoginActivity(this, new Intent());
                } else {
                    openUserScreen(v.getId());
                }
                break;
        }
        drawerLayout.closeDrawers();
    }

    /**
     * 需要登录的入口
     */
    private void openUserScreen(int id) {
        switch (id) {
            case R.id.tv_title_center://个人主页
            case R.id.img_head:
                IntentManager.userVisualActivity(this, new Intent());
                break;
            case R.id.tv_title_right://个人资料
                IntentManager.personalDataActivity(this, new Intent());
                break;
            case R.id.rb_rendara://遇梦会员
                IntentManager.rendaRaMemberActivity(this, new Intent());
                break;
            case R.id.rb_music_team://音乐团队
                IntentManager.musicTeamActivity(this, new Intent());
                break;
            case R.id.rb_music_makemoney_plan://赚钱计划
                IntentManager.makeMoneyPlanActivity(this, new Intent());
                break;
            case R.id.rb_veteran_user://永久会员：已开通的进入会员页，没开通的进入开通页
                // getLogin is non-null here because onClick checked isLogin just before calling
                // this method.
                if (SpUtils.getLogin(this, "user").permanentVip != null) {
                    IntentManager.veteranUserYesActivity(this, new Intent());
                } else {
                    IntentManager.veteranUserNoActivity(this, new Intent());
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 0 is UniqueIdentificationUtil's READ_PHONE_STATE request.
        if (requestCode == 0 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            UniqueIdentificationUtil.addDeviceImeiInfo(this);
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open drawer first; only when the drawer is shut does it leave the screen.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawers();
        } else {
            super.onBackPressed();
        }
    }
}
