/*
 * Settings screen that links its rows to other screens or web pages, saves four checkbox toggles
 * through SpUtils, and confirms both app shutdown and logout with one shared dialog. onCreate runs
 * init_View and then initTitle. init_View binds the views and attaches the checkbox listeners
 * before it restores the stored values, so each restore also writes back through a listener. Rows
 * registered with `this` are handled by a single onClick that switches on the view id. The
 * title-bar buttons and the dialog buttons use their own anonymous listeners. onResume restarts
 * the play-button animation each time the screen returns to the foreground.
 */
package com.rendara.keji.setting;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendara.R;
import com.rendara.keji.base.util.ActivityCollector;
import com.rendara.keji.base.view.TitleBarActivity;
import com.rendara.keji.dialog.PromptCancelOkDialog;
import com.rendara.keji.globalConstant.Global;
import com.rendara.keji.home.util.ImageAnimationUtil;
import com.rendara.keji.manager.IntentManager;
import com.rendara.keji.playSong.PlaySongActivity;
import com.rendara.keji.util.SpUtils;
import com.rendara.keji.util.ToastUtil;

/**
 * Implementing View.OnClickListener lets every row registered with `this` share one onClick. The
 * title-bar and dialog buttons are wired separately, so changes to onClick never reach them.
 */
public class SettingActivity extends TitleBarActivity implements View.OnClickListener {
    TextView tvLaboratory;// 实验室
    LinearLayout onHotLayout;// 我要上热门
    CheckBox cbHuanyingye;// 欢迎页
    TextView tvPlayDream;// 玩转遇梦
    CheckBox cbMusicLeagueAutoplay;// 音乐联盟自动播放
    CheckBox cbSoundEffect;// 音效
    TextView tvAccountBindSecurity;// 账号绑定与安全
    CheckBox cbFlowSaveMode;// 流量节省模式
    TextView tvClearCache;// 清理缓存
    TextView tvFanheadlinesRecommendations;// 头条推荐
    TextView tvMengManagementInstituteContribution;// 遇梦音乐俱乐部
    TextView tvOutLogin;// 退出当前账号
    TextView tvAboutHelp;// 关于与帮助
    TextView tvGeneralSetting;// 通用设置
    TextView tvBigHug;// 给遇梦一个大大的拥抱
    TextView tvCloseRendara;// 彻底关闭遇梦
    /**
     * A single dialog instance is shared by the close-app and logout cases. Each case resets the
     * content text and both button listeners before show(), so the buttons always run the handlers
     * set by the most recent case.
     */
    private PromptCancelOkDialog cancelOkDialog;
    TextView tvRzhu;// 音乐社团家族公司入驻
    TextView tvGuofen;// 遇梦国风联盟
    TextView tvHanmai;// 遇梦喊麦联盟
    TextView tv_zhanghaoanquan;// 账号安全
    TextView tv_music_center;// 音乐中心

    @Override
    protected int setContentView() {
        // The layout handed to TitleBarActivity through this override must define every id that
        // init_View and initTitle look up.
        return R.layout.activity_setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: initTitle dereferences mLeftButton, mTitleRightButton and
        // mRightButton from the base class, which must exist once super.onCreate has run.
        init_View();
        initTitle();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs after onCreate on first launch and again on every return to this screen,
        // so the animation restarts each time.
        if (mTitleRightButton != null) {
            ImageAnimationUtil.animationTextView(this, mTitleRightButton);
        }
    }

