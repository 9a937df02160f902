/*
 * Retrofit GET calls that feed the home screen: banners, scrolling items, the hot news list and
 * its continuation, a per-column top list, and a hotline list. Every call sends apitoken and time
 * as query parameters. getNewsListMore reuses index/index_hot and adds only id.
 */
package com.smart.core.cmsdata.api.v1.service;

import com.smart.core.cmsdata.model.v1.BannerInfoList;
import com.smart.core.cmsdata.model.v1.BianMingData;
import com.smart.core.cmsdata.model.v1.NewsInfoList;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface IndexService {
    /**
     * Needs no column or user id, only the two common parameters, and reads the banners into a
     * BannerInfoList.
     */
    @GET("index/index_banner")
    Observable<BannerInfoList> getBannerList(@Query("apitoken") String apitoken,
                                             @Query("time") String time);

    /**
     * Scroll items are read into NewsInfoList, the same model that the news list calls below use.
     */
    @GET("index/getscrollinfo")
    Observable<NewsInfoList> getScrollList(@Query("apitoken") String apitoken,
                                           @Query("time") String time);

    /**
     * 首页新闻列表获取
     */
    @GET("index/index_hot")
    Observable<NewsInfoList> getNewsList(@Query("apitoken") String apitoken,
                                         @Query("time") String time);

    /**
     * 首页新闻列表获取
     */
    @GET("index/index_hot")
    Observable<NewsInfoList> getNewsListMore(@Query("apitoken") String apitoken,
                                             @Query("time") String time, @Query("id") int id);

    /**
     * 首页新闻列表获取
     */
    @GET("index/index_all_type")
    Observable<NewsInfoList> getNewsListTop(@Query("apitoken") String apitoken,
                                            @Query("time") String time, @Query("lmid") int lmid);

    /**
     * 便民热线
     */
    @GET("content/get_district_lm")
    Observable<BianMingData> getBianmingList(@Query("apitoken") String apitoken,
                                             @Query("time") String time, @Query("lmid") int lmid);
}
