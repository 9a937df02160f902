/*
 * Builds a new Retrofit proxy on each accessor call and caches none of them; only the two
 * OkHttpClients are shared. create is the single place that configures Gson decoding and the
 * RxJava2 call adapter. The CMS and WeChat accessors read their base address through
 * MyApplication's resources at call time, so the application instance must already exist.
 * Downloads use their own client, so Cancel affects only them.
 */
package com.smart.core.cmsdata.api.v1;

import com.smart.core.cmsdata.api.v1.service.ApitokenService;
import com.smart.core.cmsdata.api.v1.service.BaoliaoService;
import com.smart.core.cmsdata.api.v1.service.ColService;
import com.smart.core.cmsdata.api.v1.service.CommentService;
import com.smart.core.cmsdata.api.v1.service.FileDownloadService;
import com.smart.core.cmsdata.api.v1.service.IndexService;
import com.smart.core.cmsdata.api.v1.service.LiveListServive;
import com.smart.core.cmsdata.api.v1.service.LminfolistService;
import com.smart.core.cmsdata.api.v1.service.LoginService;
import com.smart.core.cmsdata.api.v1.service.MemberInfoService;
import com.smart.core.cmsdata.api.v1.service.MemberService;
import com.smart.core.cmsdata.api.v1.service.OtherLoginService;
import com.smart.core.cmsdata.api.v1.service.ProgramService;
import com.smart.core.cmsdata.api.v1.service.RegistServer;
import com.smart.core.cmsdata.api.v1.service.SeachService;
import com.smart.core.cmsdata.api.v1.service.StartImgService;
import com.smart.core.cmsdata.api.v1.service.UpdatePwdService;
import com.smart.core.cmsdata.api.v1.service.UpdateService;
import com.smart.core.cmsdata.api.v1.service.UploadService;
import com.smart.core.cmsdata.api.v1.service.WeiXinService;
import com.smart.core.cmsdata.api.v1.service.WeiXinUserService;
import com.smart.longquan.R;
import com.smart.longquan.app.MyApplication;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One accessor per service interface. CMS services use the base address in the string resource
 * cms_base_url, WeChat's services the one in weixin_base_url; uploads and downloads take the base
 * address from the caller (the upload_url of the token answer). Requests are signed by the callers.
 */
public class RetrofitHelper {

    /**
     * Shared by the CMS, upload and WeChat services, which therefore share its connection pool and
     * dispatcher.
     */
    private static final OkHttpClient mOkHttpClient = new OkHttpClient();

    /**
     * Downloads run on their own client, so Cancel() stops them without touching CMS requests.
     */
    private static final OkHttpClient mDownloadClient = new OkHttpClient();

    /**
     * Gson decodes the bodies, and the RxJava2 adapter lets service methods return RxJava types.
     * Retrofit rejects a base address whose path does not end in '/'.
     */
    private static <T> T create(Class<T> service, String baseUrl, OkHttpClient client) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        return retrofit.create(service);
    }

    private static <T> T createCmsApi(Class<T> service) {
        // The resource is read on each call, not cached.
        return create(service, MyApplication.getInstance().getString(R.string.cms_base_url), mOkHttpClient);
    }

    public static ApitokenService GetTokenAPI() {
        return createCmsApi(ApitokenService.class);
    }

    public static StartImgService getImgAPI() {
        return createCmsApi(StartImgService.class);
    }

    public static MemberService GetuserAPI() {
        return createCmsApi(MemberService.class);
    }

    public static LoginService LoginAPI() {
        return createCmsApi(LoginService.class);
    }

    public static OtherLoginService OtherLoginAPI() {
        return createCmsApi(OtherLoginService.class);
    }

    public static RegistServer RegistAPI() {
        return createCmsApi(RegistServer.class);
    }

    public static UpdatePwdService UpdatepwdAPI() {
        return createCmsApi(UpdatePwdService.class);
    }

    public static MemberInfoService UpdateuserAPI() {
        return createCmsApi(MemberInfoService.class);
    }

    public static BaoliaoService getBaoliaoAPI() {
        return createCmsApi(BaoliaoService.class);
    }

    public static ColService getColAPI() {
        return createCmsApi(ColService.class);
    }

    public static CommentService getCommentlistAPI() {
        return createCmsApi(CommentService.class);
    }

    public static LiveListServive getLiveAPI() {
        return createCmsApi(LiveListServive.class);
    }

    public static LminfolistService getLminfolistAPI() {
        return createCmsApi(LminfolistService.class);
    }

    public static IndexService getNewsAPI() {
        return createCmsApi(IndexService.class);
    }

    public static ProgramService getProgramAPI() {
        return createCmsApi(ProgramService.class);
    }

    public static SeachService getSeachAPI() {
        return createCmsApi(SeachService.class);
    }

    public static UpdateService getUpateInfoAPI() {
        return createCmsApi(UpdateService.class);
    }

    /**
     * baseUrl must end with "/".
     */
    public static UploadService getUploadAPI(String baseUrl) {
        // Uploads use the shared client, so Cancel does not stop them.
        return create(UploadService.class, baseUrl, mOkHttpClient);
    }

    /**
     * baseUrl must end with "/".
     */
    public static FileDownloadService getFileAPI(String baseUrl) {
        return create(FileDownloadService.class, baseUrl, mDownloadClient);
    }

    public static WeiXinService getWeiXinAPI() {
        // The WeChat services share the CMS client but take a different base address.
        return create(WeiXinService.class, MyApplication.getInstance().getString(R.string.weixin_base_url), mOkHttpClient);
    }

    public static WeiXinUserService getWeiXinUserAPI() {
        return create(WeiXinUserService.class, MyApplication.getInstance().getString(R.string.weixin_base_url), mOkHttpClient);
    }

    /**
     * Cancels the downloads started through getFileAPI.
     */
    public static void Cancel() {
        // cancelAll cancels that client's queued and running calls; the client stays usable for
        // later downloads.
        mDownloadClient.dispatcher().cancelAll();
    }
}
