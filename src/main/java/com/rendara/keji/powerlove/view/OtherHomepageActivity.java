/*
 * Shows another user's profile page and lets the viewer follow them, open a private chat, or share
 * an invite. onCreate reads the target user id and flags from the launching Intent, builds the
 * views and title-bar buttons, then sends two independent async POSTs: one asks whether the
 * logged-in user already follows the target, and the other fetches the target's profile. When the
 * profile arrives it is stored in bean, and initData binds it to the header and builds a
 * three-page ViewPager whose pages and radio buttons keep each other in sync. All view clicks pass
 * through one onClick switch, and the recent/popular toggle forwards a 0 or 1 mode to listeners
 * that other code registers through the public setters.
 */
package com.rendara.keji.powerlove.view;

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
import com.rendara.keji.home.bean.HomeNearbyBean;
import com.rendara.keji.httputil.HttpUtil;
import com.rendara.keji.login.LoginBean;
import com.rendara.keji.manager.IntentManager;
import com.rendara.keji.playSong.PlaySongActivity;
import com.rendara.keji.powerlove.fragment.otherHomepageFrg.OtherLikeMusictFragment;
import com.rendara.keji.powerlove.fragment.otherHomepageFrg.OtherMusictFragment;
import com.rendara.keji.powerlove.fragment.otherHomepageFrg.OtherProductionFragment;
import com.rendara.keji.usersVisual.Interface.OnLatelyPopularUserLikeClickListener;
import com.rendara.keji.usersVisual.Interface.OnLatelyPopularUserMusicClickListener;
import com.rendara.keji.usersVisual.Interface.OnLatelyProductionClickListener;
import com.rendara.keji.usersVisual.dialog.EditUserInfoDialog;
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
 * 别人的主页
 */
