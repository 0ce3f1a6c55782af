/*
 * Shows a help page in a WebView. onCreate inflates the layout and title bar, then initView loads
 * the help URL with the app's language value appended. A custom client keeps any link the page
 * opens inside the same WebView.
 */
package com.drasara.fatbird.app.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.drasara.fatbird.Constants;
import com.drasara.fatbird.R;
import com.drasara.fatbird.app.BaseActivity;
import com.drasara.fatbird.utils.AppUtil;

public class BindHelpActivity extends BaseActivity{

    WebView webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.helpactivity);
        setTitle(R.drawable.return_2_icon, -1, R.string.sbbdbz, -1, -1, -1, -1, -1);
        initView();
    }

    private void initView(){
        webview=(WebView)rootView.findViewById(R.id.web_view);
        webview.getSettings().setJavaScriptEnabled(true);
        // The language value is concatenated straight onto the base URL with no separator added,
        // so the base constant must already end where that value belongs.
        String url = Constants.UrlPost.URL_BIDNHELPE + AppUtil.getLanguage2(mContext);
        webview.loadUrl(url);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            //重写此方法表明点击网页里面的链接还是在当前的webview里跳转，不跳到浏览器那边
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The clicked link is loaded into this same view before the superclass result is
                // returned.
                view.loadUrl(url);
                return super.shouldOverrideUrlLoading(view,url);
            }
        });
    }
}
