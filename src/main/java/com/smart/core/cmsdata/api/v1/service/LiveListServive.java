/*
 * Single Retrofit GET to content/getlivelist that returns a LiveList. Besides apitoken and time,
 * it always sends both type and lmid as decimal text.
 */
package com.smart.core.cmsdata.api.v1.service;

import com.smart.core.cmsdata.model.v1.LiveList;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface LiveListServive {
    @GET("content/getlivelist")
    Observable<LiveList> getList(@Query("apitoken") String apitoken,
                                 @Query("time") String time, @Query("type") int type, @Query("lmid") int lmid
    );
}
