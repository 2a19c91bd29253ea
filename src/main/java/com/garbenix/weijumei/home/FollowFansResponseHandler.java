/*
 * Applies a follow or fans list response to the follow/fans activity, using the same page-aware
 * scheme as the favorites screen. Page 0 clears and refills the users list, and later pages append
 * to it. On a logout or no-data status, page 0 swaps in the list layout and sets the title from
 * the activity type. A later page rolls back the activity's page counter instead. Loading and
 * footer state are reset after every success callback, and failures go to showFailure2 with the
 * page.
 */
package com.garbenix.weijumei.home;

import android.util.Log;
import android.view.View;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.adapter.UserListAdapter;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.customize.LoadState;
import com.garbenix.weijumei.util.AppUtils;

import org.json.JSONArray;
import org.json.JSONObject;
import cz.msebera.android.httpclient.Header;

class FollowFansResponseHandler extends JsonHttpResponseHandler {

	final int page;
	final FollowFansActivity followFansActivity;
	
	FollowFansResponseHandler(FollowFansActivity followFansActivity, int page) {
		this.followFansActivity = followFansActivity;
		this.page = page;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		System.out.println("Fans or Follows JSONObject~~~~~~~~~~~"
				+ response.toString());
		int status_code = 0;
		try {
			status_code = response.getInt("status");

			if (status_code == 1) {
				JSONArray jArray = response.getJSONArray("data");
				// First page: show the pull-to-refresh list, hide the empty and list layouts, and
				// clear users before parsing, so the new page replaces the old rows.
				if (page == 0) {
					followFansActivity.pullRefreshList.setVisibility(View.VISIBLE);
					followFansActivity.emptyLayout.setVisibility(View.GONE);
					followFansActivity.listLayout.setVisibility(View.GONE);
					followFansActivity.users.clear();
					followFansActivity.parseUsers(jArray);
				} else {
					followFansActivity.parseUsers(jArray);
					// The adapter is created lazily only on the append path. It is built over the
					// same users list that parseUsers fills.
					if (followFansActivity.adapter == null) {
						followFansActivity.adapter = new UserListAdapter(
								followFansActivity,
								followFansActivity.users, followFansActivity.res);
					}
				}
				// This notify runs for both page 0 and later pages.
				followFansActivity.adapter.notifyDataSetChanged();
			} else if (status_code == -16) {
				AppUtils.logout(LoadApp.getAppContext());
				AppUtils.showCustomToast(LoadApp.getAppContext(),
						response.getString("msg"), followFansActivity.res);
				// On the first page, the list layout is shown and the title is set to my_follow
				// when type is 1, or to my_fans otherwise.
				if (page == 0) {
					followFansActivity.listLayout.setVisibility(View.VISIBLE);
					followFansActivity.titleView
							.setText(followFansActivity.type == 1 ? followFansActivity.res
									.getString(R.string.my_follow)
									: followFansActivity.res
											.getString(R.string.my_fans));
					followFansActivity.emptyLayout.setVisibility(View.GONE);
					followFansActivity.pullRefreshList.setVisibility(View.GONE);
				} else {
					followFansActivity.page--;
				}
			} else if (status_code == -24) {
				if (page == 0) {
					followFansActivity.listLayout.setVisibility(View.VISIBLE);
					followFansActivity.titleView
							.setText(followFansActivity.type == 1 ? followFansActivity.res
									.getString(R.string.my_follow)
									: followFansActivity.res
											.getString(R.string.my_fans));
					followFansActivity.emptyLayout.setVisibility(View.GONE);
					followFansActivity.pullRefreshList.setVisibility(View.GONE);
				} else {
					// Status -24 on a later page means there is no more data. The page counter is
					// rolled back, and loadMsg becomes load_no_more, which the footer shows just
					// below.
					followFansActivity.page--;
					followFansActivity.loadMsg = followFansActivity.res
							.getString(R.string.load_no_more);
				}
			} else {
				AppUtils.showCustomToast(LoadApp.getAppContext(),
						response.getString("msg"), followFansActivity.res);
			}
		} catch (Exception e) {
			e.printStackTrace();
			AppUtils.showCustomToast(LoadApp.getAppContext(),
					followFansActivity.res.getString(R.string.json_null),
					followFansActivity.res);
		}

		// Runs for every status and after a caught exception. Clearing loadingMore lets the scroll
		// listener request another page.
		followFansActivity.loadingMore = false;
		followFansActivity.pullRefreshList.onRefreshComplete();
		followFansActivity.footerView.setState(LoadState.TheEnd,
				followFansActivity.loadMsg);
		// 取消Loading动画
		followFansActivity.dismissLoadingDialog();
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable,
			JSONObject errorResponse) {
		followFansActivity.showFailure2(page);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			String responseString, Throwable throwable) {
		try {
			if (null != throwable) {
				Log.d("ERROR", throwable.toString());
			}
			followFansActivity.showFailure2(page);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
