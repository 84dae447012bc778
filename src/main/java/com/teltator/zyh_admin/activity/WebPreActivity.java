/*
 * Shows a page inside an in-app WebView, titled from the title extra, with a back button that
 * finishes the activity.
 */
package com.teltator.zyh_admin.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.teltator.zyh_admin.BaseActivity;
import com.teltator.zyh_admin.R;

/**
 * 协议等网页的只读查看（extras: title, url, model）
 */
public class WebPreActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        // Extras may be absent: the title then falls back to empty and no page is loaded.
        Bundle bundle = getIntent().getExtras();
        ((TextView) findViewById(R.id.title_textView)).setText(bundle == null ? "" : bundle.getString("title"));
        findViewById(R.id.btn_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        WebView webView = (WebView) findViewById(R.id.webview);
        // A plain WebViewClient keeps link clicks loading inside this WebView instead of handing
        // them to another app.
        webView.setWebViewClient(new WebViewClient());
        if (bundle != null && bundle.getString("url") != null) {
            webView.loadUrl(bundle.getString("url"));
        }
    }
}
