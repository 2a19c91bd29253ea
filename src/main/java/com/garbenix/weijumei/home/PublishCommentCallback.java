/*
 * Handles the reply after a comment is posted from ArticleFavoriteScanActivity. On status 1 the
 * returned comments are merged in with parseComments, and the list is shown while the empty layout
 * is hidden. The input is then cleared, and the static comment counter and its label go up by one.
 * Status -16 forces a refresh and logs out. Every path re-enables sendButton and dismisses the
 * loading dialog.
 */
package com.garbenix.weijumei.home;

import android.util.Log;
import android.view.View;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.util.AppConfig;
import com.garbenix.weijumei.util.AppUtils;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONObject;

class PublishCommentCallback extends JsonHttpResponseHandler {
	
	private final ArticleFavoriteScanActivity activity;
	
	PublishCommentCallback(ArticleFavoriteScanActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(final int statusCode, final Header[] headers, final JSONObject response) {
		System.out.println("Publish Commend JSONObject~~~~~~~~~~~" + response.toString());
		try {
			int status = response.getInt("status");
			if (status == 1) {
				JSONArray list = response.getJSONArray("data");
				
				// Passes flag 0 here, whereas CommentListCallback passes 1 for loaded pages.
				activity.parseComments(list, 0);
				activity.commentAdapter.notifyDataSetChanged();
				
				// Hiding the empty layout covers the case where the list had no comments before
				// this one.
				activity.emptyLayout.setVisibility(View.GONE);
				activity.refreshLayout.setVisibility(View.VISIBLE);
				activity.commentInput.setText("");
				activity.commentInput.setHint(activity.res.getString(R.string.input_comment_msg));
				
				// commentCount and commentCountView are static, so the count is shared by every
				// instance of the activity.
				ArticleFavoriteScanActivity.commentCount++;
				ArticleFavoriteScanActivity.commentCountView.setText(String.valueOf(ArticleFavoriteScanActivity.commentCount));
				
				AppUtils.showCustomToast(LoadApp.getAppContext(), activity.res.getString(R.string.send_comment_finish), activity.res);
			} else if (status == -16) {
				// The flag is set before onResume is called directly, so that call sees it set;
				// logout only follows afterwards.
				AppConfig.refreshAfterLogin = true;
				activity.onResume();
				AppUtils.logout(LoadApp.getAppContext());
				AppUtils.showCustomToast(LoadApp.getAppContext(), response.getString("msg"), activity.res);
			} else {
				AppUtils.showCustomToast(LoadApp.getAppContext(), response.getString("msg"), activity.res);
			}
		} catch (Exception e) {
			e.printStackTrace();
			AppUtils.showCustomToast(LoadApp.getAppContext(), activity.res.getString(R.string.text_operate_error), activity.res);
		}
		activity.sendButton.setEnabled(true);
		activity.dismissLoadingDialog();
	}
	
	@Override
	public void onFailure(final int statusCode, final Header[] headers, final Throwable throwable, final JSONObject errorResponse) {
		try {
			if (errorResponse != null) {
				Log.d("ERROR", errorResponse.toString());
			}
			// Both failure handlers re-enable sendButton and dismiss the dialog as the success
			// path does, then show the generic error toast.
			activity.sendButton.setEnabled(true);
			activity.dismissLoadingDialog();
			AppUtils.showCustomToast(LoadApp.getAppContext(), activity.res.getString(R.string.text_operate_error), activity.res);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
		try {
			if (error != null) {
				Log.d("ERROR", error.toString());
			}
			activity.sendButton.setEnabled(true);
			activity.dismissLoadingDialog();
			AppUtils.showCustomToast(LoadApp.getAppContext(), activity.res.getString(R.string.text_operate_error), activity.res);
			System.out.println("statusCode statusCode~~~~~~~~~~~" + statusCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
