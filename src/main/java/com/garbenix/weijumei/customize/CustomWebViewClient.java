// 页面内的链接在同一个 WebView 里打开。
package com.garbenix.weijumei.customize;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class CustomWebViewClient extends WebViewClient {

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		// Returning true tells WebView the app handled the url, so it is not handed to another
		// browser app.
		return true;
	}
}
