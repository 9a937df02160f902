/*
 * Third-party login as a form-encoded POST to user/qq_wx_login. Each map entry becomes a field,
 * and the reply is read as Register.
 */
package com.smart.core.cmsdata.api.v1.service;

import com.smart.core.cmsdata.model.v1.Register;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 第三方登录
 */

public interface OtherLoginService {
    @FormUrlEncoded
    @POST("user/qq_wx_login")
    Observable<Register> Login(@FieldMap Map<String, String> params);
}
