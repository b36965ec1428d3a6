/*
 * Holds, as static strings, addresses used elsewhere in the app. The first group is payment and
 * share links with %s slots, filled in with String.format. Static help and policy pages sit on one
 * web host. Music-backend endpoints are built by appending a method name to CommonUrl, and
 * live-streaming and account endpoints are built on globalCommonUrl. There are no methods; callers
 * read the fields directly, so the only order that matters is class initialisation, which
 * evaluates each derived field once, top to bottom, from the base string declared above it.
 */
package com.rendara.keji.globalConstant;

/**
 * Declares only static fields and no constructor of its own, so an instance would hold nothing;
 * every read goes through the class name, e.g. UrlConstants.RegisterUrl.
 */
public class UrlConstants {


    /**
     * Format template with two %s slots filled by position: String.format(WeiXinPayUrl, "42",
     * "10") gives ...WXRechargeMoney?UserId=42&Money=10. String.format inserts the arguments
     * verbatim without URL-encoding them, and passing fewer than two arguments throws
     * MissingFormatArgumentException. The host, port and DreamMusic path are written out here
     * rather than taken from CommonUrl, so changing CommonUrl does not move this address.
     */
    public static final String WeiXinPayUrl = "http://music-api.example:5959/DreamMusic/WXRechargeMoney?UserId=%s&Money=%s";

    public static final String shareUrl = "http://www.share-site.example/DreamMusic/html/sharedmusic.html?id=%s";//分享地址

    /**
     * One %s slot receives the InvitationUserId query value; with no argument String.format throws
     * instead of leaving the slot empty.
     */
    public static final String yaoQingMaUrl= "http://share-site.example/DreamMusic/InvitationUser.html?InvitationUserId=%s";//邀请码h5地址

    //    以下为web页面地址
    public static String BaseCommonWebUrl = "http://www.web-pages.example/";
    //会员vip
    public static String gyvipWebUrl = BaseCommonWebUrl + "main-site.example/gyvip.html";
    //财富说明
    public static String YmcaidanWebUrl = BaseCommonWebUrl + "share-site.example/ymcaidan.html";
    //登陆协议
    public static String DengluWebUrl = BaseCommonWebUrl + "main-site.example/denglu.html";
    public static String gyyyrsfzUrl = BaseCommonWebUrl + "main-site.example/gyyyrsfz.html";

    /**
     * Uses the same path as the BaseCommonWebUrl pages but is a full literal, so a change to
     * BaseCommonWebUrl does not reach it. As a final field with a literal value, it is a
     * compile-time constant that the compiler copies into every class that reads it; after editing
     * it, those classes must be recompiled to see the new text.
     */
    public static final String publishUrl = "http://www.web-pages.example/main-site.example/fabu.html";//关于发布

    public static final String ruzhuUrl = "http://www.web-pages.example/main-site.example/ruzhu.html";//入驻

    public static final String gflmUrl = "http://www.web-pages.example/main-site.example/gflm.html";//关于流量

    public static final String loveAboutUrl = "http://www.web-pages.example/main-site.example/wafd.html";

    public static final String hmlmUrl = "http://www.web-pages.example/main-site.example/hmlm.html";

    /**
     * Points at the same ls.html page as MusicLeagueLinkUrl further down; the two are independent
     * literals, so editing one leaves the other on the old page.
     */
    public static final String applyLeagueUrl = "http://www.web-pages.example/main-site.example/ls.html";//申请联盟


    public static String CommonUrl = "http://music-api.example:5959/DreamMusic/";

    /**
     * Ends with an empty Token query value, so the caller appends the token text directly:
     * YanZhengCode + "abc" gives .../UICode?Token=abc. Nothing in this string encodes the appended
     * value.
     */
    public static final String YanZhengCode = CommonUrl + "UICode?Token=";

    public static final String VerificationCode = CommonUrl + "SendVerificationCode";//发送验证码接口

    public static final String YiJianLogin =  CommonUrl + "LoginByPhoneNumberAndVerificationCode";//一键登录

    public static final String  AttentionFragementUrl =  CommonUrl + "GetMainMusic";//发现音乐

    public static final String passwordLoginUrl = CommonUrl + "LoginByUserNumberAndUserPass";//密码登录

    /**
     * Password change on the music backend; ChangePassWordlUrl near the end targets
     * user/modifypassword on the live-service host, a different server.
     */
    public static final String resetPasswordUrl = CommonUrl + "ModifyPassword";//重置密码

