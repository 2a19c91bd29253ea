/*
 * Chrome client for WebSiteFragment's web view. It drives the fragment's progress bar from
 * page-load progress and grants storage quota requests by doubling the size asked for.
 */
package com.garbenix.weijumei.fragment;

import android.view.View;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebStorage;
import com.tencent.smtt.sdk.WebView;

class WebSiteChromeClient extends WebChromeClient {

	final WebSiteFragment fragment;

	WebSiteChromeClient(WebSiteFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater) {
		// Grants twice the required size, so a 5 MB requirement gets a 10 MB quota.
		quotaUpdater.updateQuota(requiredStorage * 2L);
	}

	@Override
	public void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota, long estimatedDatabaseSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater)
	{
		// Doubles the estimated size in the same way, so a 2 MB estimate becomes a 4 MB quota.
		quotaUpdater.updateQuota(estimatedDatabaseSize * 2L);
	}

	@Override
	public void onProgressChanged(WebView view, int progress) {
		fragment.progressBar.setProgress(progress);
		// The bar is hidden only at 100, and nothing here makes it visible again.
		if (progress == 100) {
			fragment.progressBar.setVisibility(View.GONE);
		}
		super.onProgressChanged(view, progress);
	}

}
