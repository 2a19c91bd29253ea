// 网站导航页（WebSiteFragment）的 WebViewClient：链接在本页内打开，并显示进度条
package com.garbenix.weijumei.fragment;

import android.view.View;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

class WebSiteWebViewClient extends WebViewClient {

	/**
	 * Held only to reach the fragment's progress bar when a link is followed.
	 */
	final WebSiteFragment fragment;

	WebSiteWebViewClient(WebSiteFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// The bar is only made visible here, before the new page starts loading.
		fragment.progressBar.setVisibility(View.VISIBLE);
		view.loadUrl(url);
		// Returning true after loadUrl keeps the link inside this WebView rather than leaving the
		// handling to the default behaviour.
		return true;
	}
}
