/*
 * Shows a user agreement web page in a WebView inside the shared help layout, with a back button
 * that closes the screen. The address is a base constant with the app's language code appended.
 * JavaScript is enabled, and cached content is preferred over the network.
 */
package com.drasara.fatbird.app.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.drasara.fatbird.Constants;
import com.drasara.fatbird.R;
import com.drasara.fatbird.app.BaseActivity;
import com.drasara.fatbird.utils.AppUtil;

/**
 * @ClassName RegistPolicyActivity
 * @Description =====用户协议=====
 *
 */
public class RegistPolicyActivity extends BaseActivity {
    WebView webview;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.helpactivity);
        // The title uses the same string resource as the privacy policy screen.
        setTitle(R.drawable.return_2_icon, -1, R.string.ystk, -1, -1, -1, -1, -1);
        initView();
    }
    @Override
    protected void onLeftBtnOnClick(View v) {
        finish();
    }
    private void initView() {
        webview = (WebView) rootView.findViewById(R.id.web_view);
        WebSettings settings = webview.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        String url = Constants.UrlPost.URL_PERSONALHELP + AppUtil.getLanguage2(mContext);
        webview.loadUrl(url);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links clicked inside the page load in this same view instead of leaving the
                // activity.
                view.loadUrl(url);
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
    }
}
