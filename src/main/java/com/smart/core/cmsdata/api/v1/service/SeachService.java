/*
 * Retrofit GET calls for keyword search, each sending apitoken, time and the search key as query
 * parameters.
 */
package com.smart.core.cmsdata.api.v1.service;

import com.smart.core.cmsdata.model.v1.NewsInfoList;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 搜索
 */
public interface SeachService {
    @GET("content/searchinfolist")
    Observable<NewsInfoList> getNewsList(@Query("apitoken") String apitoken,
                                         @Query("time") String time, @Query("key") String key);

    /**
     * Unlike the other paging calls in these services, id here is a String, so a null id is left
     * out of the URL entirely.
     */
    @GET("content/searchinfomore")
    Observable<NewsInfoList> getNewsmoreList(@Query("apitoken") String apitoken,
                                             @Query("time") String time, @Query("key") String key, @Query("id") String id);
}
