/*
 * Makes the activity's loadingLayout visible when run, so that step can be deferred as a Runnable.
 */
package com.garbenix.weijumei.home;

import android.view.View;

class ShowViewTask implements Runnable {
	
	private final ArticleFavoriteScanActivity activity;
	
	ShowViewTask(ArticleFavoriteScanActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.loadingLayout.setVisibility(View.VISIBLE);
	}
}