public class OtherHomepageActivity extends TitleBarActivity implements View.OnClickListener {
    private TextView tv_vip;
    private CircleImageView img_head;
    private TextView tv_attention_number;//私聊
    private TextView tv_loaction;//地址
    /**
     * The text of this view is the only follow state. onClick compares it with "关注" to choose
     * between follow and unfollow, and the follow callbacks rewrite it.
     */
    private TextView tv_fans_number;//关注按钮
    private RadioGroup rg_info;
    private RadioButton rb_league;//主打歌
    /**
     * Its tag always holds a Boolean, set in init_View before any click can happen, so the cast in
     * onClick never meets null. True means the next tap switches to mode 1.
     */
    private TextView tv_lately_popular;
    private RadioButton rb_initiative_song;
    private RadioButton rb_production;//作品
    private RadioButton rb_like;//喜欢
    private RadioButton rb_newest;//最新
    private ViewPager vp_content;
    private TextView user_edit_introduce;//用户介绍
    //用户所有自主选择音乐
    private OnLatelyPopularUserMusicClickListener onLatelyPopularUserMusicClick;
    //作品
    private OnLatelyProductionClickListener onLatelyProductionClick;
    //用户喜欢音乐
    private OnLatelyPopularUserLikeClickListener onLatelyPopularUserLikeClick;
    /**
     * Stays null until setUserInfo gets a code-200 reply. initData and the private-chat branch
     * check for null before using it.
     */
    private LoginBean.DataBean bean;
    private boolean isSelf = true;
    /**
     * Built only in initData, so tapping the avatar before the profile loads does nothing.
     */
    private EditUserInfoDialog editUserInfoDialog;
    /**
     * Taken from the Intent. It can only set the "已关注" label at bind time and never clears it.
     */
    private boolean isAttentionUser=false;
    /**
     * Defaults to 0 when the Intent has no "userId" extra. The profile fetch, the follow check and
     * follow/unfollow all send this id.
     */
    private int userId;
    private boolean isFormPlaySong=false;
    @Override
    protected int setContentView() {
        return R.layout.activity_user_visual_slide;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing extras fall back to false or 0, so a launch without "userId" requests the
        // profile for id 0.
        isAttentionUser=getIntent().getBooleanExtra("isAttentionUser",false);
        userId=getIntent().getIntExtra("userId",0);
        isFormPlaySong=getIntent().getBooleanExtra("formPlaySong",false);
        //初始化控件
        init_View();
        initTitle();
        mTitleRightButton.setVisibility(View.VISIBLE);
        mTitleRightButton.setText("");
        mTitleRightButton.setBackgroundResource(R.drawable.icon_home_play);
        mTitleRightButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Opens the player only when the shared MediaPlayer exists and is playing, and
                // passes isHomePlay=true. Otherwise it only shows a toast.
                if(Global.getMediaPlayer()!=null&&Global.getMediaPlayer().isPlaying()){
                    Intent intent=new Intent();
                    intent.putExtra("isHomePlay",true);
                    intent.setClass(OtherHomepageActivity.this, PlaySongActivity.class);
                    startActivity(intent);
                }else{
                    ToastUtil.shortShow(OtherHomepageActivity.this,"当前暂无正在播放的歌曲");
                }
            }
        });
        mRightButton.setVisibility(View.VISIBLE);
        mRightButton.setText("分享");
        mRightButton.setTextSize(18);
        mRightButton.setTextColor(getResources().getColor(R.color.color_131313));
        mRightButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                //赚钱页面分享
                if (SpUtils.getLogin(OtherHomepageActivity.this, "user") == null) {
                    IntentManager.loginActivity(OtherHomepageActivity.this, new Intent());
                    return;
                }
                ClipboardManager cm = (ClipboardManager) OtherHomepageActivity.this.getSystemService(Context.CLIPBOARD_SERVICE);
                // 将文本内容放到系统剪贴板里。
                ClipData mClipData = ClipData.newPlainText("Label", "【当下最火音乐社区】我正在@乐栈APP：发布歌曲躺着赚钱100播放=10元,点击领取106元"+ String.format("http://music-invite.example/DreamMusic/InvitationUser.html?InvitationUserId=%s",""+SpUtils.getLogin(OtherHomepageActivity.this,"user").id));
                cm.setPrimaryClip(mClipData);
                ToastUtil.longShow(OtherHomepageActivity.this,"已复制分享，请粘贴到QQ微信");
            }
        });
        //查询是否已关注该用户
        getAttentionMusic();
        setUserInfo(userId);
    }

    /**
     * Does nothing while bean is null. Otherwise it binds the profile to the header, creates the
     * edit dialog and builds the pager, so it should run once per successful profile load.
     */
    private void initData() {
        if(bean!=null){
            editUserInfoDialog=new EditUserInfoDialog(OtherHomepageActivity.this,bean);
            GlideHelper.setImageViewCircleDefaultHead(OtherHomepageActivity.this,bean.userImageHead,img_head);
            setTitle(bean.userName);
            // The same view shows the chat entry, and onClick opens a private chat from it.
            tv_attention_number.setText("私聊");
            tv_loaction.setVisibility(View.GONE);
            // Each label is a count, a newline, then a caption; for example, a leadingMusicNumber
            // of 5 gives "5\n主打歌". The hidden rb_initiative_song gets the same count.
            rb_league.setText(bean.userInfoEx.leadingMusicNumber+"\n主打歌");
            rb_initiative_song.setText(bean.userInfoEx.leadingMusicNumber+"\n主打歌");
            rb_production.setText(bean.userInfoEx.musicNumber+"\n作品");
            rb_like.setText(bean.userInfoEx.likeMusicNumber+"\n喜欢");
            tv_fans_number.setVisibility(View.VISIBLE);
            // When the flag is false the label keeps its layout text, which onClick compares with
            // "关注".
            if(isAttentionUser){
                tv_fans_number.setText("已关注");
            }
            tv_fans_number.setOnClickListener(this);
            // The default introduction is shown when the text is null, empty, or contains the
            // placeholder phrase. Any other text is shown as is.
            if(bean.userIntroduction!=null&&!"".equals(bean.userIntroduction)){
                if((""+bean.userIntroduction).contains("这位大佬很忙不介绍呢")){
                    user_edit_introduce.setText("\uD83D\uDE10+\uD83C\uDFA4=\uD83D\uDE0E\uD83D\uDE06\uD83D\uDE07把喜欢的歌唱给可爱的人");
                }else{
                    user_edit_introduce.setText(""+bean.userIntroduction);
                }
            }else{
                user_edit_introduce.setText("\uD83D\uDE10+\uD83C\uDFA4=\uD83D\uDE0E\uD83D\uDE06\uD83D\uDE07把喜欢的歌唱给可爱的人");
            }
            //设置vip
            UserVipUtil.setUserVipInfo(bean.permanentVip,tv_vip);
            // Pages are added in order: index 0 is the production fragment, 1 the music fragment
            // and 2 the liked fragment. Each gets the profile's id as a string.
            HomeFragmentPagerAdapter adapter = new HomeFragmentPagerAdapter(getSupportFragmentManager());
            adapter.add(OtherProductionFragment.newInstance((bean.id)+""));
            adapter.add(OtherMusictFragment.newInstance((bean.id)+""));
            adapter.add(OtherLikeMusictFragment.newInstance((bean.id)+""));
            vp_content.setAdapter(adapter);
            vp_content.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // Position 0 checks rb_league, 1 checks rb_production and 2 checks rb_like.
                    // Checking a radio fires the RadioGroup listener, which sets the same page
                    // again, so this does not loop.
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
            // Opens on page 1. Checking rb_production also triggers setCurrentItem(1) through the
            // RadioGroup listener.
            rb_production.setChecked(true);
            vp_content.setCurrentItem(1);
            // The avatar becomes clickable only after the profile has loaded, when
            // editUserInfoDialog exists.
            img_head.setOnClickListener(this);
        }
    }

    private void init_View() {
        tv_vip= (TextView) findViewById(R.id.tv_vip);
        img_head= (CircleImageView) findViewById(R.id.img_head);
        tv_attention_number= (TextView) findViewById(R.id.tv_attention_number);
        // Registered before the profile loads. Until bean is set, a logged-in tap only runs the
        // self-chat check and opens nothing.
        tv_attention_number.setOnClickListener(this);
        user_edit_introduce= (TextView) findViewById(R.id.user_edit_introduce);
        user_edit_introduce.setOnLongClickListener(new View.OnLongClickListener(){
            @Override
            public boolean onLongClick(View v) {
                //长按复制用户介绍
                    ClipboardManager cm = (ClipboardManager) OtherHomepageActivity.this.getSystemService(Context.CLIPBOARD_SERVICE);
                    // 将文本内容放到系统剪贴板里。
                    ClipData mClipData = ClipData.newPlainText("Label", EditTextUtil.getTextViewContent(user_edit_introduce));
                    cm.setPrimaryClip(mClipData);
                    ToastUtil.shortShow(OtherHomepageActivity.this, "已复制介绍内容");
                // Returning false reports the long press as not consumed, after the text has
                // already been copied.
                return false;
            }
        });
        tv_loaction = (TextView) findViewById(R.id.tv_loaction);
        tv_loaction.setVisibility(View.GONE);
        tv_fans_number = (TextView) findViewById(R.id.tv_fans_number);
        rg_info = (RadioGroup) findViewById(R.id.rg_info);
        rb_league = (RadioButton) findViewById(R.id.rb_league);
        rb_initiative_song= (RadioButton) findViewById(R.id.rb_initiative_song);
        //发起的作品
        rb_production = (RadioButton) findViewById(R.id.rb_production);
        //他喜欢的音乐
        rb_like = (RadioButton) findViewById(R.id.rb_like);
        rb_newest = (RadioButton) findViewById(R.id.rb_newest);
        // Only rb_league, rb_production and rb_like stay visible. They map to pages 0, 1 and 2 in
        // the listener below.
        rb_initiative_song.setVisibility(View.GONE);
        rb_newest.setVisibility(View.GONE);
        vp_content = (ViewPager) findViewById(R.id.vp_content);
        rg_info.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Radio ids without a case leave the current page unchanged.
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
        // Starts in "recent" mode, so the first tap sends mode 1.
        tv_lately_popular.setTag(true);
        tv_lately_popular.setOnClickListener(this);
    }

    /**
     * Returns 100 resource ids that alternate between two drawables. Even indexes get ic_launcher
     * and odd ones get loading_dialog, so index 0 is the icon and index 1 the loading drawable.
     */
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

    /**
     * 初始化标题
     */
    private void initTitle() {
        // Turns on the back button and both right-side title buttons that onCreate then
        // configures.
        showLeft(true);
        addLeftTitleBack();
        showTitleRight(true);

        showRight(true);
    }

    /**
     * Each setter keeps a single listener, so a later call replaces the earlier one. onClick skips
     * any slot that is still null.
     */
    public void setUserMusicClickListener(OnLatelyPopularUserMusicClickListener onLatelyPopularUserMusicClick) {
        this.onLatelyPopularUserMusicClick = onLatelyPopularUserMusicClick;
    }

    public void setUserProductionClickListener(OnLatelyProductionClickListener onLatelyProductionClick){
        this.onLatelyProductionClick=onLatelyProductionClick;
    }

    public void setUserLikeClickListener(OnLatelyPopularUserLikeClickListener onLatelyPopularUserLikeClick) {
        this.onLatelyPopularUserLikeClick = onLatelyPopularUserLikeClick;
    }

    @Override
    public void onClick(View v) {
        // One Intent is shared by every branch. Each branch only adds the extras its target screen
        // reads.
        Intent intent=new Intent();
        switch (v.getId()) {
            // These branches each open the common web view screen with a page title and a
            // "web_url" extra.
            case R.id.tv_user_copyright_commitments:
                //权利声明
                intent.putExtra("title", "用户版权承诺");
                intent.putExtra("web_url", "");
                IntentManager.commonWebViewActivity(this, intent);
                break;
            case R.id.tv_ntellectual_property_statement:
                //知识产权声明
                intent.putExtra("title", "常见问题");
                intent.putExtra("web_url", "");
                IntentManager.commonWebViewActivity(this, intent);
                break;
            case R.id.tv_user_service_agreement:
                //用户服务协议
                intent.putExtra("title", "功能介绍");
                intent.putExtra("web_url", "");
                IntentManager.commonWebViewActivity(this, intent);
                break;
            case R.id.tv_privacy_policy:
                //隐私保护声明
                intent.putExtra("title", "隐私保护政策");
                intent.putExtra("web_url", "");
                IntentManager.commonWebViewActivity(this, intent);
                break;
            case R.id.tv_music_service_agreements:
                //音乐服务协议
                intent.putExtra("title", "音乐人服务协议");
                intent.putExtra("web_url", "");
                IntentManager.commonWebViewActivity(this, intent);
                break;
            case R.id.img_head:
                if(editUserInfoDialog!=null){
                    editUserInfoDialog.show();
                }
                break;
            case R.id.tv_attention_number:
                //私聊
                if(SpUtils.getBoolean(OtherHomepageActivity.this, "isLogin", false)){
                    if(bean!=null&&bean.userInfoEx.userId==SpUtils.getLogin(OtherHomepageActivity.this,"user").userInfoEx.userId){
                        ToastUtil.shortShow(OtherHomepageActivity.this,"别闹没事跟自己私聊干嘛");
                        return;
                    }
                    if(bean!=null){
                        // Copies the four fields the chat screen needs into the bean type it
                        // accepts as the "bean" extra.
                        HomeNearbyBean.DataBean.UserInfoBean bean1=new HomeNearbyBean.DataBean.UserInfoBean();
                        bean1.userInfoEx=bean.userInfoEx;
                        bean1.phoneNumber=bean.phoneNumber;
                        bean1.userName=bean.userName;
                        bean1.userImageHead=bean.userImageHead;
                        intent.putExtra("bean",bean1);
                        IntentManager.privateChatActivity(OtherHomepageActivity.this,intent);
                    }
                }else{
                    IntentManager.loginActivity(OtherHomepageActivity.this,intent);
                }
                break;
            case R.id.tv_fans_number:
                //添加关注或 取消关注
                if("关注".equals(tv_fans_number.getText().toString())){
                    addFollowUserInfo(true);
                }else{
                    addFollowUserInfo(false);
                }
                break;
            case R.id.tv_lately_popular:
                //切换最近/最火
                if((Boolean) v.getTag()){
                    tv_lately_popular.setTag(false);
                    tv_lately_popular.setText("最火");
                    if(onLatelyPopularUserMusicClick!=null){
                        onLatelyPopularUserMusicClick.onLatelyPopularUserMusicClick(1);
                    }
                    if(onLatelyProductionClick!=null){
                        onLatelyProductionClick.onLatelyProductionClick(1);
                    }
                    if(onLatelyPopularUserLikeClick!=null){
                        onLatelyPopularUserLikeClick.onLatelyPopularUserLikeClick(1);
                    }
                }else{
                    tv_lately_popular.setText("最近");
                    tv_lately_popular.setTag(true);
                    if(onLatelyPopularUserMusicClick!=null){
                        onLatelyPopularUserMusicClick.onLatelyPopularUserMusicClick(0);
                    }
                    if(onLatelyProductionClick!=null){
                        onLatelyProductionClick.onLatelyProductionClick(0);
                    }
                    if(onLatelyPopularUserLikeClick!=null){
                        onLatelyPopularUserLikeClick.onLatelyPopularUserLikeClick(0);
                    }
                }
                break;
        }
    }
    /**
     * 获取用户信息
     */
    private void setUserInfo( int UserId) {
        // The server expects the target user's id under the key "Id".
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("Id", UserId);
        HttpUtil.post(OtherHomepageActivity.this, UrlConstants.getUserInfoByIdUrl, map, new HttpUtil.OnResultListener() {
            @Override
            public void onSuccess(String result) {
                LoginBean loginBean = JsonUtil.getEntry(result.toString(), LoginBean.class);
                // Only code 200 stores the data and binds the page. Other codes and onError leave
                // bean null and the header unbound.
                if (loginBean.code == 200) {
                    //更新登录实体数据
                    bean = loginBean.data;
                    //界面展示数据绑定
                    initData();
                }
            }
            @Override
            public void onError(Exception error, String msg) {
            }
        });
    }

    /**
     * 添加关注或者取消关注
     */
    private void addFollowUserInfo(final boolean isFollowUser) {
        // With no stored login it opens login and sends nothing. Otherwise the flag only picks the
        // endpoint, and the parameters are the same for both.
        if (SpUtils.getLogin(OtherHomepageActivity.this, "user") == null) {
            IntentManager.loginActivity(OtherHomepageActivity.this, new Intent());
        } else {
            String s;
            if (isFollowUser) {
                //添加关注
                s = UrlConstants.AddFollowUserInfoUrl;
            } else {
                //取消关注
                s = UrlConstants.deleteFollowUserInfoUrl;
            }
            Map<String, Object> map = new HashMap<String, Object>();
            // The stored account number and password identify the caller, and "UserId" names the
            // user to follow or unfollow.
            map.put("UserNumber", SpUtils.getLogin(OtherHomepageActivity.this, "user").userNumber);
            map.put("UserPass", SpUtils.getLogin(OtherHomepageActivity.this, "user").userPass);
            map.put("UserId", userId);
            HttpUtil.post(OtherHomepageActivity.this, s, map, new HttpUtil.OnResultListener() {
                @Override
                public void onSuccess(String result) {
                    CommonBean bean = JsonUtil.getEntry(result.toString(), CommonBean.class);
                    // On code 200 the label is flipped, and that label decides the next tap's
                    // action. Any other code shows the server's msg and leaves the label as it
                    // was.
                    if (bean.code == 200) {
                        if (isFollowUser) {
                            //成功关注
                            tv_fans_number.setText("已关注");
                            ToastUtil.shortShow(OtherHomepageActivity.this, "关注成功");
                        } else {
                            //取消关注
                            tv_fans_number.setText("关注");
                            ToastUtil.shortShow(OtherHomepageActivity.this, "已取消关注");
                        }
                    } else {
                        ToastUtil.shortShow(OtherHomepageActivity.this, "" + bean.msg);
                    }
                    System.out.println("关注数据" + result.toString());
                }

                @Override
                public void onError(Exception error, String msg) {
                    // On a network error the label is left unchanged, so a retry sends the same
                    // request.
                    System.out.println("关注失败" + error.getMessage());
                    ToastUtil.shortShow(OtherHomepageActivity.this, "关注失败");
                }
            });
        }
    }
    /**
     * 查询当前用户是否已关注该用户
     */
    private void getAttentionMusic() {
        // A guest sends no query, so the label keeps its layout text.
        if (SpUtils.getLogin(OtherHomepageActivity.this, "user") == null) {
        } else {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("UserNumber", SpUtils.getLogin(OtherHomepageActivity.this, "user").userNumber);
            map.put("UserPass", SpUtils.getLogin(OtherHomepageActivity.this, "user").userPass);
            map.put("UserId", userId);
            HttpUtil.post(OtherHomepageActivity.this, UrlConstants.IsFollowUserInfoUrl, map, new HttpUtil.OnResultListener() {
                @Override
                public void onSuccess(String result) {
                    CommonBean bean = JsonUtil.getEntry(result.toString(), CommonBean.class);
                    // Any non-null, non-empty data counts as "followed". An empty reply leaves the
                    // label untouched and never resets it to "关注".
                    if (bean.data!=null&&!"".equals(bean.data)) {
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
