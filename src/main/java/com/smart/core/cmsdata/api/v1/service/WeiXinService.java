/*
 * Exchanges a code for a WeiXinToken through a Retrofit GET to the relative path access_token,
 * sending none of the CMS apitoken or time parameters. The fourth argument is sent under
 * grant_type, whatever its Java name.
 */
package com.smart.core.cmsdata.api.v1.service;

import com.smart.core.cmsdata.model.v1.WeiXinToken;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface WeiXinService {
    /**
     * code认证服务
     */

    @GET("access_token")
    Observable<WeiXinToken> gettoken(@Query("appid") String appid,
                                     @Query("secret") String secret,
                                     @Query("code") String code,
                                     @Query("grant_type") String authorization_code);
}