    /**
     * Registration on the music backend. The live-service host has its own register endpoint,
     * TCRegisterActivityOneSummbit, and which one a screen reaches depends only on the constant it
     * references.
     */
    public static final String RegisterUrl = CommonUrl + "Register";//注册接口

    public static final String AddMusicInfoUrl = CommonUrl + "AddMusicInfo";//发布音乐

    /**
     * Shares its label with GetNewestMusicInfoUrl, but the two resolve to different endpoint
     * names, GetNearMusic and GetNewestMusicInfo, so they are not interchangeable.
     */
    public static final String HomeGetNearMusicUrl = CommonUrl + "GetNearMusic";//最新作品

    public static final String HomeGetFollowMusicUrl = CommonUrl + "GetFollowMusic";//关注

    public static final String AddFollowUserInfoUrl = CommonUrl + "AddFollowUserInfo";//关注添加

    public static final String deleteFollowUserInfoUrl = CommonUrl + "DeleteFollowUserInfo";//关注删除

    public static final String addLikeMusicUrl = CommonUrl + "AddLikeMusic";//收藏音乐

    public static final String deleteLikeMusicUrl = CommonUrl + "DeleteLikeMusic";//取消收藏

    public static final String getLeadingMusicInfoUrl = CommonUrl + "GetLeadingMusicInfo";//获取个人音乐专辑

    public static final String getUserMusicUrl = CommonUrl + "GetUserMusic";//个人点击头像音乐

    public static final String getLikeMusicUrl = CommonUrl + "GetLikeMusic";//喜欢音乐

    public static final String getAdvertisementUrl = CommonUrl + "GetAdvertisement";//广告

    public static final String setUserInfo = CommonUrl + "SetUserInfo";//上传用户设置好相关信息

    public static final String getMusicLableUrl = CommonUrl + "GetMusicLable";//音乐风格列表

    public static final String getWelcomeTextUrl = CommonUrl + "GetWelcomeText";//欢迎词

    public static final String getFollowUserInfoUrl = CommonUrl + "GetFollowUserInfo";//关注列表

    public static final String getFansUserInfoUrl = CommonUrl + "GetFansUserInfo";//粉丝列表

    public static final String getVersionUrl = CommonUrl + "GetVersion";//版本

    public static final String getUpdateInfoUrl = CommonUrl + "GetUpdateInfo";//更新信息

    public static final String getNoticeInfoUrl = CommonUrl + "GetNoticeInfo";//公告信息

    public static final String addPlayMusicRecordUrl = CommonUrl + "AddPlayMusicRecord";//听后添加播放记录

    public static final String addSharedMusicRecordUrl = CommonUrl + "AddSharedMusicRecord";//分享记录add

    /**
     * This and the next three fields are separate endpoints under the same prefix; only the
     * appended name, SearchByMusicName, SearchBySingerName, SearchByOriginalName or
     * SearchByUserName, selects which field the server searches.
     */
    public static final String searchByMusicNameUrl = CommonUrl + "SearchByMusicName";//音乐名

    public static final String searchBySingerNameUrl = CommonUrl + "SearchBySingerName";//歌手名

    public static final String searchByOriginalNameUrl = CommonUrl + "SearchByOriginalName";//原创名

    public static final String searchByUserNameUrl = CommonUrl + "SearchByUserName";//用户名

    public static final String getHotWordUrl = CommonUrl + "GetHotWord";//热搜词

    public static final String setPrivateMusicInfoUrl = CommonUrl + "SetPrivateMusicInfo";//修改私密音乐状态

    public static final String addLeadingMusicInfoUrl = CommonUrl + "AddLeadingMusicInfo";//增加导唱歌曲（放入导唱）

    public static final String deleteLeadingMusicInfoUrl = CommonUrl + "DeleteLeadingMusicInfo";//取消导唱

    public static final String getUpdateApkUrlUrl = CommonUrl + "GetUpdateApkUrl";//安装包地址

    public static final String setImageUrl = CommonUrl + "SetImage";//设置图片

    public static final String getMusicCommentUrl = CommonUrl + "GetMusicComment";//音乐评论

    public static final String addMusicCommentUrl = CommonUrl + "AddMusicComment";//添加评论

    public static final String getMusicReplyUrl = CommonUrl + "GetMusicReply";//音乐回复

    public static final String addMusicReplyUrl = CommonUrl + "AddMusicReply";//添加回复

    public static final String IsLikeMusicUrl = CommonUrl + "IsLikeMusic";//是否收藏歌曲

