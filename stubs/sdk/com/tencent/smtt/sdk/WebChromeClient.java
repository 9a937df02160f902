/*
 * Stand-in for the Tencent X5 (TBS) browser core: an android.webkit.WebChromeClient whose progress
 * callback is handed on to the X5-style method taking com.tencent.smtt.sdk.WebView.
 */
package com.tencent.smtt.sdk;

public class WebChromeClient extends android.webkit.WebChromeClient {

    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onProgressChanged(android.webkit.WebView view, int newProgress) {
        onProgressChanged((WebView) view, newProgress);
    }
}
