/*
 * Shows the logged-in user's own profile page. The cached login record fills the header counts and
 * the introduction, and a three-page pager of per-user song lists stays in step with a radio
 * group. The title-bar buttons open the now-playing screen or copy an invitation text carrying the
 * user's id to the clipboard. On a first visit a guide dialog is shown with
 * setClickListener(false) and flipped to true after a three-second countdown. Tapping the sort
 * label flips a Boolean tag and pushes 1 or 0 to whichever fragment listeners registered, and
 * edits made in the personal data screen return through onActivityResult to reload the header.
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
import com.rendara.keji.base.view.TitleBarActivity;
import com.rendara.keji.customView.CircleImageView;
import com.rendara.keji.glideUtil.GlideHelper;
import com.rendara.keji.globalConstant.Global;
import com.rendara.keji.globalConstant.UrlConstants;
import com.rendara.keji.home.adapter.HomeFragmentPagerAdapter;
import com.rendara.keji.home.util.ImageAnimationUtil;
import com.rendara.keji.httputil.HttpUtil;
import com.rendara.keji.login.LoginBean;
import com.rendara.keji.manager.IntentManager;
import com.rendara.keji.musicCertification.bean.AuthenticationInfoBean;
import com.rendara.keji.musicCertification.data.CertificationPutRecordTypeData;
import com.rendara.keji.playSong.PlaySongActivity;
import com.rendara.keji.setting.PersonalDataActivity;
import com.rendara.keji.timecountUtil.TimeCountUtil;
import com.rendara.keji.usersVisual.Interface.OnLatelyPopularUserLikeClickListener;
import com.rendara.keji.usersVisual.Interface.OnLatelyPopularUserMusicClickListener;
import com.rendara.keji.usersVisual.Interface.OnLatelyProductionClickListener;
import com.rendara.keji.usersVisual.dialog.EditUserInfoDialog;
import com.rendara.keji.usersVisual.dialog.OnceDialog;
import com.rendara.keji.usersVisual.fragment.GetUserLikeMusictFragment;
import com.rendara.keji.usersVisual.fragment.GetUserMusictFragment;
import com.rendara.keji.usersVisual.fragment.ProductionFragment;
import com.rendara.keji.usersVisual.util.UserVipUtil;
import com.rendara.keji.util.PackageUtils;
import com.rendara.keji.util.SpUtils;
import com.rendara.keji.util.ToastUtil;
import com.rendara.keji.util.json.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own click listener for the header views and as the countdown callback for the
 * first-visit dialog timer.
 */
public class UserVisualActivity extends TitleBarActivity implements View.OnClickListener, TimeCountUtil.onTimeHandle {

    public RadioButton rb_league;

    private CircleImageView img_head;
    private TextView tv_attention_number;
    /**
     * Copied from leadingMusicNumber in initData; setUserBean does not refresh it.
     */
    public  int titleTrackNubmer;
    private TextView tv_loaction;
    private TextView tv_fans_number;
    private RadioGroup rg_info;
    private RadioButton rb_initiative_song;
    private RadioButton rb_production;
    private RadioButton rb_like;
    private RadioButton rb_newest;
    private ViewPager vp_content;
    /**
     * Never reassigned in this class, so the initData branch always runs.
     */
    private boolean isSelf = true;
    /**
     * Read from SpUtils in onCreate and again in setUserBean; most methods dereference it without
     * a null check.
     */
    private LoginBean.DataBean bean;
    private TextView tv_lately_popular;
    private OnLatelyPopularUserMusicClickListener onLatelyPopularUserMusicClick;
    private OnLatelyPopularUserLikeClickListener onLatelyPopularUserLikeClick;
    private OnLatelyProductionClickListener onLatelyProductionClick;

    private EditUserInfoDialog editUserInfoDialog;
    private TextView user_edit_introduce;
    private TimeCountUtil timeCountUtil;
    private OnceDialog onceDialog;
    private TextView tv_vip;
    private TextView tv_renzheng;