    public static final String IsFollowUserInfoUrl = CommonUrl + "IsFollowUserInfo";//是否关注好友

    public static final String getContestClassificationUrl = CommonUrl + "GetContestClassification";//比赛

    public static final String getContestMusicInfoUrl = CommonUrl + "GetContestMusicInfo";//比赛音乐

    public static final String getContestUrl = CommonUrl + "GetContest";//比赛参赛信息

    public static final String musicVoteUrl = CommonUrl + "MusicVote";//为歌曲投票

    public static final String deleteMusicCommentUrl = CommonUrl + "DeleteMusicComment";//删除音乐评论

    public static final String getMusicTeamBySecretSignalUrl = CommonUrl + "GetMusicTeamBySecretSignal";//获取团信息byid

    public static final String addMusicTeamUrl= CommonUrl+ "AddMusicTeam";//创建团

    public static final String addMusicTeamUserUrl= CommonUrl+ "AddMusicTeamUser";//添加音乐团用户

    public static final String setMusicTeamUrl= CommonUrl+ "SetMusicTeam";//修改音乐团信息

    public static final String getMusicTeamUrl= CommonUrl + "GetMusicTeam";//音乐团信息

    public static final String addMusicTeamMessageBoardUrl= CommonUrl + "AddMusicTeamMessageBoard";//留言

    public static final String getMusicTeamMessageBoardUrl= CommonUrl + "GetMusicTeamMessageBoard";//获取音乐团留言页

    public static final String getMusicTeamUserUrl= CommonUrl + "GetMusicTeamUser";//列出音乐团用户

    public static final String deleteMusicTeamMessageBoardUrl= CommonUrl + "DeleteMusicTeamMessageBoard";//删除留言

    public static final String deleteMusicTeamUserUrl= CommonUrl + "DeleteMusicTeamUser";//删除音乐团用户

    public static final String setMusicTeamUserTitleUrl= CommonUrl + "SetMusicTeamUserTitle";//设置团用户职称

    public static final String getEarningsUrl= CommonUrl + "GetEarnings";//获取用户收益

    public static final String addPlayMusicCompleteRecordUrl= CommonUrl + "AddPlayMusicCompleteRecord";//添加歌曲完成播放记录

    public static final String receiveEarningsUrl= CommonUrl + "ReceiveEarnings";//领取收益

    public static final  String getRelatedToMeUrl=CommonUrl+ "GetRelatedToMe";//获取与我相关

    public static final String getGrowthValueUrl=CommonUrl+ "GetGrowthValue";//获取成长值

    public static final String getDayGrowthValueUrl=CommonUrl+ "GetDayGrowthValue";//每日获取的成长值

    public static final String getCurrentExchangeRateUrl=CommonUrl+ "GetCurrentExchangeRate";//获取当前兑换率

    /**
     * The field name begins with get, but the appended endpoint name is CashWithdrawal, with no
     * Get prefix.
     */
    public static final String getCashWithdrawalUrl=CommonUrl+ "CashWithdrawal";//提现申请

    public static final String getPlayMusicRecordUrl = CommonUrl + "GetPlayMusicRecord";//获取播放历史记录

    public static final String getSharedMusicRecordUrl = CommonUrl + "GetSharedMusicRecord";//获取分享历史记录

    public static final String addDeviceImeiInfoUrl = CommonUrl + "AddDeviceImeiInfo";//添加设别条目

    public static final String getPersonalPreferenceUrl = CommonUrl + "GetPersonalPreference";//读取个人喜好

    public static final String addPersonalPreferenceUrl = CommonUrl + "AddPersonalPreference";//添加个人喜好

    public static final String deletePersonalPreferenceUrl = CommonUrl + "DeletePersonalPreference";//删除个人喜好

    public static final String setUserAddressUrl = CommonUrl + "SetUserAddress";//收货地址

    /**
     * Targets GetUserWallet directly under DreamMusic; newGetUserWalletUrl further down targets
     * UserWallet/GetUserWallet, a separate path.
     */
    public static final String getUserWalletUrl = CommonUrl + "GetUserWallet";//用户钱包信息

    public static final String getUserWalletRechargeBalanceRecordUrl = CommonUrl +
            "GetUserWalletRechargeBalanceRecord";//充值金额记录

    public static final String getUserIncomeUrl = CommonUrl + "GetUserIncome";//获取关注粉丝收益数据

    public static final String getPlayCurrencyUrl = CommonUrl + "GetPlayCurrency";//获取播币数据

