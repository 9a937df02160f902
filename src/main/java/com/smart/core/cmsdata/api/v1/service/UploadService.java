package com.smart.core.cmsdata.api.v1.service;

import com.smart.core.cmsdata.model.v1.UploadImg;
import com.smart.core.cmsdata.model.v1.UploadImgs;

import io.reactivex.Observable;

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * @ describe 图片上传
 */

public interface UploadService {

    /**
     * 批量上传图片
     */
    @POST("ApiUps/burst")
    Observable<UploadImgs> uploadMulti(@Body MultipartBody body);

    /**
     * 上传头像
     */
    @POST("ApiUps/userface")
    Observable<UploadImg> uploaduserface(@Body MultipartBody body);

    /**
     * 上传评论图片
     */
    @POST("ApiUps/articlecomment")
    Observable<UploadImg> uploadarticle(@Body MultipartBody body);
}
