/*
 * Applies the server's answer to a like request for one row. It holds the position and the like
 * state that was sent. On status 1 it flips that item's state and count and redraws the list; on
 * errors it shows a toast.
 */
package com.garbenix.weijumei.adapter;

import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.model.FeedItem;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.util.AppUtils;

import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;

class LikeResponseHandler extends JsonHttpResponseHandler {
	final FeedAdapter adapter;
	/**
	 * Captured when the request is sent, and the item is looked up again at this index on
	 * response. The list must therefore not be reordered in between.
	 */
	final int position;
	final int likeState;

	LikeResponseHandler(FeedAdapter adapter, int position, int likeState) {
		this.adapter = adapter;
		this.position = position;
		this.likeState = likeState;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		System.out.println("Like JSONObject~~~~~~~~~~~" + response.toString());
		try {
			int status = response.getInt("status");
			if (1 == status) {
				FeedItem item = (FeedItem) adapter.items.get(position);
				// A sent state of 0 becomes 1 with one more like; any other value becomes 0 with
				// one fewer like, never below zero. For example, 5 likes with state 0 gives 6 and
				// state 1, and 0 likes with state 1 stays at 0.
				if (likeState == 0) {
					item.setLikeState(1);
					item.setLikeNum(item.getLikeNum() + 1);
				} else {
					item.setLikeState(0);
					item.setLikeNum(item.getLikeNum() > 0 ? item.getLikeNum() - 1 : 0);
				}
				// Makes the ListView rerun getView for visible rows, so the like icon and count
				// update.
				adapter.notifyDataSetChanged();

			} else if (-16 == status) {
				// Status -16 logs the user out before showing the server's msg.
				AppUtils.logout(LoadApp.getAppContext());
				AppUtils.showCustomToast(LoadApp.getAppContext(),
						response.getString("msg"), adapter.resources);
			} else {
				AppUtils.showCustomToast(LoadApp.getAppContext(),
						response.getString("msg"), adapter.resources);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Reached when status or msg is missing or the item lookup fails; it shows a generic
			// data-error toast instead.
			AppUtils.showCustomToast(LoadApp.getAppContext(),
					adapter.resources.getString(R.string.error_to_json_data), adapter.resources);
		}

	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString,
			Throwable throwable) {
		// Both failure overloads show the same error toast; this one also logs the throwable when
		// there is one.
		if (throwable !=null) {
			Log.d("ERROR", throwable.toString());
		}
		AppUtils.showCustomToast(LoadApp.getAppContext(),
				adapter.resources.getString(R.string.error_to_json_data),adapter.resources);
		System.out.println("statusCode statusCode~~~~~~~~~~~"
				+ statusCode);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable,
		JSONObject errorResponse) {
		AppUtils.showCustomToast(LoadApp.getAppContext(), adapter.resources
			.getString(R.string.error_to_json_data), adapter.resources);
	}

}