    public static final String getPlayCurrencyRecordUrl = CommonUrl + "GetPlayCurrencyRecord";//获取播币记录

    public static final String playCurrencyWithdrawal = CommonUrl + "PlayCurrencyWithdrawal";//播币提现申请

    public static final String getUserIncomeRecordUrl = CommonUrl + "GetUserIncomeRecord";//粉丝关注收益记录

    public static final String getEarningsRecordUrl = CommonUrl + "GetEarningsRecord";//音乐收益记录

    public static final String getUserWalletRechargeRecordUrl = CommonUrl + "GetUserWalletRechargeRecord";//钱包充值列表

    public static final String getUserWalletIncomeRecordUrl = CommonUrl + "GetUserWalletIncomeRecord";//钱包充值收入记录

    public static final String openVipUrl = CommonUrl + "OpenVip";//开通VIP

    public static final String giveMoneyUrl = CommonUrl + "GiveMoney";//打赏流量

    public static final String givePlayCurrencyUrl = CommonUrl + "GivePlayCurrency";//打赏播币

    /**
     * Resolves to ZFBRechargeMoney on the backend; unlike WeiXinPayUrl it has no query template or
     * %s slots.
     */
    public static final String rechargeMoneyUrl = CommonUrl + "ZFBRechargeMoney";//充值

    public static final String getUserVoteRecordUrl = CommonUrl + "GetUserVoteRecord";//用户投票记录

    public static final String getMusicGiveMoneyRecordUrl = CommonUrl + "GetMusicGiveMoneyRecord";//歌曲流量打赏记录

    public static final String getMusicPlayCurrencyRecordUrl = CommonUrl + "GetMusicPlayCurrencyRecord";//歌曲播币打赏记录

    public static final String getInvitationUserUrl = CommonUrl + "GetInvitationUser";//查找邀请码

    public static final String getInvitationUserRecordUrl = CommonUrl + "GetInvitationUserRecord";//获取邀请码被邀请用户数据

    /**
     * The field name mentions Ailpay, but the appended endpoint is GetUserWalletWithdrawalRecord.
     */
    public static final String getAilpayWithDrawalUrl = CommonUrl + "GetUserWalletWithdrawalRecord";//提现记录

    public static final String getAilpayUserUrl = CommonUrl + "GetUserBindAliPay";//用户支付宝信息

    public static final String setUserWalletIncomeWithdrawalUrl = CommonUrl + "UserWalletIncomeWithdrawal";//申请提现

    public static final String setAddBindUserAliPayUrl = CommonUrl + "AddBindUserAliPay";//绑定支付宝用户

    public static final String userIncomeWithdrawalUrl = CommonUrl + "UserIncomeWithdrawal";//粉丝关注提现

    public static final String getSysMessageUrl = CommonUrl + "GetSysMessage";//系统消息

    public static final String readItUrl = CommonUrl + "ReadIt";//用户已阅读

    public static final String replySysMessageUrl = CommonUrl + "ReplySysMessage";//用户回复系统消息

    public static final String addUserMessageUrl = CommonUrl + "AddUserMessage";//添加系统留言

    public static final String getUserInfoByIdUrl = CommonUrl + "GetUserInfoById";//用户信息

    public static final String checkBuyUserPhoneNumberUrl = CommonUrl + "CheckBuyUserPhoneNumber";//检查查询手机号码

    public static final String buyUserPhoneNumberUrl = CommonUrl + "BuyUserPhoneNumber";//购买查询手机号码

    public static final String addErrorLogInfoUrl = CommonUrl + "AddErrorLogInfo";//错误日志

    public static final String newGetUserWalletUrl = CommonUrl + "UserWallet/GetUserWallet";//获取用户钱包信息

    public static final String GetUserWalletRecordUrl = CommonUrl + "UserWallet/GetUserWalletRecord";//获取用户钱包充值记录

    /**
     * Differs from GetElectricityGenerationUrl below only by the trailing 1 in the endpoint name;
     * both carry the same label, yet the server sees two distinct paths.
     */
    public static final String GetElectricityGeneration1Url = CommonUrl + "UserWallet/GetElectricityGeneration1";//查询发电机信息

    public static final String GetElectricityGenerationUrl = CommonUrl + "UserWallet/GetElectricityGeneration";//查询发电机信息

    public static final String ReceiveElectricityGenerationUrl = CommonUrl + "UserWallet/ReceiveElectricityGeneration";//领取发电机收益

    public static final String AddElectricityGenerationUrl = CommonUrl + "UserWallet/AddElectricityGeneration";//购买发电机

