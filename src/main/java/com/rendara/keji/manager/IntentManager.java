/*
 * Routes callers to screens. Each static method takes a Context and an Intent built by the caller,
 * points that Intent at one fixed activity class with setClass, and launches it through
 * Context.startActivity. The class holds no fields and no shared state, so the methods can be
 * called in any order and no call depends on an earlier one. Callers put extras, flags and actions
 * on the Intent beforehand; the helpers change only the target component. A null Context or Intent
 * makes every method return silently, and hotDoorPlaySongActivity alone launches the Intent
 * without setting a target class.
 */
package com.rendara.keji.manager;

import android.content.Context;
import android.content.Intent;

import com.rendara.keji.growthValue.GrowthValueActivity;
import com.rendara.keji.growthValue.activity.VoteRecordActivity;
import com.rendara.keji.guide.GuideActivity;
import com.rendara.keji.home.musiccenter.MusicCenterActivity;
import com.rendara.keji.home.view.DrawwerSlidingActivity;
import com.rendara.keji.login.LoginActivity;
import com.rendara.keji.login.activity.MobileRegisterActivity;
import com.rendara.keji.login.activity.NeedHelpActivity;
import com.rendara.keji.login.activity.PasswordLoginActivity;
import com.rendara.keji.login.activity.ResetCipherActivity;
import com.rendara.keji.login.view.LoginWebActivity;
import com.rendara.keji.moneyPlan.MakeMoneyPlanActivity;
import com.rendara.keji.moneyPlan.NewMakeMoneyPlanActivity;
import com.rendara.keji.moneyPlan.activity.CashBalanceActivity;
import com.rendara.keji.moneyPlan.activity.CashPlanActivity;
import com.rendara.keji.moneyPlan.activity.InviteBountyActivity;
import com.rendara.keji.moneyPlan.activity.InviteFragementActivity;
import com.rendara.keji.moneyPlan.activity.LimitInvitationCodeActivity;
import com.rendara.keji.moneyPlan.activity.MakeMoneyPlanWebActivity;
import com.rendara.keji.moneyPlan.activity.RendaRaMemberActivity;
import com.rendara.keji.moneyPlan.activity.cashplan.CashPlanAgreeActivity;
import com.rendara.keji.moneyPlan.activity.cashplan.ConvertIntoCashActivity;
import com.rendara.keji.moneyPlan.activity.cashplan.IncomeWithdrawalActivity;
import com.rendara.keji.moneyPlan.activity.cashplan.MusiciansIncomeRecordActivity;
import com.rendara.keji.moneyPlan.activity.mywallet.MakeMoneyRecordActivity;
import com.rendara.keji.moneyPlan.activity.mywallet.MyBillActivity;
import com.rendara.keji.moneyPlan.activity.mywallet.MyWalletActivity;
import com.rendara.keji.moneyPlan.activity.mywallet.PlayMoneyActivity;
import com.rendara.keji.moneyPlan.activity.mywallet.RechargeActivity;
import com.rendara.keji.moneyPlan.activity.mywallet.WithDrawalRecordActivity;
import com.rendara.keji.moneyPlan.activity.mywallet.WithdrawalActivity;
import com.rendara.keji.moneyPlan.activity.yuMengmember.SonicDrillingActivity;
import com.rendara.keji.moneyPlan.activity.yuMengmember.RendaRaMemberFragActivity;
import com.rendara.keji.musicCertification.MusicCertificationListActivity;
import com.rendara.keji.musicCertification.view.CertificationPutRecordTypeAct;
import com.rendara.keji.musicCertification.view.MusicCertArgmentActivity;
import com.rendara.keji.musicCertification.view.MusicCertificationFinishActivity;
import com.rendara.keji.musicCertification.view.MusicCertificationGoingActivity;
import com.rendara.keji.musicCertification.view.MusicCertificationPutRecordAct;
import com.rendara.keji.musicCertification.view.NoMusicCertificationActivity;
import com.rendara.keji.musicTeam.MusicTeamActivity;
import com.rendara.keji.musicTeam.activity.JoinTeamActivity;
import com.rendara.keji.musicTeam.activity.SetUpTeamActivity;
import com.rendara.keji.musicTeam.activity.TeamEditActivity;
import com.rendara.keji.musicTeam.activity.TeamHomePageActivity;
import com.rendara.keji.musicTeam.activity.TeamMemberListActivity;
import com.rendara.keji.musicleague.MusicLeagueActivity;
import com.rendara.keji.musicleague.activity.MusicLeagueTitleLinkAct;
import com.rendara.keji.musicleague.activity.MusicPublishActivity;
import com.rendara.keji.musicleague.activity.MusicRegistLeagueActivity;
import com.rendara.keji.musicleague.activity.PublishLocalMusicActivity;
import com.rendara.keji.news.NewsActivity;
import com.rendara.keji.playSong.PlaySongActivity;
import com.rendara.keji.playSong.reward.SongRewardActivity;
import com.rendara.keji.powerlove.PowerLoveActivity;
import com.rendara.keji.powerlove.PowerLoveAgreedActivity;
import com.rendara.keji.powerlove.view.BalanceRecordActivity;
import com.rendara.keji.powerlove.view.ElectricityBillsAct;
import com.rendara.keji.powerlove.view.InviteFansActivity;
import com.rendara.keji.powerlove.view.NewWithdrawalActivity;
import com.rendara.keji.powerlove.view.OtherHomepageActivity;
import com.rendara.keji.publishWorks.activity.ApplyStartActivity;
import com.rendara.keji.publishWorks.activity.ExportPeopleSingActivity;
import com.rendara.keji.publishWorks.activity.InputSongsActivity;
import com.rendara.keji.publishWorks.activity.ProgressActivity;
import com.rendara.keji.publishWorks.activity.RegistrationLeagueActivity;
import com.rendara.keji.publishWorks.activity.SetUpLabelActivity;
import com.rendara.keji.publishWorks.newVersion.ApplyLeagueWebActivity;
import com.rendara.keji.publishWorks.newVersion.NewExportPeopleSingActivity;
import com.rendara.keji.publishWorks.PublishWorksActivity;
import com.rendara.keji.publishWorks.newVersion.NewMusicPublishActivity;
import com.rendara.keji.publishWorks.newVersion.NewMusicRegistLeagueActivity;
import com.rendara.keji.publishWorks.newVersion.NewPublishLocalMusicActivity;
import com.rendara.keji.search.SearchActivity;
import com.rendara.keji.selfRelate.SelfRelateActivity;
import com.rendara.keji.selfRelate.activity.SelfRelateFragmentActivity;
import com.rendara.keji.setting.PersonalDataActivity;
import com.rendara.keji.setting.SettingActivity;
import com.rendara.keji.setting.activity.AboutHelpActivity;
import com.rendara.keji.setting.activity.AccountBindSecurityActivity;
import com.rendara.keji.setting.activity.AccountSecurityActivity;
import com.rendara.keji.setting.activity.ChangePhoneActivity;
import com.rendara.keji.setting.activity.CommonWebActivity;
import com.rendara.keji.setting.activity.FanheadlinesRecommendationsAct;
import com.rendara.keji.setting.activity.GeneralSettingActivity;
import com.rendara.keji.setting.activity.LaboratoryActivity;
import com.rendara.keji.setting.activity.NewAboutHelpActivity;
import com.rendara.keji.setting.activity.about.ClauseActivity;
import com.rendara.keji.usersVisual.PrivateVisitorVisualActivity;
import com.rendara.keji.usersVisual.UserVisualActivity;
import com.rendara.keji.usersVisual.activity.AttentionActivity;
import com.rendara.keji.usersVisual.activity.FrgListPrivateChatActivity;
import com.rendara.keji.usersVisual.activity.LatelyPlayLoadActivity;
import com.rendara.keji.usersVisual.activity.OtherUserInfoDataActivity;
import com.rendara.keji.usersVisual.activity.PrivateChatActivity;
import com.rendara.keji.veteranUser.VeteranUserYesActivity;
import com.rendara.keji.veteranUser.activity.VeteranUserNoActivity;

