/*
 * Hosts a two-tab list of music certification entries and the header actions around it: close,
 * open the player, and the musician center. On creation it sends two background requests, one for
 * contest types and one for the user's authentication status. The status reply fills the shared
 * certification flag and info object, which the musician-center click reads later. Users without
 * that status get a passphrase dialog whose code is checked by a third request. The activity also
 * listens to the publish dialog's buttons and checks storage permission before opening the publish
 * or export screens.
 */
package com.rendara.keji.musicCertification;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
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
import com.rendara.keji.globalConstant.Global;
import com.rendara.keji.globalConstant.UrlConstants;
import com.rendara.keji.home.adapter.HomeFragmentPagerAdapter;
import com.rendara.keji.home.util.ImageAnimationUtil;
import com.rendara.keji.login.LoginBean;
import com.rendara.keji.manager.IntentManager;
import com.rendara.keji.musicCertification.bean.AuthenticationInfoBean;
import com.rendara.keji.musicCertification.fragment.MusicCertificationFragment;
import com.rendara.keji.musicleague.bean.MusicLeagueTypeBean;
import com.rendara.keji.musicleague.util.SoundPoolUtils;
import com.rendara.keji.playSong.PlaySongActivity;
import com.rendara.keji.publishWorks.dialog.NewPublishWorksDialog;
import com.rendara.keji.sharedPreference.SharedPreferenceUtil;
import com.rendara.keji.util.SpUtils;
import com.rendara.keji.util.TabLayoutUtil;
import com.rendara.keji.util.ToastUtil;
import com.rendara.keji.util.json.JsonUtil;
import com.rendara.keji.utilHttp.HttpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the click listener for the publish dialog's buttons; header taps are routed through the
 * annotated handler instead.
 */
public class MusicCertificationListActivity extends AppCompatActivity implements View.OnClickListener {
    @BindView(R.id.vp_content)
    ViewPagerSlide vpContent;
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;
    @BindView(R.id.tv_main_right_menu)
    TextView tvMainRightMenu;
    @BindView(R.id.tv_main_right_issue)
    TextView tvMainRightIssue;
    @BindView(R.id.tv_main_right_play)
    TextView tvMainRightPlay;
    @BindView(R.id.tv_music_center)
    TextView tvMusicCenter;

