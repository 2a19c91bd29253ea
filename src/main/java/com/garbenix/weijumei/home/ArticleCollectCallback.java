/*
 * Handles the server reply to a collect-article request from ArticleFavoriteActivity. On status 1
 * it opens SubmissionActivity with the returned release URL, records the favorite through
 * favoriteWork, and posts an ArticleCollectFinishTask that finishes the activity half a second
 * later. Other statuses and transport failures show a toast. Every path re-enables the action
 * button and dismisses the loading dialog.
 */
package com.garbenix.weijumei.home;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.util.AppUtils;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

class ArticleCollectCallback extends JsonHttpResponseHandler {
	
	/**
	 * Package-private so that ArticleCollectFinishTask can reach the activity through this
	 * callback and finish it.
	 */
	final ArticleFavoriteActivity activity;
	
	ArticleCollectCallback(ArticleFavoriteActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(final int statusCode, final Header[] headers, final JSONObject response) {
		System.out.println("Collection article url JSONObject~~~~~~~~~~~" + response.toString());
		try {
			int status = response.getInt("status");
			if (status == 1) {
				Intent intent = new Intent(LoadApp.getAppContext(), SubmissionActivity.class);
				intent.putExtra("type", 1);
				// getString throws if "release" is absent, which jumps to the catch, so
				// favoriteWork and the delayed finish are both skipped and the error toast is
				// shown.
				intent.putExtra("loadUrl", response.getString("release"));
				activity.enterAnimation(intent, R.anim.push_enter);
				
				// Missing keys fall back to an empty type and id 0 instead of throwing.
				activity.favoriteWork(response.has("workstype")?response.getString("workstype"):"",response.has("worksid")?response.getInt("worksid"):0);
				
				activity.dismissLoadingDialog();
				// The activity is finished 500 ms after SubmissionActivity has been started above.
				new Handler().postDelayed(new ArticleCollectFinishTask(this), 500);
			} else if (status == -16) {
				// Status -16 logs the user out before showing the server message.
				AppUtils.logout(LoadApp.getAppContext());
				AppUtils.showCustomToast(LoadApp.getAppContext(), response.getString("msg"), activity.res);
			} else {
				AppUtils.showCustomToast(LoadApp.getAppContext(), response.getString("msg"), activity.res);
			}
		} catch (Exception e) {
			e.printStackTrace();
			AppUtils.showCustomToast(LoadApp.getAppContext(), activity.res.getString(R.string.text_operate_error), activity.res);
		}
		// Runs after the try block for every success outcome, including the exception path.
		activity.actionButton.setEnabled(true);
		activity.dismissLoadingDialog();
	}
	
	@Override
	public void onFailure(final int statusCode, final Header[] headers, final Throwable throwable, final JSONObject errorResponse) {
		if (errorResponse != null) {
			try {
				Log.d("ERROR", errorResponse.toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		activity.actionButton.setEnabled(true);
		activity.dismissLoadingDialog();
		AppUtils.showCustomToast(LoadApp.getAppContext(), activity.res.getString(R.string.text_operate_error), activity.res);
	}
	
	@Override
	public void onFailure(int statusCode, Header[] headers, String responseBody, Throwable error) {
		try {
			if (error != null) {
				Log.d("ERROR", error.toString());
			}
			System.out.println("statusCode statusCode~~~~~~~~~~~" + statusCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
		activity.actionButton.setEnabled(true);
		activity.dismissLoadingDialog();
		AppUtils.showCustomToast(LoadApp.getAppContext(), activity.res.getString(R.string.text_operate_error), activity.res);
	}
}
