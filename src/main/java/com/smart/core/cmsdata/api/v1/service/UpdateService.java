/*
 * One Retrofit GET to app/getappversion that sends apitoken and time and reads the reply into
 * AppUpdateReslut.
 */
package com.smart.core.cmsdata.api.v1.service;

import com.smart.core.cmsdata.model.v1.AppUpdateReslut;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface UpdateService {

    @GET("app/getappversion")
    Observable<AppUpdateReslut> getReslut(@Query("apitoken") String apitoken,
                                          @Query("time") String time);
}
