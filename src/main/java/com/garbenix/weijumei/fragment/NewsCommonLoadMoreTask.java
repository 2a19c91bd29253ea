/*
 * Advances NewsCommonFragment's shared page counter before loading that page, so page 2 becomes 3
 * and page 3 is requested.
 */
package com.garbenix.weijumei.fragment;

class NewsCommonLoadMoreTask implements Runnable {

	final NewsCommonFragment fragment;

	NewsCommonLoadMoreTask(NewsCommonFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.page++;
		fragment.loadPage(fragment.page);
	}
}
