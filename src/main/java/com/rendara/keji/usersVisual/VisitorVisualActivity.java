/*
 * Shows another musician's profile page, built from a user bean passed in the launching Intent.
 * onCreate reads the extras, then init_View binds views and builds a three-page ViewPager kept in
 * step with a RadioGroup; initTitle and initData then fill the title bar and header from the bean.
 * Title-bar buttons and a follow-status query are set up last. Clicks go through one shared
 * onClick switch, which handles private chat, follow or unfollow, and a recent/popular toggle sent
 * to listeners that fragments register through the setters. Follow state is held only as the text
 * of tv_fans_number: the network callbacks rewrite that text and onClick reads it back.
 */
package com.rendara.keji.usersVisual;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.rendara.R;
import com.rendara.keji.base.util.ActivityCollector;
import com.rendara.keji.base.view.TitleBarActivity;
import com.rendara.keji.bean.CommonBean;
import com.rendara.keji.customView.CircleImageView;
import com.rendara.keji.glideUtil.GlideHelper;
import com.rendara.keji.globalConstant.Global;
import com.rendara.keji.globalConstant.UrlConstants;
import com.rendara.keji.home.adapter.HomeFragmentPagerAdapter;
import com.rendara.keji.home.bean.HomeNearbyBean;
import com.rendara.keji.home.util.ImageAnimationUtil;
import com.rendara.keji.httputil.HttpUtil;
import com.rendara.keji.manager.IntentManager;
import com.rendara.keji.musicCertification.bean.AuthenticationInfoBean;
import com.rendara.keji.musicCertification.data.CertificationPutRecordTypeData;
import com.rendara.keji.playSong.PlaySongActivity;
import com.rendara.keji.usersVisual.Interface.OnLatelyPopularUserLikeClickListener;
import com.rendara.keji.usersVisual.Interface.OnLatelyPopularUserMusicClickListener;
import com.rendara.keji.usersVisual.Interface.OnLatelyProductionClickListener;
import com.rendara.keji.usersVisual.VisitorVisualFrag.GetVisitorMusictFragment;
import com.rendara.keji.usersVisual.VisitorVisualFrag.VisitorLikeMusictFragment;
import com.rendara.keji.usersVisual.dialog.EditUserInfoDialog;
import com.rendara.keji.usersVisual.fragment.VisitorProductionFragment;
import com.rendara.keji.usersVisual.util.UserVipUtil;
import com.rendara.keji.util.EditTextUtil;
import com.rendara.keji.util.SpUtils;
import com.rendara.keji.util.ToastUtil;
import com.rendara.keji.util.json.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 访客音乐人主页
 */
public class VisitorVisualActivity extends TitleBarActivity implements View.OnClickListener {

    private ViewPager vp_content;
    private CircleImageView img_head;
    private RadioGroup rg_info;
    private RadioButton rb_league, rb_initiative_song, rb_production, rb_like, rb_newest;
    private TextView tv_attention_number;
    private TextView user_edit_introduce;
    private TextView tv_loaction;
    private TextView tv_fans_number;
    private TextView tv_lately_popular;
    private TextView tv_vip;
    private TextView tv_renzheng;
    private EditUserInfoDialog editUserInfoDialog;
    private OnLatelyPopularUserMusicClickListener onLatelyPopularUserMusicClick;
    private OnLatelyProductionClickListener onLatelyProductionClick;
    private OnLatelyPopularUserLikeClickListener onLatelyPopularUserLikeClick;
    private boolean isSelf = true;
    /**
     * The profile being viewed, deserialized from the "bean" extra. Nearly every method reads it,
     * so the extra must be present before init_View runs.
     */
    private HomeNearbyBean.DataBean.UserInfoBean bean;
    /**
     * Comes from the "isAttentionUser" extra and is only used by initData to preset the follow
     * label to the followed text.
     */
    private boolean isAttentionUser = false;
    private boolean isFormPlaySong = false;
    /**
     * Target of the follow, unfollow and is-following requests, read from the "userId" extra with
     * a default of 0. It is kept apart from bean.id, which the fragments use, and from
     * bean.userInfoEx.userId, which chat and authentication use.
     */
    private int userId;

