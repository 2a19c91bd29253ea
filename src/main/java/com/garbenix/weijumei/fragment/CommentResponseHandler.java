/*
 * Handles the JSON reply to one comment-page request and writes the result straight into the
 * owning NewsCommonFragment's views, item list, adapter and paging fields. The reply's status
 * field picks the branch. Status 1 fills the list. Statuses -12, -16 and -24 show hint text when
 * the page index is 0. Any other status shows the empty message plus the server's msg. After any
 * branch, onSuccess clears loading, sets noMoreData, finishes pull-to-refresh, sets the footer to
 * TheEnd and dismisses the progress dialog, while both failure callbacks pass the fragment's
 * current page to showEnd.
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

class CommentResponseHandler extends JsonHttpResponseHandler {
	final NewsCommonFragment fragment;
	/**
	 * Page index the request was made for; 0 is treated as the first page, whose items replace the
	 * old list instead of being appended.
	 */
	final int pageIndex;

	CommentResponseHandler(NewsCommonFragment frag, int page) {
		fragment = frag;
		pageIndex = page;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		System.out.println("Comment JSONObject~~~~~~~~~~~" + response.toString());
		try {
			int status = response.getInt("status");
			
			if ((status == 1)) {
				JSONArray array = response.getJSONArray("data");
				if (pageIndex == 0) {
					fragment.listView.setVisibility(View.VISIBLE);
					fragment.reloadView.setVisibility(View.GONE);
					fragment.footerHint.setVisibility(View.GONE);
					fragment.items.clear();
					fragment.parseItems(array);
				}
				else {
					fragment.parseItems(array);
					// Only later pages create the adapter when none exists yet; the first-page
					// branch relies on one already being set, because notifyDataSetChanged below
					// runs on it in both cases.
					if (fragment.adapter == null) {
						fragment.adapter = new DynamicListAdapter(fragment.getActivity(), fragment.items, fragment.appClass, fragment.resources);
					}
				}
				fragment.adapter.notifyDataSetChanged();
			}
			else if (status == -12) {
				if (pageIndex == 0) {
					fragment.footerHint.setVisibility(View.VISIBLE);
					fragment.emptyText.setText(fragment.resources.getString(R.string.comment_login_hint));
					fragment.reloadView.setVisibility(View.GONE);
					fragment.listView.setVisibility(View.GONE);
				}
			}
			else if (status == -16) {
				AppUtils.logout(LoadApp.getAppContext());
				AppUtils.showCustomToast(LoadApp.getAppContext(), response.getString("msg"), fragment.resources);
				if (pageIndex == 0) {
					fragment.footerHint.setVisibility(View.VISIBLE);
					fragment.emptyText.setText(fragment.resources.getString(R.string.comment_login_hint));
					fragment.reloadView.setVisibility(View.GONE);
					fragment.listView.setVisibility(View.GONE);
				}
				else {
					// A later page with this status rolls the fragment's page counter back by one,
					// for example from 3 to 2.
					fragment.page--;
				}
			}			
			else if (status == -24) {
				if (pageIndex == 0) {
					fragment.footerHint.setVisibility(View.VISIBLE);
					fragment.emptyText.setText(fragment.resources.getString(R.string.comment_list_empty));
					fragment.reloadView.setVisibility(View.GONE);
					fragment.listView.setVisibility(View.GONE);
				}
				else {
					fragment.page--;
					// fragmentTitle is passed to the footer below, so a later page with this
					// status ends with the end-of-list text.
					fragment.fragmentTitle = fragment.resources.getString(R.string.comment_list_end);
				}
			}
			else {
				fragment.footerHint.setVisibility(View.VISIBLE);
				fragment.emptyText.setText(fragment.resources.getString(R.string.comment_list_empty));
				fragment.reloadView.setVisibility(View.GONE);
				fragment.listView.setVisibility(View.GONE);
				AppUtils.showCustomToast(LoadApp.getAppContext(), response.getString("msg"), fragment.resources);
			}	
		} catch (Exception e) {
			e.printStackTrace();
			AppUtils.showCustomToast(LoadApp.getAppContext(),
					fragment.resources.getString(R.string.network_error_retry), fragment.resources);
		}
		// These steps run after every branch, including the catch for a bad reply, so the fragment
		// leaves the loading state; noMoreData is set to true even when a page of items was just
		// added.
		fragment.noMoreData = true;
		fragment.loading = false;
		fragment.listView.onRefreshComplete();
		fragment.footer.setState(LoadState.TheEnd, fragment.fragmentTitle);
		fragment.dismissProgress();
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		try {
			if (errorResponse != null) {
				Log.d("ERROR", errorResponse.toString());
			}
			// Any exception from showEnd is only printed, so a failed request never propagates an
			// error from this callback.
			fragment.showEnd(fragment.page);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		try {
			if (throwable != null) {
				Log.d("ERROR", throwable.toString());
			}
			System.out.println("statusCode statusCode~~~~~~~~~~~" + statusCode);
			fragment.showEnd(fragment.page);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
