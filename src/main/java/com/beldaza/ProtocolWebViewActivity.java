/*
 * Full-screen WebView activity whose page and optional orientation come from its starting intent.
 */
package com.beldaza;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the page of extra "ad_url" (the privacy protocol), in the screen orientation of extra
 * "orientation" when it is given.
 */
public class ProtocolWebViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The 0 default is never used, because the extra is read only when it is present.
        if (getIntent().hasExtra("orientation")) {
            setRequestedOrientation(getIntent().getIntExtra("orientation", 0));
        }
        WebView webView = new WebView(this);
        // With a WebViewClient set, links on the page load inside this WebView instead of another
        // app.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("ad_url"));
    }
}