    @Override
    protected int setContentView() {
        return R.layout.activity_user_visual_slide;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before init_View, because the pager fragments are built with bean.id there and
        // initData reads bean fields.
        bean = SpUtils.getLogin(this, "user");
        // init_View must come before initData, which writes text into the views that init_View
        // looks up.
        init_View();
        initTitle();
        initData();
        mTitleRightButton.setVisibility(View.VISIBLE);
        mTitleRightButton.setText("");
        mTitleRightButton.setBackgroundResource(R.drawable.icon_home_play);
        mTitleRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the player only when the shared media player exists and is playing;
                // otherwise a toast is shown and nothing starts.
                if (Global.getMediaPlayer() != null && Global.getMediaPlayer().isPlaying()) {
                    Intent intent = new Intent();
                    intent.putExtra("isHomePlay", true);
                    intent.setClass(UserVisualActivity.this, PlaySongActivity.class);
                    startActivity(intent);
                }else {
                    ToastUtil.shortShow(UserVisualActivity.this,"当前暂无正在播放的歌曲");
                }
            }
        });
        mRightButton.setVisibility(View.VISIBLE);
        mRightButton.setText("分享");
        mRightButton.setTextSize(18);
        mRightButton.setTextColor(getResources().getColor(R.color.color_131313));
        mRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 将文本内容放到系统剪贴板里。
                android.content.ClipboardManager cm = (android.content.ClipboardManager) UserVisualActivity.this.getSystemService(UserVisualActivity.this.CLIPBOARD_SERVICE);
                // The user id is re-read from SpUtils here at click time and turned into a string
                // with +"" so that it fills the %s slot.
                ClipData mClipData = ClipData.newPlainText("Label", "【当下最火音乐社区】我正在@星河APP：发布歌曲躺着赚钱100播放=10元,点击领取106元"
                        + String.format("http://invite.example/Music/InvitationUser.html?InvitationUserId=%s",SpUtils.getLogin(UserVisualActivity.this, "user").id +""));
                cm.setPrimaryClip(mClipData);
                ToastUtil.longShow(UserVisualActivity.this, "已复制分享，请粘贴到QQ微信");
            }
        });

        // Built once and reused; its edit action dismisses it and starts PersonalDataActivity with
        // request code 100, which onActivityResult matches.
        editUserInfoDialog = new EditUserInfoDialog(this);
        editUserInfoDialog.setEditUserInfo(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editUserInfoDialog.dismiss();
                Intent intent =new Intent();
                intent.setClass(UserVisualActivity.this,PersonalDataActivity.class);
                startActivityForResult(intent,100);
            }
        });
        // An empty stored flag means this is the first visit. Cancel stores the version code plus
        // "_UserVisual", for example "12_UserVisual" for version code 12, so the flag is no longer
        // empty and the dialog is skipped on later visits.
        if ("".equals(SpUtils.getString(this, "Once_UserVisual", ""))) {
            onceDialog = new OnceDialog(this);
            // Counts down 3000 ms in 1000 ms steps with this activity as callback; only
            // onTimeFinish does any work.
            timeCountUtil = new TimeCountUtil(3000L, 1000L, this);
            onceDialog.setCanel(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SpUtils.setString(UserVisualActivity.this, "Once_UserVisual", PackageUtils.getVersionCode(UserVisualActivity.this) + "_UserVisual");
                    onceDialog.dismiss();
                }
            });
            // Shown with false first; onTimeFinish passes true once the countdown ends.
            onceDialog.setClickListener(false);
            onceDialog.show();
            timeCountUtil.start();
        }

        tv_renzheng = (TextView) findViewById(R.id.tv_renzheng);
        tv_renzheng.setOnClickListener(this);

        tv_vip = (TextView) findViewById(R.id.tv_vip);
        // Whether permanentVip is null also picks which screen the VIP label opens: non-null goes
        // to veteranUserYesActivity, null to veteranUserNoActivity.
        UserVipUtil.setUserVipInfo(bean.permanentVip,tv_vip);
        if (bean.permanentVip != null){
            tv_vip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    IntentManager.veteranUserYesActivity(UserVisualActivity.this,new Intent());
                }
            });
        }else {
            tv_vip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    IntentManager.veteranUserNoActivity(UserVisualActivity.this,new Intent());
                }
            });
        }
        // Called after tv_renzheng is looked up, because the success callback writes into it.
        getAuthenticationInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (mTitleRightButton != null) {
            // Re-runs the play-button animation on every resume, not only on first creation.
            ImageAnimationUtil.animationTextView(this,mTitleRightButton);
        }
    }

    @Override
    public void onTimeTick(long remaining) {

    }

    @Override
    public void onTimeFinish() {
        // Null when the dialog was not created, which is the case on later visits.
        if(onceDialog != null) {
            onceDialog.setClickListener(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer exists only on a first visit; cancelling it stops a finish callback from
        // arriving after the activity is gone.
        if (timeCountUtil != null) {
            timeCountUtil.cancel();
        }
    }

    private void initData() {
        if (isSelf) {
            GlideHelper.setImageViewCircleDefaultHead(this, bean.userImageHead, img_head);
            setTitle(bean.userName);
            tv_attention_number.setText(bean.userInfoEx.followNumber+"关注");
            tv_loaction.setVisibility(View.GONE);
            tv_fans_number.setText(bean.userInfoEx.fansNumber+"粉丝");
            rb_league.setText(bean.userInfoEx.leadingMusicNumber + "\n主打歌");
            rb_production.setText(bean.userInfoEx.musicNumber +"\n作品");
            rb_like.setText(bean.userInfoEx.likeMusicNumber + "\n喜欢");

            titleTrackNubmer = bean.userInfoEx.leadingMusicNumber;
            // A null or empty introduction, and one containing the placeholder phrase, both get
            // the same default text; any other introduction is shown as stored.
            if (bean.userIntroduction != null && !"".equals(bean.userIntroduction)) {
                if (bean.userIntroduction.contains("这位大佬很忙不介绍呢")) {
                    user_edit_introduce.setText("😐+🎤=😎😆😇把喜欢的歌唱给可爱的人");
                }else {
                    user_edit_introduce.setText(bean.userIntroduction);
                }
            }else {
                user_edit_introduce.setText("😐+🎤=😎😆😇把喜欢的歌唱给可爱的人");
            }
            user_edit_introduce.setOnClickListener(this);

            // The tag starts as true, so the first tap on this label sends 1 to the listeners in
            // onClick.
            tv_lately_popular = (TextView) findViewById(R.id.tv_lately_popular);
            tv_lately_popular.setTag(true);
            tv_lately_popular.setOnClickListener(this);
        }
    }

    private void init_View() {
        img_head = (CircleImageView) findViewById(R.id.img_head);
        tv_attention_number = (TextView) findViewById(R.id.tv_attention_number);
        tv_attention_number.setOnClickListener(this);

        user_edit_introduce = (TextView) findViewById(R.id.user_edit_introduce);

        tv_loaction = (TextView) findViewById(R.id.tv_loaction);
        tv_loaction.setVisibility(View.GONE);
        tv_fans_number = (TextView) findViewById(R.id.tv_fans_number);
        tv_fans_number.setOnClickListener(this);

        rg_info = (RadioGroup) findViewById(R.id.rg_info);
        rb_league = (RadioButton) findViewById(R.id.rb_league);
        rb_initiative_song = (RadioButton) findViewById(R.id.rb_initiative_song);
        rb_production = (RadioButton) findViewById(R.id.rb_production);
        rb_like = (RadioButton) findViewById(R.id.rb_like);
        rb_newest = (RadioButton) findViewById(R.id.rb_newest);
        rb_initiative_song.setVisibility(View.GONE);
        rb_newest.setVisibility(View.GONE);
        vp_content = (ViewPager) findViewById(R.id.vp_content);
        // Maps radio ids to pager pages: rb_league to 0, rb_production to 1, rb_like to 2.
        // rb_newest is hidden and moves nothing.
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
                    case R.id.rb_newest:
                        break;
                }
            }
        });

        // The order of add calls fixes the page indexes used by both listeners: ProductionFragment
        // is page 0, GetUserMusictFragment page 1 and GetUserLikeMusictFragment page 2. Each gets
        // the user id as a string, or "" when bean is null.
        HomeFragmentPagerAdapter adapter = new HomeFragmentPagerAdapter(getSupportFragmentManager());
        adapter.add(ProductionFragment.newInstance(bean == null ? "" : bean.id + ""));
        adapter.add(GetUserMusictFragment.newInstance(bean == null ? "" : bean.id + ""));
        adapter.add(GetUserLikeMusictFragment.newInstance(bean == null ? "" : bean.id + ""));
        vp_content.setAdapter(adapter);
        vp_content.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Reverse of the radio mapping, so a swipe checks the matching button; case 3
                // never matches because the adapter holds three pages.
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
                    case 3:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The screen opens on page 1, with rb_production checked to match.
        rb_production.setChecked(true);
        vp_content.setCurrentItem(1);

        img_head.setOnClickListener(this);
    }

    /**
     * Builds 100 resource ids that alternate between two drawables: i = 0 gives ic_launcher, i = 1
     * gives loading_dialog, and so on up to i = 99.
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
     * Turns on the left back control and both right-side buttons that onCreate then styles.
     */
    private void initTitle() {
        showLeft(true);
        addLeftTitleBack();
        showTitleRight(true);
        showRight(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // Both codes must be 100. The request code comes from the startActivityForResult call in
        // the edit dialog, and the result code must be set by PersonalDataActivity.
        if (requestCode == 100 && resultCode == 100) {
            setUserBean();
        }
    }

    /**
     * Re-reads the saved login and refreshes the avatar, title and counts. It does not touch the
     * introduction text or titleTrackNubmer.
     */
    private void setUserBean() {
        bean = SpUtils.getLogin(this, "user");
        // Uses setImageViewCircle, where initData uses setImageViewCircleDefaultHead.
        GlideHelper.setImageViewCircle(this, bean.userImageHead, img_head);
        setTitle(bean.userName);
        tv_attention_number.setText(bean.userInfoEx.followNumber +"关注");
        tv_loaction.setVisibility(View.GONE);
        tv_fans_number.setText(bean.userInfoEx.fansNumber + "粉丝");
        rb_league.setText(bean.userInfoEx.leadingMusicNumber + "\n主打歌");
        rb_production.setText(bean.userInfoEx.musicNumber +"\n作品");
        rb_like.setText(bean.userInfoEx.likeMusicNumber + "\n喜欢");
    }

    /**
     * 最新热门 获取 用户主打歌/喜欢歌 回调
     */
    public void setUserMusicClickListener(OnLatelyPopularUserMusicClickListener onLatelyPopularUserMusicClick) {
        // Holds a single listener per type; a later call replaces the earlier one.
        this.onLatelyPopularUserMusicClick = onLatelyPopularUserMusicClick;
    }
    /**
     * 最新热门 获取 用户作品 回调
     */
    public void setUserProductionClickListener(OnLatelyProductionClickListener onLatelyProductionClick) {
        this.onLatelyProductionClick = onLatelyProductionClick;
    }
    /**
     * 最新热门 获取 用户点赞歌曲
     */
    public void setUserLikeClickListener(OnLatelyPopularUserLikeClickListener onLatelyPopularUserLikeClick) {
        this.onLatelyPopularUserLikeClick = onLatelyPopularUserLikeClick;
    }

    @Override
    public void onClick(View v) {
        // One fresh Intent per click; each case adds only the extras its target screen reads.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.tv_user_copyright_commitments: // 用户版权承诺
                intent.putExtra("title", "用户版权承诺");
                intent.putExtra("web_url", "");
                IntentManager.commonWebViewActivity(this, intent);
                break;
            case R.id.tv_ntellectual_property_statement: //常见问题
                intent.putExtra("title", "常见问题");
                intent.putExtra("web_url", "");
                IntentManager.commonWebViewActivity(this, intent);
                break;
            case R.id.tv_user_service_agreement: // 功能介绍
                intent.putExtra("title", "功能介绍");
                intent.putExtra("web_url", "");
                IntentManager.commonWebViewActivity(this, intent);
                break;
            case R.id.tv_privacy_policy: // 隐私保护政策
                intent.putExtra("title", "隐私保护政策");
                intent.putExtra("web_url", "");
                IntentManager.commonWebViewActivity(this, intent);
                break;
            case R.id.tv_music_service_agreements: // 音乐人服务协议
                intent.putExtra("title", "音乐人服务协议");
                intent.putExtra("web_url", "");
                IntentManager.commonWebViewActivity(this, intent);
                break;
            case R.id.img_head:
                if(editUserInfoDialog != null){
                    editUserInfoDialog.show();
                }
                break;
            case R.id.tv_attention_number:
                // isFans false opens the followed-users list, and true on tv_fans_number opens the
                // fans list; both use attentionActivity.
                intent.putExtra("isFans",false);
                IntentManager.attentionActivity(this, intent);
                break;
            case R.id.tv_fans_number:
                intent.putExtra("isFans",true);
                IntentManager.attentionActivity(this,intent);
                break;
            case R.id.user_edit_introduce:
                if (editUserInfoDialog != null) {
                    editUserInfoDialog.show();
                }
                break;
            case R.id.tv_lately_popular:
                // The tag alternates, so two taps send 1 and then 0 to each listener. Each
                // listener is null-checked because any of them may not have registered yet.
                if((boolean)tv_lately_popular.getTag()){
                    tv_lately_popular.setTag(false);
                    tv_lately_popular.setText("最火");
                    if(onLatelyPopularUserMusicClick != null){
                        onLatelyPopularUserMusicClick.onLatelyPopularUserMusicClick(1);
                    }
                    if(onLatelyProductionClick != null){
                        onLatelyProductionClick.onLatelyProductionClick(1);
                    }
                    if(onLatelyPopularUserLikeClick != null){
                        onLatelyPopularUserLikeClick.onLatelyPopularUserLikeClick(1);
                    }

                }else{
                    tv_lately_popular.setText("最近");
                    tv_lately_popular.setTag(true);
                    if(onLatelyPopularUserMusicClick != null){
                        onLatelyPopularUserMusicClick.onLatelyPopularUserMusicClick(0);
                    }
                    if(onLatelyProductionClick != null){
                        onLatelyProductionClick.onLatelyProductionClick(0);
                    }
                    if(onLatelyPopularUserLikeClick != null){
                        onLatelyPopularUserLikeClick.onLatelyPopularUserLikeClick(0);
                    }

                }
                break;
            default:
                break;
        }
    }

    /**
     * Holds the last parsed certification response; it is written only in the success callback.
     */
    private AuthenticationInfoBean infoBean;
    public void getAuthenticationInfo() {
        // When userInfoEx is null no request is sent and the certification label keeps its layout
        // text.
        if (bean.userInfoEx != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("UserId", bean.userInfoEx.userId);
            HttpUtil.post(this, UrlConstants.GetAuthenticationInfoUrl, map, new HttpUtil.OnResultListener() {
                @Override
                public void onSuccess(String result) {
                    // Parses the response body into AuthenticationInfoBean through JsonUtil.
                    infoBean = JsonUtil.getEntry(result.toString(), AuthenticationInfoBean.class);

                    // The label is restyled only for code 200 with non-null data. Any other
                    // response, or onError, leaves it unchanged.
                    if (infoBean.code == 200 && infoBean.data != null) {
                        // Converts the numeric certification type to a display name through
                        // CertificationPutRecordTypeData.getTypeName.
                        tv_renzheng.setText("星河认证："+ CertificationPutRecordTypeData.getTypeName(infoBean.data.type)   + "人");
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
}
