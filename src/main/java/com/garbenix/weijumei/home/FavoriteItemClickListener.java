/*
 * Opens the detail screen for a tapped favorites row. It reads the item from the favorites
 * activity's shared list and branches on its article flag. Articles go to one of two article
 * viewers, chosen by article type. Non-articles that have images go either to the game screen or
 * to the recommend viewer, chosen by works type. Every launch goes through the activity's
 * enterAnimation.
 */
package com.garbenix.weijumei.home;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import com.garbenix.weijumei.R;
import com.garbenix.weijumei.model.FeedItem;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.util.AppUtils;

class FavoriteItemClickListener implements OnItemClickListener {

	final FavoriteActivity favoriteActivity;

	FavoriteItemClickListener(FavoriteActivity favoriteActivity) {
		this.favoriteActivity = favoriteActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			// The list position is offset by two before indexing, so position 2 maps to items
			// index 0. Positions 0 and 1 give a negative index, which throws and is swallowed by
			// the catch below.
			FeedItem item = (FeedItem) favoriteActivity.items.get(position - 2);
			Intent intent = new Intent();
			if (item.getIsArticle() == 1) {
				// The type extra is 4 when the favorites screen has type 1, and 1 otherwise.
				intent.putExtra("type", favoriteActivity.type == 1 ? 4 : 1);
				intent.putExtra("id", item.getId());
				intent.putExtra("workid", item.getWorksId());
				intent.putExtra("worksType", item.getWorksType());
				intent.putExtra("title", item.getTitle());

				if (item.getArticleType() == 1) {
					intent.setClass(LoadApp.getAppContext(),
							ArticleFavoriteScanActivity.class);
				} else {
					intent.setClass(LoadApp.getAppContext(),
							ArticleCreateScanActivity.class);
				}

				favoriteActivity.enterAnimation(intent, R.anim.in);
			} else if (item.getIsArticle() == 0) {
				// A non-article with an empty image list does nothing: no screen opens and no
				// toast is shown.
				if (item.getImages().size() != 0) {
					if (item.getWorksType().equals("app_smallgame")) {
						intent.putExtra("type", 2);
						intent.putExtra("worksId", item.getWorksId());
						// The current session id is appended to the works URL as a query
						// parameter. This assumes the URL already contains a query string.
						intent.putExtra("url", item.getWorksUrl() + "&sessionid="
								+ LoadApp.getSessionId());
						intent.putExtra("name", item.getTitle());
						intent.setClass(LoadApp.getAppContext(),
								GameActivity.class);
					} else {
						intent.putExtra("type",
								favoriteActivity.type == 1 ? 4 : 1);
						intent.putExtra("id", item.getId());
						intent.putExtra("workid", item.getWorksId());
						intent.putExtra("worksType", item.getWorksType());
						intent.putExtra("title", item.getTitle());
						intent.putExtra(
								"logo",
								item.getImages().size() > 0 ? (String) item.getImages()
										.get(0) : "");
						intent.setClass(LoadApp.getAppContext(),
								RecommendScanActivity.class);
					}

					favoriteActivity.enterAnimation(intent, R.anim.in);
				}
			} else {
				AppUtils.showCustomToast(LoadApp.getAppContext(),
						favoriteActivity.res.getString(R.string.item_null),
						favoriteActivity.res);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
