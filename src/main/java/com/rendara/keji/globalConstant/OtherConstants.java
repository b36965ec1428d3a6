/*
 * Shared constants: HTTP Cache-Control header values, preference key names and request codes, plus
 * a few mutable static values.
 */
package com.rendara.keji.globalConstant;

public class OtherConstants {
    public static final long CACHE_STALE_SEC = 60 * 60 * 24; //缓存时间为一天
    /**
     * Evaluates to "only-if-cached, max-stale=86400", which accepts a cached response up to one
     * day stale without going to the network.
     */
    public static final String CACHE_CONTROL_CACHE = "only-if-cached, max-stale=" + CACHE_STALE_SEC; // 只从缓存里读取
    public static final String CACHE_CONTROL_NETWORK = "max-age=0";  //从网络上读取

    public static boolean isDebug = true;




    public static String isFirstGuide = "is_first_guide";

    public static String isFirstOpen = "FirstOpen";

    public static int newsNubmer = 0;

    /**
     * 音乐团队请求返回值
     */
    public static int isMusicTeamId;
    /**
     * 最近作品名字
     */
    public static String RecentWorkName = "";

    /**
     * 从活动跳转进入首页去IP授权的resultCode  首页返回值100 跳转签约
     */
    public static final int requestCode_home_sign = 101;
    /**
     * 从签约页面返回到IP授权的返回值
     */
    public static final int resultCode_retrun_home = 102;
    public static final int PHOTO_ALBUM = 9;
}
