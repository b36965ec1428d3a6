/*
 * Shows another user's profile: a header with avatar, name, introduction, counts, a private-chat
 * entry and a follow toggle, above a three-page ViewPager of fragments that stays in step with a
 * RadioGroup. onCreate reads the profile bean, target user id, follow flag and an entry-point flag
 * from the Intent, then runs init_View, initTitle and initData in that order: init_View needs bean
 * to build the fragments, and initData writes into the views init_View looked up. Follow state is
 * kept only as the text of tv_fans_number, which onClick reads to choose follow or unfollow and
 * which the server callbacks rewrite. The recent/popular toggle keeps its state in its view tag
 * and pushes 0 or 1 to whichever listeners were registered through the three setters.
 */
package com.rendara.keji.usersVisual;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.rendara.R;
import com.rendara.keji.base.view.TitleBarActivity;
import com.rendara.keji.bean.CommonBean;
import com.rendara.keji.customView.CircleImageView;
import com.rendara.keji.glideUtil.GlideHelper;
import com.rendara.keji.globalConstant.Global;
import com.rendara.keji.globalConstant.UrlConstants;
import com.rendara.keji.home.adapter.HomeFragmentPagerAdapter;
import com.rendara.keji.httputil.HttpUtil;
import com.rendara.keji.login.LoginBean;
import com.rendara.keji.manager.IntentManager;
import com.rendara.keji.playSong.PlaySongActivity;
import com.rendara.keji.usersVisual.Interface.OnLatelyPopularUserLikeClickListener;
import com.rendara.keji.usersVisual.Interface.OnLatelyPopularUserMusicClickListener;
import com.rendara.keji.usersVisual.Interface.OnLatelyProductionClickListener;
import com.rendara.keji.usersVisual.VisitorVisualFrag.GetVisitorMusictFragment;
import com.rendara.keji.usersVisual.VisitorVisualFrag.VisitorLikeMusictFragment;
import com.rendara.keji.usersVisual.dialog.EditUserInfoDialog;
import com.rendara.keji.usersVisual.fragment.VisitorProductionFragment;
import com.rendara.keji.util.SpUtils;
import com.rendara.keji.util.ToastUtil;
import com.rendara.keji.util.json.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the shared click handler for the avatar, the chat label, the follow label and the sort
 * toggle, on top of the title bar set up by its base class.
 */
public class PrivateVisitorVisualActivity extends TitleBarActivity implements View.OnClickListener {

    private CircleImageView img_head;//头像
    /**
     * Despite its name, this label is set to "私聊" in initData and a tap on it opens private chat
     * with bean.
     */
    private TextView tv_attention_number;//私聊
    private TextView user_edit_introduce;//个人介绍
    private TextView tv_loaction;//地址
    /**
     * Holds the follow state as text: onClick follows when it reads exactly "关注" and unfollows for
     * any other text.
     */
    private TextView tv_fans_number;//关注
    private RadioGroup rg_info;//左右滑动切换
    private RadioButton rb_league;//主打歌
    /**
     * Hidden in init_View and absent from the RadioGroup mapping, so only rb_league, rb_production
     * and rb_like drive the pager.
     */
    private RadioButton rb_initiative_song;
    private RadioButton rb_production;//作品
    private RadioButton rb_like;//喜欢
    private RadioButton rb_newest;
    /**
     * Its tag carries a Boolean: true means the next tap switches to "最火" and sends 1; false means
     * it switches back and sends 0.
     */
    private TextView tv_lately_popular;
    /**
     * Must be present in the Intent: init_View and initData dereference it and its userInfoEx
     * without null checks.
     */
    private LoginBean.DataBean bean;
    private EditUserInfoDialog editUserInfoDialog;
    private ViewPager vp_content;

    private OnLatelyPopularUserMusicClickListener onLatelyPopularUserMusicClick;
    private OnLatelyProductionClickListener onLatelyProductionClick;
    private OnLatelyPopularUserLikeClickListener onLatelyPopularUserLikeClick;
    private boolean isSelf = true;
    /**
     * Defaults to false when the extra is missing; it only sets the initial label, and
     * getAttentionMusic can still mark the user as followed.
     */
    private boolean isAttentionUser = false;//是否关注该用户
    /**
     * Defaults to 0 and is sent as UserId in the follow queries, while the fragments are given
     * bean.id, so the two extras are read separately.
     */
    private int userId;//用户id
    /**
     * When true, getAttentionMusic is skipped and the label relies on isAttentionUser alone.
     */
    private boolean isFormPlaySong = false;