    /**
     * Lives under UserWallet/, whereas setUserWalletIncomeWithdrawalUrl and
     * userIncomeWithdrawalUrl above point to paths directly under DreamMusic.
     */
    public static final String AddUserWalletWithdrawalUrl = CommonUrl + "UserWallet/AddUserWalletWithdrawal";//申请提现

    public static final String RecommendMusicUrl = CommonUrl + "RecommendMusic";//推荐音乐

    public static final String GetRecommendMusicInfoUrl = CommonUrl + "GetRecommendMusicInfo";//猜你喜欢

    public static final String addAccusationMusicUrl = CommonUrl + "AddAccusationMusic";//举报音乐

    public static final String updatePhoneNumberUrl = CommonUrl + "UpdatePhoneNumber";//修改手机号码

    public static final String addRemindUserOnlineUrl = CommonUrl + "AddRemindUserOnline";//提醒上线

    public static final String ZFBOpenPermanentVipUrl = CommonUrl + "ZFBOpenPermanentVip";//支付宝永久会员支付的接口

    public static final String WXOpenPermanentVipUrl = CommonUrl + "WXOpenPermanentVip";//微信永久会员支付的接口

    public static final String WXOpenPermanentVipAPPUrl = CommonUrl + "WXOpenPermanentVipAPP";//app微信永久会员支付的接口

    public static final String GetNewestMusicInfoUrl = CommonUrl + "GetNewestMusicInfo";//最新作品

    public static final String GetMusicInfoOrderByPlayNumberUrl = CommonUrl + "GetMusicInfoOrderByPlayNumber";//排行榜

    public static final String GetRecentOnlineMusicInfoUrl = CommonUrl + "GetRecentOnlineMusicInfo";//新上线

    public static final String GetDayMusicInfoUrl = CommonUrl + "GetDayMusicInfo";//当天推荐的音乐

    public static final String ZFBThawPermanentVipUrl = CommonUrl + "ZFBThawPermanentVip";//支付宝解冻会员支付的接口

    public static final String WXThawPermanentVipUrl = CommonUrl + "WXThawPermanentVip";//微信解冻会员支付的接口

    /**
     * The field name ends in App, but the appended endpoint name ends in upper-case APP, as in
     * WXOpenPermanentVipAPPUrl; the path text, not the field name, is what the server receives.
     */
    public static final String WXThawPermanentVipAppUrl = CommonUrl + "WXThawPermanentVipAPP";//微信APP解冻会员支付的接口

    public static final String IsVerifyInvitationCodeUrl = CommonUrl + "IsVerifyInvitationCode";//是否激活

    public static final String VerifyInvitationCodeUrl = CommonUrl + "VerifyInvitationCode";//验证邀请码

    public static final String GetInvitationCodeUrl = CommonUrl + "GetInvitationCode";//获取邀请码

    public static final String GetAuthenticationInfoUrl = CommonUrl + "GetAuthenticationInfo";//获取认证信息

    public static final String AddAuthenticationInfoUrl = CommonUrl + "AddAuthenticationInfo";//添加认证信息

    public static final String VerifyReleaseCodeUrl = CommonUrl + "VerifyReleaseCode";//验证发布码

    public static final String GetAuthenticationMusicInfoUrl = CommonUrl + "GetAuthenticationMusicInfo";//认证发布的音乐信息

    public static final String GetMusicTeamOrderByUrl = CommonUrl + "GetMusicTeamOrderBy";//音乐团排序



    //开始治疗的学习网址
    public static final String StartingTreatmentLinkUrl = "http://www.web-pages.example/main-site.example/sf.html";
    //音乐联盟自己的条款
    public static final String MusicTeamTermsLinkUrl = "http://www.web-pages.example/main-site.example/tk6.html";
    //创世人
    public static final String MembersCreationUrl = "http://www.web-pages.example/main-site.example/chuangshi.html";
    //加入约定的悬赏
    public static final String ConventionBountyUrl = "http://www.web-pages.example/main-site.example/shangjin.html";
    //音乐团队的说明
    public static final String MusicTeamExplainLinkUrl = "http://www.web-pages.example/main-site.example/td.html";

