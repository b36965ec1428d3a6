/*
 * Hosts the music league screen. It requests the contest categories, keeps those flagged visible,
 * and shows one OriginalFragment per category in swipeable tabs. The title bar offers a rules
 * prompt, a shortcut to the song currently playing, and a publish dialog whose button clicks come
 * back to this activity through onClick. Each publishing route (export, local upload, external
 * link) is gated by a stored flag. Without the flag, setDailog asks for a code,
 * verifyInvitationCode checks it on the server, and on success the flag is stored and the chosen
 * action is replayed through verifyType.
 */
package com.rendara.keji.musicleague;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.rendara.R;
import com.rendara.keji.base.util.ActivityCollector;
import com.rendara.keji.base.util.BaseStatusBarUtil;
import com.rendara.keji.bean.CommonBean;
import com.rendara.keji.customView.ViewPagerSlide;
import com.rendara.keji.dialog.LoadingDialog;
import com.rendara.keji.dialog.LoginVerifyEditDialog;
import com.rendara.keji.dialog.PromptCancelOkDialog;
import com.rendara.keji.globalConstant.Global;
import com.rendara.keji.globalConstant.UrlConstants;
import com.rendara.keji.home.adapter.HomeFragmentPagerAdapter;
import com.rendara.keji.home.util.ImageAnimationUtil;
import com.rendara.keji.httputil.HttpUtil;
import com.rendara.keji.manager.IntentManager;
import com.rendara.keji.musicleague.bean.MusicLeagueTypeBean;
import com.rendara.keji.musicleague.fragment.OriginalFragment;
import com.rendara.keji.musicleague.util.SoundPoolUtils;
import com.rendara.keji.playSong.PlaySongActivity;
import com.rendara.keji.publishWorks.dialog.NewPublishWorksDialog;
import com.rendara.keji.sharedPreference.SharedPreferenceUtil;
import com.rendara.keji.util.SpUtils;
import com.rendara.keji.util.TabLayoutUtil;
import com.rendara.keji.util.ToastUtil;
import com.rendara.keji.util.json.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 音乐联盟
 */
