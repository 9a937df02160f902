/*
 * One Retrofit GET to content/getplaybill that returns a ProgramInfoList for the given liveid and
 * day string. Both are sent as query parameters along with apitoken and time.
 */
package com.smart.core.cmsdata.api.v1.service;

import com.smart.core.cmsdata.model.v1.ProgramInfoList;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 节目单获取
 */
public interface ProgramService {
    @GET("content/getplaybill")
    Observable<ProgramInfoList> getProgramList(@Query("apitoken") String apitoken,
                                               @Query("time") String time, @Query("liveid") int liveid,
                                               @Query("day") String day
    );
}