    /**
     * Holds the tab titles and fragments in matching order; a title's index selects the fragment
     * at the same index.
     */
    private HomeFragmentPagerAdapter adapter;
    private NewPublishWorksDialog publishWorksDialog;
    /**
     * Rebuilt on every call to setDailog, so each open starts with the initial title and an empty
     * input.
     */
    private LoginVerifyEditDialog verifyEditRenZhengDialog;
    /**
     * Stays false until the authentication reply arrives, so a musician-center tap before then
     * opens the passphrase dialog.
     */
    private boolean isCertified = false;//是否已经认证
    /**
     * Last parsed authentication reply; its data.flag picks the musician-center destination.
     */
    private AuthenticationInfoBean infoBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requesting the no-title feature has to come before setContentView, and the view binding
        // below needs the layout already inflated.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_music_certification_list);
        ButterKnife.bind(this);
        BaseStatusBarUtil.setBaseBar(this);
        ActivityCollector.addActivity(this);
        initData();
    }

    /**
     * Both network calls start here and answer later on their callbacks, so the tabs below are
     * built without waiting for them.
     */
    private void initData() {
        getRequestTypeData();//获取赛事类型
        adapter = new HomeFragmentPagerAdapter(getSupportFragmentManager());
        publishWorksDialog = new NewPublishWorksDialog(this);
        publishWorksDialog.setClickListener(this);
        getAuthenticationInfo();//获取是否认证
        tvMainRightIssue.setVisibility(View.GONE);
        // Titles and fragments pair by position: tab 0 "最新" shows newInstance(6) and tab 1 "排行"
        // shows newInstance(3).
        adapter.addTitle("最新");
        adapter.addTitle("排行");
        adapter.add(MusicCertificationFragment.newInstance(6));
        adapter.add(MusicCertificationFragment.newInstance(3));
        vpContent.setAdapter(adapter);
        vpContent.setOffscreenPageLimit(0);
        // The tab labels come from the adapter's titles, so the adapter must be set on the pager
        // before this call.
        tabLayout.setupWithViewPager(vpContent);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        TabLayoutUtil.setTabLayoutWith(tabLayout, 5.0F);
    }

    /**
     * Builds and shows the passphrase dialog that logged-in users without authentication data see
     * from the musician center.
     */
    public void setDailog() {
        verifyEditRenZhengDialog = new LoginVerifyEditDialog(this);
        verifyEditRenZhengDialog.setTitle("\u9047\u68a6\u6c47\u805a\u4e86\u5168\u56fd\u5404\u5730\u7684\u4f18\u79c0\u97f3\u4e50\u4eba\n\u53ea\u6709\u901a\u8fc7\u9080\u8bf7\u624d\u80fd\u4f7f\u7528\n\u76ee\u524d\u5728\u9047\u68a6\u53d1\u5e03\u4e00\u9996\u539f\u521b\u6b4c\u66f2\u6700\u4f4e\u6536\u5165\u4e3a2000\u5143\uff1b\u6709\u7740\u5168\u4e16\u754c\u6700\u9ad8\u7684\u97f3\u4e50\u4eba\u6536\u5165\uff0c\u6253\u7834\u9177\u67b8\u7f54\u6613\u4e91\u5784\u65ad\u5b9a\u4ef7\u6743\uff01");
        verifyEditRenZhengDialog.setHintEditText("输入每日口令");
        // The cancel action leaves the dialog open: it copies a string resource to the clipboard,
        // swaps the title, calls the no-argument setCanel and re-centres the dialog.
        verifyEditRenZhengDialog.setCanel("没有口令", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText("Label", getResources().getString(R.string.qq_179312179));
                cm.setPrimaryClip(mClipData);
                ToastUtil.longShow(MusicCertificationListActivity.this, "已复制QQ群号");
                verifyEditRenZhengDialog.setTitle("已复制QQ群号\n群里问下就有回你\n里面都是音乐人");
                verifyEditRenZhengDialog.setCanel();
                verifyEditRenZhengDialog.setCenterLocation();

            }
        });
        verifyEditRenZhengDialog.setOk(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isEmpty treats both null and a zero-length string as missing input, so no
                // request is sent for either.
                if (TextUtils.isEmpty(verifyEditRenZhengDialog.getEdtContent())) {
                    ToastUtil.shortShow(MusicCertificationListActivity.this, "请输入音乐人口令");
                } else {
                    verifyInvitationCode(verifyEditRenZhengDialog.getEdtContent());
                }

            }
        });
        verifyEditRenZhengDialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Guards against the bound view being absent before the play icon animation restarts on
        // each resume.
        if (tvMainRightPlay != null) {
            ImageAnimationUtil.animationTextView(this, tvMainRightPlay);
        }
    }

    @OnClick({R.id.tv_main_right_issue, R.id.tv_main_right_play, R.id.tv_main_right_menu, R.id.vg_music_center, R.id.tv_music_center})
    public void onViewClicked(View view) {
        // The intent's extras and target are filled only in the play case; the other cases ignore
        // it.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.tv_main_right_menu:
                finish();
                break;
            case R.id.tv_main_right_play://播放
                // The player screen opens only when the global media player exists and is playing;
                // a paused or absent player gives a toast.
                if (Global.getMediaPlayer() != null && Global.getMediaPlayer().isPlaying()) {//播放中
                    intent.putExtra("isHomePlay", true);//当前是否播放
                    intent.setClass(this, PlaySongActivity.class);
                    startActivity(intent);
                } else {
                    ToastUtil.shortShow(this, "当前暂无正在播放的歌曲");
                }
                break;
            case R.id.tv_main_right_issue://发布作品
                // Login state is read from the "isLogin" preference, defaulting to false, so a
                // missing key sends the user to login.
                if (!SpUtils.getBoolean(this, "isLogin", false)) {
                    IntentManager.loginActivity(this, new Intent());
                } else {
                    if (publishWorksDialog != null) {
                        publishWorksDialog.show();
                    }
                }

                break;
            case R.id.vg_music_center://音乐人中心
            case R.id.tv_music_center:
                if (!SpUtils.getBoolean(this, "isLogin", false)) {
                    IntentManager.loginActivity(this, new Intent());
                } else {
                    // Any 200 reply with data counts as certified. The flag then chooses the
                    // screen: 1 opens the in-progress screen, 2 the finished screen, and every
                    // other value opens nothing.
                    if (isCertified) {//已认证
                        if (infoBean != null && infoBean.data != null) {
                            if (infoBean.data.flag == 1) {// 认证中
                                IntentManager.musicCertificationGoing(this, new Intent());
                            } else if (infoBean.data.flag == 2) {
                                IntentManager.musicCertificationFinish(this, new Intent());
                            } else if (infoBean.data.flag == 3) {
                            }
                        }
                    } else {
                        setDailog();//每日口令
                    }
                }
                break;
        }
    }

    /**
     * Sends no request when no saved login user or extended user info exists, leaving the
     * certification flag false.
     */
    public void getAuthenticationInfo() {
        LoginBean.DataBean Loginbean = SpUtils.getLogin(this, "user");
        if (Loginbean != null && Loginbean.userInfoEx != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("UserId", Loginbean.userInfoEx.userId);
            // Uses the HttpUtil from the utilHttp package, while the other two requests use the
            // httputil package's class of the same name.
            HttpUtil.post(this, UrlConstants.GetAuthenticationInfoUrl, map, new HttpUtil.OnResultListener() {
                @Override
                public void onSuccess(String result) {
                    // Each successful reply replaces infoBean, but isCertified is only ever set to
                    // true here and never cleared.
                    infoBean = JsonUtil.getEntry(result.toString(), AuthenticationInfoBean.class);
                    if (infoBean.code == 200 && infoBean.data != null) {
                        isCertified = true;
                    }
                }

                @Override
                public void onError(Exception e, String error) {

                }
            });
        }
    }

    /**
     * Shows a loading dialog, then posts the entered code; both callbacks dismiss the loading
     * dialog so it cannot stay on screen.
     */
    private void verifyInvitationCode(final String Code) {
        final LoadingDialog dialog = new LoadingDialog(this);
        dialog.setTvLoadDialog("正在校验");
        dialog.showDialog();
        Map<String, Object> map = new HashMap<>();
        map.put("Code", Code);
        com.rendara.keji.httputil.HttpUtil.post(MusicCertificationListActivity.this, UrlConstants.VerifyReleaseCodeUrl, map, new com.rendara.keji.httputil.HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                if (dialog != null) {
                    dialog.dismissDialog();
                }
                if (verifyEditRenZhengDialog != null) {
                    // The passphrase dialog closes before the reply is parsed, so a rejected code
                    // shows only the server message toast.
                    verifyEditRenZhengDialog.dismiss();
                }
                CommonBean bean = JsonUtil.getEntry(result.toString(), CommonBean.class);
                if (bean.code == 200) {
                    // Stores the accepted state in SharedPreferenceUtil, a different store from
                    // the SpUtils one that holds the login flag.
                    SharedPreferenceUtil.getInstance(MusicCertificationListActivity.this).setBoolean("isPublishCommand", true);
                    IntentManager.loginNoMusicCertification(MusicCertificationListActivity.this, new Intent());
                } else {
                    // Appending an empty string turns a null msg into the text "null" rather than
                    // failing.
                    ToastUtil.shortShow(MusicCertificationListActivity.this, bean.msg + "");
                }
            }

            @Override
            public void onError(Exception e, String error) {
                if (dialog != null) {
                    dialog.dismissDialog();
                }

            }
        });
    }

    /**
     * Both read and write storage permissions are requested together under request code 1, even
     * though only write is checked.
     */
    private static String[] PERMISSIONS_STORAGE = {android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Posts an empty parameter map. A 200 reply passes its data list on to setInitData, and any
     * other code shows the server message.
     */
    private void getRequestTypeData() {
        Map<String, Object> map = new HashMap<>();
        com.rendara.keji.httputil.HttpUtil.post(MusicCertificationListActivity.this, UrlConstants.getContestClassificationUrl, map, new com.rendara.keji.httputil.HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                MusicLeagueTypeBean bean = JsonUtil.getEntry(result.toString(), MusicLeagueTypeBean.class);
                if (bean.code == 200) {
                    setInitData(bean.data);
                } else {
                    ToastUtil.shortShow(MusicCertificationListActivity.this, "" + bean.msg);
                }
                System.out.println("类型数据" + result.toString());

            }

            @Override
            public void onError(Exception e, String error) {
            }
        });
    }

    private void setInitData(List<MusicLeagueTypeBean.DataBean> mlist) {
        if (mlist != null && mlist.size() != 0) {
            List<MusicLeagueTypeBean.DataBean> mdata = new ArrayList<>();
            for (int i = 0; i < mlist.size(); i++) {
                if (mlist.get(i).isShow == 1) {
                    mdata.add(mlist.get(i));
                }
            }
            if (mdata.size() == 0) {

            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the SoundPoolUtils instance obtained with this activity when the screen is
        // destroyed.
        SoundPoolUtils.getInstance(this).release();
    }

    @Override
    public void onClick(View v) {
        // Every publish-dialog action dismisses the dialog first, so it is gone whether or not the
        // next screen opens.
        switch (v.getId()) {
            case R.id.tv_publish_phone:
                if (publishWorksDialog != null) {
                    publishWorksDialog.dismiss();
                }
                // From API 23 write permission is checked at run time. When it is missing, the
                // permissions are requested and no screen opens on this tap. Below API 23 the
                // permission is granted at install, so the screen opens directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int permission = ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (permission != PackageManager.PERMISSION_GRANTED) {
                        // We don't have permission so prompt the user
                        ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, 1);
                    } else {
                        IntentManager.newPublishLocalMusicActivity(this, new Intent());
                    }
                } else {
                    IntentManager.newPublishLocalMusicActivity(this, new Intent());
                }

                break;
            // Follows the same permission steps as the phone-upload case, then opens the export
            // screen instead.
            case R.id.tv_export_song:
                if (publishWorksDialog != null) {
                    publishWorksDialog.dismiss();
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int permission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    if (permission != PackageManager.PERMISSION_GRANTED) {
                        // We don't have permission so prompt the user
                        ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, 1);
                    } else {
                        IntentManager.newExportPeopleSingActivity(this, new Intent());
                    }
                } else {
                    IntentManager.newExportPeopleSingActivity(this, new Intent());
                }
                break;
            // Only closes the publish dialog, with no navigation.
            case R.id.btn_cancel:
                if (publishWorksDialog != null) {
                    publishWorksDialog.dismiss();
                }
                break;
            default:
                break;
        }

    }


}
