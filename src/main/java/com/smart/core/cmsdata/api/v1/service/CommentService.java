/*
 * Retrofit GET calls that read comment lists: article comments under content/, report comments
 * under bl/, and a user's own comments keyed by sid. Each list call has a more partner that sends
 * the same filter with one more parameter. For article comments, ctype and id go with every
 * request and the more call adds cid. Results are read into CommentList, except for the two circle
 * variants, which use BaoliaoList.
 */
package com.smart.core.cmsdata.api.v1.service;

import com.smart.core.cmsdata.model.v1.BaoliaoList;
import com.smart.core.cmsdata.model.v1.CommentList;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * 评论列表列表获取
 */
public interface CommentService {
    /**
     * 评论列表获取
     */
    @GET("content/getcommentlist")
    Observable<CommentList> getcommentList(@Query("apitoken") String apitoken,
                                           @Query("time") String time, @Query("ctype") int ctype, @Query("id") int id);

    /**
     * 评论列表更多
     */
    @GET("content/getcommentmore")
    Observable<CommentList> getcommentmoreList(@Query("apitoken") String apitoken,
                                               @Query("time") String time, @Query("ctype") int ctype, @Query("cid") int cid, @Query("id") int id);

    /**
     * 爆料评论列表
     */
    @GET("bl/getblcommentlist")
    Observable<CommentList> getblcommentList(@Query("apitoken") String apitoken,
                                             @Query("time") String time, @Query("id") int id);

    /**
     * 爆料评论列表更多
     */
    @GET("bl/getblcommentmore")
    Observable<CommentList> getblcommentmoreList(@Query("apitoken") String apitoken,
                                                 @Query("time") String time, @Query("blid") int blid, @Query("id") int id);

    /**
     * Hits the same bl/getblcommentlist path with the same parameters as getblcommentList. The
     * response is read into the BaoliaoList model instead of CommentList.
     */
    @GET("bl/getblcommentlist")
    Observable<BaoliaoList> getcirclecommentList(@Query("apitoken") String apitoken,
                                                 @Query("time") String time, @Query("id") int id);

    /**
     * Paging partner of the previous call. It uses the same path and parameters as
     * getblcommentmoreList, blid plus id, but is read into BaoliaoList.
     */
    @GET("bl/getblcommentmore")
    Observable<BaoliaoList> getcirclecommentmoreList(@Query("apitoken") String apitoken,
                                                     @Query("time") String time, @Query("blid") int blid, @Query("id") int id);

    /**
     * 我的评论列表
     */
    @GET("bl/get_my_commentlist")
    Observable<CommentList> getMycommentList(@Query("apitoken") String apitoken,
                                             @Query("time") String time,@Query("sid") String sid);

    /**
     * 我的评论列表更多
     */
    @GET("bl/get_my_commentlist")
    Observable<CommentList> getMycommentListMore(@Query("apitoken") String apitoken,
                                                 @Query("time") String time, @Query("sid") String sid, @Query("id") int id);
}
