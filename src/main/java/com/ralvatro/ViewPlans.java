/*
 * Loads the URL from the "link" extra into a WebView with JavaScript on. The plain WebViewClient
 * keeps link navigation inside this view instead of handing it to an external browser.
 */
package com.ralvatro;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/** Shows the operator's plan page (extra "link"); Back returns to the recharge screen. */
public class ViewPlans extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_plans);
        Updatetollfrg(getString(R.string.sa_plans));
        WebView webView = findViewById(R.id.webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("link"));
    }

    @Override
    public void onBackPressed() {
        finish();
        // No new activity is started, so Back reveals the screen that opened this one.
        overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
    }
}
