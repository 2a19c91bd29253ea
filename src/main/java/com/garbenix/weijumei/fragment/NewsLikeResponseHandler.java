/*
 * Applies the JSON reply to a liked-news page request to NewsLikeFragment's list, empty-state
 * views and page counter. The server's "status" field picks the branch, and loadMode decides
 * whether a result replaces the list (0) or adds to it (any other value). After the branches, even
 * when parsing throws, it clears the loading flag, completes the pull-to-refresh, sets the footer
 * to its end state and hides the progress. Transport failures go to the fragment's showEnd
 * instead.
 */
package com.garbenix.weijumei.fragment;

import android.util.Log;
import android.view.View;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.adapter.DynamicListAdapter;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.customize.LoadState;
import com.garbenix.weijumei.util.AppUtils;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONObject;

class NewsLikeResponseHandler extends JsonHttpResponseHandler {

    final NewsLikeFragment fragment;

    /**
     * A value of 0 means a first or refreshed load that replaces items; any other value is treated
     * as loading an extra page.
     */
    final int loadMode;

	NewsLikeResponseHandler(NewsLikeFragment fragment, int loadMode) {
        this.fragment = fragment;
        this.loadMode = loadMode;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject jsonData) {
		System.out.println("Like JSONObject~~~~~~~~~~~" + jsonData.toString());
		try {
			int status = jsonData.getInt("status");
			if (status == 1) {
				JSONArray feedsJsonArray = jsonData.getJSONArray("data");
				// A replace load shows the list, hides the reload and empty hint, and clears old
				// items before parsing, so the new page does not stack on stale rows.
				if (loadMode == 0) {
					fragment.listView.setVisibility(View.VISIBLE);
					fragment.reloadView.setVisibility(View.GONE);
					fragment.footerHint.setVisibility(View.GONE);
					fragment.items.clear();
					fragment.parseItems(feedsJsonArray);
				} else {
                    fragment.parseItems(feedsJsonArray);
					// Only the append path creates the adapter when it is null. If it were null on
					// the replace path, notifyDataSetChanged below would throw into the catch and
					// show the wrong-data toast.
					if (fragment.adapter == null) {
						fragment.adapter = new DynamicListAdapter(fragment.getActivity(), fragment.items, fragment.appClass, fragment.resources);
					}
				}

				fragment.adapter.notifyDataSetChanged();
			} else if (status == -12) {
                if (loadMode == 0) {
					fragment.footerHint.setVisibility(View.VISIBLE);
					fragment.emptyText.setText(fragment.resources.getString(R.string.news_like_nodata_text));
					fragment.reloadView.setVisibility(View.GONE);
					fragment.listView.setVisibility(View.GONE);
				}
			} else if (status == -16) {
				// Status -16 logs the user out and toasts the server's msg. On an append load,
				// page is stepped back (3 becomes 2), so the next load-more asks for page 3 again.
				AppUtils.logout(LoadApp.getAppContext());
				AppUtils.showCustomToast(LoadApp.getAppContext(), jsonData.getString("msg"), fragment.resources);
				if (loadMode == 0) {
					fragment.footerHint.setVisibility(View.VISIBLE);
					fragment.emptyText.setText(fragment.resources.getString(R.string.news_like_nodata_text));
					fragment.reloadView.setVisibility(View.GONE);
					fragment.listView.setVisibility(View.GONE);
				} else {
                    fragment.page--;
				}
			} else if (status == -24) {
					// 已经是最后一页了
					if (loadMode == 0) {
						fragment.footerHint.setVisibility(View.VISIBLE);
						fragment.emptyText.setText(fragment.resources.getString(R.string.news_like_nodata_too_text));
						fragment.reloadView.setVisibility(View.GONE);
						fragment.listView.setVisibility(View.GONE);
					} else {
                        // When the last page is reached during an append, page is rolled back and
                        // the footer title becomes the end-of-list text that setState shows below.
                        fragment.page--;
                        fragment.fragmentTitle = fragment.resources.getString(R.string.like_end_is_reached);
					}
			} else {
				// Any other status hides the list, shows the empty text and toasts the server's
				// msg, whatever the loadMode.
				fragment.footerHint.setVisibility(View.VISIBLE);
				fragment.emptyText.setText(fragment.resources.getString(R.string.news_like_nodata_too_text));
				fragment.reloadView.setVisibility(View.GONE);
				fragment.listView.setVisibility(View.GONE);
				AppUtils.showCustomToast(LoadApp.getAppContext(), jsonData.getString("msg"), fragment.resources);
			}
		} catch (Exception e1) {
			e1.printStackTrace();
			AppUtils.showCustomToast(LoadApp.getAppContext(), fragment.resources.getString(R.string.toast_wrongdata), fragment.resources);
		}
        // This is set after every handled reply, not just -24, so noMoreData reads true after any
        // success.
        fragment.noMoreData = true;
        fragment.loading = false;
		fragment.listView.onRefreshComplete();
        fragment.footer.setState(LoadState.TheEnd, fragment.fragmentTitle);
        fragment.dismissProgress();
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable arg2, JSONObject jsonData) {
		try {
			if (jsonData != null) {
				Log.d("ERROR", jsonData.toString());
			}
            // Both failure overloads log what they have and pass the current page to showEnd. An
            // exception there is only printed.
            fragment.showEnd(fragment.page);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String arg1, Throwable arg2) {
		try {
			if (arg2 != null) {
				Log.d("ERROR", arg2.toString());
			}
			System.out.println("statusCode statusCode~~~~~~~~~~~" + statusCode);
            fragment.showEnd(fragment.page);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