    private void init_View() {
        tv_zhanghaoanquan = (TextView) findViewById(R.id.tv_zhanghaoanquan);//账号安全
        tv_zhanghaoanquan.setOnClickListener(this);

        tvLaboratory = (TextView) findViewById(R.id.tv_laboratory);
        tvLaboratory.setOnClickListener(this);

        onHotLayout = (LinearLayout) findViewById(R.id.on_hot_layout);//我要上热门
        tvPlayDream = (TextView) findViewById(R.id.tv_play_dream);//带你玩转遇梦
        onHotLayout.setOnClickListener(this);
        tvPlayDream.setOnClickListener(this);

        cbFlowSaveMode = (CheckBox) findViewById(R.id.cb_flow_save_mode);

        tvGeneralSetting = (TextView) findViewById(R.id.tv_general_setting);
        tvGeneralSetting.setOnClickListener(this);

        cbHuanyingye = (CheckBox) findViewById(R.id.cb_huanyingye);
        cbMusicLeagueAutoplay = (CheckBox) findViewById(R.id.cb_music_league_autoplay);
        cbSoundEffect = (CheckBox) findViewById(R.id.cb_sound_effect);

        tvAccountBindSecurity = (TextView) findViewById(R.id.tv_account_bind_security);
        tvClearCache = (TextView) findViewById(R.id.tv_clear_cache);
        tvFanheadlinesRecommendations = (TextView) findViewById(R.id.tv_fanheadlines_recommendations);
        tvMengManagementInstituteContribution = (TextView) findViewById(R.id.tv_meng_management_institute_contribution);
        tvAboutHelp = (TextView) findViewById(R.id.tv_about_help);
        tvBigHug = (TextView) findViewById(R.id.tv_big_hug);
        tvCloseRendara = (TextView) findViewById(R.id.tv_close_rendara);
        tvOutLogin = (TextView) findViewById(R.id.tv_out_login);
        tvAccountBindSecurity.setOnClickListener(this);
        tvClearCache.setOnClickListener(this);
        tvFanheadlinesRecommendations.setOnClickListener(this);
        tvMengManagementInstituteContribution.setOnClickListener(this);
        tvAboutHelp.setOnClickListener(this);
        tvBigHug.setOnClickListener(this);
        tvCloseRendara.setOnClickListener(this);
        tvOutLogin.setOnClickListener(this);
        // These two rows stay registered with onClick while hidden, so making them visible again
        // re-enables their switch cases unchanged.
        tvAccountBindSecurity.setVisibility(View.GONE);
        tvBigHug.setVisibility(View.GONE);

        // The dialog starts with empty content because each onClick case sets its own text. The
        // title is hidden, and both buttons get the same color.
        cancelOkDialog = new PromptCancelOkDialog(this, "");
        cancelOkDialog.setVisibilityTitle();
        cancelOkDialog.setColorOk(getResources().getColor(R.color.color_E12244));
        cancelOkDialog.setColorCanel(getResources().getColor(R.color.color_E12244));


        // Each toggle listener stores the new checked state under its own key. For example,
        // unchecking the welcome-page box stores false under "AddLaunch".
        cbHuanyingye.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    SpUtils.setBoolean(SettingActivity.this, "AddLaunch", true);
                } else {
                    SpUtils.setBoolean(SettingActivity.this, "AddLaunch", false);
                }
            }
        });

        cbMusicLeagueAutoplay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    SpUtils.setBoolean(SettingActivity.this, "MusicLeagueAutoplay", true);
                } else {
                    SpUtils.setBoolean(SettingActivity.this, "MusicLeagueAutoplay", false);
                }
            }
        });
        cbSoundEffect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    SpUtils.setBoolean(SettingActivity.this, "MusicSoundEffect", true);
                } else {
                    SpUtils.setBoolean(SettingActivity.this, "MusicSoundEffect", false);
                }
            }
        });
        cbFlowSaveMode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    SpUtils.setBoolean(SettingActivity.this, "FlowSaveMode", true);
                } else {
                    SpUtils.setBoolean(SettingActivity.this, "FlowSaveMode", false);
                }
            }
        });
        tvRzhu = (TextView) findViewById(R.id.tv_rzhu);
        tvGuofen = (TextView) findViewById(R.id.tv_guofen);
        tvHanmai = (TextView) findViewById(R.id.tv_hanmai);
        tv_music_center = (TextView) findViewById(R.id.tv_music_center);

        tvRzhu.setOnClickListener(this);
        tvGuofen.setOnClickListener(this);
        tvHanmai.setOnClickListener(this);
        tv_music_center.setOnClickListener(this);

        // Restoring happens after the listeners are attached, so setChecked(true) fires
        // onCheckedChanged and writes the same true value back. A stored false applies nothing,
        // leaving whatever checked state the layout gives the box.
        if (SpUtils.getBoolean(this, "AddLaunch", false)) {
            cbHuanyingye.setChecked(true);
        }
        if (SpUtils.getBoolean(this, "MusicLeagueAutoplay", false)) {
            cbMusicLeagueAutoplay.setChecked(true);
        }
        // Unlike the other keys, this default is true. On first open with no stored value, the box
        // is checked, and its listener then saves true under "MusicSoundEffect", so the key exists
        // from then on.
        if (SpUtils.getBoolean(this, "MusicSoundEffect", true)) {
            cbSoundEffect.setChecked(true);
        }
        if (SpUtils.getBoolean(this, "FlowSaveMode", false)) {
            cbFlowSaveMode.setChecked(true);
        }
    }

    private void initTitle() {
        // The left button loses its text and shows a menu icon; the right title button loses its
        // text and shows a play icon.
        setTitle("设置");
        showLeft(true);
        addLeftTitleBack();
        showTitleRight(true);
        mLeftButton.setText("");
        mLeftButton.setBackgroundResource(R.drawable.icon_home_menu);
        mTitleRightButton.setText("");
        mTitleRightButton.setBackgroundResource(R.drawable.icon_home_play);
        mTitleRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The play screen opens only when Global's media player exists and is playing. A
                // stopped or absent player only produces a toast.
                if (Global.getMediaPlayer() != null && Global.getMediaPlayer().isPlaying()) {
                    Intent it = new Intent();
                    it.putExtra("isHomePlay", true);
                    it.setClass(SettingActivity.this, PlaySongActivity.class);
                    startActivity(it);
                } else {
                    ToastUtil.shortShow(SettingActivity.this, "当前暂无正在播放的歌曲");
                }
            }
        });
        // This button is hidden but still fully wired. If shown, it sends a logged-out user, where
        // "isLogin" is missing or false, to login, and otherwise to the publish screen.
        mRightButton.setVisibility(View.GONE);
        mRightButton.setText("");
        mRightButton.setBackgroundResource(R.drawable.icon_home_issue);
        mRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!SpUtils.getBoolean(SettingActivity.this, "isLogin", false)) {
                    IntentManager.loginActivity(SettingActivity.this, new Intent());
                } else {
                    IntentManager.publishWorksActivity(SettingActivity.this, new Intent());
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // One Intent is built per click. Cases that need extras fill it before handing it to
        // IntentManager, while the music-center and login branches pass a fresh Intent instead.
        Intent it = new Intent();
        switch (v.getId()) {
            case R.id.tv_big_hug:// 给遇梦一个大大拥抱
                ToastUtil.shortShow(SettingActivity.this, "给遇梦一个大大的拥抱");
                break;
            case R.id.tv_account_bind_security:// 账号绑定与安全
                IntentManager.accountBindSecurityActivity(SettingActivity.this, it);
                break;
            case R.id.tv_clear_cache:// 清理缓存
                ToastUtil.shortShow(SettingActivity.this, "已清理缓存");
                break;
            case R.id.tv_general_setting:// 通用设置
                IntentManager.generalSettingActivity(SettingActivity.this, it);
                break;
            case R.id.on_hot_layout:// 我要上热门
                // Each web-page row sends a "title" and a "web_url" extra to the same common web
                // view screen; only the values differ between cases.
                it.putExtra("title", "我要上热门");
                it.putExtra("web_url", "http://www.music-club.example/pages/remen.html");
                IntentManager.commonWebViewActivity(SettingActivity.this, it);
                break;
            case R.id.tv_music_center:
                // From API 23 storage access needs a runtime grant. Only READ_EXTERNAL_STORAGE is
                // checked, but the request asks for both entries of PERMISSIONS_STORAGE with
                // request code 1. On a tap that triggers the request, the music center is not
                // opened.
                if (Build.VERSION.SDK_INT >= 23) {
                    if (ContextCompat.checkSelfPermission(SettingActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, 1);
                    } else {
                        IntentManager.musicCenterActivity(SettingActivity.this, new Intent());
                    }
                } else {
                    IntentManager.musicCenterActivity(SettingActivity.this, new Intent());
                }
                break;
            case R.id.tv_fanheadlines_recommendations:// 头条推荐
                IntentManager.fanheadlinesRecommendationsAct(SettingActivity.this, it);
                break;
            case R.id.tv_meng_management_institute_contribution:// 遇梦音乐俱乐部
                it.putExtra("title", "遇梦音乐俱乐部");
                it.putExtra("web_url", "http://www.music-club.example/pages/gly.html");
                IntentManager.commonWebViewActivity(SettingActivity.this, it);
                break;
            case R.id.tv_zhanghaoanquan:
                // This is the same login gate as the hidden title button: without "isLogin" set to
                // true, the user goes to login rather than account security.
                if (!SpUtils.getBoolean(SettingActivity.this, "isLogin", false)) {
                    IntentManager.loginActivity(SettingActivity.this, new Intent());
                } else {
                    IntentManager.accountSecurityActivity(SettingActivity.this, it);
                }
                break;
            case R.id.tv_laboratory:// 实验室
                IntentManager.laboratoryActivity(SettingActivity.this, it);
                break;
            case R.id.tv_about_help:
                IntentManager.newAboutHelpActivity(SettingActivity.this, it);
                break;
            case R.id.tv_rzhu:// 音乐社团家族公司入驻
                it.putExtra("title", "音乐社团家族公司入驻");
                it.putExtra("web_url", "http://www.music-club.example/pages/ruzhu.html");
                IntentManager.commonWebViewActivity(SettingActivity.this, it);
                break;
            case R.id.tv_guofen:// 遇梦国风联盟
                it.putExtra("title", "遇梦国风联盟");
                it.putExtra("web_url", "http://www.music-club.example/pages/gflm.html");
                IntentManager.commonWebViewActivity(SettingActivity.this, it);
                break;
            case R.id.tv_hanmai:// 遇梦喊麦联盟
                it.putExtra("title", "遇梦喊麦联盟");
                it.putExtra("web_url", "http://www.music-club.example/pages/hmlm.html");
                IntentManager.commonWebViewActivity(SettingActivity.this, it);
                break;

            case R.id.tv_play_dream:
                it.putExtra("title", "带你玩转遇梦");
                it.putExtra("web_url", "http://www.music-club.example/pages/xueyuan.html");
                IntentManager.commonWebViewActivity(SettingActivity.this, it);
                break;
            case R.id.tv_close_rendara:
                // The "是的" label goes on the setCanel button, which performs the shutdown, while
                // the setOk button labelled "点错了" only dismisses. Shutdown finishes all activities
                // held by ActivityCollector, then this one, and ends the process with
                // System.exit(0).
                cancelOkDialog.setContent("是否需要彻底关闭遇梦");
                cancelOkDialog.setCanel("是的", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityCollector.finishAll();
                        SettingActivity.this.finish();
                        cancelOkDialog.dismiss();
                        // Global.player is stopped, released and cleared only if it is currently
                        // playing. A paused player skips this block before the process exits.
                        if (Global.player != null && Global.player.isPlaying()) {
                            Global.player.stop();
                            Global.player.release();
                            Global.player = null;
                        }
                        System.exit(0);
                    }
                });
                cancelOkDialog.setOk("点错了", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancelOkDialog.dismiss();
                    }
                });
                cancelOkDialog.show();
                break;
            case R.id.tv_out_login:
                // Logout removes "user" and "isLogin". Later reads of "isLogin" fall back to
                // false, so the account-security row and the publish button both route to login.
                cancelOkDialog.setContent("是否需要退出当前账号");
                cancelOkDialog.setCanel("是的", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SpUtils.remove(SettingActivity.this, "user");
                        SpUtils.remove(SettingActivity.this, "isLogin");
                        SettingActivity.this.finish();
                        cancelOkDialog.dismiss();
                    }
                });
                cancelOkDialog.setOk("点错了", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancelOkDialog.dismiss();
                    }
                });
                cancelOkDialog.show();
                break;
        }
    }

    /**
     * These are the two storage permissions requested together under request code 1 by the
     * music-center row. The array is static, so every instance of this screen shares it.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
}
