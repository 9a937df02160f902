/*
 * Receives WeChat SDK callbacks. A successful login authorization's code is exchanged for an
 * access token. The token is then used to fetch the user's profile, and the nickname, openid and
 * avatar URL are broadcast under SmartContent.BC_WEIXING_LOGIN. Any other request or response just
 * closes the screen, while a network error or an empty openid shows a failure toast and closes it.
 * The two requests run one after the other on the io scheduler, with their results handled on the
 * main thread.
 */
package com.smart.longquan.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.smart.core.cmsdata.api.v1.RetrofitHelper;
import com.smart.core.cmsdata.model.v1.WeiXinToken;
import com.smart.core.cmsdata.model.v1.WeiXinUserinfor;
import com.smart.core.share.ShareTools;
import com.smart.core.tools.StringUtil;
import com.smart.core.tools.ToastHelper;
import com.smart.longquan.app.SmartContent;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 微信回调: 登录授权的code换取access_token和用户信息, 以广播交给UserLoginActivity; 分享结果直接关闭
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, ShareTools.WEIXIN_APP_ID, false);
        // When handleIntent cannot handle the intent there is no callback to wait for, so the
        // activity closes.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so getIntent reflects the latest callback when the activity is
        // reused.
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Only an OK auth response carries a usable code; cancelled or denied logins and all other
        // response types fall through to finish.
        if (baseResp.getType() == ConstantsAPI.COMMAND_SENDAUTH && baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
            getToken(((SendAuth.Resp) baseResp).code);
        } else {
            finish();
        }
    }

    private void getToken(String code) {
        // Exchanges the code for a token with the authorization_code grant, using the app id and
        // secret from ShareTools.
        RetrofitHelper.getWeiXinAPI().gettoken(ShareTools.WEIXIN_APP_ID, ShareTools.WEIXIN_APP_SECRET, code, "authorization_code")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<WeiXinToken>() {
                    @Override
                    public void accept(WeiXinToken token) throws Exception {
                        // An empty openid counts as a failed exchange and stops before the profile
                        // request.
                        if (StringUtil.isEmpty(token.getOpenid())) {
                            loginFail();
                        } else {
                            getUserInfo(token);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        loginFail();
                    }
                });
    }

    private void getUserInfo(WeiXinToken token) {
        RetrofitHelper.getWeiXinUserAPI().getuserinfor(token.getAccess_token(), token.getOpenid())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<WeiXinUserinfor>() {
                    @Override
                    public void accept(WeiXinUserinfor userinfor) throws Exception {
                        if (StringUtil.isEmpty(userinfor.getOpenid())) {
                            loginFail();
                            return;
                        }
                        // Extras use the keys truename, send_string and icon, and a receiver of
                        // this broadcast must read the same keys.
                        Intent intent = new Intent(SmartContent.BC_WEIXING_LOGIN);
                        intent.putExtra("truename", userinfor.getNickname());
                        intent.putExtra("send_string", userinfor.getOpenid());
                        intent.putExtra("icon", userinfor.getHeadimgurl());
                        sendBroadcast(intent);
                        finish();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        loginFail();
                    }
                });
    }

    /**
     * Shared end of every failure path: toast, then close, so the empty screen does not stay open.
     */
    private void loginFail() {
        ToastHelper.showToastShort("微信登录失败");
        finish();
    }
}
