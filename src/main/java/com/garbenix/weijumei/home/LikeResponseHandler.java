/*
 * Handles the server reply to a like or unlike request from the recommendation scan screen. On
 * status 1 it updates the activity's likeState and likeNum, then redraws the like icon and the
 * static count view. Status -16 logs the user out, and outside scan mode 3 it also hides views and
 * requests the detail again. Any other status, JSON error or network failure shows a toast. The
 * like button is enabled again on every path.
 */
package com.garbenix.weijumei.home;

import android.util.Log;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.garbenix.weijumei.R;
import com.garbenix.weijumei.common.LoadApp;
import com.garbenix.weijumei.util.AppUtils;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

class LikeResponseHandler extends JsonHttpResponseHandler
{
	final RecommendScanActivity activity;
	final int likeAction;

	LikeResponseHandler(RecommendScanActivity activity, int likeAction)
	{
		this.activity = activity;
		this.likeAction = likeAction;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response)
	{
		System.out.println("Like JSONObject~~~~~~~~~~~" + response.toString());
		try
		{
			int status = response.getInt("status");
			if (status == 1)
			{
				// A likeAction of 0 means like, so the state becomes 1 and the count goes up by
				// one; any other action unlikes and lowers the count.
				if (likeAction == 0)
				{
					activity.likeState = 1;
					activity.likeNum++;
				}
				else
				{
					activity.likeState = 0;
					activity.likeNum--;
				}
				activity.likeIcon.setImageResource(activity.likeState == 1 ? R.drawable.list_like_bg : R.drawable.scan_like);
				// A count of zero shows empty text instead of 0; for example, removing the single
				// like leaves the label blank.
				RecommendScanActivity.likeCountView.setText(activity.likeNum != 0 ? String.valueOf(activity.likeNum) : "");
			}
			else if (status == -16)
			{
				// Outside scan mode 3, the detail is fetched again using the id argument before
				// the logout call runs.
				if (activity.scanMode != 3)
				{
					activity.hideViews();
					activity.requestDetail(activity.arguments.getInt("id"));
				}
				AppUtils.logout(LoadApp.getAppContext());
				AppUtils.showCustomToast(LoadApp.getAppContext(), response.getString("msg"), activity.res);
			}
			else
			{
				AppUtils.showCustomToast(LoadApp.getAppContext(), response.getString("msg"), activity.res);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			AppUtils.showCustomToast(LoadApp.getAppContext(), activity.res.getString(R.string.somethingwrong), activity.res);
		}
		// This runs after every branch, including the catch, so the button never stays disabled
		// after a reply.
		activity.likeButton.setEnabled(true);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse)
	{
		activity.likeButton.setEnabled(true);
		AppUtils.showCustomToast(LoadApp.getAppContext(), activity.res.getString(R.string.somethingwrong), activity.res);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
	{
		if (throwable != null)
		{
			Log.d("ERROR", throwable.toString());
		}
		activity.likeButton.setEnabled(true);
		AppUtils.showCustomToast(LoadApp.getAppContext(), activity.res.getString(R.string.somethingwrong), activity.res);
		System.out.println("statusCode statusCode~~~~~~~~~~~" + statusCode);
	}

}
