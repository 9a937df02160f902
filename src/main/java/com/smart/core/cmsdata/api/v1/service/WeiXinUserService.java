/*
 * Fetches a WeiXinUserinfor through a Retrofit GET to userinfo, sending only access_token and
 * openid as query parameters, without the CMS apitoken or time.
 */
package com.smart.core.cmsdata.api.v1.service;

import com.smart.core.cmsdata.model.v1.WeiXinUserinfor;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 微信用户信息获取
 */
public interface WeiXinUserService {
    @GET("userinfo")
    Observable<WeiXinUserinfor> getuserinfor(@Query("access_token") String access_token,
                                             @Query("openid") String openid);
}
