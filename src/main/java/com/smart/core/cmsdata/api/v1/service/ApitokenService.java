/*
 * Declares one Retrofit GET to index/apitoken that takes no parameters and returns a Token through
 * an RxJava Observable.
 */
package com.smart.core.cmsdata.api.v1.service;

import com.smart.core.cmsdata.model.v1.Token;

import io.reactivex.Observable;

import retrofit2.http.GET;

/**
 * api免登录创建
 */
public interface ApitokenService {
    @GET("index/apitoken")
    Observable<Token> getapitoken();
}
