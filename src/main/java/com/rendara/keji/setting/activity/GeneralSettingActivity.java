/*
 * Lets the user switch four on/off settings and clear the app cache, with a title bar that leads
 * to the player or, for a logged-in user, to publishing. init_View ties each check box to its own
 * SpUtils key, so every toggle is written back as it changes. It then restores the saved values,
 * but only after the listeners are attached. initTitle styles the title bar buttons inherited from
 * the base class, and onClick handles the two tappable rows. onCreate calls init_View before
 * initTitle, and both run after super.onCreate.
 */
package com.rendara.keji.setting.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.rendara.R;
import com.rendara.keji.base.view.TitleBarActivity;
import com.rendara.keji.dialog.PromptCancelOkDialog;
import com.rendara.keji.globalConstant.Global;
import com.rendara.keji.manager.IntentManager;
import com.rendara.keji.playSong.PlaySongActivity;
import com.rendara.keji.util.CleanDataUtils;
import com.rendara.keji.util.SpUtils;
import com.rendara.keji.util.ToastUtil;

public class GeneralSettingActivity extends TitleBarActivity implements  View.OnClickListener{

    /**
     * Overrides the base class hook with this screen's layout resource id.
     */
    @Override
    protected int setContentView() {
        return R.layout.activity_general_setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init_View();
        initTitle();
    }

    /**
     * Views looked up once in init_View and kept as fields for the life of the activity.
     */
    TextView tvAccountBindSecurity;
    CheckBox cbHuanyingye,cbMusicLeagueAutoplay,cbSoundEffect,cbFlowSaveMode;
    TextView tvClearCache;
    private void init_View() {
        cbFlowSaveMode = findViewById(R.id.cb_flow_save_mode);
        cbHuanyingye = findViewById(R.id.cb_huanyingye);
        cbMusicLeagueAutoplay = findViewById(R.id.cb_music_league_autoplay);
        cbSoundEffect = findViewById(R.id.cb_sound_effect);
        tvAccountBindSecurity = (TextView) findViewById(R.id.tv_account_bind_security);
        tvClearCache = findViewById(R.id.tv_clear_cache);

        tvAccountBindSecurity.setOnClickListener(this);
        tvClearCache.setOnClickListener(this);

        // The account row is hidden right after its click listener is attached, so while it stays
        // GONE it cannot be tapped.
        tvAccountBindSecurity.setVisibility(View.GONE);

        cancelOkDialog = new PromptCancelOkDialog(this,"");
        cancelOkDialog.setVisibilityTitle();
        cancelOkDialog.setColorOk(getResources().getColor(R.color.color_E12244));
        cancelOkDialog.setColorCanel(getResources().getColor(R.color.color_E12244));

        // Each toggle listener writes the new state straight to its own key (AddLaunch,
        // MusicLeagueAutoplay, MusicSoundEffect, FlowSaveMode), so a change is stored at once
        // rather than when the screen closes.
        cbHuanyingye.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    SpUtils.setBoolean(GeneralSettingActivity.this, "AddLaunch", true);
                }else {
                    SpUtils.setBoolean(GeneralSettingActivity.this, "AddLaunch", false);
                }
            }
        });

        cbMusicLeagueAutoplay.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    SpUtils.setBoolean(GeneralSettingActivity.this, "MusicLeagueAutoplay", true);
                }else {
                    SpUtils.setBoolean(GeneralSettingActivity.this, "MusicLeagueAutoplay", false);
                }
            }
        });

        cbSoundEffect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    SpUtils.setBoolean(GeneralSettingActivity.this, "MusicSoundEffect", true);
                }else {
                    SpUtils.setBoolean(GeneralSettingActivity.this, "MusicSoundEffect", false);
                }
            }
        });

        cbFlowSaveMode.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){
                    SpUtils.setBoolean(GeneralSettingActivity.this, "FlowSaveMode", true);
                }else {
                    SpUtils.setBoolean(GeneralSettingActivity.this, "FlowSaveMode", false);
                }
            }
        });


        // Restoring runs after the listeners are set, so each setChecked(true) also fires its
        // listener and writes true back under the same key. Only true is pushed here, so a box
        // whose stored value is false keeps the checked state given by the layout.
        // MusicSoundEffect defaults to true: on a first run with nothing stored, that box is
        // checked and true is written for it.
        if (SpUtils.getBoolean(this, "AddLaunch", false)){
            cbHuanyingye.setChecked(true);
        }
        if (SpUtils.getBoolean(this, "MusicLeagueAutoplay", false)){
            cbMusicLeagueAutoplay.setChecked(true);
        }
        if (SpUtils.getBoolean(this, "MusicSoundEffect", true)){
            cbSoundEffect.setChecked(true);
        }
        if (SpUtils.getBoolean(this, "FlowSaveMode", false)){
            cbFlowSaveMode.setChecked(true);
        }
    }

    private void initTitle() {
        // Configures the title bar buttons inherited from TitleBarActivity; each button's text is
        // cleared so only its icon background shows.
        setTitle("通用开关");
        showLeft(true);
        addLeftTitleBack();
        showTitleRight(true);
        mLeftButton.setText("");
        mLeftButton.setBackgroundResource(R.drawable.icon_back);
        mTitleRightButton.setText("");
        mTitleRightButton.setBackgroundResource(R.drawable.icon_home_play);
        // The play button opens PlaySongActivity with isHomePlay set to true only when the global
        // media player exists and is playing. A null player, or one that is not playing, shows a
        // toast instead.
        mTitleRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳转到播放界面
                if (Global.getMediaPlayer() != null && Global.getMediaPlayer().isPlaying()) {
                    Intent intent = new Intent();
                    intent.putExtra("isHomePlay",true);
                    intent.setClass(GeneralSettingActivity.this, PlaySongActivity.class);
                    startActivity(intent);
                }else {
                    ToastUtil.shortShow(GeneralSettingActivity.this,"当前暂无正在播放的歌曲");
                }

            }
        });

        // This button is hidden but still has a listener. A tap would send a user whose isLogin
        // flag is false, which is also the default when the flag is unset, to login, and anyone
        // else to the publish screen.
        mRightButton.setVisibility(View.GONE);
        mRightButton.setText("");
        mRightButton.setBackgroundResource(R.drawable.icon_home_issue);
        mRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!SpUtils.getBoolean(GeneralSettingActivity.this, "isLogin", false)) {
                    IntentManager.loginActivity(GeneralSettingActivity.this, new Intent());
                    return;
                }
                //跳转到发布界面
                IntentManager.publishWorksActivity(GeneralSettingActivity.this, new Intent());
            }
        });
    }

    private PromptCancelOkDialog cancelOkDialog;
    @Override
    public void onClick(View view) {
        // A new Intent is made for each click; only the account case passes it on.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.tv_account_bind_security:
                IntentManager.accountBindSecurityActivity(this, intent);
                break;
            case R.id.tv_clear_cache:
                //清除缓存
                try {
                    // An empty cache is judged by exact text: only the string "0.00K" stops early
                    // with a no-cache toast. Any other result, for example "1.25M", shows the
                    // cleared toast and then calls clearAllCache. An exception from sizing or
                    // clearing is caught and printed, so the screen stays open.
                    String totalCacheSize = CleanDataUtils.getTotalCacheSize(this);
                        if("0.00K".equals(totalCacheSize)){
                            ToastUtil.shortShow(this, "暂无缓存可清除！");
                            return;
                        }
                        ToastUtil.shortShow(this, "已清理缓存");
                        CleanDataUtils.clearAllCache(this);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
        }
    }
}
