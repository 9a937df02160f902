/*
 * Downloads a file from a full URL given at call time, which overrides the base URL. The file
 * comes back either as a Retrofit Call that the caller executes, or as a streamed RxJava Flowable
 * of the response body.
 */
package com.smart.core.cmsdata.api.v1.service;

import io.reactivex.Flowable;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface FileDownloadService {

    @GET
    Call<ResponseBody> retrofitDownload(@Url String fileUrl);

    @Streaming // 大文件时要加不然会OOM
    @GET
    Flowable<ResponseBody> downloadFileWithDynamicUrlAsync(@Url String fileUrl);
}
