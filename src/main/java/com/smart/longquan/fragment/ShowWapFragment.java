/*
 * Hosts a web page in an X5WebView that is created in code and added to the bound container, with
 * a progress bar fed by load progress. The page loads on the first lazyLoad call that finds the
 * view created and the fragment visible. Links clicked inside stay in the same view and update
 * Url, so getUrl and later reloads use the page last navigated to. isCanBack lets the host step
 * back through the web history, and onDestroy releases the view.
 */
package com.smart.longquan.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.smart.core.base.RxLazyFragment;
import com.smart.core.widget.X5WebView;
import com.smart.longquan.R;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class ShowWapFragment extends RxLazyFragment {
    @BindView(R.id.newsplayer_webview)
    ViewGroup mViewParent;
    @BindView(R.id.wap_progress)
    ProgressBar mProgressBar;
    private X5WebView mWebView;
    private boolean isInit = false;
    private String Url;

    public static ShowWapFragment newInstance(String url) {
        ShowWapFragment mInstance = new ShowWapFragment();
        mInstance.setUrl(url);
        mInstance.setMulti(true);
        return mInstance;
    }

    @Override
    public void finishCreateView(Bundle state) {
        mWebView = new X5WebView(getActivity(), null);
        mViewParent.addView(mWebView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String desc, String failingUrl) {
                super.onReceivedError(view, errorCode, desc, failingUrl);
                // A failed load hides the web view instead of showing its error page.
                mWebView.setVisibility(View.INVISIBLE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loads the link in this same view and records it; returning true marks the
                // navigation as handled here.
                view.loadUrl(url);
                Url = url;
                return true;
            }

        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int newProgress) {
                // At 100 the bar is reset to 0, so it empties when a load completes instead of
                // staying full.
                if (newProgress == 100) {
                    newProgress = 0;
                }
                mProgressBar.setProgress(newProgress);
            }
        });
        isViewCreated = true;
        lazyLoad();
    }

    @Override
    protected void finishLoadData() {
        mWebView.loadUrl(Url);
    }

    @Override
    protected void finishLoadMoreData() {

    }

    @Override
    public int getLayoutResId() {
        return R.layout.showwap_fragment_layout;
    }


    public String getUrl() {
        return Url;
    }

    /**
     * Goes one step back in the web history when there is one, and reports whether it did.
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
    protected void loadData() {
        finishLoadData();
    }

    @Override
    public void onDestroy() {
        // Null if the view was never created.
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDestroy();
    }

    public void setUrl(String url) {
        this.Url = url;
    }

    @Override
    protected void lazyLoad() {
        // isViewCreated is cleared after the first load, so the reload branch needs
        // finishCreateView to run again; that branch loads Url, which may have changed by
        // navigation.
        if (isViewCreated && isVisibleToUser && !isInit) {
            loadData();
            isViewCreated = false;
            isInit = true;
        } else if (isViewCreated && isVisibleToUser && isInit) {
            finishLoadData();
        }
    }

}
