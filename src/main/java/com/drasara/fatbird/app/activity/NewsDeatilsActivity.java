/*
 * Shows a web page inside the app, with JavaScript enabled and links kept in the same WebView.
 */
package com.drasara.fatbird.app.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.drasara.fatbird.R;
import com.drasara.fatbird.app.BaseActivity;

/**
 * Web page of the URL in the "obj" extra. The title bar shows the "title" extra, or the page's own
 * title when none is given.
 */
public class NewsDeatilsActivity extends BaseActivity {
    WebView webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.newsdeatilsactivity);
        // Final so that the chrome client below can read it; a null or empty value is what lets
        // the page's own title take over later.
        final String title = getIntent().getStringExtra("title");
        setTitle(R.drawable.return_2_icon, -1, title, -1, -1, -1, -1, -1);
        webview = (WebView) rootView.findViewById(R.id.web_view);
        WebSettings settings = webview.getSettings();
        settings.setJavaScriptEnabled(true);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link here and returning true keeps navigation inside this WebView
                // instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }
        });
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                // Runs for each page title received, so with no extra the bar follows the latest
                // page; an empty page title leaves the bar unchanged.
                if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(pageTitle)) {
                    setTitle(R.drawable.return_2_icon, -1, pageTitle, -1, -1, -1, -1, -1);
                }
            }
        });
        String url = getIntent().getStringExtra("obj");
        // Without an obj extra nothing is loaded and the WebView stays blank.
        if (!TextUtils.isEmpty(url)) {
            webview.loadUrl(url);
        }
    }

    @Override
    protected void onLeftBtnOnClick(View v) {
        finish();
    }
}
