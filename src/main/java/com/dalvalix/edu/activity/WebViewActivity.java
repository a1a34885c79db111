/*
 * Shows one URL in a WebView below the head title. Back moves through the view's history before it
 * leaves the activity.
 */
package com.dalvalix.edu.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalvalix.edu.R;

/**
 * A web page in the app, titled: extras "TITLE" and "URL".
 */
public class WebViewActivity extends BaseActivity {
    private WebView webView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    protected void initViews() {
        // A missing TITLE extra leaves the title empty.
        headView.getTitleTextView().setText(getIntent().getStringExtra("TITLE"));
        webView = findViewById(R.id.webView);
        // JavaScript is on, so the loaded pages can run their scripts.
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open in this view, not in a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("URL"));
    }

    @Override
    public void onBackPressed() {
        // Back steps through pages opened in this view first; the activity closes only when there
        // is no history left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
