/*
 * Shows a web page described by a WapOpinion extra in an X5WebView built at run time. The screen
 * has a title, a progress bar, an optional share button, and back navigation through the page's
 * history. initViews reads the opinion, starts caching its image in the background for sharing,
 * sets the title and share visibility, builds the URL and calls loadData, which creates the web
 * view and loads that URL. Back steps through web history first and finishes the activity only
 * when none is left; onDestroy destroys the web view.
 */
package com.smart.longquan.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.smart.core.base.RxBaseActivity;
import com.smart.core.cmsdata.model.v1.WapOpinion;
import com.smart.core.share.ShareTools;
import com.smart.core.widget.X5WebView;
import com.smart.longquan.R;
import com.smart.longquan.app.MyApplication;
import com.smart.longquan.glide.getImageCacheAsyncTask;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * 显示wap
 */
public class ShowWapActivity extends RxBaseActivity {

    @Override
    public void initToolBar() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_show_wap;
    }

    @Override
    public void initViews(Bundle savedInstanceState) {
        opinion = (WapOpinion) getIntent().getExtras().getSerializable("send_object");
        myshare=new ShareTools(this);
        mImageCacheTask = new getImageCacheAsyncTask(this);
        // The image caching task runs only for a non-empty image URL; the share handler checks the
        // same condition and also needs a ready bitmap.
        if (opinion.getImgUrl() != null && opinion.getImgUrl().length() > 0)
            mImageCacheTask.execute(opinion.getImgUrl());

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowWapActivity.this.onBackPressed();
            }
        });

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If there is no image, or it is not cached yet, the dialog gets an empty image
                // URL and no bitmap, so sharing does not wait for the download.
                if (opinion.getImgUrl() != null && opinion.getImgUrl().length() > 0 && mImageCacheTask.getBmp() != null)
                    myshare.showShareDialog(opinion.getTitle(), opinion.getShareUrl(), opinion.getImgUrl(), opinion.getTitle(), mImageCacheTask.getBmp());
                else
                    myshare.showShareDialog(opinion.getTitle(), opinion.getShareUrl(), "", opinion.getTitle(), null);

            }
        });
        titleview.setText(opinion.getTitle());
        if (opinion.isshare()) {
            share.setVisibility(View.VISIBLE);
        } else {
            share.setVisibility(View.GONE);
        }
        // Pages that need a login get the user's sid appended after "&", so the wap URL is
        // expected to already carry a query string; for example "page?id=5" becomes
        // "page?id=5&sid=…". With no signed-in user, the plain URL is used.
        if (opinion.islogin() && MyApplication.getInstance().getCurrentUser() != null)
            curUrl = opinion.getWapUrl() + "&sid=" + MyApplication.getInstance().getCurrentUser().getSid();
        else
            curUrl = opinion.getWapUrl();
        loadData();
    }

    @Override
    public void loadData() {
        // The web view is built in code and added to the bound container filling it in both
        // directions.
        mWebView = new X5WebView(this,null);
        mViewParent.addView(mWebView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        mWebView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(com.tencent.smtt.sdk.WebView webView, String url) {
                super.onPageFinished(webView, url);

            }


            @Override
            public void onReceivedError(com.tencent.smtt.sdk.WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // After a load error the web view is hidden but kept in place, so its container
                // area stays blank.
                mWebView.setVisibility(View.INVISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(com.tencent.smtt.sdk.WebView view, String url) {
                // Every link is loaded inside this same web view rather than handed to another
                // app.
                view.loadUrl(url);
                return true;
            }
        });
        mWebView.setWebChromeClient(new com.tencent.smtt.sdk.WebChromeClient() {
            @Override
            public void onProgressChanged(com.tencent.smtt.sdk.WebView webView, int newProgress) {
                int progress = newProgress;
                // At 100 the bar is reset to 0, so a finished page shows an empty bar; 40 shows
                // 40, but 100 shows 0.
                if (progress == 100) {
                    progress = 0;
                }
                mProgressBar.setProgress(progress);
            }
        });
        mWebView.loadUrl(curUrl);
    }

    @Override
    public void finishLoadData() {

    }

    @Override
    public void finishLoadMoreData() {

    }

    @BindView(R.id.back)
    View back;
    @BindView(R.id.title)
    TextView titleview;
    @BindView(R.id.live_share)
    ImageView share;
    @BindView(R.id.wap_progress)
    ProgressBar mProgressBar;
    @BindView(R.id.newsplayer_webview)
    ViewGroup mViewParent;
    private X5WebView mWebView;
    private String curUrl;
    private getImageCacheAsyncTask mImageCacheTask;
    private WapOpinion opinion;
    private ShareTools myshare;

    /**
     * Steps back in web history when there is any and reports whether it did; onBackPressed
     * finishes the activity only when this returns false. It relies on loadData having created
     * mWebView.
     */
    public boolean isCanBack() {
        boolean wentBack = false;
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            wentBack = true;
        }
        return wentBack;
    }

    @Override
    public void onBackPressed() {
        if (!isCanBack()) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {

        // The null check covers a destroy that happens before loadData created the web view.
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
