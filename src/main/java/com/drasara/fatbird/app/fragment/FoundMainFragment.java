/*
 * Shows a web page whose address is built by formatting a URL template with the app language code,
 * with JavaScript enabled and cached content preferred. isCanBack and goBack let the host step
 * back through the page history.
 */
package com.drasara.fatbird.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.drasara.fatbird.Constants;
import com.drasara.fatbird.R;
import com.drasara.fatbird.app.BaseFragment;
import com.drasara.fatbird.utils.AppUtil;

@Deprecated
public class FoundMainFragment extends BaseFragment{
	WebView webview;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView=inflater.inflate(R.layout.foundmainfragment, null);
		super.onCreateView(inflater, container, savedInstanceState);
		initView();
		return rootView;
	}
	private void initView(){
		webview=(WebView) rootView.findViewById(R.id.web_view);
		WebSettings webSettings= webview.getSettings();
		// Cached copies are used even when stale, and the network is used only when nothing is
		// cached.
		webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		webSettings.setJavaScriptEnabled(true);
		String url=String.format(Constants.UrlPost.URL_FOUND,AppUtil.getLanguage2(mContext));
		webview.loadUrl(url);
		webview.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return super.shouldOverrideUrlLoading(view, url);
			}
		});
	}
	
	public boolean isCanBack(){
		// Returns false until initView has created the WebView.
		return webview!=null?webview.canGoBack():false;
	}
	
	public void goBack(){
		if(webview!=null){
			webview.goBack();
		}
	}
}
