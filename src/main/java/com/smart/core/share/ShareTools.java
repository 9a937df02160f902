/*
 * Shows a full-width share sheet at the bottom of the screen and hands a title, link, summary and
 * image to one of several targets: QQ and Qzone through the Tencent SDK, WeChat chat or Moments
 * through the WeChat open SDK, Weibo through the Weibo SDK, or any app that accepts plain text
 * through a system chooser. The constructor must run first, because it creates the three SDK
 * clients that the dialog's click handler later uses. It also casts the context to Activity, so
 * only an Activity may be passed. WeChat thumbnails are scaled down and shrunk by bmpToByteArray
 * to fit a byte limit.
 */
package com.smart.core.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.smart.longquan.R;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

/**
 * Registered as the WeChat event handler in the constructor, so onReq and onResp are the callbacks
 * for intents that handleIntent recognises.
 */
public class ShareTools implements IWXAPIEventHandler {

    /**
     * 分享的qq appid和secret
     */
    public final static String QQ_APP_ID = "YOUR_QQ_APP_ID";
    public final static String QQ_APP_SECRET = "YOUR_QQ_APP_SECRET";

    /**
     * 微信appid和secret
     */
    public final static String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";
    public final static String WEIXIN_APP_SECRET = "YOUR_WEIXIN_APP_SECRET";

    /**
     * 微博appid和secret
     */
    public final static String XINLANG_APP_ID = "YOUR_XINLANG_APP_ID";
    public final static String XINLANG_APP_SECRET = "YOUR_XINLANG_APP_SECRET";

    /**
     * Integer codes for six share targets, QQ through WXCIRCLE, numbered 1 to 6. The dialog itself
     * dispatches on view ids, not on these values.
     */
    public final static int QQ = 1;
    /**
     * Every SDK call and view inflation here uses this context, and several casts require it to be
     * an Activity.
     */
    Context context;
    /**
     * Created from QQ_APP_ID. Both the QQ and Qzone branches use it, with qqListener as the
     * callback.
     */
    public Tencent mTencent;
    /**
     * Created with WEIXIN_APP_ID; sendReq on it carries both chat and Moments shares.
     */
    private IWXAPI api;
    public static final int QZONE = 2; //QQ空间
    public static final int SMS = 3; //短信
    public static final int SINA = 4; //新浪
    public static final int WECHAT = 5; //微信
    public static final int WXCIRCLE = 6; //朋友圈

    /**
     * 微博分享平台
     */
    private WbShareHandler shareHandler;
    /**
     * 微博认证的回调地址
     */
    public static final String REDIRECT_URL = "http://www.sina.com";
    /**
     * 微博认证时申请的权限
     */
    public static final String SCOPE = "email,"
            + "direct_messages_read,direct_messages_write,"
            + "friendships_groups_read,friendships_groups_write,"
            + "statuses_to_me_read,follow_app_official_microblog,"
            + "invitation_write";

    /**
     * Sets up each SDK in sequence. WbSdk.install receives the app id, the redirect address and
     * SCOPE before the Weibo share handler is created and registered, and the WeChat client is
     * created before handleIntent hands it the launching intent.
     */
    public ShareTools(Context context) {
        this.context = context;
        mTencent = Tencent.createInstance(QQ_APP_ID, this.context);
        // 微博分享的初始化
        WbSdk.install(this.context, new AuthInfo(this.context, XINLANG_APP_ID,
                REDIRECT_URL, SCOPE));
        // Throws ClassCastException when the context is not an Activity; the WeChat setup below
        // makes the same cast.
        shareHandler = new WbShareHandler((Activity) this.context);
        shareHandler.registerApp();
        // An ARGB colour: fully opaque, with red 0x33, green 0xb5 and blue 0xe5.
        shareHandler.setProgressColor(0xff33b5e5);
        // 微信分享的初始化
        api = WXAPIFactory.createWXAPI(context, WEIXIN_APP_ID, false);
        // Passes the Activity's current intent to the WeChat client with this object as handler,
        // so a WeChat callback carried by that intent reaches onReq or onResp.
        api.handleIntent(((Activity) context).getIntent(), this);

    }

