/*
 * Handles pull-to-refresh by resetting the activity's page counter to 0 and reloading. The
 * response handler treats page 0 as a full replacement of the list, not an append.
 */
package com.garbenix.weijumei.home;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class FavoriteRefreshListener implements PullToRefreshBase.OnRefreshListener {

	final FavoriteActivity favoriteActivity;

	FavoriteRefreshListener(FavoriteActivity favoriteActivity) {
		this.favoriteActivity = favoriteActivity;
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		favoriteActivity.page = 0;
		favoriteActivity.loadFavorites(favoriteActivity.page);
	}

}
