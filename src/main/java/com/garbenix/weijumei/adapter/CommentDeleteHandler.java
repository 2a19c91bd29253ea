/*
 * Handles the server's reply to a comment delete. On status 1 it removes the comment at the
 * position captured when the request was sent and refreshes the adapter. For adapter types 1, 3
 * and 4 it also decrements a comment counter held in static fields of another screen and writes
 * the new value to that screen's count view. Status -16 logs the user out and shows the server's
 * message, and any other status just shows the message. JSON errors and both failure callbacks
 * show a generic server-error toast.
 */
package com.garbenix.weijumei.adapter;

import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.home.ArticleCreateScanActivity;
import com.garbenix.weijumei.home.ArticleFavoriteScanActivity;
import com.garbenix.weijumei.home.CommentActivity;
import com.garbenix.weijumei.home.RecommendScanActivity;
import com.garbenix.weijumei.util.AppUtils;

import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;

class CommentDeleteHandler extends JsonHttpResponseHandler {
	final CommentAdapter owner;
	final int position;

	CommentDeleteHandler(CommentAdapter owner, int position) {
		super();
		this.owner = owner;
		this.position = position;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		System.out.println("Comment Delete JSONObject~~~~~~~~~~~" + response.toString());
		try {
			int status = response.getInt("status");
			if (status == 1) {
				// Removes by the index fixed when the request was built, not by comment id.
				this.owner.comments.remove(this.position);
				this.owner.notifyDataSetChanged();

				// Types 1 and 3 share CommentActivity.commentNum but write to different views.
				// Type 4 uses ArticleFavoriteScanActivity's own counter. Any other type changes
				// only the list.
				switch (this.owner.type) {
				case 1:
					CommentActivity.commentNum--;
					// The count is written only while it is positive. For example, 1 becomes 0 and
					// the view is blanked instead of showing "0".
					if (CommentActivity.commentNum > 0) {
						RecommendScanActivity.commentCountView.setText(String.valueOf(CommentActivity.commentNum));
					} else {
						RecommendScanActivity.commentCountView.setText("");
					}
					break;
				case 3:
					CommentActivity.commentNum--;
					if (CommentActivity.commentNum > 0) {
						ArticleCreateScanActivity.commentCountText.setText(String.valueOf(CommentActivity.commentNum));
					} else {
						ArticleCreateScanActivity.commentCountText.setText("");
					}
					break;
				case 4:
					ArticleFavoriteScanActivity.commentCount--;
					if (ArticleFavoriteScanActivity.commentCount > 0) {
						ArticleFavoriteScanActivity.commentCountView.setText(String.valueOf(ArticleFavoriteScanActivity.commentCount));
					} else {
						ArticleFavoriteScanActivity.commentCountView.setText("");
					}
					break;
				default:
					break;
				}

			} else if (status == -16) {
				AppUtils.logout(LoadApp.getAppContext());
				AppUtils.showCustomToast(LoadApp.getAppContext(), response.getString("msg"), this.owner.resources);
			} else {
				AppUtils.showCustomToast(LoadApp.getAppContext(), response.getString("msg"), this.owner.resources);
			}

		} catch (Exception e) {
			// Reached if "status" or "msg" is missing or has the wrong type, or if a counter view
			// throws. The user sees the generic error instead.
			e.printStackTrace();
			AppUtils.showCustomToast(LoadApp.getAppContext(), this.owner.resources.getString(R.string.server_api_error), this.owner.resources);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		AppUtils.showCustomToast(LoadApp.getAppContext(), this.owner.resources.getString(R.string.server_api_error), this.owner.resources);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		// The throwable is logged only when present; the toast is shown either way.
		if (throwable != null) {
			Log.d("ERROR", throwable.toString());
		}
		AppUtils.showCustomToast(LoadApp.getAppContext(), this.owner.resources.getString(R.string.server_api_error), this.owner.resources);
		System.out.println("statusCode statusCode~~~~~~~~~~~" + statusCode);
	}
}