    /**
     * Bmp转byte[]数组
     *
     * @param bmpData     : 原Bmp数据
     * @param maxFileSize : 要求转化的数据最大不超过多少字节
     */
    public static byte[] bmpToByteArray(Bitmap bmpData, int maxFileSize) {
        // Tries PNG first and returns it if it already fits. Otherwise it re-encodes as JPEG at
        // quality 100, 90 and so on, stopping at the first result within maxFileSize or after
        // quality 20, because the loop ends when i reaches 10. That is at most nine JPEG passes,
        // so a large or detailed bitmap can still come back over the limit.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG ignores the quality argument, so this first pass is lossless whatever number is
        // given.
        bmpData.compress(Bitmap.CompressFormat.PNG, 100, baos);
        // 如果数据大小超过上述的maxFileSize，那么就逐步将其压缩。
        for (int i = 100; baos.toByteArray().length > maxFileSize && i != 10; i -= 10) {
            baos.reset(); // 重置baos即清空baos
            // The reset above empties the stream so that it holds only the latest encoding. JPEG
            // output has no alpha channel.
            bmpData.compress(Bitmap.CompressFormat.JPEG, i, baos);
        }
        return baos.toByteArray();
    }

    /**
     * Joins a prefix and the current time in milliseconds: type "webpage" at time 1234 gives
     * "webpage1234", and a null type gives just "1234". Two calls with the same prefix in the same
     * millisecond produce the same id.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis())
                : type + System.currentTimeMillis();
    }

    @Override
    public void onReq(BaseReq req) {
        switch (req.getType()) {
            default:
                break;
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        switch (resp.errCode) {
            default:
                break;
        }
    }

    /**
     * Shows the dialog first, then wires the click handler and sets the window layout. Each branch
     * reads the final parameters captured here. bitmap may be null, in which case WeChat and Weibo
     * fall back to the launcher icon. The caller's bitmap is only copied here and is never
     * recycled.
     */
    public void showShareDialog(final String title, final String url, final String imageUrl, final String summary, final Bitmap bitmap) {
        // Inflated with a null parent because the Dialog supplies the container through
        // setContentView.
        final View view = LayoutInflater.from(context).inflate(R.layout.customshare_layout, null); // 引入窗口配置文件
        // 创建对话框
        final Dialog dialog = new Dialog(context, R.style.common_dialog);
        dialog.setContentView(view);
        dialog.show();
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dispatches on the id of the clicked row; each row in customshare_layout selects
                // one target.
                switch (v.getId()) {
                    case R.id.view_share_qq:
                        // Link, title, image URL and summary go in under the keys the Tencent SDK
                        // reads; the outcome is reported to qqListener.
                        final Bundle params = new Bundle();
                        params.putString("targetUrl", url);
                        params.putString("title", title);
                        params.putString("imageUrl", imageUrl);
                        params.putString("summary", summary);
                        mTencent.shareToQQ((Activity) context, params, qqListener);
                        break;
                    case R.id.share_qqzone:
                        final Bundle params1 = new Bundle();
                        // 图文分享
                        params1.putInt("req_type", 1);
                        params1.putString("title", title);
                        params1.putString("summary", summary);
                        params1.putString("targetUrl", url);
                        // Qzone takes image URLs as a list, so the single imageUrl is wrapped in a
                        // one-element ArrayList.
                        ArrayList<String> al = new ArrayList<String>();
                        al.add(imageUrl);
                        params1.putStringArrayList("imageUrl", al);
                        mTencent.shareToQzone((Activity) context, params1, qqListener);
                        break;
                    case R.id.view_share_weixin:
                        WXWebpageObject webpage = new WXWebpageObject();
                        webpage.webpageUrl = url;
                        WXMediaMessage msg = new WXMediaMessage(webpage);
                        msg.title = title;
                        msg.description = summary;
                        Bitmap bitmap2;
                        if (bitmap != null) {
                            // A mutable ARGB_8888 copy is made so that the recycle below frees
                            // only the copy and the caller's bitmap stays usable.
                            bitmap2 = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                        } else {
                            bitmap2 = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
                        }
                        // Scaled to exactly 120 by 120 pixels whatever the aspect ratio, with
                        // filtering, so the thumbnail is small before encoding.
                        Bitmap thumb = Bitmap.createScaledBitmap(bitmap2, 120,
                                120, true);
                        bitmap2.recycle();
                        // The limit is 32 × 1024 = 32768 bytes; bmpToByteArray steps JPEG quality
                        // down until the thumbnail fits or quality 20 is reached.
                        msg.thumbData = bmpToByteArray(thumb, 32 * 1024); // 设置缩略图
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = buildTransaction("webpage");
                        req.message = msg;
                        // WXSceneSession sends to a chat. The next branch builds the same message
                        // but uses WXSceneTimeline for Moments.
                        req.scene = SendMessageToWX.Req.WXSceneSession;
                        api.sendReq(req);
                        break;
                    case R.id.view_share_weixinfriend:
                        WXWebpageObject webpage1 = new WXWebpageObject();
                        webpage1.webpageUrl = url;
                        WXMediaMessage msg1 = new WXMediaMessage(webpage1);
                        msg1.title = title;
                        msg1.description = summary;
                        Bitmap bitmap3;
                        if (bitmap != null) {
                            bitmap3 = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                        } else {
                            bitmap3 = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
                        }
                        Bitmap thumb1 = Bitmap.createScaledBitmap(bitmap3, 120, 120, true);
                        bitmap3.recycle();
                        msg1.thumbData = bmpToByteArray(thumb1, 32 * 1024); // 设置缩略图
                        SendMessageToWX.Req req1 = new SendMessageToWX.Req();
                        req1.transaction = buildTransaction("webpage");
                        req1.message = msg1;
                        req1.scene = SendMessageToWX.Req.WXSceneTimeline;
                        api.sendReq(req1);
                        break;
                    case R.id.view_share_sms:
                        // Not limited to SMS: ACTION_SEND with text/plain lets the user pick, from
                        // the chooser, any app that accepts shared text.
                        Intent sendIntent = new Intent(Intent.ACTION_SEND);
                        sendIntent.setType("text/plain");
                        sendIntent.putExtra(Intent.EXTRA_SUBJECT, "驿直播");
                        // Title and url are joined with no separator, so title "Hi" and url "x/y"
                        // give "Hix/y"; the Weibo text below is built the same way.
                        sendIntent.putExtra(Intent.EXTRA_TEXT,
                                title + url);
                        context.startActivity(Intent.createChooser(sendIntent,
                                "分享"));
                        break;
                    case R.id.view_share_sina:

                        // 微博分享信息
                        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();

                        TextObject textObject = new TextObject();
                        // Text and title both carry title plus url, while actionUrl carries the
                        // link alone.
                        textObject.text = title + url;
                        textObject.title = title + url;
                        textObject.actionUrl = url;
                        weiboMessage.textObject = textObject;

                        ImageObject imageObject = new ImageObject();
                        Bitmap weiboBitmap;
                        // Unlike in the WeChat branches, this bitmap is handed to the Weibo SDK
                        // and not recycled here.
                        if (bitmap != null) {
                            weiboBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                        } else {
                            weiboBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
                        }
                        imageObject.setImageObject(weiboBitmap);
                        weiboMessage.imageObject = imageObject;
                        // Goes through the handler created and registered in the constructor.
                        shareHandler.shareMessage(weiboMessage, false);
                        break;
                }
                // Runs after every branch, so the sheet closes whichever target was chosen.
                dialog.dismiss();
            }
        };

        // 实例化对象
        ViewGroup weixin = (ViewGroup) view.findViewById(R.id.view_share_weixin);
        ViewGroup weixinFriend = (ViewGroup) view.findViewById(R.id.view_share_weixinfriend);
        ViewGroup qq = (ViewGroup) view.findViewById(R.id.view_share_qq);
        ViewGroup qqZone = (ViewGroup) view.findViewById(R.id.share_qqzone);
        ViewGroup sms = (ViewGroup) view.findViewById(R.id.view_share_sms);
        TextView cancel = (TextView) view.findViewById(R.id.share_cancel_btn);
        ViewGroup sina = (ViewGroup) view.findViewById(R.id.view_share_sina);

        weixin.setOnClickListener(listener);
        weixinFriend.setOnClickListener(listener);
        qq.setOnClickListener(listener);
        qqZone.setOnClickListener(listener);
        // Cancel shares the listener, but its id matches no case, so clicking it only dismisses
        // the dialog.
        cancel.setOnClickListener(listener);
        sms.setOnClickListener(listener);
        sina.setOnClickListener(listener);

        // These window changes run after show(): padding is removed, the width is set to
        // MATCH_PARENT and gravity to BOTTOM, so the sheet spans the full width along the bottom
        // edge.
        Window dialogWindow = dialog.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        p.width = WindowManager.LayoutParams.MATCH_PARENT;
        p.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(p);
    }

    /**
     * Shared callback for shareToQQ and shareToQzone; its handlers take no action on completion,
     * cancellation or error.
     */
    IUiListener qqListener = new IUiListener() {
        @Override
        public void onCancel() {

        }

        @Override
        public void onComplete(Object o) {

        }

        @Override
        public void onError(UiError uiError) {

        }
    };
}
