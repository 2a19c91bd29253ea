/*
 * Handles the response to a feedback submission. A success status shows a confirmation toast and
 * closes the feedback screen. Status -16 logs the user out. Any other status shows the server's
 * message. Every path re-enables the submit button, so the user can try again after a failure.
 */
package com.garbenix.weijumei.home;

import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;
import cz.msebera.android.httpclient.Header;

class FeedBackResponseHandler extends JsonHttpResponseHandler {

	final FeedBackActivity feedBackActivity;
	
	FeedBackResponseHandler(FeedBackActivity feedBackActivity) {
		this.feedBackActivity = feedBackActivity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		System.out.println("FeedBack JSONObject~~~~~~~~~~~"
				+ response.toString());
		int status_code = 0;
		try {
			status_code = response.getInt("status");

			if (status_code == 1) {
				AppUtils.showCustomToast(LoadApp.getAppContext(),
						feedBackActivity.res.getString(R.string.feedback_success),
						feedBackActivity.res);
				// The activity is finished only on status 1. Every other outcome leaves the form
				// open for resubmission.
				feedBackActivity.finish();
			} else if (status_code == -16) {
				AppUtils.logout(LoadApp.getAppContext());
				AppUtils.showCustomToast(LoadApp.getAppContext(),
						response.getString("msg"), feedBackActivity.res);
			} else {
				AppUtils.showCustomToast(LoadApp.getAppContext(),
						response.getString("msg"), feedBackActivity.res);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			AppUtils.showCustomToast(LoadApp.getAppContext(),
					feedBackActivity.res.getString(R.string.json_null),
					feedBackActivity.res);
		}
		// Runs after every status. It restores the submit button and hides the loading dialog.
		feedBackActivity.submitButton.setEnabled(true);
		feedBackActivity.dismissLoadingDialog();

	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		// Neither failure path dismisses the loading dialog here. That is left to showFailure.
		feedBackActivity.showFailure();
		feedBackActivity.submitButton.setEnabled(true);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		if (null != throwable) {
			Log.d("ERROR", throwable.toString());
		}
		feedBackActivity.showFailure();
		feedBackActivity.submitButton.setEnabled(true);
	}

}
