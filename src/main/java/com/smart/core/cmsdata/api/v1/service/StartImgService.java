/*
 * One Retrofit GET to app/getstartimgs that needs only apitoken and time and returns the images as
 * a StartImgList.
 */
package com.smart.core.cmsdata.api.v1.service;

import com.smart.core.cmsdata.model.v1.StartImgList;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 获取启动页图片
 */
public interface StartImgService {
    @GET("app/getstartimgs")
    Observable<StartImgList> getImgList(@Query("apitoken") String apitoken,
                                        @Query("time") String time);
}