    @Override
    protected int setContentView() {
        return R.layout.activity_user_visual_slide;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        bean = (LoginBean.DataBean) getIntent().getSerializableExtra("bean");
        isAttentionUser = getIntent().getBooleanExtra("isAttentionUser", false);
        userId = getIntent().getIntExtra("userId", 0);
        isFormPlaySong = getIntent().getBooleanExtra("formPlaySong", false);
        init_View();
        initTitle();
        initData();
        // Reused as a play shortcut: it opens PlaySongActivity with isHomePlay only while the
        // global player exists and is playing; otherwise a toast says nothing is playing.
        mTitleRightButton.setVisibility(View.VISIBLE);
        mTitleRightButton.setText("");
        mTitleRightButton.setBackgroundResource(R.drawable.icon_home_play);
        mTitleRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Global.getMediaPlayer() != null
                        && Global.getMediaPlayer().isPlaying()) {
                    //点击播放按钮跳转到详情
                    Intent intent = new Intent();
                    intent.putExtra("isHomePlay", true);
                    intent.setClass(PrivateVisitorVisualActivity.this, PlaySongActivity.class);
                    startActivity(intent);
                } else {
                    ToastUtil.shortShow(PrivateVisitorVisualActivity.this, "当前暂无正在播放的歌曲");
                }
            }
        });

        // Share button; it copies an invitation text instead of starting another screen.
        mRightButton.setVisibility(View.VISIBLE);
        mRightButton.setText("分享");
        mRightButton.setTextSize(18);
        mRightButton.setTextColor(getResources().getColor(R.color.color_131313));
        mRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without this check the later SpUtils.getLogin(...).id would be read from a null
                // login, so logged-out users are sent to the login screen.
                if (SpUtils.getLogin(PrivateVisitorVisualActivity.this, "user") == null) {
                    IntentManager.loginActivity(PrivateVisitorVisualActivity.this, new Intent());
                    return;
                }
                //获取剪贴板管理器：
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // 创建普通字符型ClipData
                ClipData mClipData = ClipData.newPlainText("Label", "【当下最火音乐社区】我正在@遇梦APP：发布歌曲躺着赚钱100播放=10元,点击领取106元" +
                        String.format("http://music-share.example/DreamMusic/InvitationUser.html?InvitationUserId=%s", SpUtils.getLogin(PrivateVisitorVisualActivity.this, "user").id + ""));
                // 将ClipData内容放到系统剪贴板
                cm.setPrimaryClip(mClipData);
                ToastUtil.longShow(PrivateVisitorVisualActivity.this, "已复制分享，请粘贴到QQ微信");
            }
        });

        // Built with the same bean as the header, so the dialog opened from the avatar shows this
        // profile's data.
        editUserInfoDialog = new EditUserInfoDialog(this, bean);

        // The follow query runs only when the screen was not opened from the play screen.
        if (!isFormPlaySong) {//此界面不是在播放页面进入的
            getAttentionMusic();
        }

    }

    private void initData() {
        GlideHelper.setImageViewCircleDefaultHead(this, bean.userImageHead, img_head);
        setTitle(bean.userName);
        tv_attention_number.setText("私聊");
        tv_loaction.setVisibility(View.GONE);
        // Each count is joined to its label with a newline, so 3 leading songs renders as
        // "3\n主打歌"; the hidden rb_initiative_song gets the same text.
        rb_league.setText(bean.userInfoEx.leadingMusicNumber + "\n" + "主打歌");
        rb_initiative_song.setText(bean.userInfoEx.leadingMusicNumber + "\n" + "主打歌");
        rb_production.setText(bean.userInfoEx.musicNumber + "\n" + "作品");
        rb_like.setText(bean.userInfoEx.likeMusicNumber + "\n" + "喜欢");
        tv_fans_number.setVisibility(View.VISIBLE);
        // Only the followed case is set here; otherwise the label keeps its layout text, which
        // must read exactly "关注" for a tap to follow rather than unfollow.
        if (isAttentionUser) {
            tv_fans_number.setText("已关注");
        }
        tv_fans_number.setOnClickListener(this);
        // A null introduction is replaced with a fixed placeholder; an empty string is shown as it
        // is.
        user_edit_introduce.setText(bean.userIntroduction == null
                ? "哎呀，这位大佬很忙不介绍呢~" : bean.userIntroduction + "");
    }

    private void init_View() {
        img_head = (CircleImageView) findViewById(R.id.img_head);
        tv_attention_number = (TextView) findViewById(R.id.tv_attention_number);
        tv_attention_number.setOnClickListener(this);
        user_edit_introduce = (TextView) findViewById(R.id.user_edit_introduce);
        tv_loaction = (TextView) findViewById(R.id.tv_loaction);
        // Also hidden again in initData, so the location line never shows on this screen.
        tv_loaction.setVisibility(View.GONE);
        tv_fans_number = (TextView) findViewById(R.id.tv_fans_number);
        rg_info = (RadioGroup) findViewById(R.id.rg_info);
        rb_league = (RadioButton) findViewById(R.id.rb_league);
        rb_initiative_song = (RadioButton) findViewById(R.id.rb_initiative_song);
        rb_production = (RadioButton) findViewById(R.id.rb_production);
        rb_like = (RadioButton) findViewById(R.id.rb_like);
        rb_newest = (RadioButton) findViewById(R.id.rb_newest);
        //隐藏按钮
        rb_initiative_song.setVisibility(View.GONE);
        rb_newest.setVisibility(View.GONE);
        vp_content = (ViewPager) findViewById(R.id.vp_content);
        // Maps buttons to pages 0, 1 and 2; any other id, such as the hidden buttons, leaves the
        // page unchanged.
        rg_info.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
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
        // Starts as true so the first tap sends 1 and relabels the toggle "最火".
        tv_lately_popular.setTag(true);
        tv_lately_popular.setOnClickListener(this);
        HomeFragmentPagerAdapter homeFragmentPagerAdapter = new HomeFragmentPagerAdapter(getSupportFragmentManager());
        //主打歌
        VisitorProductionFragment productionFragment = VisitorProductionFragment.newInstance("" + bean.id);
        //作品
        GetVisitorMusictFragment getVisitorMusictFragment = GetVisitorMusictFragment.newInstance("" + bean.id);
        //喜欢
        VisitorLikeMusictFragment visitorLikeMusictFragment = VisitorLikeMusictFragment.newInstance("" + bean.id);
        // The order of these adds fixes the page indexes that both listeners rely on: production
        // fragment 0, works 1, likes 2.
        homeFragmentPagerAdapter.add(productionFragment);
        homeFragmentPagerAdapter.add(getVisitorMusictFragment);
        homeFragmentPagerAdapter.add(visitorLikeMusictFragment);
        vp_content.setAdapter(homeFragmentPagerAdapter);
        // The reverse mapping keeps the RadioGroup in sync when the user swipes; the check it sets
        // calls setCurrentItem for the page already shown.
        vp_content.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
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
        // Opens on the works page, with its button checked first so the two views agree from the
        // start.
        rb_production.setChecked(true);
        vp_content.setCurrentItem(1);
        img_head.setOnClickListener(this);
    }

    private List<Integer> createData() {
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

    private void initTitle() {
        // Sets up the back arrow and shows both right-hand buttons that onCreate then configures.
        showLeft(true);
        addLeftTitleBack();
        showTitleRight(true);
        showRight(true);
    }

    /**
     * Keeps one listener per kind; a new call replaces the old one and passing null stops
     * notifications from the sort toggle.
     */
    public void setUserMusicClickListener(OnLatelyPopularUserMusicClickListener onLatelyPopularUserMusicClick) {
        this.onLatelyPopularUserMusicClick = onLatelyPopularUserMusicClick;
    }

    public void setUserProductionClickListener(OnLatelyProductionClickListener onLatelyProductionClick) {
        this.onLatelyProductionClick = onLatelyProductionClick;
    }

    public void setUserLikeClickListener(OnLatelyPopularUserLikeClickListener onLatelyPopularUserLikeClick) {
        this.onLatelyPopularUserLikeClick = onLatelyPopularUserLikeClick;
    }

    @Override
    public void onClick(View v) {
        // A fresh Intent is made per click and filled only by the branches that start another
        // screen.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.tv_user_copyright_commitments://版权承诺
                intent.putExtra("title", "用户版权承诺");
                intent.putExtra("web_url", "");
                IntentManager.commonWebViewActivity(this, intent);
                break;
            case R.id.tv_ntellectual_property_statement://常见问题
                intent.putExtra("title", "常见问题");
                intent.putExtra("web_url", "");
                IntentManager.commonWebViewActivity(this, intent);
                break;
            case R.id.tv_user_service_agreement://功能介绍
                intent.putExtra("title", "功能介绍");
                intent.putExtra("web_url", "");
                IntentManager.commonWebViewActivity(this, intent);
                break;
            case R.id.tv_privacy_policy://隐私保护政策
                intent.putExtra("title", "隐私保护政策");
                intent.putExtra("web_url", "");
                IntentManager.commonWebViewActivity(this, intent);
                break;
            case R.id.tv_music_service_agreements://音乐人服务协议
                intent.putExtra("title", "音乐人服务协议");
                intent.putExtra("web_url", "");
                IntentManager.commonWebViewActivity(this, intent);
                break;
            case R.id.img_head:
                // The avatar opens the edit dialog built in onCreate, after this listener was set.
                if (editUserInfoDialog != null)
                    editUserInfoDialog.show();
                break;
            case R.id.tv_attention_number:
                intent.putExtra("bean", bean);
                IntentManager.privateChatActivity(this, intent);
                break;
            case R.id.tv_fans_number://关注
                // Exact text comparison: a label of "已关注", or any other text, leads to an unfollow
                // request.
                if ("关注".equals(tv_fans_number.getText().toString())) {
                    addFollowUserInfo(true);
                } else {
                    addFollowUserInfo(false);
                }
                break;
            case R.id.tv_lately_popular://最热 最近点击切换
                // Example: the first tap finds true, stores false, shows "最火" and sends 1 to each
                // registered listener; the next tap finds false, shows "最近", stores true and sends
                // 0.
                if ((boolean) tv_lately_popular.getTag()) {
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
     * Picks the add or delete endpoint from isFollowUser, sends the saved login credentials with
     * the target userId, and rewrites the label only when the server answers code 200.
     */
    private void addFollowUserInfo(final boolean isFollowUser) {
        // When logged out no request is sent and the user is taken to the login screen.
        if (SpUtils.getLogin(this, "user") == null) {
            IntentManager.loginActivity(this, new Intent());
        } else {
            String url = isFollowUser ? UrlConstants.AddFollowUserInfoUrl : UrlConstants.deleteFollowUserInfoUrl;
            Map<String, Object> map = new HashMap<>();
            map.put("UserNumber", SpUtils.getLogin(this, "user").userNumber);
            map.put("UserPass", SpUtils.getLogin(this, "user").userPass);
            map.put("UserId", userId);
            HttpUtil.post(this, url, map, new HttpUtil.OnResultListener() {
                @Override
                public void onSuccess(String result) {
                    // The parsed result is assumed to be non-null; code 200 counts as success and
                    // anything else leaves the label as it was.
                    CommonBean bean = JsonUtil.getEntry(result.toString(), CommonBean.class);
                    if (bean.code == 200) {
                        if (isFollowUser) {
                            tv_fans_number.setText("已关注");
                            ToastUtil.shortShow(PrivateVisitorVisualActivity.this, "关注成功");
                        } else {
                            tv_fans_number.setText("关注");
                            ToastUtil.shortShow(PrivateVisitorVisualActivity.this, "已取消关注");
                        }
                    } else {
                        // Shows the server's message; appending "" turns a null msg into the text
                        // "null" instead of failing.
                        ToastUtil.shortShow(PrivateVisitorVisualActivity.this, bean.msg + "");
                    }
                    System.out.println("关注数据" + result.toString());
                }

                @Override
                public void onError(Exception error, String msg) {
                    // On a network or parse failure the label keeps its old text, so a later tap
                    // repeats the same request.
                    System.out.println("关注失败" + error.getMessage());
                    ToastUtil.shortShow(PrivateVisitorVisualActivity.this, "关注失败");
                }
            });
        }
    }

    /**
     * 获取是否关注用户接口
     */
    private void getAttentionMusic() {
        // Logged-out viewers are skipped silently, leaving the label to isAttentionUser.
        if (SpUtils.getLogin(this, "user") != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("UserNumber", SpUtils.getLogin(this, "user").userNumber);
            map.put("UserPass", SpUtils.getLogin(this, "user").userPass);
            map.put("UserId", userId);
            HttpUtil.post(this, UrlConstants.IsFollowUserInfoUrl, map, new HttpUtil.OnResultListener() {
                @Override
                public void onSuccess(String result) {
                    CommonBean bean = JsonUtil.getEntry(result.toString(), CommonBean.class);
                    // Any non-null, non-empty data counts as followed; this callback never sets
                    // the label back to "关注", and errors are ignored.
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

}
