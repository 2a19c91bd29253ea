/*
 * Delayed load-more step posted by RecommendPullListener. If the shared static articleList has
 * items, it requests with -1 and the audit time of the last item. An empty list instead requests
 * with 0, 0 as the first fetch.
 */
package com.garbenix.weijumei.fragment;

import com.garbenix.weijumei.model.FeedItem;

class RecommendAuditDelayTask implements Runnable {

	final RecommendPullListener listener;

	RecommendAuditDelayTask(RecommendPullListener listener) {
		this.listener = listener;

	}

	@Override
	public void run() {
		if (RecommendFragment.articleList.size() > 0) {
			System.out.println("audit time~~~~~~~~~~~~~~~~~" + ((FeedItem) RecommendFragment.articleList.get(RecommendFragment.articleList.size() - 1)).getAuditTime());
			listener.fragment.requestArticles(-1, ((FeedItem) RecommendFragment.articleList.get(RecommendFragment.articleList.size() - 1)).getAuditTime());
		} else {
			// 第一次拉取数据
			// 传0过去
			listener.fragment.requestArticles(0, 0);
		}

	}
}