/**
 * Only static methods and no instance fields, so nothing here is ever constructed or initialised
 * before use.
 */
public class IntentManager {

    /**
     * 抽屉滑动首页
     */
    public static void drawwerSlidingAct(Context context, Intent intent){
        // Both checks matter: setClass on a null Intent or startActivity on a null Context would
        // throw NullPointerException. Here the call is simply dropped, with no log, exception or
        // return value, so a caller cannot tell that the screen did not open.
        if(context != null && intent != null){
            // setClass replaces any component already on the Intent but keeps its extras, flags,
            // data and action. The caller's Intent object is changed in place, so if it is reused
            // afterwards it still targets DrawwerSlidingActivity.
            intent.setClass(context,DrawwerSlidingActivity.class);
            // When context is an Application or Service rather than an Activity, the platform
            // requires FLAG_ACTIVITY_NEW_TASK on the Intent. No method in this class adds flags,
            // so the caller must set it.
            context.startActivity(intent);
        }
    }

    /**
     * 进入引导页
     */
    public static void guideActivity(Context Context,Intent intent){
        // The parameter is named Context, the same as its type. Inside this method the name
        // resolves to the parameter, so Context.startActivity below is an instance call on the
        // argument, not a static call.
        if(Context != null && intent!=null){
            // The same in-place target replacement happens here: after this line the caller's
            // Intent points at GuideActivity, whatever it pointed at before.
            intent.setClass(Context, GuideActivity.class);
            Context.startActivity(intent);
        }
    }

