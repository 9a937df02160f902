/*
 * Password change as a form-encoded POST to user/updatepwd. Each map entry becomes a form field,
 * and the response is read into User.
 */
package com.smart.core.cmsdata.api.v1.service;

import com.smart.core.cmsdata.model.v1.User;

import io.reactivex.Observable;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * 更新密码
 */
public interface UpdatePwdService {
    @FormUrlEncoded
    @POST("user/updatepwd")
    Observable<User> Update(@FieldMap Map<String, String> params);

}
