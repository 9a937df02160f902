/*
 * Maps the report endpoints under bl/, plus one under content/, onto Retrofit methods that return
 * RxJava Observables. These cover listing, paging, column lists, uploads, comments, deletion and
 * likes. Most GETs send apitoken and time as query parameters, and calls tied to a user also send
 * sid. List calls to bl/getblinfolist pair with bl/getblinfomore calls, which add an id. Upload
 * and comment POSTs send every entry of the given map as a form field. Several overloads share one
 * path and differ only in which query parameters they send, so choosing the overload chooses the
 * filter.
 */
package com.smart.core.cmsdata.api.v1.service;

import com.smart.core.cmsdata.model.v1.BaoliaoList;
import com.smart.core.cmsdata.model.v1.BaseInfo;
import com.smart.core.cmsdata.model.v1.CircleTopListBean;
import com.smart.core.cmsdata.model.v1.ColInfoList;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * 首页爆料列表
 */
public interface BaoliaoService {
    /**
     * 首页爆料列表
     */
    @GET("bl/getzonetype")
    Observable<CircleTopListBean> getBlTopList(@Query("apitoken") String apitoken, @Query("time") String time,
                                               @Query("typeid") int typeid);

    /**
     * 爆料上传
     */
    @FormUrlEncoded
    @POST("bl/userbl")
    Observable<BaseInfo> upLoad(@FieldMap Map<String, String> params);

    /**
     * 评论上传
     */
    @FormUrlEncoded
    @POST("content/usercomment")
    Observable<BaseInfo> upLoadcomment(@FieldMap Map<String, String> params);

    /**
     * 爆料评论上传
     */
    @FormUrlEncoded
    @POST("bl/blcomment")
    Observable<BaseInfo> upLoadblcomment(@FieldMap Map<String, String> params);


    /**
     * 我的爆料删除
     */
    @GET("bl/my_del_bl")
    Observable<BaseInfo> getMyBaoliaoListDel(@Query("apitoken") String apitoken, @Query("time") String time,
                                             @Query("id") int id, @Query("sid") String sid);


    /**
     * 我的爆料
     */
    @GET("bl/getblinfolist")
    Observable<BaoliaoList> getMyMBaoliaoList(@Query("apitoken") String apitoken, @Query("time") String time,
                                              @Query("lmid") int lmid, @Query("sid") String sid);

    /**
     * 我的爆料更多
     */
    @GET("bl/getblinfomore")
    Observable<BaoliaoList> getMyMBaoliaoListMore(@Query("apitoken") String apitoken, @Query("time") String time,
                                                  @Query("lmid") int lmid, @Query("id") int id, @Query("sid") String sid);

    /**
     * 爆料点赞
     */
    @GET("bl/bl_diggs")
    Observable<BaseInfo> Digg(@Query("apitoken") String apitoken, @Query("time") String time,
                              @Query("id") int id, @Query("sid") String sid);

    /**
     * Shares bl/getblinfolist with the overloads below, but filters only by lmid, so the request
     * carries just apitoken, time and lmid, with no classid or sid.
     */
    @GET("bl/getblinfolist")
    Observable<BaoliaoList> getBaoliaoList(@Query("apitoken") String apitoken, @Query("time") String time,
                                           @Query("lmid") int lmid);

    /**
     * Sends classid and sid without lmid. The int classid is always written as decimal text, so 3
     * becomes classid=3. Retrofit leaves a query parameter out only when its value is null, so a
     * null sid drops sid from the URL.
     */
    @GET("bl/getblinfolist")
    Observable<BaoliaoList> getBaoliaoList(@Query("apitoken") String apitoken, @Query("time") String time,
                                           @Query("classid") int classid, @Query("sid") String sid);

    /**
     * 获取爆料列表
     */
    @GET("bl/getblinfolist")
    Observable<BaoliaoList> getBaoliaoList(@Query("apitoken") String apitoken, @Query("time") String time,
                                           @Query("classid") int classid, @Query("sid") String sid, @Query("lmid") int lmid);

    /**
     * 获取爆料列表
     */
    @GET("bl/getblinfolist")
    Observable<BaoliaoList> getBaoliaoNewList(@QueryMap HashMap<String, Object> map);

    /**
     * 获取爆料栏目列表
     */
    @GET("bl/getbllmlist")
    Observable<ColInfoList> getBaoliaoLm(@Query("apitoken") String apitoken, @Query("time") String time,
                                         @Query("classid") int classid);

    /**
     * First of three overloads on bl/getblinfomore. It repeats the classid and sid filter of the
     * matching list call and adds id, so a caller pages by sending the same filter plus an id.
     */
    @GET("bl/getblinfomore")
    Observable<BaoliaoList> getBaoliaomoreList(@Query("apitoken") String apitoken, @Query("time") String time,
                                               @Query("classid") int classid, @Query("id") int id, @Query("sid") String sid);

    /**
     * Sends classid, id, sid and lmid together. It matches the five-argument getBaoliaoList filter
     * with id added.
     */
    @GET("bl/getblinfomore")
    Observable<BaoliaoList> getBaoliaomoreList(@Query("apitoken") String apitoken, @Query("time") String time,
                                               @Query("classid") int classid, @Query("id") int id,
                                               @Query("sid") String sid, @Query("lmid") int lmid);

    /**
     * Sends only lmid and id, with no classid or sid. It pairs with the three-argument lmid-only
     * getBaoliaoList above.
     */
    @GET("bl/getblinfomore")
    Observable<BaoliaoList> getBaoliaomoreList(@Query("apitoken") String apitoken, @Query("time") String time,
                                               @Query("lmid") int lmid, @Query("id") int id);

    /**
     * 获取爆料列表更多
     */
    @GET("bl/getblinfomore")
    Observable<BaoliaoList> getBaoliaoMoreNewList(@QueryMap HashMap<String, Object> map);
}
