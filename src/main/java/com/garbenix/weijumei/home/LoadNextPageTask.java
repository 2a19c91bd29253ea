/*
 * Loads the next comment page; page is incremented before the call, so page 2 requests page 3.
 */
package com.garbenix.weijumei.home;

class LoadNextPageTask implements Runnable {
	
	private final ArticleFavoriteScanActivity activity;
	
	LoadNextPageTask(ArticleFavoriteScanActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.loadCommentPage(++activity.page);
	}
}
