/*
 * Refresh step: when articles exist, it zeroes newItemCount and requests with 1 and the first
 * article's audit time. An empty list falls back to the 0, 0 first fetch.
 */
package com.garbenix.weijumei.fragment;

import com.garbenix.weijumei.model.FeedItem;

class RecommendRefreshDelayTask implements Runnable {

	final RecommendPullListener listener;

	RecommendRefreshDelayTask(RecommendPullListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		if (RecommendFragment.articleList.size() > 0) {
			listener.fragment.newItemCount = 0;
			listener.fragment.requestArticles(1, ((FeedItem) RecommendFragment.articleList.get(0)).getAuditTime());
		} else {
			// 第一次拉取数据
			// 传0过去
			listener.fragment.requestArticles(0, 0);
		}
	}
}
