/*
 * One Retrofit GET to user/userinfo that reads the user identified by sid into a User, sending
 * apitoken and time with it.
 */
package com.smart.core.cmsdata.api.v1.service;

import com.smart.core.cmsdata.model.v1.User;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 个人信息获取
 */
public interface MemberService {
    @GET("user/userinfo")
    Observable<User> getInfo(@Query("apitoken") String apitoken,
                             @Query("time") String time, @Query("sid") String sid);
}
