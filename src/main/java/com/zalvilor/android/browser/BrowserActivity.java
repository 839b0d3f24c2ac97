/*
 * Loads pages into a WebView. A URL comes either from the intent data at start or from the address
 * field when the user presses Go. open shows the URL in the field and loads it. Back steps through
 * page history before leaving, and onDestroy clears history and cache before destroying the view.
 */
package com.zalvilor.android.browser;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

/**
 * The privacy browser: a page view with an address line, keeping no history between visits.
 */
public class BrowserActivity extends Activity {

    private WebView webView;
    private EditText address;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.ralrobex.spaceplus.R.layout.browser_activity);
        webView = (WebView) findViewById(com.ralrobex.spaceplus.R.id.browser_web);
        address = (EditText) findViewById(com.ralrobex.spaceplus.R.id.browser_address);
        // A plain WebViewClient keeps link navigation inside this view instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        address.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_GO) {
                    open(v.getText().toString().trim());
                    return true;
                }
                // Other editor actions return false, so the field handles them itself.
                return false;
            }
        });
        Uri data = getIntent().getData();
        if (data != null) {
            open(data.toString());
        }
    }

    private void open(String url) {
        if (!url.contains("://")) {
            url = "https://" + url;
        }
        address.setText(url);
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        webView.clearHistory();
        webView.clearCache(true);
        webView.destroy();
        super.onDestroy();
    }
}
