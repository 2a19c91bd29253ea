/*
 * On pull-to-refresh, resets NewsCommonFragment's page counter to 0 and loads that first page.
 * Later load-more runs count up again from there.
 */
package com.garbenix.weijumei.fragment;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class NewsCommonRefreshListener implements PullToRefreshBase.OnRefreshListener {

	final NewsCommonFragment fragment;

	NewsCommonRefreshListener(NewsCommonFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		fragment.page = 0;
		fragment.loadPage(fragment.page);
	}
}
