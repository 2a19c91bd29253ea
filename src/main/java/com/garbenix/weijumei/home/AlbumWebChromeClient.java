/*
 * Drives AlbumActivity's progress bar from WebView load progress and hides the bar once loading
 * reaches 100; JavaScript alerts get the default handling from the base class.
 */
package com.garbenix.weijumei.home;

import android.view.View;

import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

class AlbumWebChromeClient extends WebChromeClient {

	final AlbumActivity activity;

	AlbumWebChromeClient(AlbumActivity act) {
		activity = act;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		activity.progressBar.setProgress(newProgress);
		// Only exactly 100 hides the bar, and nothing in this class makes it visible again.
		if (newProgress == 100) {
			activity.progressBar.setVisibility(View.GONE);
		}
		super.onProgressChanged(view, newProgress);
	}

	@Override
	public boolean onJsAlert(WebView view, String url, String message,
			JsResult result) {
		return super.onJsAlert(view, url, message, result);
	}
}