    @Override
    protected int setContentView() {
        return R.layout.activity_user_visual_slide;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityCollector.addActivity(this);
        // Extras are read before init_View because init_View passes bean.id to the fragments and
        // bean.userInfoEx to the authentication request.
        bean = (HomeNearbyBean.DataBean.UserInfoBean) getIntent().getSerializableExtra("bean");
        isAttentionUser = getIntent().getBooleanExtra("isAttentionUser", false);
        userId = getIntent().getIntExtra("userId", 0);
        isFormPlaySong = getIntent().getBooleanExtra("formPlaySong", false);
        // init_View has to run before initData, because initData writes into the views that
        // init_View looks up.
        init_View();
        initTitle();
        initData();
        //进入播放界面
        mTitleRightButton.setVisibility(View.VISIBLE);
        mTitleRightButton.setText("");
        mTitleRightButton.setBackgroundResource(R.drawable.icon_home_play);
        mTitleRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // PlaySongActivity is opened with isHomePlay only when the global player exists
                // and is currently playing; otherwise the user gets a toast instead.
                if (Global.getMediaPlayer() != null && Global.getMediaPlayer().isPlaying()) {
                    Intent intent = new Intent();
                    intent.putExtra("isHomePlay", true);
                    intent.setClass(VisitorVisualActivity.this, PlaySongActivity.class);
                    startActivity(intent);
                } else {
                    ToastUtil.shortShow(VisitorVisualActivity.this, "当前暂无正在播放的歌曲");
                }
            }
        });
        //分享
        mRightButton.setVisibility(View.VISIBLE);
        mRightButton.setText("分享");
        mRightButton.setTextSize(18);
        mRightButton.setTextColor(getResources().getColor(R.color.color_131313));
        mRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing only works for a logged-in user: it copies an invitation text ending in
                // a link whose InvitationUserId parameter is the current user's id. If nobody is
                // logged in, the tap does nothing.
                if (SpUtils.getLogin(VisitorVisualActivity.this, "user") != null) {
                    // 获取系统剪贴板
                    ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
// 创建一个剪贴数据集，包含一个普通文本数据条目（需要复制的数据）
                    ClipData mClipData = ClipData.newPlainText("Label", "【当下最火音乐社区】我正在@星音APP：" + "发布歌曲躺着赚钱100播放=10元,点击领取106元" + String.format("http://app.example/DreamMusic/InvitationUser.html?InvitationUserId=%s", SpUtils.getLogin(VisitorVisualActivity.this, "user").id + ""));
// 把数据集设置（复制）到剪贴板
                    cm.setPrimaryClip(mClipData);
                    ToastUtil.longShow(VisitorVisualActivity.this, "已复制分享，请粘贴到QQ微信");
                }
            }
        });
        //用户编辑信息Dialog
        editUserInfoDialog = new EditUserInfoDialog(this, bean);
        // Asks the server whether the current user already follows userId; a non-empty reply
        // switches the label to followed.
        getAttentionMusic();
    }


    /**
     * 判断是用户本身还是其他音乐人
     */
    private void initData() {
        // Fills the header from bean, loading the avatar with a circular default head.
        GlideHelper.setImageViewCircleDefaultHead(this, bean.userImageHead, img_head);
        setTitle(bean.userName);//设置标题
        // This view works as the private-chat button: onClick sends it to the chat branch, not to
        // a count.
        tv_attention_number.setText("私聊");
        tv_loaction.setVisibility(View.GONE);
        // rb_league and rb_initiative_song both show the leading-song count, but init_View hides
        // rb_initiative_song, so only rb_league is visible.
        rb_league.setText(bean.userInfoEx.leadingMusicNumber + "\n主打歌");
        rb_initiative_song.setText(bean.userInfoEx.leadingMusicNumber + "\n主打歌");
        rb_production.setText(bean.userInfoEx.musicNumber + "\n作品");
        rb_like.setText(bean.userInfoEx.likeMusicNumber + "\n喜欢");
        tv_fans_number.setVisibility(View.VISIBLE);//当显示关注粉丝的时候
        // Only switches the label to followed; otherwise the layout's own text stays. onClick
        // treats exactly "关注" as not yet followed.
        if (isAttentionUser) {
            tv_fans_number.setText("已关注");
        }
        tv_fans_number.setOnClickListener(this);
        // Falls back to a fixed slogan when the introduction is null, empty, or contains the
        // placeholder phrase; otherwise the introduction is shown as given.
        if (bean.userIntroduction != null && !"".equals(bean.userIntroduction)) {
            if (("" + bean.userIntroduction).contains("这位大佬很忙不介绍呢")) {
                user_edit_introduce.setText("😐+🎤=😎😆😇把喜欢的歌唱给可爱的人");
            } else {
                user_edit_introduce.setText("" + bean.userIntroduction);
            }
        } else {
            user_edit_introduce.setText("😐+🎤=😎😆😇把喜欢的歌唱给可爱的人");
        }
        // tv_vip is looked up here rather than in init_View, so UserVipUtil runs on it right after
        // it is bound.
        tv_vip = (TextView) findViewById(R.id.tv_vip);
        UserVipUtil.setUserVipInfo(bean.permanentVip, tv_vip);
    }


    @Override
    protected void onResume() {
        super.onResume();
        if (mTitleRightButton != null) {
            // Re-runs the play-button animation on every resume; the null check covers a title
            // button that the base class has not provided.
            ImageAnimationUtil.animationTextView(this, mTitleRightButton);
        }
    }

    /**
     * 初始化控件
     */
    private void init_View() {
        img_head = (CircleImageView) findViewById(R.id.img_head);
        tv_attention_number = (TextView) findViewById(R.id.tv_attention_number);
        tv_attention_number.setOnClickListener(this);
        user_edit_introduce = (TextView) findViewById(R.id.user_edit_introduce);
        // A long press copies the shown introduction to the clipboard. Returning false leaves the
        // long click unconsumed.
        user_edit_introduce.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // 获取系统剪贴板
                ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
// 创建一个剪贴数据集，包含一个普通文本数据条目（需要复制的数据）
                ClipData mClipData = ClipData.newPlainText("Label", EditTextUtil.getTextViewContent(user_edit_introduce));
// 把数据集设置（复制）到剪贴板
                cm.setPrimaryClip(mClipData);
                ToastUtil.shortShow(VisitorVisualActivity.this, "已复制介绍内容");
                return false;
            }
        });
        tv_loaction = (TextView) findViewById(R.id.tv_loaction);
        tv_loaction.setVisibility(View.GONE);
        tv_fans_number = (TextView) findViewById(R.id.tv_fans_number);
        rg_info = (RadioGroup) findViewById(R.id.rg_info);
        rb_league = (RadioButton) findViewById(R.id.rb_league);
        rb_initiative_song = (RadioButton) findViewById(R.id.rb_initiative_song);
        rb_production = (RadioButton) findViewById(R.id.rb_production);
        rb_like = (RadioButton) findViewById(R.id.rb_like);
        rb_newest = (RadioButton) findViewById(R.id.rb_newest);
        // With these two buttons hidden, the remaining three (league, production, like) map to
        // pages 0, 1 and 2.
        rb_initiative_song.setVisibility(View.GONE);
        rb_newest.setVisibility(View.GONE);
        vp_content = (ViewPager) findViewById(R.id.vp_content);
        rg_info.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Maps the checked button to a page index; any other id leaves the page unchanged.
                switch (checkedId) {
                    case R.id.rb_league:
                        vp_content.setCurrentItem(0);
                        break;
                    case R.id.rb_production:
                        vp_content.setCurrentItem(1);
                        break;
                    case R.id.rb_like:
                        vp_content.setCurrentItem(2);
                        break;
                }
            }
        });
        tv_lately_popular = (TextView) findViewById(R.id.tv_lately_popular);
        // The tag stores the toggle state: true means the next click switches to popular and sends
        // 1, false means it switches back to recent and sends 0.
        tv_lately_popular.setTag(true);
        tv_lately_popular.setOnClickListener(this);
        // Page order must match the indexes used by both listeners: 0 is VisitorProductionFragment
        // (leading songs), 1 is GetVisitorMusictFragment (works), 2 is VisitorLikeMusictFragment
        // (likes). Each fragment receives bean.id as a string.
        HomeFragmentPagerAdapter adapter = new HomeFragmentPagerAdapter(getSupportFragmentManager());
        adapter.add(VisitorProductionFragment.newInstance("" + bean.id));//主打歌
        adapter.add(GetVisitorMusictFragment.newInstance("" + bean.id));//作品
        adapter.add(VisitorLikeMusictFragment.newInstance("" + bean.id));//喜欢
        vp_content.setAdapter(adapter);
        vp_content.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Mirrors a swipe back onto the RadioGroup. setChecked fires the checked-change
                // listener, which then asks for the page already showing.
                switch (position) {
                    case 0:
                        rb_league.setChecked(true);
                        break;
                    case 1:
                        rb_production.setChecked(true);
                        break;
                    case 2:
                        rb_like.setChecked(true);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Opens on the works tab, with the radio button and the page both set to index 1.
        rb_production.setChecked(true);
        vp_content.setCurrentItem(1);
        img_head.setOnClickListener(this);
        tv_renzheng = (TextView) findViewById(R.id.tv_renzheng);
        // Started last, once tv_renzheng is bound, because the success callback writes into it.
        getAuthenticationInfo();
    }

    /**
     * 创建模拟数据
     *
     * @return
     */
    private List<Integer> createData() {
        // Builds 100 resource ids that alternate by parity: index 0 is the launcher icon, index 1
        // the loading drawable, index 2 the icon again, and so on.
        List<Integer> data = new ArrayList<>();
        for (int i = 0; i < 100; i++) {
            if (i % 2 == 0) {
                data.add(R.mipmap.ic_launcher);
            } else {
                data.add(R.drawable.loading_dialog);
            }
        }
        return data;
    }

    /**
     * 初始化标题头
     */
    private void initTitle() {
        // Shows the back button and both right-hand title buttons that onCreate configures
        // afterwards.
        showLeft(true);
        addLeftTitleBack();
        showTitleRight(true);
        showRight(true);
    }


    /**
     * 访问主打歌
     *
     * @param onLatelyPopularUserMusicClick
     */
    public void setUserMusicClickListener(OnLatelyPopularUserMusicClickListener onLatelyPopularUserMusicClick) {
        // Each listener kind holds a single registration, so a later call replaces an earlier one.
        // The tv_lately_popular branch of onClick notifies all three listeners.
        this.onLatelyPopularUserMusicClick = onLatelyPopularUserMusicClick;
    }

    /**
     * 访问作品
     *
     * @param onLatelyProductionClick
     */
    public void setUserProductionClickListener(OnLatelyProductionClickListener onLatelyProductionClick) {
        this.onLatelyProductionClick = onLatelyProductionClick;
    }

    public void setUserLikeClickListener(OnLatelyPopularUserLikeClickListener onLatelyPopularUserLikeClick) {
        this.onLatelyPopularUserLikeClick = onLatelyPopularUserLikeClick;
    }

    @Override
    public void onClick(View v) {
        // One Intent is shared by all branches; each branch adds only the extras it needs.
        Intent intent = new Intent();
        switch (v.getId()) {
            /**
             * 用户版权承诺
             */
            case R.id.tv_user_copyright_commitments:
                // The web-page branches each open the common web view with a title and a web_url
                // extra.
                intent.putExtra("title", "用户版权承诺");
                intent.putExtra("web_url", "");
                IntentManager.commonWebViewActivity(this, intent);
                break;
            /**
             * 知识产权声明
             */
            case R.id.tv_ntellectual_property_statement:
                intent.putExtra("title", "常见问题");
                intent.putExtra("web_url", "");
                IntentManager.commonWebViewActivity(this, intent);
                break;
            /**
             * 用户服务协议
             */
            case R.id.tv_user_service_agreement:
                intent.putExtra("title", "功能介绍");
                intent.putExtra("web_url", "");
                IntentManager.commonWebViewActivity(this, intent);
                break;
            /**
             * 隐私保护政策
             */
            case R.id.tv_privacy_policy:
                intent.putExtra("title", "隐私保护政策");
                intent.putExtra("web_url", "");
                IntentManager.commonWebViewActivity(this, intent);
                break;
            /**
             * 音乐人服务协议
             */
            case R.id.tv_music_service_agreements:
                intent.putExtra("title", "音乐人服务协议");
                intent.putExtra("web_url", "");
                IntentManager.commonWebViewActivity(this, intent);
                break;
            /**
             * 编辑个人信息
             */
            case R.id.img_head:
                // Tapping the avatar opens the edit dialog created in onCreate.
                if (editUserInfoDialog != null) {
                    editUserInfoDialog.show();
                }
                break;
            case R.id.tv_attention_number://主页--私聊按钮
                // Chat requires the isLogin flag. If the viewed profile's userInfoEx.userId
                // matches the logged-in user's, a toast is shown instead; otherwise the bean is
                // passed on to the private chat screen.
                if (SpUtils.getBoolean(this, "isLogin", false)) {
                    if (bean.userInfoEx.userId == SpUtils.getLogin(this, "user").userInfoEx.userId) {
                        ToastUtil.shortShow(this, "别闹没事跟自己私聊干嘛");
                    } else {
                        intent.putExtra("bean", bean);
                        IntentManager.privateChatActivity(this, intent);
                    }
                } else {
                    IntentManager.loginActivity(this, intent);
                }
                break;
            /**
             * 相互关注
             */
            case R.id.tv_fans_number:
                // The label text decides the action: exactly "关注" means follow, and any other
                // text, such as the followed label or the layout default, means unfollow.
                if ("关注".equals(tv_fans_number.getText().toString())) {
                    addFollowUserInfo(true);
                } else {
                    addFollowUserInfo(false);
                }
                break;
            case R.id.tv_lately_popular:
                // Flips the tag and label, then notifies every registered listener with the new
                // mode. The first click sends 1 (popular) and the next sends 0 (recent).
                if ((Boolean) tv_lately_popular.getTag()) {
                    tv_lately_popular.setTag(false);
                    tv_lately_popular.setText("最火");
                    if (onLatelyPopularUserMusicClick != null) {
                        onLatelyPopularUserMusicClick.onLatelyPopularUserMusicClick(1);
                    }
                    if (onLatelyProductionClick != null) {
                        onLatelyProductionClick.onLatelyProductionClick(1);
                    }
                    if (onLatelyPopularUserLikeClick != null) {
                        onLatelyPopularUserLikeClick.onLatelyPopularUserLikeClick(1);
                    }

                } else {
                    tv_lately_popular.setText("最近");
                    tv_lately_popular.setTag(true);
                    //最近
                    if (onLatelyPopularUserMusicClick != null) {
                        onLatelyPopularUserMusicClick.onLatelyPopularUserMusicClick(0);
                    }
                    if (onLatelyProductionClick != null) {
                        onLatelyProductionClick.onLatelyProductionClick(0);
                    }
                    if (onLatelyPopularUserLikeClick != null) {
                        onLatelyPopularUserLikeClick.onLatelyPopularUserLikeClick(0);
                    }


                }

                break;

        }
    }


    /**
     * 关注Item音乐人
     */
    private void addFollowUserInfo(final boolean isFollowUser) {
        // Without a saved login user this only opens the login screen; otherwise it posts the
        // stored credentials and userId to the follow or unfollow URL chosen by isFollowUser.
        if (SpUtils.getLogin(this, "user") == null) {
            IntentManager.loginActivity(this, new Intent());
        } else {
            String s = isFollowUser ? UrlConstants.AddFollowUserInfoUrl : UrlConstants.deleteFollowUserInfoUrl;
            Map<String, Object> map = new HashMap<>();
            map.put("UserNumber", SpUtils.getLogin(this, "user").userNumber);
            map.put("UserPass", SpUtils.getLogin(this, "user").userPass);
            map.put("UserId", userId);  //关注人员的ID
            HttpUtil.post(this, s, map, new HttpUtil.OnResultListener() {
                @Override
                public void onSuccess(String result) {
                    CommonBean bean = JsonUtil.getEntry(result.toString(), CommonBean.class);
                    // The label changes only on code 200; any other code shows the server's msg,
                    // and the label stays the same, so the next tap repeats the same action.
                    if (bean.code == 200) {
                        if (isFollowUser) {
                            tv_fans_number.setText("已关注");
                            ToastUtil.shortShow(VisitorVisualActivity.this, "关注成功");
                        } else {
                            tv_fans_number.setText("关注");
                            ToastUtil.shortShow(VisitorVisualActivity.this, "已取消关注");
                        }
                    } else {
                        ToastUtil.shortShow(VisitorVisualActivity.this, bean.msg + "");
                    }
                    System.out.println("关注数据" + result.toString());
                }

                @Override
                public void onError(Exception error, String msg) {
                    // A failed request shows a toast and leaves the label unchanged.
                    System.out.println("关注失败" + error.getMessage());
                    ToastUtil.shortShow(VisitorVisualActivity.this, "关注失败");
                }
            });
        }
    }

    /***
     * 判断是否已关注该用户
     */
    private void getAttentionMusic() {
        // Runs only for a saved login user, and errors are ignored. It can only set the followed
        // label, never clear it, so the label from initData or the layout stays unless data is
        // non-empty.
        if (SpUtils.getLogin(this, "user") != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("UserNumber", SpUtils.getLogin(this, "user").userNumber);
            map.put("UserPass", SpUtils.getLogin(this, "user").userPass);
            map.put("UserId", userId);
            HttpUtil.post(this, UrlConstants.IsFollowUserInfoUrl, map, new HttpUtil.OnResultListener() {
                @Override
                public void onSuccess(String result) {
                    CommonBean bean = JsonUtil.getEntry(result.toString(), CommonBean.class);
                    if (bean.data != null && !"".equals(bean.data)) {
                        tv_fans_number.setText("已关注");
                    }
                }

                @Override
                public void onError(Exception error, String msg) {

                }
            });
        }
    }


    /**
     * 获取认证信息
     */
    public void getAuthenticationInfo() {
        // Keyed by bean.userInfoEx.userId and skipped when userInfoEx is null.
        if (bean.userInfoEx != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("UserId", bean.userInfoEx.userId);
            HttpUtil.post(this, UrlConstants.GetAuthenticationInfoUrl, map, new HttpUtil.OnResultListener() {
                @Override
                public void onSuccess(String result) {
                    AuthenticationInfoBean infoBean = JsonUtil.getEntry(result.toString(), AuthenticationInfoBean.class);
                    // A badge is shown only for code 200 with data present. Its text is built from
                    // the name that CertificationPutRecordTypeData gives for data.type, and it
                    // gets a red colour and background; otherwise tv_renzheng keeps its layout
                    // state.
                    if (infoBean.code == 200 && infoBean.data != null) {
                        tv_renzheng.setText("星音认证：" + CertificationPutRecordTypeData.getTypeName(infoBean.data.type) + "人");
                        tv_renzheng.setTextColor(Color.parseColor("#E12244"));
                        tv_renzheng.setBackgroundResource(R.drawable.shape_exit_login);
                    }
                }

                @Override
                public void onError(Exception error, String msg) {

                }
            });
        }
    }

    /**
     * 销毁
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
