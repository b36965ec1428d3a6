package com.rendara.keji.retrofit2RxJava.http;

import com.rendara.keji.home.bean.HomeBean;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

/**
 * 网络请求接口，路径相对于UrlConstants.CommonUrl。
 * 首页数据用"发现音乐"的接口GetMainMusic（UrlConstants.AttentionFragementUrl），
 * 公告列表用GetNoticeInfo（UrlConstants.getNoticeInfoUrl）；两者都按HomeBean(code, datas)解析。
 */
public interface INetService {

    /**
     * 首页数据
     */
    @FormUrlEncoded
    @POST("GetMainMusic")
    Observable<HomeBean> getHomeDataPost(@Field("AppKey") String appKey);

    /**
     * 公告列表，curpage为页码
     */
    @GET("GetNoticeInfo")
    Observable<HomeBean> getNoticeListGet(@Query("Page") String curpage);
}
