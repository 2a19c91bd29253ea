/*
 * Applies a favorites-list response to the favorites activity. The page number is captured when
 * the request is made. It decides whether results replace the list (page 0) or append to it. On a
 * logout or no-data status for a later page, the activity's page counter is rolled back. Loading,
 * refresh and footer state are reset after every success callback. Failure callbacks hand the page
 * to the activity's showLoadFailure.
 */
package com.garbenix.weijumei.home;

import android.util.Log;
import android.view.View;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.adapter.CircleAdapter;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.customize.LoadState;
import com.garbenix.weijumei.util.AppUtils;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;
import cz.msebera.android.httpclient.Header;

class FavoriteResponseHandler extends JsonHttpResponseHandler {

	/**
	 * The page this request was made for. It can differ from favoriteActivity.page if another load
	 * has moved the counter since.
	 */
	final int page;
	final FavoriteActivity favoriteActivity;

	FavoriteResponseHandler(FavoriteActivity favoriteActivity,int page) {
		
		this.favoriteActivity = favoriteActivity;
		this.page = page;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		System.out.println("Favorite List JSONObject~~~~~~~~~~~"
				+ response.toString());
		int status_code = 0;
		try {
			status_code = response.getInt("status");

			if (status_code == 1) {
				JSONArray jArray = response.getJSONArray("data");
				// Page 0 refreshes the whole screen. It shows the list, hides the empty and
				// content layouts, and clears items before parsing, so stale rows never mix with
				// new ones.
				if (page == 0) {
					favoriteActivity.countView.setText(String.format(
							Locale.CHINESE,
							"%s%d",
							favoriteActivity.type == 1 ? "已喜欢作品："
									: "已收藏作品：",
							response.has("count") ? response.getInt("count")
									: 0));
					favoriteActivity.listView.setVisibility(View.VISIBLE);
					favoriteActivity.emptyView.setVisibility(View.GONE);
					favoriteActivity.contentLayout.setVisibility(View.GONE);
					favoriteActivity.items.clear();
					favoriteActivity.parseFavorites(jArray);
					// The server's count is passed to the adapter as its selected position. It
					// falls back to 0 when the count key is absent.
					favoriteActivity.adapter
							.setSelectedPosition(response.has("count") ? response
									.getInt("count") : 0);
					favoriteActivity.adapter.notifyDataSetChanged();
				} else {
					favoriteActivity.parseFavorites(jArray);
					// Only the append path creates the adapter if none exists yet. The page-0 path
					// assumes it already exists.
					if (favoriteActivity.adapter == null) {
						favoriteActivity.adapter = new CircleAdapter(
								LoadApp.getAppContext(), favoriteActivity.items,
								favoriteActivity.res, favoriteActivity.type, favoriteActivity.countView);
					}
					favoriteActivity.adapter.notifyDataSetChanged();
				}

			} else if (status_code == -16) {
				AppUtils.logout(LoadApp.getAppContext());
				AppUtils.showCustomToast(LoadApp.getAppContext(),
						response.getString("msg"), favoriteActivity.res);
				if (page == 0) {
					favoriteActivity.contentLayout.setVisibility(View.VISIBLE);
					favoriteActivity.listView.setVisibility(View.GONE);
				} else {
					favoriteActivity.page--;
				}
			} else if (status_code == -24) {
				if (page == 0) {
					favoriteActivity.contentLayout.setVisibility(View.VISIBLE);
					favoriteActivity.listView.setVisibility(View.GONE);
				} else {
					favoriteActivity.page--;
				}
			} else {
				AppUtils.showCustomToast(LoadApp.getAppContext(),
						response.getString("msg"), favoriteActivity.res);
			}
		} catch (Exception e) {
			e.printStackTrace();
			AppUtils.showCustomToast(LoadApp.getAppContext(),
					favoriteActivity.res.getString(R.string.json_null),
					favoriteActivity.res);
		}

		// These run after every status and after a caught exception. Clearing loading lets the
		// scroll listener start another load, and the pull-to-refresh spinner is stopped.
		favoriteActivity.loading = false;
		favoriteActivity.listView.onRefreshComplete();
		
		// The footer is always set to TheEnd using the activity's current loadMsg.
		favoriteActivity.footerView.setState(LoadState.TheEnd,
				favoriteActivity.loadMsg);
		// 取消Loading动画
		favoriteActivity.dismissLoadingDialog();
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable,
			JSONObject errorResponse) {
		try {
			if (null != errorResponse) {
				Log.d("ERROR", errorResponse.toString());
			}
			favoriteActivity.showLoadFailure(page);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			String responseString, Throwable throwable) {
		try {
			if (null != throwable) {
				Log.d("ERROR", throwable.toString());
			}
			System.out.println("statusCode statusCode~~~~~~~~~~~" + statusCode);
			favoriteActivity.showLoadFailure(page);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
