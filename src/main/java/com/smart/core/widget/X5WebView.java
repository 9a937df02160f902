package com.smart.core.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

/**
 * Web view set up for the app's pages: JavaScript (the pages call back through
 * addJavascriptInterface and get javascript: URLs) and DOM storage are on.
 */
public class X5WebView extends WebView {

    public X5WebView(Context context) {
        this(context, null);
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // JavaScript lets pages use the interfaces added with addJavascriptInterface and run
        // javascript: URLs. DOM storage gives them localStorage.
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
    }
}
