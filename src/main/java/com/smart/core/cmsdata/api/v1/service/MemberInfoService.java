package com.smart.core.cmsdata.api.v1.service;

import com.smart.core.cmsdata.model.v1.User;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 更新members信息
 */
public interface MemberInfoService {
    /**
     * A GET that changes data: type picks the field, and value holds the new content.
     */
    @GET("user/updateuinfo")
    Observable<User> UpdateInfo(@Query("apitoken") String apitoken,
                                @Query("time") String time, @Query("sid") String sid, @Query("type") int type,
                                @Query("value") String value);
}
