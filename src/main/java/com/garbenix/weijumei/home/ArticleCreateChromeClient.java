/*
 * Mirrors WebView load progress, using the com.tencent.smtt WebView classes, onto the
 * ArticleCreateTemplateActivity progress bar and hides the bar at 100. JavaScript alerts fall
 * through to the default WebChromeClient handling.
 */
package com.garbenix.weijumei.home;

import android.view.View;

import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

class ArticleCreateChromeClient extends WebChromeClient {
	
	private final ArticleCreateTemplateActivity activity;
	
	ArticleCreateChromeClient(ArticleCreateTemplateActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onProgressChanged(WebView webView, int progress) {
		activity.progressBar.setProgress(progress);
		if (progress == 100) {
			// Nothing in this class makes the bar visible again.
			activity.progressBar.setVisibility(View.GONE);
		}
		super.onProgressChanged(webView, progress);
	}
	
	
	@Override
	public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
		return super.onJsAlert(view, url, message, result);
	}
}
