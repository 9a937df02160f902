/*
 * Retrofit calls for account actions: a form-encoded login POST that returns Register, plus GETs
 * for invitation and signing, both keyed by the session sid.
 */
package com.smart.core.cmsdata.api.v1.service;

import com.smart.core.cmsdata.model.v1.BaseInfo;
import com.smart.core.cmsdata.model.v1.Register;
import com.smart.core.cmsdata.model.v1.SignInfo;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 手机号登录
 */
public interface LoginService {
    /**
     * Each map entry becomes a form field. Retrofit throws an exception on a null map, key or
     * value rather than skipping it.
     */
    @FormUrlEncoded
    @POST("user/login")
    Observable<Register> Login(@FieldMap Map<String, String> params);

    @GET("user/user_lnvitation")
    Observable<BaseInfo> Invite(@Query("apitoken") String apitoken,
                                @Query("time") String time, @Query("sid") String sid, @Query("value") String value);

    @GET("user/user_sign")
    Observable<SignInfo> Sign(@Query("apitoken") String apitoken,
                              @Query("time") String time, @Query("sid") String sid);
}