public class MusicLeagueActivity extends AppCompatActivity implements View.OnClickListener {
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.vp_content)
    ViewPagerSlide vpContent;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_main_right_menu)
    TextView tvMainRightMenu;
    @BindView(R.id.tv_main_right_play)
    TextView tvMainRightPlay;
    @BindView(R.id.tv_main_right_issue)
    TextView tvMainRightIssue;
    /**
     * Holds tab titles and fragments in matching order; only setInitData fills it.
     */
    private HomeFragmentPagerAdapter adapter;
    /**
     * Created once in initData; its buttons report to this activity's onClick.
     */
    private NewPublishWorksDialog publishWorksDialog;
    private LoginVerifyEditDialog verifyEditDialog;
    /**
     * Rules prompt with its cancel button hidden, so it offers only an OK button that dismisses
     * it.
     */
    private PromptCancelOkDialog dialog;
    /**
     * Which publish action to resume after a code is accepted: 1 export, 2 local upload, 3 link.
     * onClick writes it just before each setDailog call, and the verification callback reads it.
     */
    private int verifyType = 1;
    /**
     * Both storage permissions are requested together, although only the write permission is
     * checked before requesting.
     */
    private static String[] PERMISSIONS_STORAGE = {
            "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window feature requests once
        // content has been set.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_music_league);
        // Binding must follow setContentView so the annotated views exist. initData runs after it
        // because setInitData uses the bound pager and tab layout.
        ButterKnife.bind(this);
        BaseStatusBarUtil.setBaseBar(this);
        ActivityCollector.addActivity(this);
        initData();
    }

    private void initData() {
        // The category request is sent before the adapter is created, so setInitData relies on the
        // adapter being non-null by the time the response is handled.
        getRequestTypeData();
        adapter = new HomeFragmentPagerAdapter(getSupportFragmentManager());
        publishWorksDialog = new NewPublishWorksDialog(this);
        publishWorksDialog.setClickListener(this);
        dialog = new PromptCancelOkDialog(this, "领奖和历史赛事记录请看微信公众号：爱星乐");
        dialog.setVisibilityCancal(View.GONE);
        dialog.setContentColor(getResources().getColor(R.color.color_E12244));
        dialog.setOk("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 发布口令校验对话框
     */
    public void setDailog() {
        //弹出对话框
        verifyEditDialog = new LoginVerifyEditDialog(this);
        // A fresh dialog is built on every call and replaces the field, so the callbacks below
        // always act on the dialog that was just shown.
        verifyEditDialog.setTitle("星乐汇聚了全国各地的优秀音乐人\n只有通过邀请才能使用\n目前在星乐发布一首原创歌曲最低收入为2000元；有着全世界最高的音乐人收入，打破酷枸罔易云垄断定价权！");
        verifyEditDialog.setHintEditText("输入每日口令");
        // The cancel path copies a string resource to the clipboard. It then turns the same dialog
        // into a notice by changing the title, hiding the cancel button and centring the dialog.
        verifyEditDialog.setCanel("没有口令", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //复制
                ClipboardManager cm = (ClipboardManager) getSystemService(getApplicationContext().CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里
                ClipData mClipData = ClipData.newPlainText("Label", getResources().getString(R.string.qq_179312179));
                cm.setPrimaryClip(mClipData);
                ToastUtil.longShow(MusicLeagueActivity.this, "已复制QQ群号");
                verifyEditDialog.setTitle("已复制QQ群号\n群里问下就有回你\n里面都是音乐人");
                verifyEditDialog.setCanel();//取消 ，gone状态
                verifyEditDialog.setCenterLocation();
            }
        });
        verifyEditDialog.setOk(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank input stops here with a toast. Otherwise the text goes to the server
                // check, whose onSuccess callback also dismisses this dialog.
                if (TextUtils.isEmpty(verifyEditDialog.getEdtContent())) {
                    ToastUtil.shortShow(MusicLeagueActivity.this, "请输入发布口令");
                    return;
                }
                verifyInvitationCode(verifyEditDialog.getEdtContent());
            }
        });
        verifyEditDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //播放动画
        if (tvMainRightPlay != null) {
            // Restarts the title-bar play animation on every resume; the null check covers the
            // case where the view was not bound.
            ImageAnimationUtil.animationTextView(this, tvMainRightPlay);
        }
    }

    @OnClick({R.id.tv_rule, R.id.tv_main_right_menu, R.id.tv_main_right_play, R.id.tv_main_right_issue})
    public void onViewClicked(View view) {
        // One Intent is created up front, but only the play and publish branches use it.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.tv_rule://规则
                if (dialog != null) {
                    dialog.show();
                }
                break;
            case R.id.tv_main_right_menu:
                finish();
                break;
            case R.id.tv_main_right_play: //点击打开后台所在音符页面
                // The playing screen opens, with isHomePlay set to true, only when the global
                // player exists and is currently playing; otherwise a toast is shown.
                if (Global.getMediaPlayer() != null && Global.getMediaPlayer().isPlaying()) {
                    intent.putExtra("isHomePlay", true);
                    intent.setClass(this, PlaySongActivity.class);
                    startActivity(intent);
                } else {
                    ToastUtil.shortShow(this, "当前暂无正在播放的歌曲");
                }
                break;
            case R.id.tv_main_right_issue://发布歌曲
                // Login state comes from SpUtils key isLogin with a default of false, so a missing
                // value sends the user to the login screen instead of the publish dialog.
                if (!SpUtils.getBoolean(this, "isLogin", false)) {
                    IntentManager.loginActivity(this, intent);
                } else {
                    if (publishWorksDialog != null) {
                        publishWorksDialog.show();
                    }
                }
                break;
        }
    }

    /**
     * 获取类型的请求
     */
    private void getRequestTypeData() {
        // The category request carries no parameters.
        Map<String, Object> map = new HashMap<>();

        HttpUtil.post(this, UrlConstants.getContestClassificationUrl, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                MusicLeagueTypeBean bean = JsonUtil.getEntry(result.toString(), MusicLeagueTypeBean.class);
                // Only code 200 builds the tabs; any other code shows msg as a toast and leaves
                // the pager without pages.
                if (bean.code == 200) {
                    setInitData(bean.data);
                } else {
                    ToastUtil.shortShow(MusicLeagueActivity.this, bean.msg + "");
                }
                System.out.println("类型数据" + result.toString());
            }

            // Failures are ignored, so the screen stays without tabs.
            @Override
            public void onError(Exception e, String json) {

            }
        });
    }

    private void setInitData(List<MusicLeagueTypeBean.DataBean> mlist) {
        // Null or empty input does nothing.
        if (mlist != null && mlist.size() != 0) {
            List<MusicLeagueTypeBean.DataBean> mdata = new ArrayList<>();
            //控制是否显示
            for (int i = 0; i < mlist.size(); i++) {
                // Only categories whose isShow equals 1 become tabs; any other value hides that
                // category.
                if (mlist.get(i).isShow == 1) {
                    mdata.add(mlist.get(i));
                }
            }

            if (mdata.size() != 0) {
                for (int i = 0; i < mdata.size(); i++) {
                    // Titles and fragments are added in pairs inside the same loop, so tab i and
                    // page i always describe the same category. Each fragment receives that
                    // category's id and introduction.
                    adapter.addTitle(mdata.get(i).name);
                    adapter.add(OriginalFragment.newInstance(mdata.get(i).id, mdata.get(i).introduction));
                }
                // The adapter is attached only after every page has been added; setupWithViewPager
                // then creates one tab per page.
                vpContent.setAdapter(adapter);
                vpContent.setOffscreenPageLimit(0);
                // Give the TabLayout the ViewPager
                tabLayout.setupWithViewPager(vpContent);
                //滑动模式
                tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
                TabLayoutUtil.setTabLayoutWith(tabLayout, 5);
                //设置默认显示
                if (3 < mdata.size()) {
                    // Reached only when there are more than three visible categories. With 5, the
                    // fourth tab (index 3) opens first; with 3, the pager stays on index 0.
                    vpContent.setCurrentItem(3);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // After the superclass teardown, also releases the sound pool instance held by
        // SoundPoolUtils.
        super.onDestroy();
        // 释放音效池
        SoundPoolUtils.getInstance(MusicLeagueActivity.this).release();
    }

    @Override
    public void onClick(View view) {
        // Each publish option runs directly once isPublishCommand is stored as true. Otherwise it
        // records its action number in verifyType and asks for a code first.
        switch (view.getId()) {
            case R.id.tv_export_song://导出歌曲
                if (SharedPreferenceUtil.getInstance(this).getBoolean("isPublishCommand", false)) {
                    exportSong();
                } else {
                    verifyType = 1;
                    setDailog();
                }
                break;
            case R.id.tv_publish_phone://发布手机上
                //口令
                if (SharedPreferenceUtil.getInstance(this).getBoolean("isPublishCommand", false)) {
                    publishPhone();
                } else {
                    verifyType = 2;
                    setDailog();
                }
                break;
            case R.id.tv_link://链接
                //口令
                if (SharedPreferenceUtil.getInstance(this).getBoolean("isPublishCommand", false)) {
                    setLink();
                } else {
                    verifyType = 3;
                    setDailog();
                }
                break;
            case R.id.btn_cancel://取消
                if (publishWorksDialog != null) {
                    publishWorksDialog.dismiss();
                }
                break;
        }
    }

    /**
     * 导出歌曲
     */
    private void exportSong() {
        // The publish dialog closes first in every path, including when this runs after a code is
        // verified.
        if (publishWorksDialog != null) {
            publishWorksDialog.dismiss();
        }
        // Runtime permission checks apply only from Android 6.0 (API 23) on; older versions open
        // the export screen directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int REQUEST_EXTERNAL_STORAGE = 1;
            //检测是否有写的权限
            int permission = ContextCompat.checkSelfPermission(MusicLeagueActivity.this,
                    "android.permission.WRITE_EXTERNAL_STORAGE");
            // When write access is missing, both storage permissions are requested with request
            // code 1, and this call opens no screen.
            if (permission != PackageManager.PERMISSION_GRANTED) {
                // 没有写的权限，去申请写的权限，会弹出对话框
                ActivityCompat.requestPermissions(MusicLeagueActivity.this, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);

            } else {
                IntentManager.newExportPeopleSingActivity(this, new Intent());
            }
        } else {
            IntentManager.newExportPeopleSingActivity(this, new Intent());
        }
    }

    /**
     * 上传手机里面的
     */
    private void publishPhone() {
        if (publishWorksDialog != null) {
            publishWorksDialog.dismiss();
        }
        // Same permission flow as exportSong, but it opens the local music upload screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int REQUEST_EXTERNAL_STORAGE = 1;
            //检测是否有写的权限
            int permission = ContextCompat.checkSelfPermission(MusicLeagueActivity.this,
                    "android.permission.WRITE_EXTERNAL_STORAGE");
            if (permission != PackageManager.PERMISSION_GRANTED) {
                // 没有写的权限，去申请写的权限，会弹出对话框
                ActivityCompat.requestPermissions(MusicLeagueActivity.this, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);

            } else {
                IntentManager.newPublishLocalMusicActivity(this, new Intent());
            }
        } else {
            IntentManager.newPublishLocalMusicActivity(this, new Intent());
        }
    }

    /**
     * 链接
     */
    private void setLink() {
        if (publishWorksDialog != null) {
            publishWorksDialog.dismiss();
        }
        // Opens a fixed web address with ACTION_VIEW, leaving the choice of app to the system.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("http://www.musicsite.example"));
        startActivity(intent);
    }

    /**
     * 校验发布口令
     *
     * @param Code
     */
    private void verifyInvitationCode(String Code) {
        // This local LoadingDialog shadows the rules-prompt field named dialog for the rest of the
        // method and inside its callbacks.
        final LoadingDialog dialog = new LoadingDialog(this);
        dialog.setTvLoadDialog("正在校验");
        dialog.showDialog();
        Map<String, Object> map = new HashMap<>();
        // The entered text is sent under the Code key.
        map.put("Code", Code);
        HttpUtil.post(this, UrlConstants.VerifyReleaseCodeUrl, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                // Both dialogs close before the result is parsed. A rejected code therefore leaves
                // only a toast, and the user must pick a publish option again to retry.
                if (dialog != null) {
                    dialog.dismissDialog();
                }
                if (verifyEditDialog != null) {
                    verifyEditDialog.dismiss();
                }
                CommonBean bean = JsonUtil.getEntry(result.toString(), CommonBean.class);
                // Success stores isPublishCommand, so later publish clicks skip the code prompt,
                // then resumes the action recorded in verifyType. Values outside 1 to 3 do
                // nothing.
                if (bean.code == 200) {
                    //保存状态
                    SharedPreferenceUtil.getInstance(MusicLeagueActivity.this).setBoolean("isPublishCommand", true);
                    if (verifyType == 1) {
                        exportSong();
                    } else if (verifyType == 2) {
                        publishPhone();
                    } else if (verifyType == 3) {
                        setLink();
                    }
                } else {
                    ToastUtil.shortShow(MusicLeagueActivity.this, bean.msg + "");
                }
            }

            @Override
            public void onError(Exception e, String json) {
                // On failure only the loading dialog closes; the code dialog stays open for
                // another attempt.
                if (dialog != null) {
                    dialog.dismissDialog();
                }
            }
        });
    }
}
