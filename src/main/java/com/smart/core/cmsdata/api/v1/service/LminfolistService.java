/*
 * Retrofit GET calls that load a column's article list by lmid, and its continuation, each sending
 * apitoken and time.
 */
package com.smart.core.cmsdata.api.v1.service;

import com.smart.core.cmsdata.model.v1.LminfoList;
import com.smart.core.cmsdata.model.v1.NewsInfoList;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 获取栏目文章列表
 */
public interface LminfolistService {
    /**
     * The first page comes back as LminfoList, a different model from the NewsInfoList that the
     * more calls return.
     */
    @GET("content/getlminfolist")
    Observable<LminfoList> getNewsList(@Query("apitoken") String apitoken,
                                       @Query("time") String time, @Query("lmid") int lmid);

    /**
     * Overloaded on content/getlminfomore: this variant sends only lmid, while the next one adds
     * id on the same path.
     */
    @GET("content/getlminfomore")
    Observable<NewsInfoList> getNewsMoreList(@Query("apitoken") String apitoken,
                                             @Query("time") String time, @Query("lmid") int lmid);

    @GET("content/getlminfomore")
    Observable<NewsInfoList> getNewsMoreList(@Query("apitoken") String apitoken,
                                             @Query("time") String time, @Query("lmid") int lmid, @Query("id") int id);
}
