/*
 * Registration as one form-encoded POST. username and pwd travel in the request body, while
 * apitoken and time are appended to the URL as query parameters.
 */
package com.smart.core.cmsdata.api.v1.service;

import com.smart.core.cmsdata.model.v1.Register;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface RegistServer {
    /**
     * 用户注册
     */
    @FormUrlEncoded
    @POST("user/register")
    Observable<Register> Regist(@Field("username") String username, @Field("pwd") String pwd,
                                @Query("apitoken") String apitoken, @Query("time") String time);
}
