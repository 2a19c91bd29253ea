/*
 * Advances the favorites activity's shared page counter by one and then loads that page. It is
 * used to request the next page.
 */
package com.garbenix.weijumei.home;

class FavoriteNextPageRunnable implements Runnable {

	final FavoriteActivity favoriteActivity;

	FavoriteNextPageRunnable(FavoriteActivity favoriteActivity) {
		this.favoriteActivity = favoriteActivity;
	}

	@Override
	public void run() {
		favoriteActivity.page++;
		favoriteActivity.loadFavorites(favoriteActivity.page);
	}

}
