package com.bravivio.androidsdk;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.bravivio.androidsdk.callbacks.ResultListener;

import purchaseflow.PaymentWebViewClient;

/**
 * Shows the "uri" extra's page. A page that ends at a jggsdk: URL hands its text to the "callback"
 * extra, and the activity closes.
 */
public class WebViewActivity extends Activity {
    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        ResultListener<String> callback = (ResultListener<String>) getIntent().getSerializableExtra("callback");
        webView.setWebViewClient(new PaymentWebViewClient(this, callback));
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("uri"));
    }
}
