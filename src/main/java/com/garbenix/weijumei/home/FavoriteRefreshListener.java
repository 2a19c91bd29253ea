package com.garbenix.weijumei.home;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.m;

class FavoriteRefreshListener implements m {

	final FavoriteActivity favoriteActivity;

	FavoriteRefreshListener(FavoriteActivity favoriteActivity) {
		this.favoriteActivity = favoriteActivity;
	}

	@Override
	public void a(PullToRefreshBase refreshView) {
		favoriteActivity.page = 0;
		favoriteActivity.loadFavorites(favoriteActivity.page);
	}

}
