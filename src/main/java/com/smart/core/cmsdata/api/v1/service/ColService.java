/*
 * Retrofit GET endpoints that fetch navigation columns and the article lists under them, each
 * returned as an RxJava Observable of a model list. Every call sends apitoken and time. The
 * content/ calls add lmid, or id, to scope the result. getzhengwuList and getzhengwumoreList share
 * content/get_tjinfo and differ only by the id that the second one sends.
 */
package com.smart.core.cmsdata.api.v1.service;

import com.smart.core.cmsdata.model.v1.ColInfoList;
import com.smart.core.cmsdata.model.v1.NewsInfoList;
import com.smart.core.cmsdata.model.v1.SubjectInfo;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 首页栏目列表获取
 */
public interface ColService {

    /**
     * Takes only apitoken and time, so the columns returned depend on no column or user id. It has
     * the same shape as the live navigation call below.
     */
    @GET("index/index_nav")
    Observable<ColInfoList> getindexColList(@Query("apitoken") String apitoken,
                                            @Query("time") String time);

    /**
     * Has the same parameters and ColInfoList result as getindexColList; only the path,
     * index/live_nav, differs.
     */
    @GET("index/live_nav")
    Observable<ColInfoList> getLiveColList(@Query("apitoken") String apitoken,
                                           @Query("time") String time);

    /**
     * 子栏目列表获取
     */
    @GET("content/getsublmlist")
    Observable<ColInfoList> getColList(@Query("apitoken") String apitoken,
                                       @Query("time") String time, @Query("lmid") int lmid);

    /**
     * 专题详情获取
     */
    @GET("content/getspecialinfo")
    Observable<SubjectInfo> getinfoList(@Query("apitoken") String apitoken,
                                        @Query("time") String time, @Query("id") int id);

    /**
     * 子栏目文章列表获取
     */
    @GET("content/getsublminfomore")
    Observable<NewsInfoList> getinforList(@Query("apitoken") String apitoken,
                                          @Query("time") String time, @Query("lmid") int lmid);

    /**
     * 政务栏目
     */
    @GET("content/get_tjinfo")
    Observable<NewsInfoList> getzhengwuList(@Query("apitoken") String apitoken,
                                            @Query("time") String time, @Query("lmid") int lmid);

    /**
     * 政务栏目
     */
    @GET("content/get_tjinfo")
    Observable<NewsInfoList> getzhengwumoreList(@Query("apitoken") String apitoken,
                                                @Query("time") String time, @Query("lmid") int lmid, @Query("id") int id);
}
