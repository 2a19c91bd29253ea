/*
 * Makes the same request choice as RecommendAuditDelayTask but holds the fragment directly. It
 * sends -1 with the last article's audit time when articleList has items, and 0, 0 for the first
 * fetch otherwise.
 */
package com.garbenix.weijumei.fragment;

import com.garbenix.weijumei.model.FeedItem;

class RecommendAuditTask implements Runnable {

	final RecommendFragment fragment;

	RecommendAuditTask(RecommendFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		if (RecommendFragment.articleList.size() > 0) {
			System.out.println("audit time~~~~~~~~~~~~~~~~~" + ((FeedItem) RecommendFragment.articleList.get(RecommendFragment.articleList.size() - 1)).getAuditTime());
			fragment.requestArticles(-1, ((FeedItem) RecommendFragment.articleList.get(RecommendFragment.articleList.size() - 1)).getAuditTime());
		} else {
			// 第一次拉取数据
			// 传0过去
			fragment.requestArticles(0, 0);
		}

	}
}
