/*
 * Finishes the activity held by an ArticleCollectCallback when run, reading it through the
 * callback's activity field.
 */
package com.garbenix.weijumei.home;

class ArticleCollectFinishTask implements Runnable {
	
	private final ArticleCollectCallback callback;
	
	ArticleCollectFinishTask(ArticleCollectCallback callback) {
		this.callback = callback;
	}
	
	@Override
	public void run() {
		callback.activity.finish();
	}
}