    //音乐联盟的链接
    public static final String MusicLeagueLinkUrl = "http://www.web-pages.example/main-site.example/ls.html";
    //快速赚钱的计划
    public static final String MakeMoneyPlanUrl = "http://www.web-pages.example/main-site.example/zuanqian.html";
    //本地音乐的链接
    public static final String LocalFileMusicUrl = "http://www.web-pages.example/main-site.example/fabu.html";
    //加入的链接
    public static final String JionYuMnegUrl = "http://www.web-pages.example/main-site.example/jiaru.html";
    //管理学院
    public static final String YuemengManagementInstituteUrl = "http://www.web-pages.example/main-site.example/gly.html";
    //合伙人
    public static final String YuMnegHeHuoRenUrl = "http://www.web-pages.example/main-site.example/hehuoren.html";
    public static final String WanZhuanRendaRaUrl = "http://www.web-pages.example/main-site.example/xueyuan.html";
    //支付计划中的措施
    public static final String CashPlanLearnMoreUrl = "http://www.web-pages.example/main-site.example/bianxian.html";
    //功能介绍的网址
    public static final String FunctionIntroductionUrl = "http://www.web-pages.example/main-site.example/js.html";
    //用户的条款
    public static final String ClauseUrl = "http://www.web-pages.example/main-site.example/tk0.html";
    //知识产权声明
    public static final String IntellectualPropertyDeclarationUrl = "http://www.web-pages.example/main-site.example/tk2.html";
    //隐私政策
    public static final String YiSiZhenCheUrl = "http://www.web-pages.example/main-site.example/tk3.html";
    //提现说明界面
    public static final String WithdrawalUrl = "http://www.web-pages.example/main-site.example/tx.html";
    //成长规则
    public static final String GrowthRuleUrl = "http://www.web-pages.example/main-site.example/czz.html";
    //分销的界面
    public static final String CarveUpUrl = "http://www.web-pages.example/main-site.example/hehuoren.html";
    //热门
    public static final String OnHotUrl = "http://www.web-pages.example/main-site.example/remen.html";
    //常见问题的
    public static final String FrequentlyAskedQuestionUrl = "http://www.web-pages.example/main-site.example/bz.html";
    //发布教程
    public static final String FabujiaochengUrl = "http://www.web-pages.example/main-site.example/fabujiaocheng.html";
    //登陆用户的协议
    public static final String LoginUserAgreementUrl = "http://www.web-pages.example/main-site.example/tk1.html";
    //客服
    public static final String CustomerServiceUrl = "http://www.web-pages.example/main-site.example/kf.html";


    public static final String globalCommonUrl = "http://api.live-service.example/api/";
    /**
     * 登录注册界面
     */
    public static final String TCLoginActivityUrl = globalCommonUrl + "user/login";//登陆界面

    /**
     * Sends the registration SMS code on the live-service host. It is a separate endpoint from
     * VerificationCode on the music backend and from ChangePassWordSendCodelUrl, whose path is
     * user/sendmodifypwdvcode.
     */
    public static final String TCRegisterActivityOneSendCode = globalCommonUrl + "user/sendsmsverificationcode";//注册获取验证码

    /**
     * Registration endpoint user/register on the live-service host; it shares only the user/
     * prefix with the login and sign-out paths.
     */
    public static final String TCRegisterActivityOneSummbit = globalCommonUrl + "user/register";//注册界面

    /**
     * 忘记密码
     */

    public static final String ChangePassWordSendCodelUrl = globalCommonUrl + "user/sendmodifypwdvcode";//修改用户密码界面获取验证码

    /**
     * Pairs with ChangePassWordSendCodelUrl above: both are under user/, that one at
     * sendmodifypwdvcode and this one at modifypassword.
     */
    public static final String ChangePassWordlUrl = globalCommonUrl + "user/modifypassword";//修改用户密码界面

    /**
     * 个人中心界面
     */

    public static final String LoginOutUrl = globalCommonUrl + "user/signout";//登陆退出

    /**
     * 直播接口
     */
    //获取播放Url
    public static final String PlayLiveUrl = globalCommonUrl + "livebroadcast/getplayurl";

    //获取推拉流地址
    public static final String PushLiveUrl = globalCommonUrl + "livebroadcast/getpushflowplayurl";

    //获取用户主播频道
    public static final String  QueryLiveChannelUrl = globalCommonUrl + "livebroadcast/livechannelgetlivechannellist";

    //查询直播频道
    public static final String QueryChannelUrl = globalCommonUrl + "livebroadcast/livechannelgetchannellist";

    //查询分类列表
    public static final String QueryCategoryListUrl = globalCommonUrl + "livebroadcast/getcategorylist";

    //添加反馈接口
    public static final String FeedbackActivityUrl = globalCommonUrl + "user/feedback";

}