    /**
     * 进入乐库中心
     */
    public static void musicCenterActivity(Context context,Intent intent){
        // Same guard-then-launch steps as drawwerSlidingAct with a different target class. No
        // extras are read or checked, so MusicCenterActivity receives exactly what the caller put
        // on the Intent.
        if(context != null && intent != null) {
            intent.setClass(context,MusicCenterActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * 进入搜索
     */
    public static void searchActivity(Context context,Intent intent){
        // Returns without effect if either argument is null. Any query text SearchActivity needs
        // has to arrive as an extra set by the caller.
        if(context != null && intent != null) {
            intent.setClass(context,SearchActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * 进入音乐联盟
     */
    public static void musicLeagueActivity(Context context,Intent intent){
        // Opens MusicLeagueActivity from the musicleague package. The next method carries the same
        // doc line but opens a different class.
        if(context != null && intent != null) {
            intent.setClass(context,MusicLeagueActivity.class);
            context.startActivity(intent);
        }
    }
    /**
     * 进入音乐联盟
     */
    public static void MusicLeagueTitleLinkAct(Context context,Intent intent){
        // This method's name starts with a capital letter and equals the name of the class it
        // opens. Because of the .class suffix in setClass, the argument resolves to the imported
        // class, not to this method.
        if(context != null && intent != null) {
            intent.setClass(context,MusicLeagueTitleLinkAct.class);
            context.startActivity(intent);
        }
    }

    /**
     * 进入发行跟唱活动页
     */
    public static void musicPublishActivity(Context context,Intent intent){
        // MusicPublishActivity comes from musicleague.activity. newMusicPublishActivity further
        // down opens a different class from publishWorks.newVersion, and callers choose between
        // them only by which method they call.
        if(context != null && intent != null) {
            intent.setClass(context,MusicPublishActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * 进入报名发行领取跟唱页
     */
    public static void musicRegistLeagueActivity(Context context,Intent intent){
        // Opens the musicleague.activity version. newMusicRegistLeagueActivity below opens the
        // publishWorks.newVersion class, and neither method looks at the Intent to choose between
        // them.
        if(context != null && intent != null) {
            intent.setClass(context,MusicRegistLeagueActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * 进入报名发行领取跟唱页(新版)
     */
    public static void newMusicRegistLeagueActivity(Context context,Intent intent){
        // Target is NewMusicRegistLeagueActivity. Apart from the class, the steps match
        // musicRegistLeagueActivity.
        if(context != null && intent != null) {
            intent.setClass(context,NewMusicRegistLeagueActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * 申请联合发行
     */
    public static void applyLeagueWebActivity(Context context,Intent intent){
        // ApplyLeagueWebActivity is started with no extras added here, so anything it loads must
        // come from the caller's Intent.
        if(context != null && intent != null) {
            intent.setClass(context,ApplyLeagueWebActivity.class);
            context.startActivity(intent);
        }
    }


    /**
     * 进入需要帮助页
     */
    public static void needHelpActivity(Context context,Intent intent){
        // Silently skipped on null input, like every other launcher in this class.
        if(context != null && intent != null) {
            intent.setClass(context,NeedHelpActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * 重置密码页
     */
    public static void resetCipherActivity(Context context,Intent intent){
        // ResetCipherActivity gets the Intent unchanged apart from its target, so any account
        // identifier it needs must already be an extra.
        if(context != null && intent != null) {
            intent.setClass(context,ResetCipherActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * 手机注册页
     */
    public static void mobileRegisterActivity(Context context,Intent intent){
        // Guarded the same way; MobileRegisterActivity is the target, and flags such as clearing
        // the back stack are left to the caller.
        if(context != null && intent != null) {
            intent.setClass(context,MobileRegisterActivity.class);
            context.startActivity(intent);
        }
    }


    /**
     * 设置页面
     */
    public static void settingActivity(Context context,Intent intent){
        // Returns early if either argument is null, otherwise retargets the Intent and starts
        // SettingActivity.
        if(context != null && intent != null) {
            intent.setClass(context,SettingActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * 登陆页面
     */
    public static void loginActivity(Context context,Intent intent){
        // The Intent's existing flags go through untouched. A caller that wants LoginActivity to
        // replace the current task must add those flags before calling.
        if(context != null && intent != null) {
            intent.setClass(context,LoginActivity.class);
            context.startActivity(intent);
        }
    }
    /**
     * 提现流水
     */
    public static void withDrawalRecordActivity(Context context,Intent intent){
        // Targets WithDrawalRecordActivity from the mywallet package. Note the capital D, which
        // sets it apart from WithdrawalActivity further down.
        if(context != null && intent != null) {
            intent.setClass(context,WithDrawalRecordActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * Opens CommonWebActivity; whatever content it shows is driven only by extras the caller puts
     * on the Intent, because this method adds none.
     */
    public static void commonWebViewActivity(Context context,Intent intent){
        if(context != null && intent != null) {
            intent.setClass(context,CommonWebActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * Same shape as commonWebViewActivity but targets MakeMoneyPlanWebActivity from
     * moneyPlan.activity.
     */
    public static void makeMoneyPlanWebActivity(Context context,Intent intent){
        if(context != null && intent != null) {
            intent.setClass(context,MakeMoneyPlanWebActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * 会员类聘页
     */
    public static void rendaRaMemberActivity(Context context,Intent intent){
        // Starts RendaRaMemberActivity, which lives in moneyPlan.activity.
        if(context != null && intent != null) {
            intent.setClass(context,RendaRaMemberActivity.class);
            context.startActivity(intent);
        }
    }
    /**
     * 会员加载页
     */
    public static void rendaRaMemberFragActivity(Context context,Intent intent){
        // Opens RendaRaMemberFragActivity from the yuMengmember subpackage. rendaRaMemberActivity
        // opens RendaRaMemberActivity from moneyPlan.activity.
        if(context != null && intent != null) {
            intent.setClass(context,RendaRaMemberFragActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * 帐号与安全
     */
    public static void accountBindSecurityActivity(Context context,Intent intent){
        // AccountBindSecurityActivity and AccountSecurityActivity are separate targets with
        // separate launchers; choosing the wrong method opens the other screen.
        if(context != null && intent != null) {
            intent.setClass(context,AccountBindSecurityActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * 通用设置清理缓存
     */
    public static void generalSettingActivity(Context context,Intent intent){
        // No result is requested: startActivity is used rather than startActivityForResult, so
        // GeneralSettingActivity cannot report back to the caller through this path.
        if(context != null && intent != null) {
            intent.setClass(context,GeneralSettingActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * 推荐给朋友
     */
    public static void fanheadlinesRecommendationsAct(Context context,Intent intent){
        // Guard, then retarget to FanheadlinesRecommendationsAct, then launch.
        if(context != null && intent != null) {
            intent.setClass(context,FanheadlinesRecommendationsAct.class);
            context.startActivity(intent);
        }
    }

    /**
     * 关于帮助
     */
    public static void aboutHelpActivity(Context context,Intent intent){
        // Opens AboutHelpActivity. newAboutHelpActivity below has the same doc line but targets
        // NewAboutHelpActivity.
        if(context != null && intent != null) {
            intent.setClass(context,AboutHelpActivity.class);
            context.startActivity(intent);
        }
    }
    /**
     * 关于帮助
     */
    public static void newAboutHelpActivity(Context context,Intent intent){
        // Only the target class differs from aboutHelpActivity.
        if(context != null && intent != null) {
            intent.setClass(context,NewAboutHelpActivity.class);
            context.startActivity(intent);
        }
    }


    /**
     * 账号安全-解绑手机
     */
    public static void accountSecurityActivity(Context context,Intent intent){
        // Targets AccountSecurityActivity. changePhoneActivity near the end opens a different
        // screen, ChangePhoneActivity.
        if(context != null && intent != null) {
            intent.setClass(context,AccountSecurityActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * 实验室
     */
    public static void laboratoryActivity(Context context,Intent intent){
        // Null-guarded launch of LaboratoryActivity.
        if(context != null && intent != null) {
            intent.setClass(context,LaboratoryActivity.class);
            context.startActivity(intent);
        }
    }
    /**
     * 条款说明
     */
    public static void clauseActivity(Context context,Intent intent){
        // ClauseActivity is reached only through the caller's Intent; which clause to show, if
        // any, is up to its extras.
        if(context != null && intent != null) {
            intent.setClass(context,ClauseActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * 用户中心个人视觉
     */
    public static void userVisualActivity(Context context,Intent intent){
        // Guard, retarget, launch; UserVisualActivity gets the caller's extras unchanged.
        if(context != null && intent != null) {
            intent.setClass(context,UserVisualActivity.class);
            context.startActivity(intent);
        }
    }
    /**
     * 个人资料
     */
    public static void personalDataActivity(Context context,Intent intent){
        // PersonalDataActivity is started as a plain activity, not for a result, so any edits it
        // makes do not come back through this call.
        if(context != null && intent != null) {
            intent.setClass(context,PersonalDataActivity.class);
            context.startActivity(intent);
        }
    }
    /**
     * 关注列表
     */
    public static void attentionActivity(Context context,Intent intent){
        // Starts AttentionActivity from usersVisual.activity.
        if(context != null && intent != null) {
            intent.setClass(context,AttentionActivity.class);
            context.startActivity(intent);
        }
    }
    /**
     * 私信列表
     */
    public static void privateChatActivity(Context context,Intent intent){
        // PrivateChatActivity and FrgListPrivateChatActivity below are distinct classes, each with
        // its own launcher.
        if(context != null && intent != null) {
            intent.setClass(context,PrivateChatActivity.class);
            context.startActivity(intent);
        }
    }
    /**
     * frg单独启用私信展示界面
     */
    public static void frgListPrivateChatActivity(Context context,Intent intent){
        // Targets FrgListPrivateChatActivity; the guard and launch steps match
        // privateChatActivity.
        if(context != null && intent != null) {
            intent.setClass(context,FrgListPrivateChatActivity.class);
            context.startActivity(intent);
        }
    }
    /**
     * 访客页面
     */
    public static void privateVisitorVisualActivity(Context context,Intent intent){
        // PrivateVisitorVisualActivity sits in the usersVisual package itself, not in its activity
        // subpackage.
        if(context != null && intent != null) {
            intent.setClass(context,PrivateVisitorVisualActivity.class);
            context.startActivity(intent);
        }
    }
    /**
     * 发行跟唱页面
     */
    public static void publishWorksActivity(Context context,Intent intent){
        // Opens PublishWorksActivity from the publishWorks package root.
        if(context != null && intent != null) {
            intent.setClass(context,PublishWorksActivity.class);
            context.startActivity(intent);
        }
    }
    /**
     * 新版发行跟唱页面
     */
    public static void newMusicPublishActivity(Context context,Intent intent){
        // Targets the publishWorks.newVersion class, unlike musicPublishActivity, which targets
        // the musicleague.activity one.
        if(context != null && intent != null) {
            intent.setClass(context,NewMusicPublishActivity.class);
            context.startActivity(intent);
        }
    }
    /**
     * 新发行页加载歌曲页面
     */
    public static void newPublishLocalMusicActivity(Context context,Intent intent){
        // NewPublishLocalMusicActivity here and PublishLocalMusicActivity further down are
        // separate screens with separate launchers.
        if(context != null && intent != null) {
            intent.setClass(context,NewPublishLocalMusicActivity.class);
            context.startActivity(intent);
        }
    }
    /**
     * 视频转码进度页面
     */
    public static void progressActivity(Context context,Intent intent){
        // ProgressActivity is launched without waiting for it to finish, so the caller continues
        // right after startActivity returns.
        if(context != null && intent != null) {
            intent.setClass(context,ProgressActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * 设置标签页面
     */
    public static void setUpLabelActivity(Context context,Intent intent){
        // Null-guarded launch of SetUpLabelActivity.
        if(context != null && intent != null) {
            intent.setClass(context,SetUpLabelActivity.class);
            context.startActivity(intent);
        }
    }
    /**
     * 输入歌名
     */
    public static void inputSongsActivity(Context context,Intent intent){
        // InputSongsActivity is started, not started for a result, so any text entered there does
        // not flow back to the caller through this method.
        if(context != null && intent != null) {
            intent.setClass(context,InputSongsActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * 播放音乐
     */
    public static void playSongActivity(Context context,Intent intent){
        // Targets PlaySongActivity explicitly. The next method launches without setting any class.
        if(context != null && intent != null) {
            intent.setClass(context,PlaySongActivity.class);
            context.startActivity(intent);
        }
    }
    /**
     * Unlike its neighbours, this method never calls setClass, so it starts whatever the caller's
     * Intent already names by component or action. With neither set, startActivity throws
     * ActivityNotFoundException.
     */
    public static void hotDoorPlaySongActivity(Context context,Intent intent){
        if(context != null && intent != null) {
            // The Intent reaches startActivity unchanged, so this is the only method here that
            // leaves the caller's target in place.
            context.startActivity(intent);
        }
    }
    /**
     * 密码登录
     */
    public static void passwordLoginActivity(Context context,Intent intent){
        // Retargets the Intent to PasswordLoginActivity; it is distinct from LoginActivity, which
        // has its own launcher above.
        if(context != null && intent != null) {
            intent.setClass(context,PasswordLoginActivity.class);
            context.startActivity(intent);
        }
    }
    /**
     * 最近播放
     */
    public static void latelyPlayLoadActivity(Context context,Intent intent){
        // Guard, then open LatelyPlayLoadActivity.
        if(context != null && intent != null) {
            intent.setClass(context,LatelyPlayLoadActivity.class);
            context.startActivity(intent);
        }
    }
    /**
     * 跳转到系统消息
     */
    public static void newsActivity(Context context,Intent intent){
        // NewsActivity receives the Intent with only its component replaced.
        if(context != null && intent != null) {
            intent.setClass(context,NewsActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * 导出
     */
    public static void exportPeopleSingActivity(Context context,Intent intent){
        // ExportPeopleSingActivity from publishWorks.activity; newExportPeopleSingActivity further
        // down targets the newVersion class.
        if(context != null && intent != null) {
            intent.setClass(context,ExportPeopleSingActivity.class);
            context.startActivity(intent);
        }
    }
    /**
     * 领取跟唱
     */
    public static void registrationLeagueActivity(Context context,Intent intent){
        // RegistrationLeagueActivity is separate from MusicRegistLeagueActivity and
        // NewMusicRegistLeagueActivity above.
        if(context != null && intent != null) {
            intent.setClass(context,RegistrationLeagueActivity.class);
            context.startActivity(intent);
        }
    }
    /**
     * 活动开始页面
     */
    public static void applyStartActivity(Context context,Intent intent){
        // Null-guarded launch of ApplyStartActivity.
        if(context != null && intent != null) {
            intent.setClass(context,ApplyStartActivity.class);
            context.startActivity(intent);
        }
    }
    /**
     * 音乐团队
     */
    public static void musicTeamActivity(Context context,Intent intent){
        // Entry into the musicTeam package; the team methods that follow each target one of its
        // activity classes.
        if(context != null && intent != null) {
            intent.setClass(context,MusicTeamActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * 艺人注册
     */
    public static void setUpTeamActivity(Context context,Intent intent){
        // Targets SetUpTeamActivity; the steps are the same as in every other launcher.
        if(context != null && intent != null) {
            intent.setClass(context,SetUpTeamActivity.class);
            context.startActivity(intent);
        }
    }
    /**
     * 加入团队
     */
    public static void joinTeamActivity(Context context,Intent intent){
        // JoinTeamActivity gets the caller's Intent. Any team identifier must already be an extra.
        if(context != null && intent != null) {
            intent.setClass(context,JoinTeamActivity.class);
            context.startActivity(intent);
        }
    }
    /**
     * 战队主页
     */
    public static void teamHomePageActivity(Context context,Intent intent){
        // Starts TeamHomePageActivity; which team it shows is up to the caller's extras.
        if(context != null && intent != null) {
            intent.setClass(context,TeamHomePageActivity.class);
            context.startActivity(intent);
        }
    }
    /**
     * 战队编辑
     */
    public static void teamEditActivity(Context context,Intent intent){
        // TeamEditActivity is started without a result callback, so edits are not reported back
        // through this call.
        if(context != null && intent != null) {
            intent.setClass(context,TeamEditActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * 战队成员列表
     */
    public static void teamMemberListActivity(Context context,Intent intent){
        // Guard, retarget to TeamMemberListActivity, launch.
        if(context != null && intent != null) {
            intent.setClass(context,TeamMemberListActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * 赚钱计划
     */
    public static void makeMoneyPlanActivity(Context context,Intent intent){
        // Old and new variants exist: this one opens MakeMoneyPlanActivity, and the next one opens
        // NewMakeMoneyPlanActivity.
        if(context != null && intent != null) {
            intent.setClass(context,MakeMoneyPlanActivity.class);
            context.startActivity(intent);
        }
    }
    /**
     * 赚钱计划(新)
     */
    public static void newMakeMoneyPlanActivity(Context context,Intent intent){
        // Only the target class differs from makeMoneyPlanActivity.
        if(context != null && intent != null) {
            intent.setClass(context,NewMakeMoneyPlanActivity.class);
            context.startActivity(intent);
        }
    }
    /**
     * 现金结余
     */
    public static void cashBalanceActivity(Context context,Intent intent){
        // Null-guarded launch of CashBalanceActivity.
        if(context != null && intent != null) {
            intent.setClass(context,CashBalanceActivity.class);
            context.startActivity(intent);
        }
    }
    /**
     * 邀请赏金
     */
    public static void inviteBountyActivity(Context context,Intent intent){
        // InviteBountyActivity from moneyPlan.activity.
        if(context != null && intent != null) {
            intent.setClass(context,InviteBountyActivity.class);
            context.startActivity(intent);
        }
    }
    /**
     * 同意赚钱协议
     */
    public static void cashPlanAgreeActivity(Context context,Intent intent){
        // CashPlanAgreeActivity is in the cashplan subpackage; cashPlanActivity below opens
        // CashPlanActivity from moneyPlan.activity.
        if(context != null && intent != null) {
            intent.setClass(context,CashPlanAgreeActivity.class);
            context.startActivity(intent);
        }
    }
    /**
     * 赚钱计划
     */
    public static void cashPlanActivity(Context context,Intent intent){
        // Same doc line as makeMoneyPlanActivity, but a different target class.
        if(context != null && intent != null) {
            intent.setClass(context,CashPlanActivity.class);
            context.startActivity(intent);
        }
    }
    /**
     * 成长飞跃
     */
    public static void growthValueActivity(Context context,Intent intent){
        // Opens GrowthValueActivity from the growthValue package root; voteRecordActivity targets
        // that package's activity subpackage.
        if(context != null && intent != null) {
            intent.setClass(context,GrowthValueActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * 为自己点赞
     * @param context
     * @param intent
     */
    public static void selfRelateActivity(Context context,Intent intent){
        // SelfRelateActivity and SelfRelateFragmentActivity below are separate classes, each
        // reached only through its own method.
        if(context != null && intent != null){
            intent.setClass(context, SelfRelateActivity.class);
            context.startActivity(intent);
        }
    }
    /**
     * 为自己点赞加载页
     * @param context
     * @param intent
     */
    public static void selfRelateFragmentActivity(Context context,Intent intent){
        // Targets the selfRelate.activity class.
        if(context != null && intent != null){
            intent.setClass(context, SelfRelateFragmentActivity.class);
            context.startActivity(intent);
        }
    }
    /**
     * 他人乐区个人资料,包括音乐和视频数据
     * @param context
     * @param intent
     */
    public static void otherUserInfoDataActivity(Context context,Intent intent){
        // OtherUserInfoDataActivity; which user it shows depends entirely on extras set by the
        // caller.
        if(context != null && intent != null){
            intent.setClass(context, OtherUserInfoDataActivity.class);
            context.startActivity(intent);
        }
    }
    /**
     * 联盟本地并且入选的歌曲
     * @param context
     * @param intent
     */
    public static void publishLocalMusicActivity(Context context,Intent intent){
        // PublishLocalMusicActivity from musicleague.activity, not the newVersion class.
        if(context != null && intent != null){
            intent.setClass(context, PublishLocalMusicActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * 投票轨迹
     * @param context
     * @param intent
     */
    public static void voteRecordActivity(Context context,Intent intent){
        // Null-guarded launch of VoteRecordActivity.
        if(context != null && intent != null){
            intent.setClass(context, VoteRecordActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * 我的邀请
     */
    public static void inviteFragementActivity(Context context,Intent intent){
        // InviteFragementActivity is started as-is; any tab or page choice must already be an
        // extra on the Intent.
        if(context != null && intent != null){
            intent.setClass(context, InviteFragementActivity.class);
            context.startActivity(intent);
        }
    }


    /**
     * 输入邀请码
     */
    public static void limitInvitationCodeActivity(Context context,Intent intent){
        // Guard, then LimitInvitationCodeActivity.
        if(context != null && intent != null){
            intent.setClass(context, LimitInvitationCodeActivity.class);
            context.startActivity(intent);
        }
    }
    /**
     * 音乐人提现-首页
     */
    public static void musiciansIncomeRecordActivity(Context context,Intent intent){
        // First of the cashplan subpackage launchers for musician income; the steps match the rest
        // of the class.
        if(context != null && intent != null){
            intent.setClass(context, MusiciansIncomeRecordActivity.class);
            context.startActivity(intent);
        }
    }
    /**
     * 自动将钱兑换成现金
     */
    public static void convertIntoCashActivity(Context context,Intent intent){
        // ConvertIntoCashActivity is started without a result, so the caller learns nothing about
        // a conversion through this call.
        if(context != null && intent != null){
            intent.setClass(context, ConvertIntoCashActivity.class);
            context.startActivity(intent);
        }
    }
    /**
     * 发起音乐人收益提现
     */
    public static void incomeWithdrawalActivity(Context context,Intent intent){
        // Targets IncomeWithdrawalActivity from cashplan, separate from WithdrawalActivity and
        // NewWithdrawalActivity.
        if(context != null && intent != null){
            intent.setClass(context, IncomeWithdrawalActivity.class);
            context.startActivity(intent);
        }
    }
    /**
     * 我的钱包
     */
    public static void myWalletActivity(Context context,Intent intent){
        // Entry into the mywallet screens; the methods after it open the other mywallet
        // activities.
        if(context != null && intent != null){
            intent.setClass(context, MyWalletActivity.class);
            context.startActivity(intent);
        }
    }
    /**
     * 充值
     */
    public static void rechargeActivity(Context context,Intent intent){
        // RechargeActivity is launched with the caller's extras unchanged.
        if(context != null && intent != null){
            intent.setClass(context, RechargeActivity.class);
            context.startActivity(intent);
        }
    }
    /**
     * 我的玩钱
     */
    public static void playMoneyActivity(Context context,Intent intent){
        // Null-guarded launch of PlayMoneyActivity.
        if(context != null && intent != null){
            intent.setClass(context, PlayMoneyActivity.class);
            context.startActivity(intent);
        }
    }
    /**
     * 我的账单
     */
    public static void myBillActivity(Context context,Intent intent){
        // MyBillActivity from mywallet.
        if(context != null && intent != null){
            intent.setClass(context, MyBillActivity.class);
            context.startActivity(intent);
        }
    }
    /**
     * 赚钱计划流水记录
     */
    public static void makeMoneyRecordActivity(Context context,Intent intent){
        // MakeMoneyRecordActivity, also in mywallet.
        if(context != null && intent != null){
            intent.setClass(context, MakeMoneyRecordActivity.class);
            context.startActivity(intent);
        }
    }
    /**
     * 提现
     */
    public static void withdrawalActivity(Context context,Intent intent){
        // WithdrawalActivity from mywallet; compare WithDrawalRecordActivity, spelled with a
        // capital D.
        if(context != null && intent != null){
            intent.setClass(context, WithdrawalActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * 赏榜
     */
    public static void songRewardActivity(Context context,Intent intent){
        // SongRewardActivity from playSong.reward; any song identifier must be supplied by the
        // caller.
        if(context != null && intent != null){
            intent.setClass(context, SongRewardActivity.class);
            context.startActivity(intent);
        }
    }
    /**
     * 音速钻
     * @param context
     * @param intent
     */
    public static void sonicDrillingActivity(Context context,Intent intent){
        // SonicDrillingActivity lives in the yuMengmember subpackage beside
        // RendaRaMemberFragActivity.
        if(context != null && intent != null){
            intent.setClass(context, SonicDrillingActivity.class);
            context.startActivity(intent);
        }
    }
    /**
     * 新的发行导出歌词界面
     * @param context
     * @param intent
     */
    public static void newExportPeopleSingActivity(Context context,Intent intent){
        // Targets the publishWorks.newVersion export class instead of ExportPeopleSingActivity.
        if(context != null && intent != null){
            intent.setClass(context, NewExportPeopleSingActivity.class);
            context.startActivity(intent);
        }
    }
    /**
     * 新增电力同意界面
     */
    public static void powerLoveAgreedActivity(Context context,Intent intent){
        // PowerLoveAgreedActivity and PowerLoveActivity below are separate targets; which one
        // opens depends only on the method called.
        if(context != null && intent != null){
            intent.setClass(context, PowerLoveAgreedActivity.class);
            context.startActivity(intent);
        }
    }
    /**
     * 新增电力活动
     */
    public static void powerLoveActivity(Context context,Intent intent){
        // Guard, then PowerLoveActivity.
        if(context != null && intent != null){
            intent.setClass(context, PowerLoveActivity.class);
            context.startActivity(intent);
        }
    }
    /**
     * 新增电力邀请粉丝页
     */
    public static void inviteFansActivity(Context context,Intent intent){
        // InviteFansActivity from powerlove.view.
        if(context != null && intent != null){
            intent.setClass(context, InviteFansActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * No doc comment; this method opens VeteranUserYesActivity, and the next one opens
     * VeteranUserNoActivity from a subpackage.
     */
    public static void veteranUserYesActivity(Context context,Intent intent){
        if(context != null && intent != null){
            intent.setClass(context, VeteranUserYesActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * Identical steps to veteranUserYesActivity with a different target class.
     */
    public static void veteranUserNoActivity(Context context,Intent intent){
        if(context != null && intent != null){
            intent.setClass(context, VeteranUserNoActivity.class);
            context.startActivity(intent);
        }
    }
    /**
     * 电力变更记录
     */
    public static void balanceRecordActivity(Context context,Intent intent){
        // BalanceRecordActivity from powerlove.view.
        if(context != null && intent != null){
            intent.setClass(context, BalanceRecordActivity.class);
            context.startActivity(intent);
        }
    }
    /**
     * 极限工坊流水记录
     */
    public static void newWithdrawalActivity(Context context,Intent intent){
        // NewWithdrawalActivity is in powerlove.view, not mywallet, despite its name.
        if(context != null && intent != null){
            intent.setClass(context, NewWithdrawalActivity.class);
            context.startActivity(intent);
        }
    }
    /**
     * 极限大厅的我的电力明细
     */
    public static void electricityBillsAct(Context context,Intent intent){
        // Null-guarded launch of ElectricityBillsAct.
        if(context != null && intent != null){
            intent.setClass(context, ElectricityBillsAct.class);
            context.startActivity(intent);
        }
    }
     /**
     * 他人主页
     */
    public static void otherHomepageActivityAct(Context context,Intent intent){
         // The method name ends in ActivityAct, and the class it opens is OtherHomepageActivity.
         if(context != null && intent != null){
             intent.setClass(context, OtherHomepageActivity.class);
             context.startActivity(intent);
         }
     }
    /**
     * 更改绑定手机号
     */
    public static void changePhoneActivity(Context context,Intent intent){
        // ChangePhoneActivity gets the caller's Intent with only its target replaced.
        if(context != null && intent != null){
            intent.setClass(context, ChangePhoneActivity.class);
            context.startActivity(intent);
        }
    }
    /**
     * loginWeb
     */
    public static void loginWeb(Context context,Intent intent){
        // LoginWebActivity from login.view.
        if(context != null && intent != null){
            intent.setClass(context, LoginWebActivity.class);
            context.startActivity(intent);
        }
    }
    /**
     * 音乐人认证列表
     */
    public static void musicCertificationList(Context context,Intent intent){
        // The musicCertification launchers that follow each target one class; none checks the
        // user's certification state before opening.
        if(context != null && intent != null){
            intent.setClass(context, MusicCertificationListActivity.class);
            context.startActivity(intent);
        }
    }
    /**
     * 没有认证记录页
     */
    public static void loginNoMusicCertification(Context context,Intent intent){
        // Despite the login prefix in its name, this method opens NoMusicCertificationActivity.
        if(context != null && intent != null){
            intent.setClass(context, NoMusicCertificationActivity.class);
            context.startActivity(intent);
        }
    }
    /**
     * 音乐人认证提交录表
     */
    public static void musicCertificationPutRecord(Context context,Intent intent){
        // MusicCertificationPutRecordAct from musicCertification.view.
        if(context != null && intent != null){
            intent.setClass(context, MusicCertificationPutRecordAct.class);
            context.startActivity(intent);
        }
    }
    /**
     * 音乐人认证过程录表
     */
    public static void musicCertificationGoing(Context context,Intent intent){
        // Guard, then MusicCertificationGoingActivity.
        if(context != null && intent != null){
            intent.setClass(context, MusicCertificationGoingActivity.class);
            context.startActivity(intent);
        }
    }
    /**
     * 音乐人认证完成页
     */
    public static void musicCertificationFinish(Context context,Intent intent){
        // Null-guarded launch of MusicCertificationFinishActivity.
        if(context != null && intent != null){
            intent.setClass(context, MusicCertificationFinishActivity.class);
            context.startActivity(intent);
        }
    }
    /**
     * 音乐人相关认证设置
     */
    public static void musicCertArgment(Context context,Intent intent){
        // MusicCertArgmentActivity, with the spelling used as it stands.
        if(context != null && intent != null){
            intent.setClass(context, MusicCertArgmentActivity.class);
            context.startActivity(intent);
        }
    }
    /**
     * 音乐人认证录表类型
     */
    public static void certificationPutRecordType(Context context,Intent intent){
        // Last launcher; CertificationPutRecordTypeAct follows the same guard-then-launch steps as
        // the rest.
        if(context != null && intent != null){
            intent.setClass(context, CertificationPutRecordTypeAct.class);
            context.startActivity(intent);
        }
    }
}
